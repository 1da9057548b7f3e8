/*
 * Computes a MAC over the caller's data with the secure module and reports the data followed by
 * the MAC through emvCmdHolder.onBytes. CBC maps to the X99 mode and ECB to the ECB mode. The key
 * is always PinPadKey(19), the same number that KeyLoadTask passes as the MAC key role.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.pin.MacMode;
import com.ralritro.pin.PinPadKey;
import com.ralritro.pin.SecureChannel;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsicc.api.ReaderEmvL1;

class MacCalcTask implements Runnable {
    private final ReaderEmvL1.MacAlgType algType;
    private final byte[] data;
    final ReaderDevice owner;

    MacCalcTask(ReaderDevice owner, ReaderEmvL1.MacAlgType algType, byte[] data) {
        this.owner = owner;
        this.algType = algType;
        this.data = data;
    }

    public void run() {
        try {
            SecureChannel secureChannel = (SecureChannel)owner.serviceManager.getModule(AppConstants.COMMON_PININPUT);
            MacMode macMode = null;
            switch(algType) {
                case CBC:
                    macMode = MacMode.MAC_X99;
                    break;
                case ECB:
                    macMode = MacMode.MAC_ECB;
            }

            byte[] mac = secureChannel.calculateMac(macMode, new PinPadKey(19), data);
            // The result is the input with the MAC appended, so a receiver must split it at the
            // input length.
            owner.emvCmdHolder.onBytes(ByteConverter.concat(data, mac));
        } catch (Exception e) {
            e.printStackTrace();
            owner.emvCmdHolder.onError(0, "计算MAC错误");
        }

    }
}

/*
 * Runs one PIN entry on the secure channel for the account captured earlier, for example by
 * SwipeCallback, and reports the outcome through emvCmdHolder. A success delivers a 16-character
 * hex PIN block through onMessage. Cancels map to code 101, failures to 0 and timeouts to 100.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.ProcessTimeoutException;
import com.ralritro.pin.AccountMode;
import com.ralritro.pin.KeyScheme;
import com.ralritro.pin.PinInputResult;
import com.ralritro.pin.PinPadKey;
import com.ralritro.pin.SecureChannel;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

class PinInputTask implements Runnable {
    final ReaderDevice device;

    PinInputTask(ReaderDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        try {
            // accountNumber must be non-empty even in hash mode, because this check ignores
            // usePlainAccount.
            if (this.device.accountNumber == null || this.device.accountNumber.equals("")) {
                this.device.emvCmdHolder.onError(0, "密码输入失败！");
                return;
            }
            // Ten bytes of value 70 are passed as the key data argument of readPin.
            byte[] keyData = new byte[10];
            Arrays.fill(keyData, (byte) 70);
            SecureChannel secureChannel = (SecureChannel) this.device.serviceManager.getModule(AppConstants.COMMON_PININPUT);
            // usePlainAccount selects the plain account in accountNumber or the hash in accountHash. Entry
            // waits up to 60 seconds.
            PinInputResult result = secureChannel.readPin(new PinPadKey(17), KeyScheme.MKSK, this.device.usePlainAccount ? AccountMode.USE_ACCOUNT : AccountMode.USE_ACCT_HASH, this.device.usePlainAccount ? this.device.accountNumber : this.device.accountHash, 6, keyData, true, "请输入密码", 60L, TimeUnit.SECONDS);
            // A null result and a cancel both report 101. A failed result reports 0.
            if (result == null) {
                this.device.emvCmdHolder.onError(101, "取消输密");
            } else if (result.isUserCanceled()) {
                this.device.emvCmdHolder.onError(101, "取消输密！");
            } else {
                // isFailed and isSuccess are checked separately, so a result that reports neither
                // produces no callback.
                if (result.isFailed()) {
                    System.out.println(result.getError().getLocalizedMessage());
                    this.device.emvCmdHolder.onError(0, "密码输入失败！");
                }
                if (result.isSuccess()) {
                    // Only the first 8 bytes of the PIN block are kept, as 16 hex characters, and
                    // an all-zero block is reported as sixteen F characters instead.
                    String pinBlock = this.device.bytesToHex(result.getPinBlock()).substring(0, 16);
                    if (pinBlock.equals("0000000000000000")) {
                        pinBlock = "FFFFFFFFFFFFFFFF";
                    }
                    this.device.emvCmdHolder.onMessage(pinBlock);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A timeout raised by readPin reports 100, and any other exception reports 0.
            if (e instanceof ProcessTimeoutException) {
                this.device.emvCmdHolder.onError(100, "输密超时");
            } else {
                this.device.emvCmdHolder.onError(0, "密码输入失败！");
            }
        }
    }
}

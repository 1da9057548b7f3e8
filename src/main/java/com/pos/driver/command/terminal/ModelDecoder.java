/*
 * Decodes a pid byte array into a DeviceModel by comparing it with known constants; encoding is
 * not supported and throws.
 */
package com.pos.driver.command.terminal;

import com.pos.api.DeviceModel;
import com.pos.api.constant.DeviceConstants;
import com.pos.terminal.codec.ObjectCodec;

import java.util.Arrays;

public class ModelDecoder implements ObjectCodec {
    public ModelDecoder() {
    }

    @Override
    public byte[] encode(Object object) {
        throw new UnsupportedOperationException("not support this method!");
    }

    @Override
    public Object decode(byte[] body, int index, int length) {

        // The whole body is compared, with index and length playing no part; anything matching
        // neither constant gives UNKNOWN.
        if (Arrays.equals(DeviceConstants.ME30_PID, body)) {
            return DeviceModel.ME30;
        } else if (Arrays.equals(DeviceConstants.ME31_PID, body)) {
            return DeviceModel.ME31;
        } else {
            return DeviceModel.UNKNOWN;
        }
    }


}

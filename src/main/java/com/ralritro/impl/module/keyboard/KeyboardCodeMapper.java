package com.ralritro.impl.module.keyboard;

import com.ralritro.impl.command.keyboard.KeyboardInputResult;
import com.pos.sdk.event.PayResult;
import com.ralritro.api.module.common.keyboard.KeyboardResult;
import com.velraria.protocol.Response;
import com.ralritro.core.ResponseMapper;

/**
 * Maps a PIN reply to a KeyboardResult. An empty result is built for null or status 6, the primary
 * data otherwise. Any exception becomes an error result instead of reaching the binder.
 */
class KeyboardCodeMapper implements ResponseMapper {

    final KeyboardDriver device;

    KeyboardCodeMapper(KeyboardDriver device) {
        this.device = device;
    }

    public KeyboardResult toResult(Response response) {
        KeyboardResult pinResult = null;
        try {
            // Later checks use the response returned by the driver's checkResponse, not the one passed
            // in.
            response = device.checkResponse(response);
            if (response == null) {
                pinResult = new KeyboardResult();
            } else {
                final KeyboardInputResult result = (KeyboardInputResult) response;
                // status 6 carries no data
                if (result.getStatus() == KeyboardDriver.EMPTY_CODE) {
                    pinResult = new KeyboardResult();
                } else {
                    pinResult = new KeyboardResult(result.getData());
                }
            }
        } catch (Exception e) {
            pinResult = new KeyboardResult(e);
        }

        return pinResult;
    }

    @Override
    public PayResult apply(Response response) {
        return toResult(response);
    }
}

package com.ralritro.impl.module.keyboard;

import com.ralritro.impl.command.keyboard.KeyboardInputResult;
import com.pos.sdk.event.PayResult;
import com.ralritro.api.module.common.keyboard.KeyboardResult;
import com.velraria.protocol.Response;
import com.ralritro.core.ResponseMapper;

/**
 * Maps a data-input reply to a KeyboardResult. An empty result is built for null or status 6, the
 * secondary data otherwise. Any exception becomes an error result instead of propagating.
 */
class KeyboardDataMapper implements ResponseMapper {

    final KeyboardDriver device;

    KeyboardDataMapper(KeyboardDriver device) {
        this.device = device;
    }

    public KeyboardResult toResult(Response response) {
        KeyboardResult inputResult = null;
        try {
            // Later checks use the response returned by the driver's checkResponse, not the one passed
            // in.
            response = device.checkResponse(response);
            if (response == null) {
                inputResult = new KeyboardResult();
            } else {
                final KeyboardInputResult result = (KeyboardInputResult) response;
                // status 6 carries no data
                if (result.getStatus() == KeyboardDriver.EMPTY_CODE) {
                    inputResult = new KeyboardResult();
                } else {
                    inputResult = new KeyboardResult(
                            result.getSecondaryData());
                }
            }
        } catch (Exception e) {
            inputResult = new KeyboardResult(e);
        }
        return inputResult;
    }

    @Override
    public PayResult apply(Response response) {
        return toResult(response);
    }
}

/*
 * Turns the reply to a text or card input command into a KeyboardResult. The reply first goes
 * through the driver's checkResponse. The mapper then gives an empty result for null or the
 * driver's empty status code, and the tertiary data otherwise. Any exception becomes an error
 * result and does not propagate.
 */
package com.ralritro.impl.module.keyboard;

import com.ralritro.impl.command.keyboard.KeyboardInputResult;
import com.pos.sdk.event.PayResult;
import com.ralritro.api.module.common.keyboard.KeyboardResult;
import com.velraria.protocol.Response;
import com.ralritro.core.ResponseMapper;

class KeyboardStatusMapper implements ResponseMapper {

    final KeyboardDriver device;

    KeyboardStatusMapper(KeyboardDriver device) {
        this.device = device;
    }

    public KeyboardResult toResult(Response response) {
        KeyboardResult selectionResult = null;

        try {
            // Later checks use the response returned by the driver's checkResponse, not the one passed
            // in.
            response = device.checkResponse(response);
            if (response == null) {
                selectionResult = new KeyboardResult();
            } else {
                // The cast expects a KeyboardInputResult; any other type throws
                // ClassCastException, which the catch below turns into an error result.
                final KeyboardInputResult result = (KeyboardInputResult) response;
                // status 6 carries no data
                if (result.getStatus() == KeyboardDriver.EMPTY_CODE) {
                    selectionResult = new KeyboardResult();
                } else {
                    selectionResult = new KeyboardResult(
                            result.getTertiaryData());
                }
            }
        } catch (Exception e) {
            // Exceptions from checkResponse also land here, so a rejected reply reaches the binder
            // as an error result.
            selectionResult = new KeyboardResult(e);
        }

        return selectionResult;
    }

    @Override
    public PayResult apply(Response response) {
        // Delegates to toResult, so the binder receives the KeyboardResult typed as a PayResult.
        return toResult(response);
    }
}

package com.ralritro.impl.module.keyboard;

import com.ralritro.impl.command.keyboard.CardOperationResult;
import com.pos.sdk.event.PayResult;
import com.ralritro.api.module.common.keyboard.CardResult;
import com.velraria.protocol.Response;
import com.ralritro.core.ResponseMapper;

/**
 * Maps a data-input reply to a CardResult. An empty result is built for null or status 6, the
 * secondary data otherwise. Any exception becomes an error result instead of propagating.
 */
class KeyboardDataMapper implements ResponseMapper {

    final KeyboardDriver device;

    KeyboardDataMapper(KeyboardDriver device) {
        this.device = device;
    }

    public CardResult toResult(Response response) {
        CardResult inputResult = null;
        try {
            // Later checks use the response returned by the driver's checkResponse, not the one passed
            // in.
            response = device.checkResponse(response);
            if (response == null) {
                inputResult = new CardResult();
            } else {
                final CardOperationResult result = (CardOperationResult) response;
                // status 6 carries no data
                if (result.getStatus() == KeyboardDriver.EMPTY_CODE) {
                    inputResult = new CardResult();
                } else {
                    inputResult = new CardResult(
                            result.getSecondaryData());
                }
            }
        } catch (Exception e) {
            inputResult = new CardResult(e);
        }
        return inputResult;
    }

    @Override
    public PayResult apply(Response response) {
        return toResult(response);
    }
}

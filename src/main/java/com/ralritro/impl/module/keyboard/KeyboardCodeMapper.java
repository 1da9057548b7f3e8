package com.ralritro.impl.module.keyboard;

import com.ralritro.impl.command.keyboard.CardOperationResult;
import com.pos.sdk.event.PayResult;
import com.ralritro.api.module.common.keyboard.CardResult;
import com.velraria.protocol.Response;
import com.ralritro.core.ResponseMapper;

/**
 * Maps a PIN reply to a CardResult. An empty result is built for null or status 6, the primary
 * data otherwise. Any exception becomes an error result instead of reaching the binder.
 */
class KeyboardCodeMapper implements ResponseMapper {

    final KeyboardDriver device;

    KeyboardCodeMapper(KeyboardDriver device) {
        this.device = device;
    }

    public CardResult toResult(Response response) {
        CardResult cardResult = null;
        try {
            // Later checks use the response returned by the driver's checkResponse, not the one passed
            // in.
            response = device.checkResponse(response);
            if (response == null) {
                cardResult = new CardResult();
            } else {
                final CardOperationResult cardOperationResult = (CardOperationResult) response;
                // status 6 carries no data
                if (cardOperationResult.getStatus() == KeyboardDriver.EMPTY_CODE) {
                    cardResult = new CardResult();
                } else {
                    cardResult = new CardResult(cardOperationResult.getData());
                }
            }
        } catch (Exception e) {
            cardResult = new CardResult(e);
        }

        return cardResult;
    }

    @Override
    public PayResult apply(Response response) {
        return toResult(response);
    }
}

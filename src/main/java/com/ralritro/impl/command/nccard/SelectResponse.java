/*
 * Reply holding three values: the status as a plain int, the card type and the card's data bytes,
 * each read back through a getter.
 */
package com.ralritro.impl.command.nccard;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to com.pos.driver.command.card.SelectRequest: the terminal's status, the type of the card selected
 * and its data (UID and the like).
 */
public class SelectResponse extends ResponseMessage {
    private int status;
    private int cardType;
    private byte[] cardData;

    /**
     * The terminal's selection status, narrowing ResponseMessage.getStatus as the other replies do.
     */
    @Override
    public Integer getStatus() {
        // The int field is autoboxed to Integer on return, so this getter never returns null.
        return status;
    }

    public int getCardType() {
        return cardType;
    }

    public byte[] getCardData() {
        return cardData;
    }
}

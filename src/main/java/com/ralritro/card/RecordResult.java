/*
 * The constructor assigns the three fields once, the card data array by reference, with no
 * validation of status or type.
 */
package com.ralritro.card;

/**
 * Result of selecting a card: the terminal's status, the card type and the card data (its UID and
 * the like).
 */
public class RecordResult {
    private int status;
    private int cardType;
    private byte[] cardData;

    public RecordResult(int status, int cardType, byte[] cardData) {
        this.status = status;
        this.cardType = cardType;
        this.cardData = cardData;
    }
}

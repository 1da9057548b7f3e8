package com.b.d.flow;

/**
 * What one contact trade gathers for the host: the card number, the track-2 data (encrypted when
 * the trade is forced online), the IC data in hex and the trade info.
 */
class TradeRequest {
    final ReaderDevice owner;
    String cardNo;
    String pinBlock;
    String data;
    String info;

    TradeRequest(ReaderDevice owner) {
        this.owner = owner;
    }
}

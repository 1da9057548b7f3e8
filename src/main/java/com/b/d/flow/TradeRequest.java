/*
 * A mutable holder: only the owner is fixed at construction, and the four package-private fields
 * start null until code in the same package fills them.
 */
package com.b.d.flow;

/**
 * What one contact trade gathers for the host: the card number, the track-2 data (encrypted when
 * the card was asked for in UnionPay mode), the IC data in hex and the trade info.
 */
class TradeRequest {
    final ReaderDevice owner;
    String cardNo;
    String track2;
    String data;
    String info;

    TradeRequest(ReaderDevice owner) {
        this.owner = owner;
    }
}

/*
 * Fourteen keys of the transaction and online-request tables. Unlike TrackField, this enum has no
 * getKey.
 */
package com.b.swipe.core;

/**
 * Keys of the transaction and online-request tables (resultData) handed to the host.
 */
enum TransactionField {
	PAN, cardSeqNum, icData, pbocKsn, encTrack2Ex, trackKsn, orderId, reversalData, respCode, authCode,
	scriptData, tcData, pinKsn, encPIN
}

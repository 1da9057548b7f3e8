/*
 * The constant names double as the result table keys, because getKey returns name().
 */
package com.b.swipe.core;

/**
 * Keys of the check-card result table handed to the host.
 */
enum TrackField {
	deviceId, serviceCode, expiryDate, trackKsn, maskedPAN, encTrack2Ex, cardholderName, authData;

	String getKey() {
		return name();
	}
}

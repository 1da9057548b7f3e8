/*
 * The constant names are the literal map keys, because getKey returns name(). Renaming a constant
 * therefore changes the key the host sees.
 */
package com.b.swipe.core;

/**
 * Keys of the device information and KSN tables handed to the host.
 */
enum DeviceInfoKey {
	device_id, trackKsn, pbocKsn, pinKsn, bootLoaderVersion, hardwareVersion, firmwareVersion,
	isSupportedTrack1, isSupportedTrack2, isSupportedTrack3, isSupportedPINPad, isOldDevice, isSupportedLCD,
	isSupportedRFID, isSupportedIC, isSupportedPrinter, isSupportedBluetooth, manufacturer, model, isCharging,
	isUsbConnected, batteryLevel, isAIDLoaded, isRIDLoaded;

	/**
	 * Returns the constant's name unchanged, e.g. trackKsn gives "trackKsn".
	 */
	String getKey() {
		return name();
	}
}

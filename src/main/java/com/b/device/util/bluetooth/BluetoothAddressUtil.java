/*
 * Delegates to Android's BluetoothAdapter.checkBluetoothAddress, which returns false for null or
 * lower-case hex.
 */
package com.b.device.util.bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * Checks of Bluetooth addresses.
 */
public class BluetoothAddressUtil {

    /**
     * A MAC address in the form Android accepts: six upper-case hex pairs joined by ':'.
     */
    public static boolean isValidAddress(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address);
    }
}

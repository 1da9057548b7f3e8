/*
 * Reply type for the battery request, exposing the level as text and the charging and USB-power
 * states as ints.
 */
package com.melnonex.device.command.system;

import com.pos.protocol.response.ResponseMessage;

/**
 * Has getters only; nothing in this class assigns the battery level or the charging and USB flags.
 */
public class BatteryInfo extends ResponseMessage {
    private String batteryLevel;
    /**
     * An int rather than a boolean; the getter returns the raw value, which is 0 until set.
     */
    private int charging;
    private int usbPowered;

    public String getBatteryLevel() {
        return this.batteryLevel;
    }

    public int getCharging() {
        return this.charging;
    }

    public int getUsbPowered() {
        return this.usbPowered;
    }
}

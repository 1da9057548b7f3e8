/*
 * Mutable holder of a battery report: the level as text, and the charging and USB-power flags as
 * ints. Every field has a setter, so an instance can be updated in place after construction.
 */
package com.ralritro.device;

/**
 * 电池状态
 */
public class BatteryState {
    private String level;  // 电量
    private int charging;   // 充电中（非0）
    /**
     * Raw int like charging; this class gives it no meaning beyond its getter and setter.
     */
    private int usbPowered;

    /**
     * Values are stored as given with no range check, so a zero or negative charging or USB flag
     * passes through unchanged.
     */
    public BatteryState(String level, int charging, int usbPowered) {
        this.level = level;
        this.charging = charging;
        this.usbPowered = usbPowered;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getCharging() {
        return charging;
    }

    public void setCharging(int charging) {
        this.charging = charging;
    }

    public int getUsbPowered() {
        return usbPowered;
    }

    public void setUsbPowered(int usbPowered) {
        this.usbPowered = usbPowered;
    }
}

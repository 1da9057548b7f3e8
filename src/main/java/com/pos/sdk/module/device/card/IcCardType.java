/*
 * One constant, passed with the slot to powerOff and exchangeApdu.
 */
package com.pos.sdk.module.device.card;

/**
 * The type of the card in the slot.
 */
public enum IcCardType {
    CPUCARD
}

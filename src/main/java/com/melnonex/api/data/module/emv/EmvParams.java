/*
 * Names the two kernel parameter groups; nothing here maps them to their codes.
 */
package com.melnonex.api.data.module.emv;

/**
 * The two kinds of EMV kernel parameters the terminal keeps: the application (AID) list and the
 * certification authority public keys. DefaultParams gives their codes, 1 and 2.
 */
public enum EmvParams {
    AID,
    CA_PUBLIC_KEY
}

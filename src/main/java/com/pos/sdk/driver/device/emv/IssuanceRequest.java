package com.pos.sdk.driver.device.emv;

/**
 * The items given to EmvKernel.configure, kept in the inherited tag store and sent BER-encoded.
 */
public class IssuanceRequest extends EmvEntity {
}

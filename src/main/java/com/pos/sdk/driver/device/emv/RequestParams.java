package com.pos.sdk.driver.device.emv;

/**
 * The items of an encoding request, kept in the inherited tag store and sent BER-encoded by
 * EmvKernel.encodeRequest.
 */
public class RequestParams extends EmvEntity {
}

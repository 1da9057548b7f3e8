/*
 * Packs a second-issuance request into command 0x0408 by BER-encoding it, and names
 * SecondIssuanceResult as the reply the annotation maps to this command.
 */
package com.melnonex.device.command.emv;

import com.pos.sdk.driver.device.emv.SecondIssuanceRequest;
import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.velraria.protocol.request.CommandCode;
import com.pos.impl.command.emv.SecondIssuanceResult;

@CommandCode(value = 0x0408, reply = SecondIssuanceResult.class)
public class SecondIssuanceParam extends RequestMessage {
    /**
     * Not final, so assigning it anywhere in the package changes the codec that every later
     * constructor uses.
     */
    static BerCodec codec = ByteConverter.createCodec();
    private byte[] data;

    public SecondIssuanceParam(SecondIssuanceRequest secondIssuanceRequest) {
        // Encoded once at construction, so later changes to the request are not carried.
        this.data = codec.encode(secondIssuanceRequest);
    }
}

/*
 * Encodes an EmvTransInfo with the BER codec, checks the bytes under each tag, and decodes them
 * back into a new EmvTransInfo to check every field comes back the same. Typed setters and the raw
 * write of a tag travel together in one encoding.
 */
package com.pos.terminal.emv.tlv.ber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.response.CommandResponse;

import org.junit.Test;

public class TagFieldCodecTest {
    private final BerCodec codec = ByteConverter.createCodec();

    @Test
    public void entityFieldsTravelUnderTheirTags() {
        EmvTransInfo info = new EmvTransInfo();
        // The amount "1000" is left-padded with zeros to 12 digits under 9F02.
        info.setAmountAuthorisedNumeric("1000");
        // The 13-digit PAN is padded with F to 7 bytes under 5A, and the F is dropped again on
        // decode.
        info.setCardNo("6225881234567");
        info.setAuthorisationResponseCode("00");
        // 0x31 is 49 in decimal and is written under 9C as the byte 0x49.
        info.setTransactionType(0x31);
        // A 300-byte value is longer than 127 bytes, so it needs the BER long length form.
        info.setIssuerApplicationData(new byte[300]);
        // A tag with no typed field is written raw, and read returns it after the round trip.
        info.write(0xDF38, new byte[]{1});

        CommandResponse tlv = new CommandResponse();
        tlv.unpack(codec.encode(info));
        assertArrayEquals(ByteConverter.hexToBytes("000000001000"), tlv.getValue(0x9F02));
        assertArrayEquals(ByteConverter.hexToBytes("6225881234567F"), tlv.getValue(0x5A));
        assertArrayEquals("00".getBytes(), tlv.getValue(0x8A));
        assertArrayEquals(new byte[]{0x49}, tlv.getValue(0x9C));
        assertEquals(300, tlv.getValue(0x9F10).length);
        assertArrayEquals(new byte[]{1}, tlv.getValue(0xDF38));

        EmvTransInfo back = (EmvTransInfo) codec.decode(codec.encode(info), EmvTransInfo.class);
        assertEquals("000000001000", back.getAmountAuthorisedNumeric());
        assertEquals("6225881234567", back.getCardNo());
        assertEquals("00", back.getAuthorisationResponseCode());
        assertEquals(Integer.valueOf(0x31), back.getTransactionType());
        assertArrayEquals(new byte[300], back.getIssuerApplicationData());
        assertArrayEquals(new byte[]{1}, back.read(0xDF38));
    }
}

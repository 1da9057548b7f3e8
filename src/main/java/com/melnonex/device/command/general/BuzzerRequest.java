/*
 * Carries the four buzzer settings as command 0x0701; each is converted to a two-byte field at
 * construction, so the fields hold bytes, not ints.
 */
package com.melnonex.device.command.general;

import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

@CommandCode(0x0701)
public class BuzzerRequest extends RequestMessage {
    byte[] volume;
    byte[] frequency;
    byte[] duration;
    byte[] interval;

    /**
     * Each of the four values becomes a 2-byte array, so only 0 to 65535 has a distinct two-byte
     * form.
     */
    public BuzzerRequest(int volume, int frequency, int duration, int interval) {
        // The same byte-order flag, true, is passed to all four conversions, so the fields share
        // one byte order.
        this.volume = ByteConverter.intToBytes(volume, 2, true);
        this.frequency = ByteConverter.intToBytes(frequency, 2, true);
        this.duration = ByteConverter.intToBytes(duration, 2, true);
        this.interval = ByteConverter.intToBytes(interval, 2, true);
    }
}

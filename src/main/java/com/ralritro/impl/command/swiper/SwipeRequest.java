/*
 * Request under code 0x1401, answered by SwipeResponse, that packs the track array into a flag
 * byte and keeps the caller's data array by reference.
 */
package com.ralritro.impl.command.swiper;

import com.ralritro.swipe.ReadModel;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Processes a swipe: the tracks to read (as a bit set, see TrackFlags) and the caller's data.
 */
@CommandCode(value = 0x1401, reply = SwipeResponse.class)
public class SwipeRequest extends RequestMessage {
    private byte tracks;
    private byte[] data;

    public SwipeRequest(ReadModel[] tracks, byte[] data) {
        // For all three tracks the flag byte is 1 | 2 | 4 = 7.
        this.tracks = TrackFlags.toFlags(tracks);
        this.data = data;
    }
}

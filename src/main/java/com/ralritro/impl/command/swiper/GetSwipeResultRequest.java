/*
 * Request under code 0x1403, answered by SwipeResultResponse, that packs the chosen tracks into
 * one flag byte.
 */
package com.ralritro.impl.command.swiper;

import com.ralritro.swipe.ReadModel;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Reads the result of the last swipe for the given tracks (as a bit set, see TrackFlags).
 */
@CommandCode(value = 0x1403, reply = SwipeResultResponse.class)
public class GetSwipeResultRequest extends RequestMessage {
    private byte tracks;

    public GetSwipeResultRequest(ReadModel[] tracks) {
        // For tracks [first, third] this byte is 5; an empty array gives 0.
        this.tracks = TrackFlags.toFlags(tracks);
    }
}

/*
 * Request under code 0x1402, answered by StartSwipeResponse, carrying the track flag byte, the
 * swipe mode, a key index, two track mask patterns and a PIN key string with fixed data.
 */
package com.ralritro.impl.command.swiper;

import com.ralritro.swipe.ReadModel;
import com.ralritro.swipe.SwipeMode;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Starts a swipe: the tracks to read (as a bit set, see TrackFlags), the mode, the key index, the
 * two track masks and the PIN key and data.
 */
@CommandCode(value = 0x1402, reply = StartSwipeResponse.class)
public class StartSwipeRequest extends RequestMessage {
    private byte tracks;
    private SwipeMode pinMode;
    private int keyIndex;
    private byte[] track1MaskPattern;
    private byte[] track2MaskPattern;
    private String pinSaKey;
    private byte[] pinSaFixedData;

    public StartSwipeRequest(ReadModel[] tracks, SwipeMode pinMode, int keyIndex, byte[] track1MaskPattern,
            byte[] track2MaskPattern, String pinSaKey, byte[] pinSaFixedData) {
        // Tracks are packed by TrackFlags, so [second] becomes 2; the other arguments are stored
        // as passed, arrays by reference.
        this.tracks = TrackFlags.toFlags(tracks);
        this.pinMode = pinMode;
        this.keyIndex = keyIndex;
        this.track1MaskPattern = track1MaskPattern;
        this.track2MaskPattern = track2MaskPattern;
        this.pinSaKey = pinSaKey;
        this.pinSaFixedData = pinSaFixedData;
    }
}

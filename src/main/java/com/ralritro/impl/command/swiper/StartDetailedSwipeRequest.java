/*
 * Request under code 0x1404, answered by StartDetailedSwipeResponse, that flattens its inputs into
 * plain fields: the track array becomes a flag byte and the PinPadKey is split into its three
 * values.
 */
package com.ralritro.impl.command.swiper;

import com.ralritro.pin.PinPadKey;
import com.ralritro.swipe.ReadModel;
import com.ralritro.swipe.SwipeMode;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Starts a detailed swipe: the tracks to read (as a bit set, see TrackFlags), the mode, the PIN
 * request's values (data flag, data, key index), the data, the PIN option and the key.
 */
@CommandCode(value = 0x1404, reply = StartDetailedSwipeResponse.class)
public class StartDetailedSwipeRequest extends RequestMessage {
    private byte tracks;
    private SwipeMode pinMode;
    private boolean pinHasData;
    private byte[] pinPayload;
    private int pinKeyIndex;
    private byte[] data;
    private String pinOption;
    private String key;

    public StartDetailedSwipeRequest(ReadModel[] tracks, SwipeMode pinMode, PinPadKey pinPadKey, byte[] data,
            String pinOption, String key) {
        this.tracks = TrackFlags.toFlags(tracks);
        this.pinMode = pinMode;
        // The PinPadKey is unpacked rather than kept, so its flag, payload reference and key index
        // are read now; a key made with the one-argument constructor gives false and a null
        // payload.
        this.pinHasData = pinPadKey.getHasData();
        this.pinPayload = pinPadKey.getPayload();
        this.pinKeyIndex = pinPadKey.getKeyIndex();
        this.data = data;
        this.pinOption = pinOption;
        this.key = key;
    }
}

/*
 * Reply to a swipe-result query, whose track byte is decoded again on each getReadModels call and
 * whose account is built fresh on each getAccount call.
 */
package com.ralritro.impl.command.swiper;

import com.pos.protocol.response.ResponseMessage;
import com.ralritro.swipe.CardAccount;
import com.ralritro.swipe.ReadModel;
import com.ralritro.swipe.SwipeStatus;

/**
 * Reply to GetSwipeResultRequest: the status, the account (number and hash), the tracks read (as a
 * bit set, see TrackFlags) and the data of the three tracks. SwiperDevice hands the getters to
 * SwipeResult and SwipeDetailResult in the order of their constructors.
 */
public class SwipeResultResponse extends ResponseMessage {
    private SwipeStatus status;
    private String accountNumber;
    private String accountHash;
    /**
     * Bit set as in TrackFlags: 6 means the second and third tracks were read.
     */
    private byte readTracks;
    private byte[] track1;
    private byte[] track2;
    private byte[] track3;

    @Override
    public SwipeStatus getStatus() {
        return status;
    }

    public CardAccount getAccount() {
        return new CardAccount(accountNumber, accountHash);
    }

    /**
     * The tracks read.
     */
    public ReadModel[] getReadModels() {
        // Returns a new array each time, in ReadModel order; flags 0 give an empty array, never
        // null.
        return TrackFlags.toTracks(readTracks);
    }

    /**
     * Track 1.
     */
    public byte[] getTrack1() {
        return track1;
    }

    /**
     * Track 2.
     */
    public byte[] getTrack2() {
        return track2;
    }

    /**
     * Track 3.
     */
    public byte[] getTrack3() {
        return track3;
    }
}

/*
 * Reply holding a detailed swipe's results in private fields exposed through getters; the account
 * object and the track list are rebuilt on each call rather than stored.
 */
package com.ralritro.impl.command.swiper;

import com.pos.protocol.response.ResponseMessage;
import com.ralritro.swipe.CardAccount;
import com.ralritro.swipe.ReadModel;
import com.ralritro.swipe.SwipeDetailStatus;

/**
 * Reply to StartDetailedSwipeRequest: the status, the account (number and hash), the tracks read
 * (as a bit set, see TrackFlags), the data of the three tracks, the card number, the expiry date,
 * the KSN and the PIN block. SwiperDevice hands the getters to SwipeDetailResult in the order of its
 * constructor.
 */
public class StartDetailedSwipeResponse extends ResponseMessage {
    private SwipeDetailStatus status;
    private String accountNumber;
    private String accountHash;
    /**
     * Bit set of tracks read; for example 3 means the first and second tracks.
     */
    private byte readTracks;
    private byte[] track1;
    private byte[] track2;
    private byte[] track3;
    private String cardNumber;
    private String expiry;
    private byte[] ksn;
    private byte[] pinBlock;

    @Override
    public SwipeDetailStatus getStatus() {
        return status;
    }

    public CardAccount getAccount() {
        // Builds a new CardAccount from the number and hash on every call, so two calls return
        // distinct objects.
        return new CardAccount(accountNumber, accountHash);
    }

    /**
     * The tracks read.
     */
    public ReadModel[] getReadModels() {
        // The array is rebuilt on each call in ReadModel declaration order and is empty, never
        // null, when no flag bit is set.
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

    /**
     * The card number.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * The expiry date.
     */
    public String getExpiry() {
        return expiry;
    }

    /**
     * The KSN.
     */
    public byte[] getKsn() {
        return ksn;
    }

    /**
     * The PIN block.
     */
    public byte[] getPinBlock() {
        return pinBlock;
    }
}

/*
 * Reply to a started swipe, exposing each field through a getter; arrays come back as stored,
 * while getAccount builds a fresh CardAccount on every call.
 */
package com.ralritro.impl.command.swiper;

import com.pos.protocol.response.ResponseMessage;
import com.ralritro.swipe.CardAccount;
import com.ralritro.swipe.SwipeStatus;

/**
 * Reply to StartSwipeRequest. SwiperDevice hands the values to SwipeData in this order, so the
 * expiry date lands in SwipeData's track3, the service code in track4, the KSN in
 * ksn and the extended data in extraData.
 */
public class StartSwipeResponse extends ResponseMessage {
    private SwipeStatus status;
    private String accountNumber;
    private String accountHash;
    private byte[] firstTrack;
    private byte[] secondTrack;
    /**
     * Seven bytes: the 4-byte expiry date followed by the 3-byte service code.
     */
    private byte[] expiryDate;
    private byte[] serviceCode;
    private String ksn;
    /**
     * The extended data: a 2-byte length, that many name bytes, then 16 more bytes.
     */
    private byte[] extraData;

    @Override
    public SwipeStatus getStatus() {
        return status;
    }

    public CardAccount getAccount() {
        return new CardAccount(accountNumber, accountHash);
    }

    public byte[] getFirstTrack() {
        return firstTrack;
    }

    public byte[] getSecondTrack() {
        return secondTrack;
    }

    /**
     * Returns all seven bytes unsplit: bytes 0 to 3 are the expiry date and bytes 4 to 6 the
     * service code.
     */
    public byte[] getExpiryDate() {
        return expiryDate;
    }

    public byte[] getServiceCode() {
        return serviceCode;
    }

    public String getKsn() {
        return ksn;
    }

    /**
     * For a 5-byte name the extended data is 2 + 5 + 16 = 23 bytes long.
     */
    public byte[] getExtraData() {
        return extraData;
    }
}

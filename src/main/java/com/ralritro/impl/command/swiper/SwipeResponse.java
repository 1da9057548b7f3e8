/*
 * Reply holding a swipe's fields privately, each exposed by a getter; only getStatus overrides
 * ResponseMessage, narrowing its return type to SwipeStatus.
 */
package com.ralritro.impl.command.swiper;

import com.pos.protocol.response.ResponseMessage;
import com.ralritro.swipe.CardAccount;
import com.ralritro.swipe.SwipeStatus;

/**
 * Reply to SwipeRequest: the status, then on success the account (number and hash), the three
 * tracks, expiry date, service code, KSN, PIN block, MAC and extra data.
 */
public class SwipeResponse extends ResponseMessage {
    private SwipeStatus status;
    private String accountNumber;
    private String accountHash;
    private byte[] firstTrack;
    private byte[] secondTrack;
    private byte[] thirdTrack;
    /**
     * Expiry date and service code are strings here, whereas StartSwipeResponse holds both as byte
     * arrays.
     */
    private String expiryDate;
    private String serviceCode;
    private byte[] ksn;
    private byte[] pinBlock;
    private byte[] mac;
    private byte[] extraInfo;

    @Override
    public SwipeStatus getStatus() {
        return status;
    }

    public CardAccount getAccount() {
        // A new CardAccount is created from the number and hash on every call.
        return new CardAccount(accountNumber, accountHash);
    }

    public byte[] getFirstTrack() {
        return firstTrack;
    }

    public byte[] getSecondTrack() {
        return secondTrack;
    }

    public byte[] getThirdTrack() {
        return thirdTrack;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getPinBlock() {
        return pinBlock;
    }

    public byte[] getMac() {
        return mac;
    }

    /**
     * Like the other array getters, this returns the stored array, so changes made through it are
     * seen by later calls.
     */
    public byte[] getExtraInfo() {
        return extraInfo;
    }
}

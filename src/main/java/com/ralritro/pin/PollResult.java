/*
 * Holds three final fields set only through the static factories, since the constructor is
 * private: of wraps the given arrays and length, empty returns one shared instance.
 */
package com.ralritro.pin;

/**
 * The outcome of SecureChannel.pollResponse: the PIN block, its length and the key detail (KSN or
 * key version) of a confirmed entry, or the empty result when none was confirmed.
 */
public class PollResult {
    /**
     * Shared by every empty() call, so empty results are the same object; its arrays are null and
     * its length 0.
     */
    private static final PollResult EMPTY = new PollResult(null, null, 0);

    private final byte[] detail;
    private final byte[] pinBlock;
    private final int pinLength;

    private PollResult(byte[] detail, byte[] pinBlock, int pinLength) {
        this.detail = detail;
        this.pinBlock = pinBlock;
        this.pinLength = pinLength;
    }

    public static PollResult of(byte[] detail, byte[] pinBlock, int pinLength) {
        return new PollResult(detail, pinBlock, pinLength);
    }

    public static PollResult empty() {
        return EMPTY;
    }
}

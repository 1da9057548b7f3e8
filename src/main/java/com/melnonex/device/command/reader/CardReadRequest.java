/*
 * Describes a card-read command by folding the chosen reader types into one flag byte and adding a
 * timeout, a prompt and an option. All three constructors run the same loop over the operations
 * and the same timeout check. They differ only in whether the no-wait bit is set and whether
 * option comes from the caller. Because the class extends AbstractCancellable, a cancel is sent as
 * the separate request that createAbortRequest returns.
 */
package com.melnonex.device.command.reader;

import com.melnonex.device.command.CommandRequest;
import com.pos.impl.command.cardreader.CardReadResponse;
import com.ralritro.api.AppConstants;
import com.velraria.protocol.Payload;
import com.velraria.command.AbstractCancellable;
import com.velraria.protocol.request.CommandCode;

/**
 * A card-read request made of a bit set of reader types, a timeout of at most 255, a message and
 * an option.
 */
@CommandCode(value = 0x0301, reply = CardReadResponse.class)
public class CardReadRequest extends AbstractCancellable {

    private static final int FLAG_SWIPER = 1;
    private static final int FLAG_ICC = 2;
    private static final int FLAG_NFC = 4;
    /**
     * 0x80 is the top bit of a byte, so any flags value with it set reads as negative in Java.
     */
    private static final int FLAG_NO_WAIT = 128;
    /**
     * Bit 1 is swiper, 2 is IC card, 4 is COMMON_NCCARD and 128 is no-wait. For example, swiper
     * plus IC card gives 3.
     */
    private byte flags;
    
    /**
     * Every constructor rejects values above 255 before storing this.
     */
    private int timeout;
    private String message;
    private int option;

    /**
     * A duplicate operation only sets the same bit again, and an empty array leaves flags at 0.
     * Any other AppConstants value throws IllegalArgumentException before the timeout is checked.
     */
    public CardReadRequest(AppConstants[] operations, int timeout, String message) {
        // flags starts at 0 and bits are OR-ed in, so the order of operations does not matter; for
        // example, NCCARD then SWIPER gives 5.
        this.flags = 0;
        // A null array throws NullPointerException here, before timeout, message or option is set.
        int count = operations.length;

        for(int i = 0; i < count; ++i) {
            AppConstants operation = operations[i];
            if(operation == AppConstants.COMMON_SWIPER) {
                // The cast back to byte is needed because | promotes both operands to int.
                this.flags = (byte)(this.flags | FLAG_SWIPER);
            } else if(operation == AppConstants.COMMON_ICCARD) {
                this.flags = (byte)(this.flags | FLAG_ICC);
            } else {
                // A null element also ends here and is rejected, since it matches none of the
                // three constants.
                if(operation != AppConstants.COMMON_NCCARD) {
                    throw new IllegalArgumentException("not supported operation!");
                }

                this.flags = (byte)(this.flags | FLAG_NFC);
            }
        }

        // Only values above 255 are rejected. The operation loop runs first, so an unsupported
        // operation is reported before a bad timeout.
        if(timeout > 255) {
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        } else {
            this.timeout = timeout;
            this.message = message;
            this.option = 0;
        }
    }

    /**
     * Same checks as the first constructor. When waitMode is false, bit 128 is added, so IC card
     * alone gives 130, stored in the byte as -126.
     */
    public CardReadRequest(AppConstants[] operations, boolean waitMode, int timeout, String message) {
        // Same bit-building loop as the first constructor; a change to the accepted operations has
        // to be made in all three copies.
        this.flags = 0;
        int count = operations.length;

        for(int i = 0; i < count; ++i) {
            AppConstants operation = operations[i];
            if(operation == AppConstants.COMMON_SWIPER) {
                this.flags = (byte)(this.flags | FLAG_SWIPER);
            } else if(operation == AppConstants.COMMON_ICCARD) {
                this.flags = (byte)(this.flags | FLAG_ICC);
            } else {
                if(operation != AppConstants.COMMON_NCCARD) {
                    throw new IllegalArgumentException("not supported operation!");
                }

                this.flags = (byte)(this.flags | FLAG_NFC);
            }
        }

        // the high bit marks the no-wait mode
        if(!waitMode) {
            // Applied after the loop, so an unsupported operation throws before waitMode matters;
            // with an empty array and no wait, flags becomes 0x80, read as -128.
            this.flags = (byte)(this.flags | FLAG_NO_WAIT);
        }

        if(timeout > 255) {
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        } else {
            this.timeout = timeout;
            this.message = message;
            this.option = 0;
        }
    }

    /**
     * Stores option as given, whereas the other constructors always use 0.
     */
    public CardReadRequest(AppConstants[] operations, int timeout, String message, int option) {
        // Third copy of the operation loop; for the same array it builds the same flags as the
        // first constructor.
        this.flags = 0;
        int count = operations.length;

        for(int i = 0; i < count; ++i) {
            AppConstants operation = operations[i];
            if(operation == AppConstants.COMMON_SWIPER) {
                this.flags = (byte)(this.flags | FLAG_SWIPER);
            } else if(operation == AppConstants.COMMON_ICCARD) {
                this.flags = (byte)(this.flags | FLAG_ICC);
            } else {
                if(operation != AppConstants.COMMON_NCCARD) {
                    throw new IllegalArgumentException("not supported operation!");
                }

                this.flags = (byte)(this.flags | FLAG_NFC);
            }
        }

        if(timeout > 255) {
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        } else {
            this.timeout = timeout;
            this.message = message;
            // The caller's option is stored unchecked, negative values included.
            this.option = option;
        }
    }

    @Override
    public Payload createAbortRequest() {
        // A new instance is returned on each call; AbstractDevice.reset sends the same command
        // type.
        return new CommandRequest();
    }

}

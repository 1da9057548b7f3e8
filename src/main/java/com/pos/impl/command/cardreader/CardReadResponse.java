/*
 * Holds the raw flags byte of the card-read reply and turns it into AppConstants reader tags on
 * demand; a new array is built on every getReadTags call.
 */
package com.pos.impl.command.cardreader;

import com.pos.protocol.response.ResponseMessage;
import com.ralritro.api.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to CardReadRequest: which readers saw a card, as the same bit set the request sends
 * (1 swiper, 2 IC card, 4 contactless card).
 */
public class CardReadResponse extends ResponseMessage {
    private byte flags;

    /**
     * The readers in the order swiper, IC card, contactless card; empty when no bit is set.
     */
    public AppConstants[] getReadTags() {
        List<AppConstants> tags = new ArrayList<AppConstants>();
        // Example: flags 5 (binary 101) passes this test and the 4 test, giving swiper then
        // contactless; bits above 4 are ignored.
        if ((flags & 1) != 0) {
            tags.add(AppConstants.COMMON_SWIPER);
        }
        if ((flags & 2) != 0) {
            tags.add(AppConstants.COMMON_ICCARD);
        }
        if ((flags & 4) != 0) {
            tags.add(AppConstants.COMMON_NCCARD);
        }
        return tags.toArray(new AppConstants[0]);
    }
}

/*
 * Card-read outcome built through one of three constructors. Each fixes the event name and picks
 * SUCCESS, USER_CANCELED or FAILED, and only the success constructor sets the modules.
 */
package com.pos.api.module.common.cardreader;

import com.pos.sdk.event.PayResult;
import com.pos.sdk.event.ResultCode;
import com.ralritro.api.AppConstants;

/**
 * Result of a card read: the readers that saw a card, a cancel, or the failure.
 */
public class CardReadResult extends PayResult {
    private AppConstants[] availableModules;

    /**
     * The read was cancelled; no reader is set.
     */
    public CardReadResult() {
        // Passes no cause, so a cancel result carries neither modules nor an error.
        super("EVENT_CARDREADER_FINISH", ResultCode.USER_CANCELED, null);
    }

    public CardReadResult(AppConstants[] availableModules) {
        super("EVENT_CARDREADER_FINISH", ResultCode.SUCCESS, null);
        // The array is kept as passed, so later edits by the caller show through the getter.
        this.availableModules = availableModules;
    }

    public CardReadResult(Exception cause) {
        super("EVENT_CARDREADER_FINISH", ResultCode.FAILED, cause);
    }

    /**
     * The readers that saw a card (COMMON_SWIPER, COMMON_ICCARD, COMMON_NCCARD); null unless the read
     * succeeded.
     */
    public AppConstants[] getAvailableModules() {
        return availableModules;
    }
}

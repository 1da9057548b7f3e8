/*
 * Declared from empty slot to powered card, so ordinals rise accordingly.
 */
package com.pos.sdk.module.common.iccard;

/**
 * State of an IC card slot.
 */
public enum CardStatus {
    NO_CARD, CARD_INSERTED, CARD_POWERED
}

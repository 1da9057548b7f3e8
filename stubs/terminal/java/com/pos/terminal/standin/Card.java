// Part of the terminal stand-in (test scope): a card that a test presents to the terminal.
package com.pos.terminal.standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class Card {
    /** How the card reaches the terminal. */
    public enum Presented { SWIPED, INSERTED, TAPPED }

    public Presented presented = Presented.SWIPED;
    public String pan = "6222020200112233445";
    /** YYMM. */
    public String expiry = "3012";
    public String serviceCode = "201";
    public String name = "CARDHOLDER";
    /** The IC or contactless application's AID (hex). */
    public String aid = "A000000333010101";
    /** The IC card's answer to reset (hex). */
    public String atr = "3B6500002063CB6A00";
    /** The contactless card's UID (hex). */
    public String uid = "04A2C81E";
    /** The application's data by EMV tag (its records, 9F79 balance and so on). */
    public final Map<Integer, byte[]> tags = new LinkedHashMap<Integer, byte[]>();
    /** A contactless memory card's blocks by number. */
    public final Map<Integer, byte[]> blocks = new LinkedHashMap<Integer, byte[]>();

    public Card presented(Presented how) {
        presented = how;
        return this;
    }
}

package com.ralritro.pin;

/**
 * Progress of a PIN entry still under way, carried by a PROCESSING PinInputResult.
 */
public class PinInputDetail {
}

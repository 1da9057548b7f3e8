/*
 * Immutable holder of a record number, stored as given without a range check.
 */
package com.ralritro.card;

/**
 * A record of the selected file, named by its number; the record requests send the number to the
 * terminal.
 */
public class RecordRef {
    private final int number;

    public RecordRef(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}

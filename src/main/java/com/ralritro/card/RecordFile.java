/*
 * Immutable holder of a file number, kept as given with no range check.
 */
package com.ralritro.card;

/**
 * A file of the contactless memory card, named by its number; selecting it sends the number to the
 * terminal.
 */
public class RecordFile {
    private final int id;

    public RecordFile(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

/*
 * Plain data holder whose public fields can be overwritten directly after construction.
 */
package com.pos.adapter.model.store;

/**
 * A record file in the terminal's store: its name and the length of one record.
 */
public class StoreRecord {
    public String name = "StoreRecord";
    public int length = 1024;
}

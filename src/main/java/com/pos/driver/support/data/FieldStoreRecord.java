/*
 * The constructor gives the inherited name field the value FieldStoreRecord; everything else comes
 * from StoreRecord.
 */
package com.pos.driver.support.data;

import com.pos.adapter.model.store.StoreRecord;

/**
 * The record file holding each slot's three '|'-separated fields: the TLV set, the void info and
 * the industry id.
 */
public class FieldStoreRecord extends StoreRecord {

    public FieldStoreRecord() {
        this.name = "FieldStoreRecord";
    }
}

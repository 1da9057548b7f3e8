/*
 * Returned by TagInfo.getValueType to say how a tag's value bytes are read.
 */
package com.pos.common.emv.tlv.tag;

/**
 * EMV value formats: b (binary), n (BCD digits padded on the left), cn (BCD digits padded on the
 * right with F) and an/ans (text).
 */
public enum ValueType {
    BINARY, NUMERIC, COMPRESSED_NUMERIC, TEXT
}

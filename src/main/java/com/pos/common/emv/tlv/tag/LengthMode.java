/*
 * Returned by TagInfo.getLengthMode; FIXED pairs with getFixedLength, and SCOPE with getScopeIndex
 * and getScopeLength.
 */
package com.pos.common.emv.tlv.tag;

/**
 * Variable length, a fixed length, or a slice (index and length) of a longer value.
 */
public enum LengthMode {
    VAR, FIXED, SCOPE
}

/*
 * Every member is a getter, so an implementation describes a tag without offering a way to change
 * it; the length getters pair with LengthMode.
 */
package com.pos.common.emv.tlv.tag;

/**
 * How a BER-TLV tag is named, classed and how long its value is.
 */
public interface TagInfo {
    int getTagNumber();

    String getName();

    ValueType getValueType();

    TagClass getTagClass();

    TagType getTagType();

    int getFixedLength();

    int getScopeLength();

    int getScopeIndex();

    LengthMode getLengthMode();

    boolean isFixed();

    boolean isScope();
}

/*
 * Returned by TagInfo.getTagType, alongside the class taken from the same first byte.
 */
package com.pos.common.emv.tlv.tag;

/**
 * Bit 6 of a tag's first byte: a plain value or a template of further items.
 */
public enum TagType {
    PRIMITIVE, CONSTRUCTED
}

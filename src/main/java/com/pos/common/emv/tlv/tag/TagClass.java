/*
 * Declared in the same order as the BER class values 00, 01, 10 and 11.
 */
package com.pos.common.emv.tlv.tag;

/**
 * The class in the top two bits of a tag's first byte.
 */
public enum TagClass {
    UNIVERSAL, APPLICATION, CONTEXT_SPECIFIC, PRIVATE
}

/*
 * Lists the encodings a FieldSpec can choose for one field of a message.
 */
package com.allenix.core.protocol.message.field;

/**
 * BINARY: by the field's Java type; BCD_LEFT and BCD_RIGHT: digits packed two to a byte, padded
 * with '0' on the left or 'F' on the right; BYTE: one byte; GBK: text.
 */
public enum FieldFormat {
    BINARY, BCD_LEFT, BCD_RIGHT, BYTE, GBK
}

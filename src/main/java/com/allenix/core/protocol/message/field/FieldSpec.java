/*
 * Kept at runtime and allowed only on fields, so a codec can read it by reflection while it writes
 * a message. Every element has a default, so a bare @FieldSpec means tag 0, variable length 0,
 * BINARY format and the ObjectCodec base class as codec.
 */
package com.allenix.core.protocol.message.field;

import com.pos.terminal.codec.ObjectCodec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How one field of a request or reply is written: its format and length, or the codec of an enum
 * field. A field without it is written by its Java type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldSpec {
    /**
     * Names the field in error messages.
     */
    int getTag() default 0;

    boolean isFixedLength() default false;

    int getLength() default 0;

    FieldFormat getFormat() default FieldFormat.BINARY;

    Class<? extends ObjectCodec> getCodec() default ObjectCodec.class;
}

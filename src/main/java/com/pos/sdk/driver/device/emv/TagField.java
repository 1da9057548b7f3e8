/*
 * Kept at runtime so that TagFieldCodec can find marked fields by reflection. The tag is the whole
 * tag number, e.g. 0x9F1E.
 */
package com.pos.sdk.driver.device.emv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The EMV tag under which a field of an EmvEntity is written and read.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TagField {
    int tag();
}

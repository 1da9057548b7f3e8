package com.velraria.protocol.request;

import com.velraria.protocol.Response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The 2-byte command code of a request class and the class its reply decodes to (none: a reply
 * with no fields).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandCode {
    int value();

    Class<? extends Response> reply() default Response.class;
}

/*
 * Class annotation kept at runtime, from which the codec reads a request's code, reply class and
 * progress class.
 */
package com.velraria.protocol.request;

import com.velraria.protocol.Response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The 2-byte command code of a request class, the class its reply decodes to (none: a reply
 * with no fields) and the class its progress replies decode to (none: as its reply).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandCode {
    int value();

    /**
     * Left at Response.class, the codec substitutes its field-less Acknowledgement reply.
     */
    Class<? extends Response> reply() default Response.class;

    Class<? extends Response> progress() default Response.class;
}

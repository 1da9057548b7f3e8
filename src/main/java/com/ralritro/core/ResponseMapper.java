/*
 * Single-method interface, so an anonymous class can serve as the mapper passed to executeAsync.
 */
package com.ralritro.core;

import com.pos.sdk.event.PayResult;
import com.velraria.protocol.Response;

/**
 * Turns the response of an asynchronous request into the result its binder receives.
 */
public interface ResponseMapper {
    PayResult apply(Response response);
}

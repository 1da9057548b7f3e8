/*
 * Callback for each intermediate reply before a request's final response.
 */
package com.velraria.command;

import com.velraria.protocol.Response;

/**
 * Hears the progress replies of a request that is still pending.
 */
public interface ResultListener {
    void onResult(Response response);
}

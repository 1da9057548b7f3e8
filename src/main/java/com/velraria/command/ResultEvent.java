/*
 * Event that carries a Response; ResponseCallback sets its message to the command's label.
 */
package com.velraria.command;

import com.pos.sdk.event.Event;
import com.velraria.protocol.Response;

public class ResultEvent extends Event {
    private Response result;

    ResultEvent(String message, Response result) {
        super(message);
        this.result = result;
    }

    public Response getResult() {
        return result;
    }
}

/*
 * Reply carrying the update's WriteResult, such as RECORD_TOO_LONG, exposed through getResult.
 */
package com.ralritro.impl.command.store;

import com.pos.protocol.response.ResponseMessage;
import com.ralritro.key.WriteResult;

/**
 * The outcome of a record update.
 */
public class UpdateRecordResponse extends ResponseMessage {
    private WriteResult result;

    public WriteResult getResult() {
        return result;
    }
}

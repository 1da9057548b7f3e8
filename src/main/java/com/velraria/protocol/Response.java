/*
 * Common shape of every outcome: success and cancellation flags, an optional error, and a status
 * whose type depends on the reply.
 */
package com.velraria.protocol;

import java.io.Serializable;

/**
 * What comes back for a request: a decoded reply, or a failed or cancelled result. getStatus is
 * a ResultCode for those results; a reply may narrow it to its own status type.
 */
public interface Response extends Serializable {
    boolean isSuccess();

    boolean isCanceled();

    Throwable getError();

    Object getStatus();
}

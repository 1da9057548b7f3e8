/*
 * Base of requests that can be cancelled once: the first cancel notifies an optional listener,
 * then flags the request as cancelled.
 */
package com.velraria.command;

import com.velraria.protocol.Payload;

public abstract class AbstractCancellable implements Payload, CancelListener {
  private volatile Boolean cancelled = false;
  private CancelListener cancelListener;

  void setCancelListener(CancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  @Override
  public void cancel() {
    // Only the first call notifies the listener; cancelled is set after it returns, so a throwing
    // listener leaves it uncancelled.
    synchronized (this) {
      if (!cancelled) {
        if (cancelListener != null) {
          cancelListener.cancel();
        }
        cancelled = true;
      }
    }
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Payload sent to the terminal to abandon this request when it is cancelled while running.
   */
  public abstract Payload createAbortRequest();
}

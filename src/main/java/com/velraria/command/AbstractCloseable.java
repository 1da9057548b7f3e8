package com.velraria.command;

import com.velraria.protocol.Payload;

public abstract class AbstractCloseable implements Payload, CloseListener {
  private volatile Boolean closed = false;
  private CloseListener closeListener;

  void setCloseListener(CloseListener closeListener) {
    this.closeListener = closeListener;
  }

  @Override
  public void cancel() {
    // Only the first call notifies the listener; closed is set after it returns, so a throwing
    // listener leaves this open.
    synchronized (this) {
      if (!closed) {
        if (closeListener != null) {
          closeListener.cancel();
        }
        closed = true;
      }
    }
  }

  public boolean isClosed() {
    return closed;
  }

  public abstract Payload createHandle();
}

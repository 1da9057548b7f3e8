package com.melnonex.device.command.emv;

import com.pos.protocol.response.ResponseMessage;

public final class OptionalBytes extends ResponseMessage {
  private byte[] data;

  public boolean hasData() {
    // Returns false when the data field was never set.
    return this.data != null;
  }
}

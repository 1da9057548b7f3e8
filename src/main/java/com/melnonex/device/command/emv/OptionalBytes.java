package com.melnonex.device.command.emv;

import com.pos.protocol.response.ResponseMessage;

public final class OptionalBytes extends ResponseMessage {
  private byte[] data;

  public boolean hasData() {
    // Returns false when the reply carried no data (the codec reads an empty block as empty).
    return this.data != null && this.data.length > 0;
  }
}

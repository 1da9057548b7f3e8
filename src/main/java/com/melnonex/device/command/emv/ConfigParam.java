/*
 * Request for command 0x0403 that BER-encodes an EmvConfig once, in the constructor, and is
 * aborted by sending a plain CommandRequest.
 */
package com.melnonex.device.command.emv;

import com.melnonex.device.command.CommandRequest;
import com.gardatia.transaction.EmvConfig;
import com.pos.sdk.util.ByteConverter;
import com.velraria.protocol.Payload;
import com.velraria.command.AbstractCancellable;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.velraria.protocol.request.CommandCode;
import com.pos.impl.command.emv.ConfigResult;

@CommandCode(value = 0x0403, reply = ConfigResult.class)
public class ConfigParam extends AbstractCancellable {
  static BerCodec codec = ByteConverter.createCodec();
  private byte[] payload;

  public ConfigParam(EmvConfig config) {
    // Encoding happens at construction, so later changes to config do not reach this request.
    this.payload = codec.encode(config);
  }

  @Override
  public Payload createAbortRequest() {
    // Every request gets a new CommandRequest to abort it.
    return new CommandRequest();
  }
}

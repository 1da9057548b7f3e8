/*
 * Wraps an issuance request as command 0x0406 by BER-encoding it with the class's shared codec;
 * the encoded bytes are the only instance state.
 */
package com.melnonex.device.command.emv;

import com.pos.sdk.driver.device.emv.IssuanceRequest;
import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.velraria.protocol.request.CommandCode;

@CommandCode(0x0406)
public class ConfigureParam extends RequestMessage {
  /**
   * Created once when the class loads and shared by every instance.
   */
  private static final BerCodec codec = ByteConverter.createCodec();
  private byte[] data;

  public ConfigureParam(IssuanceRequest request) {
    // Encoded once at construction, so later changes to the request are not carried.
    this.data = codec.encode(request);
  }
}

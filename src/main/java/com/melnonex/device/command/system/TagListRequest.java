/*
 * Request for command 0x0102 that packs each tag into three bytes, in input order, and expects a
 * TagListResponse.
 */
package com.melnonex.device.command.system;

import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import com.velraria.protocol.request.CommandCode;

@CommandCode(value = 0x0102, reply = TagListResponse.class)
public class TagListRequest extends RequestMessage {
  private byte[] encoded;

  public TagListRequest(int[] tags) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    int count = tags.length;

    for(int i = 0; i < count; ++i) {
      int tag = tags[i];
      byte[] bytes = ByteConverter.intToBytes(tag, 3, true);

      try {
        stream.write(bytes);
      } catch (IOException e) {
        // ByteArrayOutputStream does not throw on write, so this catch is never reached; for
        // example, tags {1, 2} give six bytes.
        ;
      }
    }

    this.encoded = stream.toByteArray();
  }
}

/*
 * Tracks one request from its serial number to its final response, and is where the sending thread
 * meets the threads that complete it. send builds the frame with encodePacket and blocks in await.
 * dispatchResponse, TimeoutWatcher, cancelPending and close call onResponse, which records a
 * result and wakes the waiter. Both methods hold the per-request lock, and done turns every
 * onResponse call after completion into a no-op.
 */
package com.velraria.command;

import com.ralritro.api.DeviceRuntimeException;
import com.pos.sdk.ProcessTimeoutException;
import com.ralritro.api.NativeDeviceException;
import com.pos.api.util.HexFormatter;
import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;
import com.velraria.protocol.request.RequestInfo;

import java.util.concurrent.TimeUnit;

/**
 * 待完成的请求
 *
 *
 */
class PendingRequest {
  final FramedConnection owner;
  int serialId;
  private Payload request;
  private Response result;
  /**
   * Volatile and set only under lock; once true, later replies are ignored.
   */
  private volatile boolean done;
  /**
   * Creation time in milliseconds; TimeoutWatcher expires the request once timeout ms have passed
   * since this.
   */
  Long createTime;
  Long timeout;
  private ResultListener listener;
  private final Object lock;

  PendingRequest(FramedConnection connection, Payload payload, ResultListener resultListener, Long requestTimeout) {
    this.owner = connection;
    this.done = false;
    lock = new Object();
    createTime = System.currentTimeMillis();
    listener = resultListener;
    //generate serial
    serialId = connection.serialIdGenerator.nextIntId(FramedConnection.lock, 2);
    request = payload;
    // Zero or negative falls back to the default, so a timeout of 0 waits 120000 ms.
    if (requestTimeout > 0) {
      this.timeout = requestTimeout;
    } else {
      this.timeout = FramedConnection.TIMEOUT_MS;
    }

  }

  /**
   * Pack up the full frame of this request
   */
  public byte[] encodePacket() {
    RequestInfo head = owner.getRequestInfo(request);
    // The serial goes in as its low byte, and the body is the codec's serialization of the
    // request.
    byte[] payload = owner.buildPayload(true, new byte[]{(byte) (serialId & 0xFF)}, head.getCommandCode(), owner.serialize(request));
    byte[] lrc = owner.calculateLrc(payload);
    // The frame is STX, then the payload, then one LRC byte computed over the payload, so a
    // 17-byte payload gives a 19-byte frame.
    byte[] frame = new byte[payload.length + FramedConnection.STX_LENGTH + 1];
    int offset = 0;
    FramedConnection.LOG.debug("start pack up request...");
    FramedConnection.LOG.debug("pack up stx[" + HexFormatter.format(FramedConnection.STX) + "]");
    System.arraycopy(FramedConnection.STX, 0, frame, offset, FramedConnection.STX.length);
    offset += FramedConnection.STX.length;

    FramedConnection.LOG.debug("pack up payload[" + HexFormatter.format(payload) + "]");
    System.arraycopy(payload, 0, frame, offset, payload.length);
    offset += payload.length;

    FramedConnection.LOG.debug("pack up lrc[" + HexFormatter.format(lrc) + "]");
    System.arraycopy(lrc, 0, frame, offset, 1);
    offset += 1;
    FramedConnection.LOG.debug("end pack up request...[" + HexFormatter.format(frame) + "]");
    return frame;
  }

  public Response await() throws InterruptedException {
    synchronized (lock) {
      FramedConnection.LOG.debug("start waiting!!thread:" + lock + ",serialId:" + serialId);
      // Waits until onResponse has run, from a reply (which may come before the wait starts),
      // TimeoutWatcher or close; at most this request's own timeout.
      long deadline = System.currentTimeMillis() + timeout;
      while (!done && System.currentTimeMillis() < deadline) {
        // Waits at least 1 ms, because wait(0) would block with no time limit; the loop also
        // absorbs spurious wakeups.
        lock.wait(Math.max(1L, deadline - System.currentTimeMillis()));
      }
      FramedConnection.LOG.debug("notify finished!thread:" + lock + ",serialId:" + serialId + " finished!");
      // Null when the request ended by timeout, cancel or close, because a null reply never sets
      // result.
      return result;
    }
  }

  public boolean onResponse(byte[] response) {
    synchronized (lock) {
      // A reply after completion is ignored but still reported as finished, so dispatchResponse
      // drops the map entry.
      if (done) return true;
      boolean finished = true;
      if (response != null) {
        try {
          final byte[] nativeCode = new byte[2];
          // The first two bytes are an ASCII decimal status and the rest is the body; a reply
          // shorter than two bytes fails here and is handled by the catch below.
          final byte[] responseBody = new byte[response.length - nativeCode.length];
          System.arraycopy(response, 0, nativeCode, 0, nativeCode.length);
          System.arraycopy(response, nativeCode.length, responseBody, 0, responseBody.length);
          String codeText = new String(nativeCode, "iso8859-1");
          // For example '0','8' parses to 8; text that is not a number throws and becomes the -105
          // failure below.
          int code = Integer.valueOf(codeText);
          FramedConnection.LOG.debug("receive resp nativeCode:" + code);
          switch (code) {
            case 0:
              //处理正常
              FramedConnection.LOG.debug("start unpack response,content[" + HexFormatter.format(responseBody) + "]");
              result = owner.deserialize(request, responseBody);
              break;
            case 8: {
              //处理进度信息
              finished = false;
              if (listener != null) {
                listener.onResult(owner.deserializeProgress(request, responseBody));
              }
              break;
            }
            case 7: {
              //设备命令处理超时，其实也是一种异常
              ProcessTimeoutException ex = new ProcessTimeoutException("device invoke timeout!" + code);
              this.result = new FailedResponse(owner, ex);
              break;
            }
            default: {
              NativeDeviceException ex = new NativeDeviceException(codeText, "device invoke failed!" + code);
              this.result = new FailedResponse(owner, ex);
              break;
            }
          }
        } catch (Exception e) {
          // Any decoding failure, including one thrown by the codec, becomes a failed result with
          // code -105.
          DeviceRuntimeException ex = new DeviceRuntimeException(-105,
              "serialize response failed![" + HexFormatter.format(response) + "]", e);
          this.result = new FailedResponse(owner, ex);
        }
      }
      if (finished) {
        FramedConnection.LOG.debug("notify thread:" + lock + ",serialId:" + serialId);
        // The waiter wakes only after this block releases the lock, so setting done after notify
        // is still seen.
        lock.notify();
        this.done = true;
      }
      return finished;
    }
  }

}

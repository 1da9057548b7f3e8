/*
 * Wraps device commands in STX-delimited frames with an LRC, sends them, and matches replies to
 * waiting callers by serial number. send registers a PendingRequest in pendingRequests, writes the
 * frame through the subclass's write, then blocks in PendingRequest.await. dispatchResponse,
 * TimeoutWatcher, cancelPending and close each finish a request by calling its onResponse. The map
 * is shared by all these threads and is set to null on close; every user reads it into a local and
 * checks it for null first. Subclasses supply the byte I/O and call startThreads to run the reader
 * and timeout threads.
 */
package com.velraria.command;

import com.ralritro.api.DeviceException;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.pos.sdk.util.ByteConverter;
import com.pos.api.util.HexFormatter;
import com.velraria.core.util.IdGenerator;
import com.velraria.protocol.Codec;
import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;
import com.velraria.protocol.request.RequestInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * provide client funtion
 */
public abstract class FramedConnection extends BaseDeviceConnection {
  /**
   * Maps each in-flight request's Integer serial to its PendingRequest. synchronizedMap locks on
   * itself, so blocks synchronized on this map also exclude its single calls. It becomes null once
   * the connection closes.
   */
  Map pendingRequests = Collections.synchronizedMap(new HashMap());
  IdGenerator serialIdGenerator = new IdGenerator(254L);
  /**
   * Shared by every FramedConnection and handed to the serial generator in PendingRequest's
   * constructor.
   */
  static final Object lock = new Object();

  static Logger LOG = LoggerFactory.getLogger(FramedConnection.class);
  static final byte[] STX = {0x02};
  static final byte[] SIGN_NEGATIVE = {'/'};
  private static final byte[] SIGN_POSITIVE = {'/'};
  private static final byte[] SIGN_QUERY = {'?'};
  static final byte[] ETX = {0x03};
  static final int STX_LENGTH = STX.length;
  private static final int RESERVED_1 = 1;
  private static final int RESERVED_2 = 1;
  private static final int RESERVED_3 = 2;
  private static final int RESERVED_4 = 2;
  private static final int RESERVED_5 = 1;
  private static final int RESERVED_6 = 2;
  private static final int ETX_LENGTH = ETX.length;
  private static final int HEADER_LENGTH = 6;
  protected static final int MAX_PACKET_SIZE = 1536;

  /**
   * Default wait of 120000 ms (two minutes), used when a request's timeout is zero or negative.
   */
  static final long TIMEOUT_MS = 120000L;
  /**
   * Set once under closeLock; volatile so isClosed and TimeoutWatcher's loop see it from other
   * threads.
   */
  private volatile boolean closed = false;
  private final Object closeLock = new Object();
  private volatile Runnable closeHook;
  private final ReaderThread readerThread = new ReaderThread(this);
  private final TimeoutWatcher timeoutWatcher = new TimeoutWatcher(this);

  public FramedConnection(Codec codec) {
    super(codec);
  }

  @Override
  public Response send(Payload cmd, long timeout) throws InterruptedException {
    return send(cmd, null, timeout);
  }

  @Override
  public Response send(Payload cmd, ResultListener callback, long timeout) throws InterruptedException {
    // Used here only to put the command code in the debug log below.
    final RequestInfo headInfo = getRequestInfo(cmd);

    PendingRequest pr = new PendingRequest(this, cmd, callback, timeout);
    Map pendings = pendingRequests;
    if (pendings == null) {
      // Closed: the map is detached, so no reply could find the request.
      return new FailedResponse(this, new IOException("connection closed!"));
    }
    // Registered before the frame is written, so dispatchResponse can match even a reply that
    // arrives before await starts.
    pendings.put(pr.serialId, pr);

    byte[] frame = null;
    try {
      frame = pr.encodePacket();
    } catch (Exception e) {
      return new FailedResponse(this, e);
    }
    LOG.debug("send request[" + HexFormatter.format(headInfo.getCommandCode()) + "], full package:" + HexFormatter.format(frame));
    // Locking on the connection keeps frames from concurrent senders from interleaving in write.
    synchronized (this) {
      write(frame);
    }
    // Blocks up to the request's timeout and returns null if the request ended by timeout, cancel
    // or close without a reply.
    return pr.await();
  }

  /**
   * PLC包装报文具体格式如下
   * 十六进制	ASCII码
   * 0x02	STX
   * 0xXX	LEN
   * 0xXX	LEN
   * 0xXX	CMD
   * 0xXX	CMD
   * 0x3F/2F/2F ? / /
   * 0xXX	序号
   * 0xXX	数据
   * 0xXX	数据
   * ......	数据
   * 0xXX	数据
   * 0x03		 ETX
   * 0xXX	LRC
   */
  final byte[] buildPayload(boolean isNegative, byte[] serialId, byte[] cmdCode, byte[] body) {
    if (serialId == null) {
      throw new IllegalArgumentException("serial should not be null!");
    }
    if (cmdCode == null) {
      throw new IllegalArgumentException("cmdcode should not be null!");
    }
    if (body == null) {
      throw new IllegalArgumentException("body should not be null!");
    }

    // Six header bytes (two length, two command, one sign, one serial), then the body, then ETX;
    // STX and LRC are added by encodePacket. A 10-byte body gives 6 + 10 + 1 = 17 bytes.
    byte[] payload = new byte[HEADER_LENGTH + body.length + ETX_LENGTH];
    int offset = 0;
    LOG.debug("start make request payload...");

    // The length value is 4 plus the body length, so a 10-byte body gives 14; it is converted to
    // four BCD digits, and the first two bytes of the result are copied.
    byte[] lenBytes = ByteConverter.intToBcd(4 + body.length, 4, true);
    System.arraycopy(lenBytes, 0, payload, offset, 2);
    LOG.debug("pack up len[" + HexFormatter.format(lenBytes) + "]");
    offset += 2;

    LOG.debug("pack up cmd[" + HexFormatter.format(cmdCode) + "]");
    // Only the first two bytes of cmdCode are used; a shorter array makes arraycopy throw.
    System.arraycopy(cmdCode, 0, payload, offset, 2);
    offset += 2;

    LOG.debug("pack up signedSymbol[" + HexFormatter.format(SIGN_POSITIVE) + "]");
    // isNegative chooses which sign constant fills this byte; the offset moves by one either way,
    // because both constants are one byte long.
    if (isNegative) {
      System.arraycopy(SIGN_POSITIVE, 0, payload, offset, SIGN_POSITIVE.length);
    } else {
      System.arraycopy(SIGN_NEGATIVE, 0, payload, offset, SIGN_NEGATIVE.length);
    }
    offset += SIGN_POSITIVE.length;
    LOG.debug("pack up serial[" + HexFormatter.format(serialId) + "]");
    // Only the first byte of serialId is written.
    System.arraycopy(serialId, 0, payload, offset, 1);
    offset += 1;

    LOG.debug("pack up body[" + HexFormatter.format(body) + "]");
    System.arraycopy(body, 0, payload, offset, body.length);
    offset += body.length;

    LOG.debug("pack up ETX[" + HexFormatter.format(ETX) + "]");
    System.arraycopy(ETX, 0, payload, offset, ETX.length);

    LOG.debug("make payload finish...[" + HexFormatter.format(payload) + "],total len:" + payload.length);
    return payload;
  }

  public void dispatchResponse(byte[] header, byte[] body) {
    // The serial byte is read unsigned and reduced by one before lookup, so header byte 0x05 looks
    // up serial 4.
    int serial = 0xff & header[0];
    serial = serial - 1;
    Map pendings = pendingRequests;
    if (pendings == null) return;
    // Holding the map's own lock keeps TimeoutWatcher from expiring this request during delivery.
    synchronized (pendings) {
      PendingRequest request = (PendingRequest) pendings.get(serial);
      if (request != null) {//a invoke result
        LOG.debug("notify request:" + serial + ",data[" + HexFormatter.format(body) + "]");
        // A progress reply (code 8) returns false, which keeps the request registered for its
        // final reply.
        boolean finished = request.onResponse(body);
        if (finished) {
          pendings.remove(serial);
        }
      } else {
        LOG.debug("dataFramePackage not found!by serial:" + serial);
      }
    }
  }

  /**
   * Recomputes the LRC over payload and throws DeviceException with code -100 when it differs from
   * the received byte.
   */
  void verifyLrc(byte[] payload, byte[] lrc) throws DeviceException {
    byte[] myLrc = calculateLrc(payload);
    if (!Arrays.equals(myLrc, lrc)) {
      throw new DeviceException(-100, "lrc not match!" +
          "expected:" + HexFormatter.format(lrc) + ",but is " + HexFormatter.format(myLrc));
    }
  }

  /**
   * lrc的验证码的计算，是所有报文（不含STX）数据集合进行异或运算的结果。
   */
  final byte[] calculateLrc(byte frameBytes[]) {
    // XOR of every byte in the array, starting from the first: {0x01, 0x02, 0x04} gives 0x07.
    // encodePacket passes the payload, which holds no STX.
    byte lrc = frameBytes[0];
    int i = 0;
    do {
      lrc = (byte) (lrc ^ frameBytes[i + 1]);
      ++i;
    } while (i < (frameBytes.length - 1));
    return new byte[]{lrc};
  }

  private void closeInternal(boolean forceInterrupt) {
    LOG.debug("receiving conn close signal!");
    boolean willClosed = false;
    // Only the first caller flips closed; later calls return here, so the shutdown below runs at
    // most once.
    synchronized (closeLock) {
      if (closed) return;
      closed = true;
      willClosed = true;
    }
    if (willClosed) {
      LOG.debug("start to close connection!");
      // Interrupts the reader and waits up to one second for it, unless it is already interrupted
      // or forceInterrupt is true. If this wait is interrupted, the interrupt is restored on the
      // current thread.
      if (!readerThread.isInterrupted() && !forceInterrupt) {
        readerThread.interrupt();
        try {
          readerThread.join(1000);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      Map pendings = null;
      try {
        // Detaching the map under its lock makes send, dispatchResponse, cancelPending and
        // TimeoutWatcher see null from now on.
        synchronized (pendingRequests) {
          pendings = pendingRequests;
          if (pendingRequests != null) pendingRequests = null;
        }

        if (pendings != null) {
          synchronized (pendings) {
            for (Object serialId : pendings.keySet()) {
              PendingRequest request = (PendingRequest) pendings.get(serialId);
              if (request != null) {
                // A null reply finishes each waiting sender with a null result.
                request.onResponse(null);
              }
            }
            pendings.clear();
          }
        }
        timeoutWatcher.interrupt();
      } catch (Exception e) {
        LOG.warn("close connection meet error!", e);
      } finally {
        // implClose and then the close hook run even if the steps above threw.
        try {
          implClose();
        } catch (Exception e) {
          LOG.warn("close implClose meet error!", e);
        }
        Runnable hook = closeHook;
        if (hook != null) {
          hook.run();
        }
      }
    }
  }

  /**
   * Runs once the connection has closed, whether closed by its owner or by the end of the stream.
   */
  public void setCloseHook(Runnable hook) {
    this.closeHook = hook;
  }

  @Override
  public void close() {
    LOG.debug("someone try to close connection!");
    closeInternal(false);
  }

  /**
   * The constructor does not call this. A subclass calls it once, because starting the same Thread
   * twice throws IllegalThreadStateException.
   */
  protected void startThreads() {
    this.readerThread.start();
    this.timeoutWatcher.start();
  }

  @Override
  public boolean isClosed() {
    return closed;
  }

  /**
   * Drops the request with the serial and wakes its sender with no result.
   */
  protected final void cancelPending(int serial) {
    // Does nothing once the connection is closed or when no request has that serial.
    Map pendings = pendingRequests;
    if (pendings != null) {
      PendingRequest request = (PendingRequest) pendings.remove(serial);
      if (request != null) {
        request.onResponse(null);
      }
    }
  }

  protected abstract void implClose();

  protected abstract int readInto(byte[] buffer) throws FrameException, IOException, InterruptedException;

  protected abstract int readInto(byte[] buffer, int offset, int len) throws FrameException, IOException, InterruptedException;

  /**
   * send calls this while holding the connection's monitor.
   */
  public abstract void write(byte[] payload);

  public abstract void cancelRequest(int serial);
}

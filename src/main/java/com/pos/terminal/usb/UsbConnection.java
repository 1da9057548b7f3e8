/*
 * Gives FramedConnection a byte stream over USB bulk transfers. The constructor starts its own
 * daemon read thread, then the inherited threads. Chunks from onData wait in an unbounded queue,
 * and readInto hands them out piece by piece, tracking the partly used chunk in current and
 * currentPos. write is a single bulk transfer with a three-second timeout. implClose stops the
 * read thread and closes the USB connection.
 */
package com.pos.terminal.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.velraria.command.FrameException;
import com.velraria.command.FramedConnection;
import com.velraria.protocol.Codec;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Frames over the bulk endpoints of a USB terminal. A ReadTask pushes what the IN endpoint
 * delivers into a queue, from which the frame reader pulls.
 */
public class UsbConnection extends FramedConnection {
    /**
     * Milliseconds that bulkTransfer may take for one write.
     */
    private static final int WRITE_TIMEOUT_MS = 3000;

    /**
     * These fields are package-private, so ReadTask, in the same package, can reach the connection
     * and the IN endpoint.
     */
    final Logger logger = LoggerFactory.getLogger(UsbConnection.class);
    final UsbDeviceConnection deviceConnection;
    final UsbEndpoint endpoint;
    private final UsbEndpoint outEndpoint;
    /**
     * An unbounded queue from onData to readInto, so add never blocks.
     */
    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();
    private final Thread readTask;
    /**
     * The chunk being consumed and the read position within it. Only readInto touches these, so
     * readInto must run on one thread at a time.
     */
    private byte[] current = new byte[0];
    private int currentPos;

    public UsbConnection(Codec codec, UsbDeviceConnection deviceConnection, UsbEndpoint in, UsbEndpoint out) {
        super(codec);
        this.deviceConnection = deviceConnection;
        this.endpoint = in;
        this.outEndpoint = out;
        this.readTask = new Thread(new ReadTask(this), "UsbConnection-read");
        // A daemon thread, so this thread alone does not keep the process alive.
        readTask.setDaemon(true);
        readTask.start();
        startThreads();
    }

    void onData(byte[] data, int offset, int count) {
        // The range is copied so that the queued chunk stays unchanged if the caller reuses its
        // buffer.
        byte[] chunk = new byte[count];
        System.arraycopy(data, offset, chunk, 0, count);
        received.add(chunk);
    }

    @Override
    protected int readInto(byte[] buffer) throws FrameException, InterruptedException {
        return readInto(buffer, 0, buffer.length);
    }

    @Override
    protected int readInto(byte[] buffer, int offset, int len) throws FrameException, InterruptedException {
        // The call blocks on take for the next chunk only once the current one is used up. An
        // interrupt during the wait throws InterruptedException.
        if (currentPos == current.length) {
            current = received.take();
            currentPos = 0;
        }
        // A single call never spans two chunks. With a 64-byte chunk and len 10, it returns 10 and
        // leaves 54 for later calls. An empty chunk gives 0.
        int count = Math.min(len, current.length - currentPos);
        System.arraycopy(current, currentPos, buffer, offset, count);
        currentPos += count;
        return count;
    }

    @Override
    public void write(byte[] payload) {
        // bulkTransfer returns a negative value on failure or timeout. Such a failure is only
        // logged, and the caller gets no exception.
        if (deviceConnection.bulkTransfer(outEndpoint, payload, payload.length, WRITE_TIMEOUT_MS) < 0) {
            logger.error("write to usb failed!");
        }
    }

    @Override
    protected void implClose() {
        // The read thread is interrupted before the connection it reads from is closed.
        readTask.interrupt();
        deviceConnection.close();
    }

    @Override
    public void cancelRequest(int serial) {
        // Hands the serial to the inherited cancelPending. Nothing is sent to the device here.
        cancelPending(serial);
    }
}

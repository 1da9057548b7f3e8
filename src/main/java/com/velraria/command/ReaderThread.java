/*
 * Daemon thread that scans the device stream byte by byte for STX, then reads one frame, checks
 * it, and passes its serial byte and body to the connection. A bad length, a missing ETX or an LRC
 * mismatch drops only that frame, and scanning resumes at the next STX. An interruption ends the
 * loop quietly; a read failure closes the connection unless it is already closed.
 */
package com.velraria.command;

import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.DeviceException;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads frames from the connection (STX, LEN, CMD, SIGN, SERIAL, BODY, ETX, LRC) and hands each
 * reply body to the connection by its serial. A frame whose LEN, ETX or LRC is wrong is dropped;
 * the end of the stream closes the connection.
 */
class ReaderThread extends Thread {
    final FramedConnection connection;

    ReaderThread(FramedConnection connection) {
        super("FramedConnection-reader");
        this.connection = connection;
        setDaemon(true);
    }

    @Override
    public void run() {
        byte[] one = new byte[1];
        try {
            while (!isInterrupted() && !connection.isClosed()) {
                readFully(one);
                if (one[0] != FramedConnection.STX[0]) {
                    continue;
                }
                byte[] len = new byte[2];
                readFully(len);
                String digits = ByteConverter.toHexString(len);
                // LEN is BCD: the bytes 00 25 read as hex give 0025, so the length is 25; any
                // non-digit nibble gives -1 and the frame is dropped.
                int length = digits.matches("\\d{4}") ? Integer.parseInt(digits) : -1;
                // The minimum of 4 covers the two CMD bytes, SIGN and SERIAL ahead of an empty
                // body.
                if (length < 4 || length > FramedConnection.MAX_PACKET_SIZE) {
                    FramedConnection.LOG.warn("bad frame length:" + digits);
                    continue;
                }
                // The two extra bytes are ETX and LRC: with length 6, rest holds 8 bytes, with ETX
                // at index 6 and LRC at 7.
                byte[] rest = new byte[length + 2];
                readFully(rest);
                if (rest[length] != FramedConnection.ETX[0]) {
                    FramedConnection.LOG.warn("frame without ETX dropped");
                    continue;
                }
                // The LRC covers LEN plus everything through ETX; only the LRC byte itself is left
                // out.
                byte[] payload = ByteConverter.concat(len, Arrays.copyOf(rest, length + 1));
                try {
                    connection.verifyLrc(payload, new byte[]{rest[length + 1]});
                } catch (DeviceException e) {
                    FramedConnection.LOG.warn("frame dropped", e);
                    continue;
                }
                // Skips CMD (two bytes), SIGN and SERIAL; rest[3] is the serial the connection
                // dispatches by.
                byte[] body = Arrays.copyOfRange(rest, 4, length);
                connection.dispatchResponse(new byte[]{rest[3]}, body);
            }
        } catch (InterruptedException e) {
            // closing
        } catch (IOException | FrameException e) {
            // Skipped when the connection is already closed, so a deliberate close neither logs
            // nor closes twice.
            if (!connection.isClosed()) {
                FramedConnection.LOG.warn("connection lost", e);
                connection.close();
            }
        }
    }

    private void readFully(byte[] buffer) throws IOException, FrameException, InterruptedException {
        int offset = 0;
        // Loops because readInto may return fewer bytes than were asked for.
        while (offset < buffer.length) {
            offset += connection.readInto(buffer, offset, buffer.length - offset);
        }
    }
}

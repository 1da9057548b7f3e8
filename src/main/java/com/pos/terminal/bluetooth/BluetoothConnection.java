/*
 * Supplies a FramedConnection with its byte transport over Bluetooth. The constructor resolves the
 * device from its MAC text, connects an RFCOMM socket (secure or insecure, with one retry when
 * asked) and only then starts the inherited threads. readInto hands raw bytes to the frame layer,
 * write sends one payload, and implClose closes the socket. Failures in write and close are logged
 * rather than thrown.
 */
package com.pos.terminal.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.velraria.command.FrameException;
import com.velraria.command.FramedConnection;
import com.velraria.protocol.Codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Frames over an RFCOMM socket to the terminal (serial port profile).
 */
public class BluetoothConnection extends FramedConnection {
    private static final Logger LOG = LoggerFactory.getLogger(BluetoothConnection.class);
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothSocket socket;
    private final InputStream input;
    private final OutputStream output;

    /**
     * Connects at once; with reconnect, a failed connect is tried once more.
     */
    public BluetoothConnection(Codec codec, String mac, boolean secure, boolean reconnect) throws IOException {
        super(codec);
        // getRemoteDevice throws IllegalArgumentException for an invalid MAC text. No link is made
        // at this point.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        BluetoothSocket connected;
        try {
            connected = connect(device, secure);
        } catch (IOException e) {
            // There is only one retry. A second IOException leaves the constructor, so no
            // connection object is created.
            if (!reconnect) {
                throw e;
            }
            LOG.warn("connect to " + mac + " failed, trying again", e);
            connected = connect(device, secure);
        }
        // The socket and both streams are set before startThreads, so anything that call starts
        // finds input and output in place.
        this.socket = connected;
        this.input = socket.getInputStream();
        this.output = socket.getOutputStream();
        startThreads();
    }

    private static BluetoothSocket connect(BluetoothDevice device, boolean secure) throws IOException {
        // The secure socket needs an authenticated, encrypted link, which usually means pairing.
        // The insecure variant connects without either.
        BluetoothSocket socket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
        // Blocks until the link is up, or fails with IOException.
        socket.connect();
        return socket;
    }

    @Override
    protected void implClose() {
        try {
            // Closing the socket also ends a read blocked in readInto, which then fails. A failed
            // close is only logged.
            socket.close();
        } catch (IOException e) {
            LOG.warn("close bluetooth socket failed!", e);
        }
    }

    @Override
    protected int readInto(byte[] buffer) throws FrameException, IOException, InterruptedException {
        return readInto(buffer, 0, buffer.length);
    }

    @Override
    protected int readInto(byte[] buffer, int offset, int len) throws FrameException, IOException, InterruptedException {
        // Blocks until at least one byte is available, and may return fewer than len bytes.
        int count = input.read(buffer, offset, len);
        // -1 means the remote end closed the stream. It is turned into a FrameException instead of
        // being returned as a count.
        if (count < 0) {
            throw new FrameException("bluetooth stream ended");
        }
        return count;
    }

    @Override
    public void write(byte[] payload) {
        // Flushed after every payload so that no frame stays buffered. A failure is only logged,
        // and the caller gets no exception.
        try {
            output.write(payload);
            output.flush();
        } catch (IOException e) {
            LOG.error("write to bluetooth failed!", e);
        }
    }

    @Override
    public void cancelRequest(int serial) {
        // Hands the serial to the inherited cancelPending. Nothing is sent to the terminal here.
        cancelPending(serial);
    }
}

// Stand-in for the terminal's side of a USB link (test scope): Robolectric's UsbDeviceConnection
// writes every bulk transfer to its outgoing stream; this shadow serves transfers on an IN endpoint
// from what the terminal stand-in answered instead.
package com.pos.terminal.standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class ShadowTerminalUsbConnection extends ShadowUsbDeviceConnection {
    private boolean serving;

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        TerminalStandIn terminal = TerminalStandIn.usbTerminal;
        if (endpoint.getDirection() != UsbConstants.USB_DIR_IN) {
            return super.bulkTransfer(endpoint, buffer, length, timeout);
        }
        if (terminal == null) {
            return -1;
        }
        synchronized (this) {
            if (!serving) {
                serving = true;
                terminal.serveUsb(getOutgoingDataStream());
            }
        }
        try {
            // Waits for the next reply with no limit, ignoring timeout, unlike Android, where a
            // nonzero timeout ends a stalled transfer with a negative result.
            byte[] chunk = terminal.usbReplies.take();
            int count = Math.min(length, chunk.length);
            System.arraycopy(chunk, 0, buffer, 0, count);
            return count;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}

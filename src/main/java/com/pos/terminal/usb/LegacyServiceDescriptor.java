/*
 * Serves as the ServiceDescriptor for USB configurations. createConnection gets Android's
 * UsbManager and goes through the attached devices. For each, it looks for a bulk IN and OUT
 * endpoint pair on interface 0, then opens the device and claims the interface. The first device
 * that passes is wrapped in a UsbConnection with a ReflectiveCodec. The manager is kept so that
 * getDevices can list devices afterwards.
 */
package com.pos.terminal.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.melnonex.core.descriptor.ServiceDescriptor;
import com.pos.common.config.UsbVersion;
import com.pos.sdk.config.ConfigSource;
import com.ralritro.api.DeviceFailureException;
import com.velraria.command.Connection;
import com.velraria.core.config.DeviceInfo;
import com.velraria.protocol.ReflectiveCodec;

/**
 * The USB provider: opens a framed connection over the bulk endpoints of the first attached
 * terminal.
 */
public class LegacyServiceDescriptor extends ServiceDescriptor {
    /**
     * Set by createConnection and read by getDevices. It is null until the first connection
     * attempt.
     */
    private UsbManager manager;

    public LegacyServiceDescriptor(String name) {
        super(name);
    }

    @Override
    public boolean accepts(ConfigSource source) {
        // Only configurations of type UsbVersion are handled by this provider.
        return source.getConfig() instanceof UsbVersion;
    }

    @Override
    public Connection createConnection(Context context, ConfigSource source) {
        manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Devices are tried in the order the map yields them, and the first that passes every
        // check below is used.
        for (UsbDevice device : manager.getDeviceList().values()) {
            // Only interface 0 is searched for endpoints.
            UsbInterface usbInterface = device.getInterface(0);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                // Non-bulk endpoints are skipped. If several bulk endpoints share a direction, the
                // last one found is kept.
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
            }
            // openDevice returns null when the device cannot be opened, and the device is then
            // passed over.
            UsbDeviceConnection connection = manager.openDevice(device);
            // With force set to true, claimInterface detaches any kernel driver bound to the
            // interface. A result of false means this device is passed over.
            if (in != null && out != null && connection != null && connection.claimInterface(usbInterface, true)) {
                return new UsbConnection(new ReflectiveCodec(), connection, in, out);
            }
        }
        // Reached when no device is attached or none passes the checks.
        throw new DeviceFailureException("no usb terminal attached!");
    }

    /**
     * The attached USB devices, once a connection has been asked for.
     */
    @Override
    public DeviceInfo[] getDevices() {
        if (manager == null) {
            return new DeviceInfo[0];
        }
        // Lists every device currently attached, not only the connected one, as product name and
        // device name.
        DeviceInfo[] devices = new DeviceInfo[manager.getDeviceList().size()];
        int i = 0;
        for (UsbDevice device : manager.getDeviceList().values()) {
            devices[i++] = new DeviceInfo(device.getProductName(), device.getDeviceName());
        }
        return devices;
    }
}

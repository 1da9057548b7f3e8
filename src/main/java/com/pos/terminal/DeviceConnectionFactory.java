package com.pos.terminal;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.b.connection.param.ConnectParam;
import com.pos.common.config.UsbVersion;
import com.pos.sdk.config.ConfigSource;
import com.pos.terminal.bluetooth.BluetoothConnection;
import com.pos.terminal.usb.UsbConnection;
import com.ralritro.api.DeviceFailureException;
import com.velraria.command.Connection;
import com.velraria.command.ConnectionFactory;
import com.velraria.core.config.DeviceInfo;
import com.velraria.protocol.Codec;
import com.velraria.protocol.ReflectiveCodec;

import java.io.IOException;

/**
 * Opens the connection a configuration names: USB (a UsbVersion config) to the first attached
 * device, else Bluetooth to the configured address.
 */
public class DeviceConnectionFactory implements ConnectionFactory {
    private final Codec codec = new ReflectiveCodec();
    private ConfigSource source;
    private Context context;

    @Override
    public Connection createConnection(Context context, ConfigSource source) {
        this.context = context;
        this.source = source;
        if (source.getConfig() instanceof UsbVersion) {
            return openUsb(context);
        }
        String mac = source.lookup(ConnectParam.KEY_ADDRESS);
        try {
            return new BluetoothConnection(codec, mac, Boolean.parseBoolean(source.lookup(ConnectParam.KEY_SECURE)),
                    Boolean.parseBoolean(source.lookup(ConnectParam.KEY_RECONNECT)));
        } catch (IOException e) {
            throw new DeviceFailureException("connect to " + mac + " failed!", e);
        }
    }

    private Connection openUsb(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            UsbInterface usbInterface = device.getInterface(0);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
            }
            UsbDeviceConnection connection = manager.openDevice(device);
            if (in != null && out != null && connection != null && connection.claimInterface(usbInterface, true)) {
                return new UsbConnection(codec, connection, in, out);
            }
        }
        throw new DeviceFailureException("no usb terminal attached!");
    }

    @Override
    public DeviceInfo[] getDevices() {
        if (source == null) {
            return new DeviceInfo[0];
        }
        if (source.getConfig() instanceof UsbVersion) {
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            DeviceInfo[] devices = new DeviceInfo[manager.getDeviceList().size()];
            int i = 0;
            for (UsbDevice device : manager.getDeviceList().values()) {
                devices[i++] = new DeviceInfo(device.getProductName(), device.getDeviceName());
            }
            return devices;
        }
        return new DeviceInfo[]{new DeviceInfo("bluetooth", source.lookup(ConnectParam.KEY_ADDRESS))};
    }
}

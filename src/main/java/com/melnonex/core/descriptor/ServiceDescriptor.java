/*
 * Builds connections to a Bluetooth terminal and lists the paired devices a caller can pick from.
 * A caller first asks accepts whether the configuration is one it handles. createConnection then
 * reads the address, secure and reconnect entries from the ConfigSource and hands them, with a new
 * ReflectiveCodec, to BluetoothConnection. getDevices needs no configuration and reads the default
 * adapter's bonded set.
 */
package com.melnonex.core.descriptor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.b.connection.param.ConnectParam;
import com.pos.common.config.UsbVersion;
import com.pos.sdk.config.ConfigSource;
import com.pos.terminal.bluetooth.BluetoothConnection;
import com.ralritro.api.DeviceFailureException;
import com.velraria.command.Connection;
import com.velraria.command.ConnectionFactory;
import com.velraria.core.config.DeviceInfo;
import com.velraria.protocol.ReflectiveCodec;

import java.io.IOException;
import java.util.Set;

/**
 * The Bluetooth provider: opens a framed RFCOMM connection to the address a ConnectParam names.
 */
public class ServiceDescriptor implements ConnectionFactory {
    /**
     * Used only as the prefix of the failure message that createConnection throws.
     */
    private final String name;

    public ServiceDescriptor(String name) {
        this.name = name;
    }

    /**
     * Whether this provider opens connections for the configuration.
     */
    public boolean accepts(ConfigSource source) {
        // Every configuration that is not a UsbVersion is claimed; a null config fails instanceof,
        // so it is claimed too.
        return !(source.getConfig() instanceof UsbVersion);
    }

    @Override
    public Connection createConnection(Context context, ConfigSource source) {
        // The address is read once and reused in the failure message, so a failed connect names
        // the address that was tried.
        String mac = source.lookup(ConnectParam.KEY_ADDRESS);
        try {
            // Boolean.parseBoolean gives false for null or for anything other than a
            // case-insensitive "true", so a missing secure or reconnect entry means false.
            return new BluetoothConnection(new ReflectiveCodec(), mac,
                    Boolean.parseBoolean(source.lookup(ConnectParam.KEY_SECURE)),
                    Boolean.parseBoolean(source.lookup(ConnectParam.KEY_RECONNECT)));
        } catch (IOException e) {
            // The checked IOException is wrapped, with the cause kept, so callers only see the
            // unchecked device failure.
            throw new DeviceFailureException(name + ": connect to " + mac + " failed!", e);
        }
    }

    /**
     * The paired Bluetooth devices.
     */
    @Override
    public DeviceInfo[] getDevices() {
        Set<BluetoothDevice> bonded = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        // The array is sized from the set before the loop, so with no paired devices an empty
        // array is returned, not null.
        DeviceInfo[] devices = new DeviceInfo[bonded.size()];
        int i = 0;
        for (BluetoothDevice device : bonded) {
            // The array follows whatever order the returned set iterates in.
            devices[i++] = new DeviceInfo(device.getName(), device.getAddress());
        }
        return devices;
    }
}

/*
 * Template for device factories. Subclasses supply the versions, the provider list, the status
 * hook and the service. This class picks a provider, wires the link-closed notice, waits on the
 * hook and returns the opened service. getProviders is called again for each query, so counting
 * and creation both see the list as it stands at that moment.
 */
package com.melnonex.core;

import android.content.Context;
import android.os.Handler;

import com.b.sdk.LinkClosedEvent;
import com.melnonex.core.descriptor.ServiceDescriptor;
import com.pos.core.AbstractDevice;
import com.pos.sdk.config.ConfigSource;
import com.pos.sdk.event.HandlerBinder;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceFailureException;
import com.ralritro.api.DeviceManager;
import com.ralritro.api.config.DeviceFeature;
import com.velraria.command.CommandManager;
import com.velraria.command.Connection;
import com.velraria.command.ConnectionStatus;
import com.velraria.command.FramedConnection;
import com.velraria.command.Transport;

import java.util.Arrays;
import java.util.List;

/**
 * Builds a device: the provider that accepts the configuration opens the connection, the
 * connection status hook greets the terminal, and the service is created over a command manager
 * and opened. The binder hears a LinkClosedEvent when the link closes.
 */
public abstract class AbstractServiceFactory implements DeviceFactory {

    /**
     * A fixed static name that does not depend on any subclass.
     */
    public static String getDefaultName() {
        return "terminal";
    }

    public abstract int getMajorVersion();

    public abstract int getMinorVersion();

    /**
     * Raw list. Every element must be a ServiceDescriptor, because getDeviceCount and createDevice
     * cast each one.
     */
    public abstract List getProviders();

    public abstract AbstractDevice createService(Transport channel);

    /**
     * Returns the hook that createDevice waits on before building the service.
     */
    protected abstract ConnectionStatus createConfig(ConfigSource source);

    @Override
    public int getDeviceCount() {
        // Sums the devices of every provider. An empty list gives 0; providers with 2 and 3
        // devices give 5.
        int count = 0;
        for (Object provider : getProviders()) {
            count += ((ServiceDescriptor) provider).getDevices().length;
        }
        return count;
    }

    @Override
    public int getApiLevel() {
        // The API level is the major version alone; the minor version is not used.
        return getMajorVersion();
    }

    @Override
    public DeviceFeature[] getSupportedFeatures() {
        // Claims every DeviceFeature, so supports returns true for any non-null feature unless a
        // subclass narrows this.
        return DeviceFeature.values();
    }

    @Override
    public boolean supports(DeviceFeature feature) {
        return Arrays.asList(getSupportedFeatures()).contains(feature);
    }

    @Override
    public DeviceManager createDevice(Context context, ConfigSource configSource, final HandlerBinder messageHandle) {
        ServiceDescriptor provider = null;
        // The first provider in list order that accepts the configuration wins, and later ones are
        // not asked.
        for (Object candidate : getProviders()) {
            if (((ServiceDescriptor) candidate).accepts(configSource)) {
                provider = (ServiceDescriptor) candidate;
                break;
            }
        }
        if (provider == null) {
            throw new DeviceFailureException("no provider for " + configSource);
        }
        Connection connection = provider.createConnection(context, configSource);
        // The close hook is installed only when a binder is given. The cast requires every
        // provider to return a FramedConnection.
        if (messageHandle != null) {
            ((FramedConnection) connection).setCloseHook(new Runnable() {
                @Override
                public void run() {
                    final LinkClosedEvent event = new LinkClosedEvent("link closed");
                    final Handler handler = messageHandle.getHandler();
                    // With no handler, the event is bound on the thread that closed the link.
                    // Otherwise it is posted, so the binder runs on the handler's thread.
                    if (handler == null) {
                        messageHandle.bind(event, null);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                messageHandle.bind(event, handler);
                            }
                        });
                    }
                }
            });
        }
        try {
            // Blocks until the status hook is done with the connection, before any command manager
            // exists.
            createConfig(configSource).await(connection);
        } catch (InterruptedException e) {
            // An interrupt only restores the flag. The service is still created and opened over
            // the connection.
            Thread.currentThread().interrupt();
        }
        AbstractDevice device = createService(new CommandManager(connection));
        // open is called before the device is returned, so callers always get it already opened.
        device.open();
        return device;
    }

    @Override
    public DeviceManager createDeviceWithConfig(Context context, ConfigSource configSource,
            HandlerBinder messageHandle, HandlerBinder handlerConfig) {
        // handlerConfig is not used; this behaves exactly like createDevice with the message
        // binder.
        return createDevice(context, configSource, messageHandle);
    }
}

/*
 * Describes and creates this device family: a static list of two service descriptors, both named
 * by getDefaultName, and factory methods that build a ModuleProvider from a Transport and a
 * ConnectionConfig from a config source. The list is filled once when the class loads, and
 * getProviders returns that same shared list on every call.
 */
package com.melnonex.device;

import com.pos.sdk.config.ConfigSource;
import com.pos.core.AbstractDevice;
import com.melnonex.core.AbstractServiceFactory;
import com.melnonex.core.descriptor.ServiceDescriptor;
import com.velraria.command.ConnectionStatus;
import com.velraria.command.Transport;
import com.pos.terminal.usb.LegacyServiceDescriptor;

import java.util.ArrayList;
import java.util.List;

public class ServiceFactory extends AbstractServiceFactory {

    private static final List providers = new ArrayList();

    static {
        providers.add(new ServiceDescriptor(getDefaultName()));
        providers.add(new LegacyServiceDescriptor(getDefaultName()));
    }


    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }


    @Override
    public List getProviders() {
        return providers;
    }

    @Override
    public AbstractDevice createService(Transport channel) {
        return new ModuleProvider(channel);
    }


    @Override
    protected ConnectionStatus createConfig(ConfigSource source) {
        return new ConnectionConfig(this);
    }

}

/*
 * A fixed ConfigSource that always reports USB_V100 as its config; getKeys and lookup both return
 * null.
 */
package com.pos.terminal.usb;

import com.pos.sdk.config.ConfigSource;
import com.pos.common.config.UsbVersion;
import java.util.Set;

public class UsbDescriptorSource implements ConfigSource {

    @Override
    public UsbVersion getConfig() {
        return UsbVersion.USB_V100;
    }

    @Override
    public Set getKeys() {
        return null;
    }

    @Override
    public String lookup(String key) {
        return null;
    }
}

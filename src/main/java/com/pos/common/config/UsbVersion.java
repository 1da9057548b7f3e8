/*
 * Its single constant is the type ServiceDescriptor.accepts checks for when it refuses a
 * configuration.
 */
package com.pos.common.config;

import com.pos.sdk.config.Settings;

/**
 * Versions of the USB link.
 */
public enum UsbVersion implements Settings {
    USB_V100
}

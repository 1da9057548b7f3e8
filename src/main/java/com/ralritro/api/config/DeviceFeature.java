/*
 * Two constants, one per connection kind, with no fields attached.
 */
package com.ralritro.api.config;

/**
 * Connections a device factory can open.
 */
public enum DeviceFeature {
    BLUETOOTH, USB
}

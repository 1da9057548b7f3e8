package com.pos.sdk.config;

/**
 * Marker for the settings a ConfigSource carries.
 */
public interface Settings {
}

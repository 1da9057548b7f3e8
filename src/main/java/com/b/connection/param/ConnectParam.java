/*
 * Exposes the connection settings as string lookups for the ConfigSource interface: lookup maps
 * the three KEY_ constants to the address and to the two flags rendered with String.valueOf, and
 * getKeys lists exactly those keys.
 */
package com.b.connection.param;

import com.pos.sdk.config.ConfigSource;
import com.pos.sdk.config.Settings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A Bluetooth terminal to connect to: its MAC address, whether the RFCOMM socket is secure
 * (the default) and whether a failed connect is tried once more.
 */
public class ConnectParam implements ConfigSource {
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_SECURE = "secure";
    public static final String KEY_RECONNECT = "reconnect";

    private final String mac;
    /**
     * With no setter calls, lookup gives "true" for KEY_SECURE and "false" for KEY_RECONNECT.
     */
    private boolean secure = true;
    private boolean reconnect;

    public ConnectParam(String mac) {
        this.mac = mac;
    }

    /**
     * Setters return this so they chain, as in new
     * ConnectParam(mac).setSecure(false).setReconnect(true).
     */
    public ConnectParam setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public ConnectParam setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
        return this;
    }

    @Override
    public String lookup(String key) {
        if (KEY_ADDRESS.equals(key)) {
            return mac;
        }
        if (KEY_SECURE.equals(key)) {
            return String.valueOf(secure);
        }
        if (KEY_RECONNECT.equals(key)) {
            return String.valueOf(reconnect);
        }
        // Any other key, including null, gives null; calling equals on the constant keeps a null
        // key from throwing.
        return null;
    }

    @Override
    public Settings getConfig() {
        return null;
    }

    @Override
    public Set getKeys() {
        // A new set is built on each call, so callers changing it do not affect later calls.
        return new HashSet(Arrays.asList(KEY_ADDRESS, KEY_SECURE, KEY_RECONNECT));
    }
}

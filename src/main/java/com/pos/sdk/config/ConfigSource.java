/*
 * Looks up values by key, exposes Settings, and lists keys as a raw Set.
 */
package com.pos.sdk.config;

import java.util.Set;

/**
 * 参数读取接口
 */
public interface ConfigSource {
    String lookup(String key);

    Settings getConfig();

    Set getKeys();
}

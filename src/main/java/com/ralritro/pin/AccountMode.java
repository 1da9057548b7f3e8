package com.ralritro.pin;

/**
 * 账号模式枚举
 */
public enum AccountMode {
    /**
     * 使用账号字符串
     */
    USE_ACCOUNT,

    /**
     * 使用账号哈希
     */
    USE_ACCT_HASH
}

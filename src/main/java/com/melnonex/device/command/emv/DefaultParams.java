/*
 * Byte-enum table over EmvParams, built from two one-byte entries.
 */
package com.melnonex.device.command.emv;

import com.pos.driver.command.table.ByteEnumTable;
import com.melnonex.api.data.module.emv.EmvParams;

public class DefaultParams extends ByteEnumTable {
    public DefaultParams() {
        super(EmvParams.class, new byte[][]{{1}, {2}});
    }
}

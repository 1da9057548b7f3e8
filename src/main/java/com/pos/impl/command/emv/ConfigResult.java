/*
 * Adds nothing to TransInfoResult; decoding goes through its getTransInfo.
 */
package com.pos.impl.command.emv;

/**
 * Reply to ConfigParam: the transaction as it stands when the terminal hands it back to the host.
 */
public class ConfigResult extends TransInfoResult {
    private static final long serialVersionUID = -7703105431117521472L;
}

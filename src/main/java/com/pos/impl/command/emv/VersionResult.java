package com.pos.impl.command.emv;

/**
 * Reply to VersionParam: the transaction after the second issuance.
 */
public class VersionResult extends TransInfoResult {
    private static final long serialVersionUID = -5443750063029721362L;
}

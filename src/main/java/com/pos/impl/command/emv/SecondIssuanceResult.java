/*
 * Adds nothing to TransInfoResult; its state is read through getTransInfo.
 */
package com.pos.impl.command.emv;

/**
 * Reply to SecondIssuanceParam: the transaction after the second issuance.
 */
public class SecondIssuanceResult extends TransInfoResult {
    private static final long serialVersionUID = -5443750063029721362L;
}

/*
 * Adds nothing to TransInfoResult; results are read through getTransInfo.
 */
package com.pos.impl.command.emv;

/**
 * Reply to QpbocParam: the result of a contactless (qPBOC) transaction.
 */
public class QpbocResult extends TransInfoResult {
    private static final long serialVersionUID = 437167674314416848L;
}

package com.pos.impl.command.emv;

/**
 * Reply to HandlerParam: the result of a contactless (qPBOC) transaction.
 */
public class HandlerResult extends TransInfoResult {
    private static final long serialVersionUID = 437167674314416848L;
}

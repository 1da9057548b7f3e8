/*
 * Unchecked, so EMV failures propagate without throws clauses; the two-argument constructor lets a
 * lower-level cause be wrapped.
 */
package com.pos.api.module.common.emv;

/**
 * A failed EMV transaction or card data request.
 */
public class EmvException extends RuntimeException {
    private static final long serialVersionUID = -3785930624151542081L;

    public EmvException(String message) {
        super(message);
    }

    public EmvException(String message, Throwable cause) {
        super(message, cause);
    }
}

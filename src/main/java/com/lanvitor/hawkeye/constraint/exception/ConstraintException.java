/*
 * Unchecked exception for constraint failures, so callers need not declare it; it can carry a
 * message, a cause or both.
 */
package com.lanvitor.hawkeye.constraint.exception;

public class ConstraintException extends RuntimeException {

    public ConstraintException(Throwable cause) {
        super(cause);
    }

    public ConstraintException(String message) {
        super(message);
    }

    public ConstraintException(String message, Throwable cause) {
        super(message, cause);
    }

}

/*
 * An unchecked exception that carries only a message, with no cause.
 */
package com.ucweb.union.ads;

/**
 * A config entry whose network can't be used.
 */
public class MediationException extends RuntimeException {
    public MediationException(String message) {
        super(message);
    }
}

/*
 * Checked exception wrapping the I/O error that made a call fail.
 */
package com.ucweb.union.net;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}

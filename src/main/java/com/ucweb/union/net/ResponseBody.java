/*
 * Holds body bytes already read; bytes() returns that same array.
 */
package com.ucweb.union.net;

public class ResponseBody {
    private final byte[] bytes;

    ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] bytes() {
        return bytes;
    }
}

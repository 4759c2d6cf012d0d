/*
 * Status code plus body; isSuccessful is true only for codes 200 through 299.
 */
package com.ucweb.union.net;

public class HttpResponse {
    public final int code;
    public final ResponseBody body;

    HttpResponse(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}

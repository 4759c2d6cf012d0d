/*
 * onFailure covers I/O errors only; HTTP error codes still reach onResponse.
 */
package com.ucweb.union.net;

/**
 * Called on the client's worker thread with the response, or with the failure.
 */
public interface HttpCallback {
    void onResponse(HttpResponse response);

    void onFailure(HttpRequest request, HttpException e);
}

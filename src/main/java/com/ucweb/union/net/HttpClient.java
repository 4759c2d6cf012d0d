/*
 * Each client owns one daemon worker thread, so enqueued calls run strictly in order and never
 * keep the process alive. newCall only wraps the request; nothing touches the network until
 * enqueue. A call performs a GET with default connection settings, reads the whole body into
 * memory and hands it to the callback on the worker thread.
 */
package com.ucweb.union.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs GET requests one after another on a worker thread of its own.
 */
public class HttpClient {
    /**
     * A single thread shared by all calls: a slow request delays every call queued after it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "union-http");
        thread.setDaemon(true);
        return thread;
    });

    public Call newCall(HttpRequest request) {
        return new Call(request);
    }

    public class Call {
        private final HttpRequest request;

        Call(HttpRequest request) {
            this.request = request;
        }

        public void enqueue(final HttpCallback callback) {
            worker.execute(() -> {
                HttpResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    // Connection, read and URL errors all arrive here wrapped in HttpException.
                    callback.onFailure(request, new HttpException(e));
                    return;
                }
                // Called outside the try, so an exception thrown by the callback is not reported
                // as a failure.
                callback.onResponse(response);
            });
        }

        private HttpResponse execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                int code = connection.getResponseCode();
                // Codes of 400 and above read the error stream, which may be null; the body is
                // then empty rather than an exception.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                }
                return new HttpResponse(code, new ResponseBody(out.toByteArray()));
            } finally {
                // Runs on success and on failure, so the connection is released either way.
                connection.disconnect();
            }
        }
    }
}

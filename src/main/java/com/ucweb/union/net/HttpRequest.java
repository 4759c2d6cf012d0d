/*
 * Immutable request holding only a URL. Build it with newBuilder().url(...).build(), since the
 * constructor is package-private; an unset URL stays null.
 */
package com.ucweb.union.net;

public class HttpRequest {
    public final String url;

    HttpRequest(Builder builder) {
        this.url = builder.url;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}

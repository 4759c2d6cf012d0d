/*
 * Holds a numeric code and a message. Code 0 is the success code that AdConfigFetcher checks for
 * in server replies, and 3000 marks a reply that could not be parsed.
 */
package com.ucweb.union.ads;

/**
 * A code and a message, for failed ads and for the ad server's reply status.
 */
public class AdError {
    /**
     * A shared instance with code 1003.
     */
    public static final AdError UNKNOWN_ERROR = new AdError(1003, "unknown error");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

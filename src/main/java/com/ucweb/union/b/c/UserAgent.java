/*
 * Returns the http.agent system property, or an empty string when it is unset.
 */
package com.ucweb.union.b.c;

/**
 * The HTTP user agent.
 */
public final class UserAgent {

    public static String get() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "";
    }
}

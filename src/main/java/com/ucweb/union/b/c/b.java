package com.ucweb.union.b.c;

/**
 * The HTTP user agent.
 */
public final class b {

    public static String c() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "";
    }
}

/*
 * Fills a Params object with a process-wide sequence number under key 100 and the pub key under
 * key 101. The usual chain is AdRequest.newBuilder().pubKey(key).build().
 */
package com.ucweb.union.ads;

import com.ucweb.union.base.params.Params;
import com.ucweb.union.base.util.StringUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告请求参数构造类
 */
public class AdRequestBuilder {
    /**
     * 请求参数
     */
    /* package */ final Params params;

    AdRequestBuilder() {
        this.params = new Params();
    }

    /**
     * 以键100写入请求序号并构造请求
     */
    public AdRequest build() {
        // Each built request takes the next value of the shared counter under key 100.
        params.put(100, sequence.getAndIncrement());
        // Calling build twice on one builder writes key 100 twice in the same Params, so both
        // requests then show the later number.
        return new AdRequest(this);
    }

    /**
     * 以键101写入pub key
     */
    public AdRequestBuilder pubKey(String pubKey) {
        if (StringUtils.isEmpty(pubKey)) {
            // Thrown before anything is stored, so a builder that is rejected has no key 101.
            throw new IllegalArgumentException("pub key should not be empty!");
        }
        // The key is stored trimmed, but the emptiness check runs on the untrimmed value.
        params.put(101, pubKey.trim());
        return this;
    }

    /**
     * Shared by all builders in the process and starts at 0.
     */
    private static final AtomicInteger sequence = new AtomicInteger(0);
}

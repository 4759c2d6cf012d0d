/*
 * Wraps the Params of the AdRequestBuilder that built it. The object is shared, not copied, so a
 * later build or pubKey call on the same builder also changes requests it has already built.
 */
package com.ucweb.union.ads;

import com.ucweb.union.base.params.Params;

/**
 * 广告请求，由 {@link AdRequestBuilder#build()} 方法构造
 */
public class AdRequest {
    /**
     * Shares the parameter object filled by AdRequestBuilder, which holds keys 100 and 101.
     */
    private final Params params;

    AdRequest(AdRequestBuilder builder) {
        this.params = builder.params;
    }

    /**
     * 创建请求构造器
     */
    public static AdRequestBuilder newBuilder() {
        return new AdRequestBuilder();
    }

    public Params getParams() {
        return params;
    }
}

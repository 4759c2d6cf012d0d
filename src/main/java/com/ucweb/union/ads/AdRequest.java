package com.ucweb.union.ads;

import com.ucweb.union.base.params.Params;

/**
 * 广告请求，由 {@link f#a()} 方法构造
 */
public class AdRequest {
    /**
     * Shares the parameter object filled by f, which holds keys 100 and 101.
     */
    private final Params a;

    AdRequest(f builder) {
        this.a = builder.b_3;
    }

    /**
     * 创建请求构造器
     */
    public static f a() {
        return new f();
    }

    public Params getParams() {
        return a;
    }
}

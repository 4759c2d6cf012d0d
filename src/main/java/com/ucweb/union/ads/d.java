package com.ucweb.union.ads;

import com.ucweb.union.base.b.a;

/**
 * 广告请求，由 {@link f#a()} 方法构造
 */
public class d {
    /**
     * Shares the parameter object filled by f, which holds keys 100 and 101.
     */
    private final a a;

    d(f builder) {
        this.a = builder.b_3;
    }

    /**
     * 创建请求构造器
     */
    public static f a() {
        return new f();
    }

    public a b() {
        return a;
    }
}

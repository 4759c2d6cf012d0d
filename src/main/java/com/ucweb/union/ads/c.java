package com.ucweb.union.ads;

/**
 * 广告回调监听
 */
public interface c {

    /**
     * 广告加载成功
     */
    void a(q ad);

    /**
     * 广告请求出错
     */
    void a(q ad, a_2 error);

    /**
     * These three events each receive the ad object, the same as the load callback.
     */
    void b(q ad);

    void c(q ad);

    void d(q ad);
}

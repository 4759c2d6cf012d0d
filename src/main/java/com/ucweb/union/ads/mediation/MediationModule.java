package com.ucweb.union.ads.mediation;

import com.ucweb.union.ads.common.config.AdConfigFetcher;
import com.ucweb.union.ads.mediation.config.cache.AdConfigCache;
import com.ucweb.union.base.module.Module;
import com.ucweb.union.base.service.ServiceLocator;

/**
 * Registers the config cache and fetcher, the SDK's settings and the stats reporter.
 */
public class MediationModule implements Module {

    @Override
    public void start() {
        ServiceLocator.register(AdConfigCache.class, new AdConfigCache());
        ServiceLocator.register(AdConfigFetcher.class, new AdConfigFetcher());
        ServiceLocator.register(com.ucweb.union.ads.union.b.a.a.class, new com.ucweb.union.ads.union.b.a.a());
        ServiceLocator.register(com.ucweb.union.ads.common.d.e.class, new com.ucweb.union.ads.common.d.e());
    }
}

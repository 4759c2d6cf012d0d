/*
 * On start, builds one each of the config cache, config fetcher, settings and stats reporter, and
 * registers each under its own class in the service locator, where later lookups share these
 * instances.
 */
package com.ucweb.union.ads.mediation;

import com.ucweb.union.ads.common.config.AdConfigFetcher;
import com.ucweb.union.ads.common.d.StatsReporter;
import com.ucweb.union.ads.mediation.config.cache.AdConfigCache;
import com.ucweb.union.ads.union.b.a.SdkSettings;
import com.ucweb.union.base.module.Module;
import com.ucweb.union.base.service.ServiceLocator;

/**
 * Registers the config cache and fetcher, the SDK's settings and the stats reporter.
 */
public class MediationModule implements Module {

    @Override
    public void start() {
        // Calling start again replaces every entry with a new, empty instance.
        ServiceLocator.register(AdConfigCache.class, new AdConfigCache());
        ServiceLocator.register(AdConfigFetcher.class, new AdConfigFetcher());
        ServiceLocator.register(SdkSettings.class, new SdkSettings());
        ServiceLocator.register(StatsReporter.class, new StatsReporter());
    }
}

/*
 * On start, registers a new HTTP client and an image loader in the service locator. The loader
 * comes from AdHelper.newInstance, given its class and an empty parameter-type array.
 */
package com.ucweb.union.net.module;

import com.ucweb.union.ads.AdHelper;
import com.ucweb.union.ads.ImageLoader;
import com.ucweb.union.base.module.Module;
import com.ucweb.union.base.service.ServiceLocator;
import com.ucweb.union.net.HttpClient;

/**
 * Registers the shared HTTP client and the image loader.
 */
public class NetworkModule implements Module {

    @Override
    public void start() {
        ServiceLocator.register(HttpClient.class, new HttpClient());
        // ImageLoader's constructor is private.
        ServiceLocator.register(ImageLoader.class, AdHelper.newInstance(ImageLoader.class, new Class[0]));
    }
}

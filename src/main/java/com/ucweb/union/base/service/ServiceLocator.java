/*
 * Static, thread-safe registry keyed by class: registering a class again replaces its service, get
 * returns null for an unregistered class, and callers cast the result.
 */
package com.ucweb.union.base.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's services, registered by the modules at start and looked up by class.
 */
public final class ServiceLocator {
    private static final Map<Class, Object> services = new ConcurrentHashMap<>();

    public static void register(Class type, Object service) {
        services.put(type, service);
    }

    public static Object get(Class type) {
        return services.get(type);
    }
}

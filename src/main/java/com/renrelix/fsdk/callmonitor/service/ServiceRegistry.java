package com.renrelix.fsdk.callmonitor.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services the host app registers by type, looked up later from any thread.
 */
public class ServiceRegistry {
    private static final ServiceRegistry instance = new ServiceRegistry();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    /**
     * Null when nothing was registered for the type.
     */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}

package com.renrelix.fsdk.core;

/**
 * Supplied by the host app through ServiceRegistry; tells whether a card of the given type may be
 * shown.
 */
public interface SwitchConfig {
    boolean isEnabled(int type);
}

package com.renrelix.fsdk.core;

/**
 * Settings sent with or used for every number lookup.
 */
public class AdConfig {
    /**
     * Environment name appended to every lookup URL as env.
     */
    public static String env = "prod";

    /**
     * Lookup server host; NumberQueryApi puts the path right after it.
     */
    public static String host = "https://numberlookup.example";
}

/*
 * Logging entry points with empty bodies, so every logging call does nothing.
 */
package com.renrelix.fsdk.callmonitor.util;

public final class Logger {
    public static void logInfo(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }
}

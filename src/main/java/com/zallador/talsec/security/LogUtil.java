/*
 * Logging helpers whose level-specific methods ignore their arguments; only logException produces
 * output, by printing the stack trace.
 */
package com.zallador.talsec.security;

public class LogUtil {

    public static void logVerbose(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logException(Exception ex) {
        StringCipher.decodeString("");
        ex.printStackTrace();
    }
}

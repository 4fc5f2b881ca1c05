package com.calroto.utils;

public class AppLog {
    public static void logDebug(String tag, String string) {
    }

    public static void logInfo(String tag, String string) {
    }

    public static void logError(String tag, String string) {
    }
}

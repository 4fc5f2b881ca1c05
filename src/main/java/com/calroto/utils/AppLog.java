package com.calroto.utils;

public class AppLog {
    public static void debug(String tag, String string) {
    }

    public static void info(String tag, String string) {
    }

    public static void logError(String tag, String string) {
    }
}

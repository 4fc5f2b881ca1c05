// Stand-in for the recorder library (not served): its logger; silent when the recorder was set up with logging off.
package com.zlw.main.recorderlib.utils;

public class Logger {
    public static volatile boolean enabled = true;

    public static void h(String tag, String format, Object... args) {
        if (enabled) android.util.Log.d(tag, String.format(format, args));
    }
}

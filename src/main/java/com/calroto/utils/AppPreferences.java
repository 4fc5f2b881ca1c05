package com.calroto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calroto.TextDecoder;

public class AppPreferences {

    private static AppPreferences instance;
    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(TextDecoder.decode(""), Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }

    SharedPreferences preferences;
    public boolean getBoolean(String str) {
        return preferences.getBoolean(str, false);
    }

    public int getInt(String str) {
        return preferences.getInt(str, 0);
    }
    public String getString(String str) {
        return preferences.getString(str, "");
    }
    public void putBoolean(String str, boolean b) {
        preferences.edit().putBoolean(str, b).apply();
    }
    public void putInt(String str, int b) {
        preferences.edit().putInt(str, b).apply();
    }
    public void putString(String str, String b) {
        preferences.edit().putString(str, b).apply();
    }
}

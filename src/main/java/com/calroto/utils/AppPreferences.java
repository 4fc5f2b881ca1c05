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
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
    public String getString(String key) {
        return preferences.getString(key, "");
    }
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

package com.calroto.utils;

public interface LoginModeListener {
    void onStart();
    void onStop();
}

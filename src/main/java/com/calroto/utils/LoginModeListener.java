package com.calroto.utils;

public interface LoginModeListener {
    void onPhoneLoginSelected();
    void onSmsLoginSelected();
}

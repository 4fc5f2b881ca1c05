package com.calroto.utils;

public interface OptionClickListener {
    void onSuccess();
    void onFailure();
}

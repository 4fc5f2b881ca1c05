package com.calroto.utils;

public interface OptionClickListener {
    void onFirstOptionClick();
    void onSecondOptionClick();
}

package com.calroto.base;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void logout();
}

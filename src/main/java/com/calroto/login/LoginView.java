package com.calroto.login;

import com.calroto.base.BaseView;

public interface LoginView extends BaseView {

    void showLoginResult(Object data);

    void showResult(Object data);

    void showDetail(Object data);

    void showStatus(Boolean exist);

    void showCode(String code);
}

package com.calroto.loginnext;

import com.calroto.base.BasePresenter;

public class LoginNextPresenter extends BasePresenter<LoginNextModel, Object> {

    @Override
    public LoginNextModel createModel() {
        return new LoginNextModel();
    }
}

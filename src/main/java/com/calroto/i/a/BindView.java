package com.calroto.i.a;

import com.calroto.base.BaseView;

public interface BindView extends BaseView {

    void startCountdown();

    void onBindSuccess(Object data);
}

package com.calroto.reset;

import com.calroto.base.BaseView;

public interface ResetView extends BaseView {

    /**
     * 验证码发送成功
     */
    void onCodeSent();


    /**
     * 显示设置密码界面
     */
    void showPasswordStep();


    void showResetSuccess();
}

package com.calroto.setpassword;

import com.calroto.base.BaseView;

public interface SetPasswordView extends BaseView {
    void onSuccess(Object data);
}

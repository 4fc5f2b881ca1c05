package com.calroto.setpassword;

import android.text.TextUtils;

import com.calroto.TextDecoder;
import com.calroto.base.BaseObserver;
import com.calroto.base.BasePresenter;
import com.calroto.bean.ResponseBean;
import com.calroto.utils.AppLog;
import com.google.gson.JsonObject;

public class SetPasswordPresenter extends BasePresenter<SetPasswordService, SetPasswordView> {

    @Override
    public SetPasswordService createModel() {
        return new SetPasswordService();
    }

    /**
     * 设置密码
     */
    public void requestSetPassword(JsonObject data) {
        if (isViewAttached()) {
            view.showLoading();
            model.postSetPassword(data, TextDecoder.decode(""), TextDecoder.decode("")).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResponseBean<Object>>() {
                        @Override
                        public void onFailure(String msg) {
                            view.hideLoading();
                            if (TextUtils.isEmpty(msg)) {
                                view.showToast(TextDecoder.decode(""));
                            } else {
                                view.showToast(msg);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean<Object> data) {
                            view.hideLoading();
                            AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + data.getCode());
                            if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.onSuccess(data.getData());
                            } else if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.logout();
                            } else {
                                view.showToast(data.getSubMsg()+TextDecoder.decode("")+data.getSubCode());
                            }
                        }
                    });
        }
    }
}

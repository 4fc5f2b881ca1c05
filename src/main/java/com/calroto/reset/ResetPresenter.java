package com.calroto.reset;

import android.text.TextUtils;

import com.calroto.TextDecoder;
import com.calroto.base.BaseObserver;
import com.calroto.base.BasePresenter;
import com.calroto.bean.ResponseBean;
import com.calroto.utils.AppLog;
import com.google.gson.JsonObject;

public class ResetPresenter extends BasePresenter<ResetRepository, ResetView> {
    @Override
    public ResetRepository createModel() {
        return new ResetRepository();
    }

    public void requestVerifyCode(long phone) {
        if (isViewAttached()) {
            view.showLoading();
            model.sendVerifyCode(phone, TextDecoder.decode(""), TextDecoder.decode(""))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResponseBean<String>>() {
                        @Override
                        public void onFailure(String msg) {
                            view.hideLoading();
                            if (TextUtils.isEmpty(msg)) {
                                msg = TextDecoder.decode("");
                                view.showToast(msg);
                            } else {
                                view.showToast(msg);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean<String> bean) {
                            view.hideLoading();
                            AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + bean.getData());
                            if (bean.getCode().equals(TextDecoder.decode(""))) {
                                view.onCodeSent();
                            } else if (bean.getCode().equals(TextDecoder.decode(""))) {
                                view.logout();
                            } else {
                                view.showToast(bean.getSubMsg() + TextDecoder.decode("") + bean.getSubCode());
                            }
                        }
                    });
        }
    }


    public void submitNewPassword(JsonObject body) {
        if (isViewAttached()) {
            view.showLoading();
            model.resetPassword(body, TextDecoder.decode(""), TextDecoder.decode(""))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResponseBean<Boolean>>() {
                        @Override
                        public void onFailure(String msg) {
                            view.hideLoading();
                            if (TextUtils.isEmpty(msg)) {
                                msg = TextDecoder.decode("");
                                view.showToast(msg);
                            } else {
                                view.showToast(msg);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean<Boolean> bean) {
                            view.hideLoading();
                            if (bean.getCode().equals(TextDecoder.decode(""))) {
                                view.showResetSuccess();
                            } else if (bean.getCode().equals(TextDecoder.decode(""))) {
                                view.logout();
                            } else {
                                view.showToast(bean.getSubMsg() + TextDecoder.decode("") + bean.getSubCode());
                            }
                        }
                    });
        }
    }


    public void checkVerifyCode(long phone, String code) {
        if (isViewAttached()) {
            view.showLoading();
            model.verifyCode(phone, code, TextDecoder.decode(""), TextDecoder.decode(""))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResponseBean<Boolean>>() {
                        @Override
                        public void onFailure(String msg) {
                            view.hideLoading();
                            if (TextUtils.isEmpty(msg)) {
                                msg = TextDecoder.decode("");
                                view.showToast(msg);
                            } else {
                                view.showToast(msg);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean<Boolean> bean) {
                            view.hideLoading();
                            if (bean.getCode().equals(TextDecoder.decode(""))) {
                                view.showPasswordStep();
                            } else if (bean.getCode().equals(TextDecoder.decode(""))) {
                                view.logout();
                            } else {
                                view.showToast(bean.getSubMsg() + TextDecoder.decode("") + bean.getSubCode());
                            }
                        }
                    });
        }
    }
}

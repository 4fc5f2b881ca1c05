package com.calroto.login;

import android.text.TextUtils;
import android.util.Pair;

import com.calroto.TextDecoder;
import com.calroto.base.BasePresenter;
import com.calroto.base.BaseObserver;
import com.calroto.bean.CommonBean;
import com.calroto.bean.ResponseBean;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends BasePresenter<LoginApi, LoginView> {


    // Both requests are combined; results are shown only when both succeed
    public void checkPhoneStatus() {

        model.checkRegistered(TextDecoder.decode(""), TextDecoder.decode(""))
                .zipWith(
                        model.sendVerifyCode(TextDecoder.decode(""), TextDecoder.decode(""), TextDecoder.decode("")),
                        Pair::create
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Pair<ResponseBean<Boolean>, ResponseBean<Object>>>() {
                    @Override
                    public void onFailure(String error) {
                        view.hideLoading();
                        if (TextUtils.isEmpty(error)) {
                            view.showToast(TextDecoder.decode(""));
                        } else {
                            view.showToast(error);
                        }
                    }

                    @Override
                    public void onSuccess(Pair<ResponseBean<Boolean>, ResponseBean<Object>> data) {
                        if (data.first.getCode().equals(TextDecoder.decode(""))
                                && data.second.getCode().equals(TextDecoder.decode(""))) {
                            view.showStatus(data.first.getData());
                            view.showDetail(data.second.getData());
                        } else {
                            ResponseBean<?> failed = data.first.getCode().equals(CommonBean.SUCCESS_CODE) ? data.second : data.first;
                            view.showToast(failed.getSubMsg() + TextDecoder.decode("") + failed.getSubCode());
                        }
                    }
                });
    }

    public void loadDetail(long id, boolean isTest) {
        if (isViewAttached()) {
            view.showLoading();
            model.fetchDetail(id, TextDecoder.decode(""), TextDecoder.decode(""), isTest)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResponseBean<String>>() {
                        @Override
                        public void onFailure(String error) {
                            view.hideLoading();
                            if (TextUtils.isEmpty(error)) {
                                view.showToast(TextDecoder.decode(""));
                            } else {
                                view.showToast(error);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean<String> data) {
                            view.hideLoading();
                            if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.showCode(data.getData());
                            } else if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.logout();
                            } else {
                                view.showToast(data.getSubMsg() + TextDecoder.decode("") + data.getSubCode());
                            }
                        }
                    });
        }
    }

    public void registerUser(String name, String check, String passWord) {
        model.register(name, check, passWord, TextDecoder.decode(""), TextDecoder.decode("")).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBean<Object>>() {
                    @Override
                    public void onFailure(String error) {
                        if (TextUtils.isEmpty(error)) {
                            view.showToast(TextDecoder.decode(""));
                        } else {
                            view.showToast(error);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBean<Object> data) {
                        if (data.getCode().equals(CommonBean.SUCCESS_CODE)) {
                            view.showResult(data.getData());
                        } else {
                            view.showToast(data.getSubMsg() + TextDecoder.decode("") + data.getSubCode());
                        }
                    }
                });
    }

    public void loginThird(JsonObject map, boolean isThirdTwo) {
        if (isViewAttached()) {
            view.showLoading();
            model.updateAccount(map, isThirdTwo, TextDecoder.decode(""), TextDecoder.decode(""))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResponseBean<Object>>() {
                        @Override
                        public void onFailure(String error) {
                            view.hideLoading();
                            if (TextUtils.isEmpty(error)) {
                                view.showToast(TextDecoder.decode(""));
                            } else {
                                view.showToast(error);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean<Object> data) {
                            view.hideLoading();
                            if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.showLoginResult(data.getData());
                            } else if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.logout();
                            } else {
                                view.showToast(data.getSubMsg() + TextDecoder.decode("") + data.getSubCode());
                            }
                        }
                    });
        }
    }

    public void bindAccount(JsonObject map, String check) {
        if (isViewAttached()) {
            view.showLoading();
            model.login(map, TextDecoder.decode(""), TextDecoder.decode(""), check)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResponseBean<Object>>() {
                        @Override
                        public void onFailure(String error) {
                            view.hideLoading();
                            if (TextUtils.isEmpty(error)) {
                                view.showToast(TextDecoder.decode(""));
                            } else {
                                view.showToast(error);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean<Object> data) {
                            view.hideLoading();
                            if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.showResult(data.getData());
                            } else if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.logout();
                            } else {
                                view.showToast(data.getSubMsg() + TextDecoder.decode("") + data.getSubCode());
                            }
                        }
                    });
        }
    }

    @Override
    public LoginApi createModel() {
        return new LoginApi();
    }
}

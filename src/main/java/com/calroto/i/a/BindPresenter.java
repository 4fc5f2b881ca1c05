package com.calroto.i.a;

import android.text.TextUtils;

import com.calroto.TextDecoder;
import com.calroto.base.BaseObserver;
import com.calroto.base.BasePresenter;
import com.calroto.bean.ResponseBean;
import com.google.gson.JsonObject;

public class BindPresenter extends BasePresenter<BindModel, BindView> {

    @Override
    public BindModel createModel() {
        return new BindModel();
    }

    public void bindAccount(JsonObject jsonObject) {
        if (!isViewAttached()) return;
        view.showLoading();
        model.postAccountBind(jsonObject, TextDecoder.decode(""), TextDecoder.decode("")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ResponseBean<Object>>() {
            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                if (TextUtils.isEmpty(msg))
                    view.showToast(TextDecoder.decode(""));
                else
                    view.showToast(msg);
            }

            @Override
            public void onSuccess(ResponseBean<Object> data) {

                view.hideLoading();
                if (data.getCode().equals(TextDecoder.decode(""))) {
                    view.onBindSuccess(data.getData());
                } else if (data.getCode().equals(TextDecoder.decode(""))) {
                    view.logout();
                } else
                    view.showToast(data.getSubMsg() + TextDecoder.decode("") + data.getSubCode());
            }
        });
    }

    public void sendSmsCode(long phone) {
        if (!isViewAttached()) return;
        view.showLoading();
        model.postSmsCode(phone, TextDecoder.decode(""), TextDecoder.decode("")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ResponseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                if (TextUtils.isEmpty(msg))
                    view.showToast(TextDecoder.decode(""));
                else
                    view.showToast(msg);
            }

            @Override
            public void onSuccess(ResponseBean<String> data) {
                view.hideLoading();

                if (data.getCode().equals(TextDecoder.decode(""))) {
                    view.startCountdown();
                } else if (data.getCode().equals(TextDecoder.decode(""))) {
                    view.logout();
                } else
                    view.showToast(data.getSubMsg() + TextDecoder.decode("") + data.getSubCode());
            }
        });
    }

    public void bindPhone(JsonObject jsonObject) {
        if (!isViewAttached()) return;
        view.showLoading();
        model.postPhoneBind(jsonObject, TextDecoder.decode(""), TextDecoder.decode("")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ResponseBean<Object>>() {
            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                if (TextUtils.isEmpty(msg))
                    view.showToast(TextDecoder.decode(""));
                else
                    view.showToast(msg);
            }

            @Override
            public void onSuccess(ResponseBean<Object> data) {
                view.hideLoading();

                if (data.getCode().equals(TextDecoder.decode(""))) {
                    view.onBindSuccess(data.getData());
                } else if (data.getCode().equals(TextDecoder.decode(""))) {
                    view.logout();
                } else
                    view.showToast(data.getSubMsg() + TextDecoder.decode("") + data.getSubCode());
            }
        });
    }

    public void bindSms(JsonObject jsonObject) {
        if (!isViewAttached()) return;
        view.showLoading();
        model.postSmsBind(jsonObject, TextDecoder.decode(""), TextDecoder.decode("")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ResponseBean<Object>>() {
            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                if (TextUtils.isEmpty(msg))
                    view.showToast(TextDecoder.decode(""));
                else
                    view.showToast(msg);
            }

            @Override
            public void onSuccess(ResponseBean<Object> data) {
                view.hideLoading();
                if (data.getCode().equals(TextDecoder.decode(""))) {
                    view.onBindSuccess(data.getData());
                } else if (data.getCode().equals(TextDecoder.decode(""))) {
                    view.logout();
                } else
                    view.showToast(data.getSubMsg() + TextDecoder.decode("") + data.getSubCode());
            }
        });
    }
}

package com.calroto.i.a;

import com.calroto.bean.ResponseBean;
import com.calroto.network.ApiClient;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class BindModel {

    public Observable<ResponseBean<Object>> postAccountBind(JsonObject jsonObject, String clientId, String version) {
        return ApiClient.getInstance().getApiService().accountBind(jsonObject, clientId, version);
    }

    public Observable<ResponseBean<String>> postSmsCode(long phone, String clientId, String version) {
        return ApiClient.getInstance().getApiService().getSmsCode(phone, clientId, version);
    }

    public Observable<ResponseBean<Object>> postPhoneBind(JsonObject jsonObject, String clientId, String version) {
        return ApiClient.getInstance().getApiService().phoneBind(jsonObject, clientId, version);
    }

    public Observable<ResponseBean<Object>> postSmsBind(JsonObject jsonObject, String clientId, String version) {
        return ApiClient.getInstance().getApiService().smsBind(jsonObject, clientId, version);
    }
}

package com.calroto.i.a;

import com.calroto.bean.ResponseBean;
import com.calroto.j.ApiClient;
import com.google.gson.JsonObject;

import io.reactivex.g;

public class BindModel {

    public g<ResponseBean<Object>> postAccountBind(JsonObject jsonObject, String clientId, String version) {
        return ApiClient.getInstance().getApiService().accountBind(jsonObject, clientId, version);
    }

    public g<ResponseBean<String>> postSmsCode(long phone, String clientId, String version) {
        return ApiClient.getInstance().getApiService().getSmsCode(phone, clientId, version);
    }

    public g<ResponseBean<Object>> postPhoneBind(JsonObject jsonObject, String clientId, String version) {
        return ApiClient.getInstance().getApiService().phoneBind(jsonObject, clientId, version);
    }

    public g<ResponseBean<Object>> postSmsBind(JsonObject jsonObject, String clientId, String version) {
        return ApiClient.getInstance().getApiService().smsBind(jsonObject, clientId, version);
    }
}

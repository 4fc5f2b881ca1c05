package com.calroto.login;

import com.calroto.TextDecoder;
import com.calroto.bean.ResponseBean;
import com.calroto.network.ApiClient;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class LoginApi {
    public Observable<ResponseBean<Object>> sendVerifyCode(String region, String mPhone, String type) {
        return ApiClient.getInstance().getApiService().sendVerifyCode(region, mPhone, type);
    }

    public Observable<ResponseBean<Object>> register(String region, String account, String code, String os, String version) {
        return ApiClient.getInstance().getApiService()
                .register(region, account, code, os, version);
    }

    public Observable<ResponseBean<Object>> login(JsonObject params, String os, String version, String type) {
        if (type.equals(TextDecoder.decode(""))) {
            return ApiClient.getInstance().getApiService().loginWithType(params, os, version);
        } else {
            return ApiClient.getInstance().getApiService().login(params, os, version);
        }
    }

    public Observable<ResponseBean<Boolean>> checkRegistered(String os, String version) {
        return ApiClient.getInstance().getApiService().checkRegistered(os, version);
    }

    public Observable<ResponseBean<String>> fetchDetail(long id, String os, String version, boolean isTest) {
        return isTest ? ApiClient.getInstance().getApiService().fetchTestDetail(id, os, version) :
                ApiClient.getInstance().getApiService().fetchDetail(id, os, version);
    }

    public Observable<ResponseBean<Object>> updateAccount(JsonObject map, boolean isTest, String os, String version) {
        return isTest ? ApiClient.getInstance().getApiService().updateTestAccount(map, os, version) :
                ApiClient.getInstance().getApiService().updateAccount(map, os, version);
    }
}

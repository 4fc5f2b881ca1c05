package com.calroto.login;

import com.calroto.TextDecoder;
import com.calroto.bean.ResponseBean;
import com.calroto.network.ApiClient;
import com.google.gson.k;

import io.reactivex.g;

public class LoginApi {
    public io.reactivex.g<ResponseBean<Object>> sendVerifyCode(String region, String mPhone, String type) {
        return ApiClient.getInstance().getService().sendVerifyCode(region, mPhone, type);
    }

    public g<ResponseBean<Object>> register(String region, String account, String code, String os, String version) {
        return ApiClient.getInstance().getService()
                .register(region, account, code, os, version);
    }

    public g<ResponseBean<Object>> login(k params, String os, String version, String type) {
        if (type.equals(TextDecoder.decode(""))) {
            return ApiClient.getInstance().getService().loginWithType(params, os, version);
        } else {
            return ApiClient.getInstance().getService().login(params, os, version);
        }
    }

    public g<ResponseBean<Boolean>> checkRegistered(String os, String version) {
        return ApiClient.getInstance().getService().checkRegistered(os, version);
    }

    public g<ResponseBean<String>> fetchDetail(long id, String os, String version, boolean isTest) {
        return isTest ? ApiClient.getInstance().getService().fetchTestDetail(id, os, version) :
                ApiClient.getInstance().getService().fetchDetail(id, os, version);
    }

    public io.reactivex.g<ResponseBean<Object>> updateAccount(k map, boolean isTest, String os, String version) {
        return isTest ? ApiClient.getInstance().getService().updateTestAccount(map, os, version) :
                ApiClient.getInstance().getService().updateAccount(map, os, version);
    }
}

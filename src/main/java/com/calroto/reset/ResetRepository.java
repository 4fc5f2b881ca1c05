package com.calroto.reset;

import com.calroto.bean.ResponseBean;
import com.calroto.network.ApiClient;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class ResetRepository {

    public Observable<ResponseBean<String>> sendVerifyCode(long phone, String timestamp, String sign) {
        return ApiClient.getInstance().getApiService().sendVerifyCode(phone, timestamp, sign);
    }

    public Observable<ResponseBean<Boolean>> resetPassword(JsonObject body, String timestamp, String sign) {
        return ApiClient.getInstance().getApiService().resetPassword(body, timestamp, sign);
    }

    public Observable<ResponseBean<Boolean>> verifyCode(long phone, String code, String timestamp, String sign) {
        return ApiClient.getInstance().getApiService().verifyCode(phone, code, timestamp, sign);
    }
}

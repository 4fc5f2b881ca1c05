package com.calroto.setpassword;

import com.calroto.network.ApiClient;
import com.calroto.bean.ResponseBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class SetPasswordService {
    /**
     * 设置密码
     */
    public Observable<ResponseBean<Object>> postSetPassword(JsonObject map, String timestamp, String header) {
        return ApiClient.getInstance().getApiService().setPassword(map, timestamp, header);
    }
}

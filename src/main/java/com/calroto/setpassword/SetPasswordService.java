package com.calroto.setpassword;

import com.calroto.api.ApiClient;
import com.calroto.bean.ResponseBean;
import com.google.gson.JsonObject;

import io.reactivex.g;

public class SetPasswordService {
    /**
     * 设置密码
     */
    public g<ResponseBean<Object>> postSetPassword(JsonObject map, String timestamp, String header) {
        return ApiClient.getInstance().getApiService().setPassword(map, timestamp, header);
    }
}

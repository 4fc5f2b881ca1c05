/*
 * Declares the HTTP calls as Retrofit methods, each returning an Observable of ResponseBean whose
 * payload type varies per call; a request is sent when its Observable is subscribed. Login and
 * registration calls carry os and version headers; password reset, the organisation list and
 * password setting carry timestamp and sign; binding calls carry clientId and version, all passed
 * in by the caller. The two sendVerifyCode methods are overloads told apart by their parameter
 * types: three Strings call login/config, while a long phone calls reset/code. Phone numbers typed
 * long are sent as plain decimal digits.
 */
package com.calroto.network;

import com.calroto.bean.OrgBean;
import com.calroto.bean.ResponseBean;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

// 接口定义: one method per call of the models (LoginApi, ResetRepository, OrgService, SetPasswordService, BindModel)
public interface ApiService {

    // ---- 登录 (LoginApi) ----

    /** 登录页配置 (背景, logo) */
    @GET("login/config")
    Observable<ResponseBean<Object>> sendVerifyCode(@Query("region") String region, @Query("phone") String phone, @Query("type") String type);

    /** 是否开放注册 (true: 验证码登录/注册, false: 密码登录) */
    @GET("login/status")
    Observable<ResponseBean<Boolean>> checkRegistered(@Header("os") String os, @Header("version") String version);

    /** 登录验证码 */
    @POST("sms/login-code")
    Observable<ResponseBean<String>> fetchDetail(@Query("phone") long phone, @Header("os") String os, @Header("version") String version);

    /** 注册验证码 */
    @POST("sms/register-code")
    Observable<ResponseBean<String>> fetchTestDetail(@Query("phone") long phone, @Header("os") String os, @Header("version") String version);

    /** 验证码登录 */
    @POST("login/sms")
    Observable<ResponseBean<Object>> updateAccount(@Body JsonObject body, @Header("os") String os, @Header("version") String version);

    /** 验证码注册 */
    @POST("register/sms")
    Observable<ResponseBean<Object>> updateTestAccount(@Body JsonObject body, @Header("os") String os, @Header("version") String version);

    /** 注册 */
    @POST("account/register")
    Observable<ResponseBean<Object>> register(@Query("region") String region, @Query("account") String account, @Query("code") String code,
                                              @Header("os") String os, @Header("version") String version);

    /** 账号密码登录 */
    @POST("login/account")
    Observable<ResponseBean<Object>> loginWithType(@Body JsonObject body, @Header("os") String os, @Header("version") String version);

    /** 手机号密码登录 */
    @POST("login/phone")
    Observable<ResponseBean<Object>> login(@Body JsonObject body, @Header("os") String os, @Header("version") String version);

    // ---- 找回密码 (ResetRepository) ----

    @POST("reset/code")
    Observable<ResponseBean<String>> sendVerifyCode(@Query("phone") long phone, @Header("timestamp") String timestamp, @Header("sign") String sign);

    /**
     * Checks a reset code for a phone; the Boolean payload carries the server's verdict.
     */
    @POST("reset/verify")
    Observable<ResponseBean<Boolean>> verifyCode(@Query("phone") long phone, @Query("code") String code,
                                                 @Header("timestamp") String timestamp, @Header("sign") String sign);

    /**
     * Sets the new password from a JSON body, with the same timestamp and sign headers as the
     * other reset calls.
     */
    @POST("reset/password")
    Observable<ResponseBean<Boolean>> resetPassword(@Body JsonObject body, @Header("timestamp") String timestamp, @Header("sign") String sign);

    // ---- 选择组织 (OrgService) / 设置密码 (SetPasswordService) ----

    @GET("orgs")
    Observable<ResponseBean<List<OrgBean>>> getOrgs(@Header("timestamp") String timestamp, @Header("sign") String sign);

    /**
     * The payload is declared as Object, so Gson leaves it as generic maps, lists or primitives.
     */
    @POST("account/password")
    Observable<ResponseBean<Object>> setPassword(@Body JsonObject body, @Header("timestamp") String timestamp, @Header("sign") String sign);

    // ---- 绑定账号 (BindModel) ----

    @POST("bind/account")
    Observable<ResponseBean<Object>> accountBind(@Body JsonObject body, @Header("clientId") String clientId, @Header("version") String version);

    /**
     * Asks for a binding SMS code for a phone given as a long; Gson reads the payload as a String.
     */
    @POST("bind/code")
    Observable<ResponseBean<String>> getSmsCode(@Query("phone") long phone, @Header("clientId") String clientId, @Header("version") String version);

    /**
     * Binds by phone; the caller builds the body fields, which are not typed here.
     */
    @POST("bind/phone")
    Observable<ResponseBean<Object>> phoneBind(@Body JsonObject body, @Header("clientId") String clientId, @Header("version") String version);

    /**
     * Binds with an SMS code in the JSON body; like the other bind calls, it names the client
     * through the clientId header.
     */
    @POST("bind/sms")
    Observable<ResponseBean<Object>> smsBind(@Body JsonObject body, @Header("clientId") String clientId, @Header("version") String version);
}

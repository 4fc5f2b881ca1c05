package com.calroto.bean;

import com.calroto.TextDecoder;

//通用类
public class CommonBean {

    private static final int TIMER_TASK = 1285;

    //请求成功的code
    public static final String SUCCESS_CODE = TextDecoder.decode("");
    //无token的异常
    public static final String TOKEN_ERROR = TextDecoder.decode("");

    public static final String WECHAT_ID = TextDecoder.decode("");
    public static final String NEED_BIND = TextDecoder.decode("");
    public static final String IS_WECHAT_LOGIN = TextDecoder.decode("");//是否微信登录
    public static final String WECHAT_REFUSE_LOGIN = TextDecoder.decode("");
    public static final String IS_REMEMBER_PASSWORD = TextDecoder.decode("");//是否记住密码
    public static final String LOGIN_TYPE = TextDecoder.decode("");//登录类型
    public static final String ACCOUNT_INFO = TextDecoder.decode("");
    public static final String ACCOUNT_PASSWORD = TextDecoder.decode("");
    public static final String PHONE_INFO = TextDecoder.decode("");
    public static final String PASSWORD_INFO = TextDecoder.decode("");
    public static final String WECHAT_RESPONSE = TextDecoder.decode("");
    public static final String FIRST_LOGIN = TextDecoder.decode("");//是否首次登录
    public static final String IS_RELOGIN = TextDecoder.decode("");//是否重新登陆
    public static final String IS_COMPLETE = TextDecoder.decode("");
    public static final String AUTH = TextDecoder.decode("");
    public static final String IS_CHECKED_PRIVACY = TextDecoder.decode("");
}

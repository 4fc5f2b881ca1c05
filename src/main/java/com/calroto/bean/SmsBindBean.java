package com.calroto.bean;

//获取验证码绑定请求参数实体
public class SmsBindBean {

	private long mobile;
	private String smsCode;
	private String wechatId;
	private int terminalType;
	private String languageCode;
}

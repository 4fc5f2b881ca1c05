package com.calroto.bean;

//验证码登陆请求参数实体
public class SmsLoginBean {

	private String mobile;
	private String password;
	private int terminalType;
	private long orgId;
	private String languageCode;
}

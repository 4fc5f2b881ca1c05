package com.calroto.bean;

//微信登陆返回是否需要注册
public class RegisterBean {

	private boolean needRegister;

	public boolean isNeedRegister() {
		return needRegister;
	}
}

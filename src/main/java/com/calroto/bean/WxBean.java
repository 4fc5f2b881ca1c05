package com.calroto.bean;

//微信尚未授权微信号
public class WxBean {

	private boolean needBind;
	private String wechatId;

	public String getWechatId() {
		return wechatId;
	}

	public boolean isNeedBind() {
		return needBind;
	}
}

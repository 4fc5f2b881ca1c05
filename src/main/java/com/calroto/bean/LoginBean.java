package com.calroto.bean;

//登录返回实体
public class LoginBean {

	private int isAPPEnableSign;
	private UserInfo userInfo;
	private String Authorization;
	public String getAuthorization() {
		return Authorization;
	}

	public int getIsAPPEnableSign() {
		return isAPPEnableSign;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public class UserInfo {

		private String companyId;
		private String mobile;
		private boolean enabled;
		private boolean locked;
		private String fullName;
		private String name;
		private String id;
		private String headPortrait;
		private int expiredType;
		private long expiredTime;
		private String orgId;
		private long firstLoginTime;
		private String workNum;
		private String wechat;
		private String position;
		private String wechatPic;
		private String telephone;
		private String email;
		private boolean firstLogin;

		public String getFullName() {
			return fullName;
		}

		public String getId() {
			return id;
		}

		public String getMobile() {
			return mobile;
		}


		public String getName() {
			return name;
		}


		public String getOrgId() {
			return orgId;
		}
	}
}

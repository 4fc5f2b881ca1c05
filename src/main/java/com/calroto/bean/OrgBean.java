package com.calroto.bean;

//组织机构
public class OrgBean {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

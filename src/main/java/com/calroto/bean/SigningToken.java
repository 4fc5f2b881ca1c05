/*
 * Holds one request header as a name and value pair, set and read through plain accessors.
 */
package com.calroto.bean;

// 签到请求所带的认证头
public class SigningToken {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

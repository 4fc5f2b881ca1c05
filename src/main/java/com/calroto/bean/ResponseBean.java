/*
 * Wraps each API reply as a status code and message, a sub-code and sub-message, and a payload
 * typed per call; Gson fills the fields by name, since none has a setter.
 */
package com.calroto.bean;

// 接口统一返回结构
public class ResponseBean<T> {

    private String code;
    private String msg;
    private String subCode;
    private String subMsg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public T getData() {
        return data;
    }
}

package com.calroto.bean;

import com.calroto.TextDecoder;

public class SigningBean {
    /**
     * 培训计划名称
     */
    private String title ;
    /**
     * 开始时间
     */
    private String startTimeString;
    /**
     * 开始时间
     */
    private Long startTime;
    /**
     * 结束时间
     */
    private String endTimeString;
    /**
     * 结束时间
     */
    private Long endTime ;
    /**
     * 签到点
     */
    private AddressBean addressBean;
    /**
     * 签到范围
     */
    private int signingArea;
    /**
     * 签到数
     */
    private int signingPoints;
    /**
     * 培训计划id
     */
    private Long trainProjectId;
    /**
     * 签到时间点
     */
    private Long signingTimeId ;
    /**
     * 签到时间
     */
    private String signingTime;
    /**
     * 签到码
     */
    private SigningToken token ;
    /**
     * 签到状态
     */
    private int state;

    public SigningBean(){

    }

    public SigningBean(String title, String startTimeString, Long startTime, String endTimeString, Long endTime, AddressBean addressBean, int signingArea, int signingPoints, Long trainProjectId, Long signingTimeId, SigningToken token, int state, String signingTime) {
        this.title = title;
        this.startTimeString = startTimeString;
        this.startTime = startTime;
        this.endTimeString = endTimeString;
        this.endTime = endTime;
        this.addressBean = addressBean;
        this.signingArea = signingArea;
        this.signingPoints = signingPoints;
        this.trainProjectId = trainProjectId;
        this.signingTimeId = signingTimeId;
        this.token = token;
        this.state = state;
        this.signingTime = signingTime;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public int getSigningArea() {
        return signingArea;
    }

    public int getSigningPoints() {
        return signingPoints;
    }

    public String getSigningTime() {
        return signingTime;
    }

    public Long getSigningTimeId() {
        return signingTimeId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public SigningToken getToken() {
        return token;
    }

    public Long getTrainProjectId() {
        return trainProjectId;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public void setSigningArea(int signingArea) {
        this.signingArea = signingArea;
    }

    public void setSigningPoints(int signingPoints) {
        this.signingPoints = signingPoints;
    }

    public void setSigningTime(String signingTime) {
        this.signingTime = signingTime;
    }

    public void setSigningTimeId(Long signingTimeId) {
        this.signingTimeId = signingTimeId;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(SigningToken token) {
        this.token = token;
    }

    public void setTrainProjectId(Long trainProjectId) {
        this.trainProjectId = trainProjectId;
    }

    @Override
    public String toString() {
        return TextDecoder.decode("") +
                title + '\'' +
                TextDecoder.decode("") +
                startTimeString + '\'' +
                TextDecoder.decode("") +
                startTime +
                TextDecoder.decode("") +
                endTimeString + '\'' +
                TextDecoder.decode("") +
                endTime +
                TextDecoder.decode("") +
                addressBean +
                TextDecoder.decode("") +
                signingArea +
                TextDecoder.decode("") +
                signingPoints +
                TextDecoder.decode("") +
                trainProjectId +
                TextDecoder.decode("") +
                signingTimeId +
                '}';
    }
}

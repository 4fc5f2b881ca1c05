/*
 * Holds a sign-in place (its address and coordinates) next to the device's current coordinates;
 * callers fill it through setters, and only the place's latitude and longtitude can be read back.
 */
package com.calroto.bean;

// 签到地点及当前位置
public class AddressBean {

    private String address;
    private double latitude;
    private double longtitude;
    /**
     * The current position is kept apart from the target place's coordinates.
     */
    private double currentLatitude;
    private double currentLongtitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public void setCurrentLongtitude(double currentLongtitude) {
        this.currentLongtitude = currentLongtitude;
    }
}

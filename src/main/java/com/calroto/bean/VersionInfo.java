package com.calroto.bean;

import com.calroto.TextDecoder;

import java.io.Serializable;
import java.util.Objects;

public class VersionInfo implements Serializable {
    public static final int FORCE_VERSION_UPGRADE = 1;
    public static final int UNFORCE_VERSION_UPGRADE = 0;

    public String versionName;
    public String versionCode;
    public String downloadUrl;
    public String message;
    public int force = 1;


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForce() {
        return force;
    }

    public String getMessage() {
        return message;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }


    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return TextDecoder.decode("") +
                downloadUrl + '\'' +
                TextDecoder.decode("") +
                versionCode + '\'' +
                TextDecoder.decode("") +
                versionName + '\'' +
                TextDecoder.decode("") +
                message + '\'' +
                TextDecoder.decode("") +
                force +
                '}';
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || VersionInfo.class != o.getClass()) return false;
        VersionInfo that = (VersionInfo) o;
        return Objects.equals(downloadUrl, that.downloadUrl) &&
                Objects.equals(versionCode, that.versionCode) &&
                Objects.equals(versionName, that.versionName) &&
                Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(downloadUrl, versionCode, versionName, message);
    }
}

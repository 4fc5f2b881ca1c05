package com.calroto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    public List<Activity> activities;
    public static MyApplication instance;
    public static Context appContext;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public GeoFenceClient geoFenceClient = null;


    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivities() {
        for (Activity activity:activities) {
            activity.finish();
        }
    }

    public AMapLocationClient createLocationClient() {
        locationClient = new AMapLocationClient(appContext);
        return locationClient;
    }

    public AMapLocationClientOption createLocationOption() {
        locationOption = new AMapLocationClientOption();
        return locationOption;
    }

    public GeoFenceClient createGeoFenceClient() {
        geoFenceClient = new GeoFenceClient(appContext);
        return geoFenceClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        activities = new ArrayList<>();
        instance = this;
        locationClient = createLocationClient();
        geoFenceClient = createGeoFenceClient();
        locationOption = createLocationOption();
    }
}

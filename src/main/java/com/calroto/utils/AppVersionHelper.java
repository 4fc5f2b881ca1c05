package com.calroto.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calroto.TextDecoder;

public class AppVersionHelper {

    //上下文
    public Context context;


    public AppVersionHelper(Context context) {
        this.context = context;
    }

    /**
     * 获得版本号
     *
     * @throws PackageManager.NameNotFoundException
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {

        //获取包管理者
        PackageManager pm = context.getPackageManager();

        //从包管理者获取的描述清单文件的对象。
        PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
        int code = packInfo.versionCode;
        String name = packInfo.versionName;

        //apk中androidmanfiset 中对应 android:versionCode
        Log.i(TextDecoder.decode(""), code + "");

        //apk中androidmanfiset 中对应  android:versionName
        Log.i(TextDecoder.decode(""), name + "");
        return code;
    }


}

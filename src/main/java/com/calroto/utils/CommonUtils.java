package com.calroto.utils;

import static com.calroto.TextDecoder.decode;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.calroto.study.R;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {

    public static final String INPUT_PATTERN;

    static {
        decode("");
        INPUT_PATTERN = decode("");
    }

    /*
        日期格式转换
    */
    public static String reformatDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(decode(""));
        try {
            long timestamp = sdf.parse(dateString).getTime();
            sdf = new SimpleDateFormat(decode(""));
            return sdf.format(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    /*
        时间戳
    */
    public static long parseTimestamp(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(decode(""));
        try {
            return sdf.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /*
        Bitmap 转为byte数组
    */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycled){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        if (recycled) {
            bitmap.recycle();
        }
        byte[] pngBytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pngBytes;
    }
    /*
        计算两点之间的距离
    */
    public static float calculateDistance(DPoint from, DPoint to){
        return CoordinateConverter.calculateLineDistance(from, to);
    }
    /*
        自定义Toast
    */
    public static void showToast(Activity activity, String tip) {
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.custom_toast_layout, null);
        ImageView toastImageView = layout.findViewById(R.id.toast_image_view);
        TextView toastTip = layout.findViewById(R.id.toast_tip);
        toastTip.setText(tip);

        toast.setView(layout);
        toast.show();
    }

    /*
        校验输入格式
    */
    public static boolean matchesPattern(String input) {
        return Pattern.matches(INPUT_PATTERN, input);
    }
    /*
        随机生成字符串
    */
    public static String randomString(int count) {
        String[] items = {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
        String result = "";
        for (int i = 0; i < count; i++) {
            int index = (int) (Math.random() * items.length);
            result += items[index];
        }
        return result;
    }
    /*
        返回当前日期
    */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(decode(""));
        return sdf.format(calendar.getTime());
    }
    /*
        校验前六位是否含有指定前缀
    */
    public static boolean hasMatchingPrefix(String code) {
        if (code == null || code.length() <= 6) {
            return false;
        }
        String codeTitle = code.substring(0, 6);
        return codeTitle.contains(decode("")) || codeTitle.contains(decode("")) || codeTitle.contains(decode(""));
    }
    /*
        隐藏软件盘
    */
    public static void hideSoftInput(Context context, IBinder token, int flags) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(decode(""));
        if (manager != null) {
            manager.hideSoftInputFromWindow(token, flags);
        }
    }
    /*
        是否为可调试版本
    */
    public static boolean isDebuggable(Context context) {
        try {
            int flags = context.getApplicationInfo().flags;
            return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ex) {
            return false;
        }
    }
    /*
        当前语言是否为中文
    */
    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }
    /*
        是否含有乱码（替换字符或控制字符）
    */
    public static boolean isGarbled(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || Character.isISOControl(c)) {
                return true;
            }
        }
        return false;
    }
}

package com.calroto.utils;

import android.util.Log;

import com.calroto.TextDecoder;
import com.calroto.plugins.x5webview.X5WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {

    // 类加载时调用一次解码
    static {
        TextDecoder.decode("");
    }

    // 配置HttpURLConnection
    private static void configureConnection(HttpURLConnection connection) {
        try {
            connection.setRequestMethod(TextDecoder.decode(""));
            connection.setReadTimeout(5000);//设置读取数据的超时时间
            connection.setConnectTimeout(5000);//设置连接服务器超时时间
            // 设置是否向HttpURLConnection输出
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // 不使用缓存
            connection.setUseCaches(false);
            connection.setRequestProperty(TextDecoder.decode(""), TextDecoder.decode(""));
            connection.setRequestProperty(TextDecoder.decode(""), TextDecoder.decode(""));
            connection.setRequestProperty(TextDecoder.decode(""), TextDecoder.decode(""));
            connection.setRequestProperty(TextDecoder.decode(""), TextDecoder.decode(""));
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

    }


    /**
     * 文件上传
     *
     * @param url      上传地址
     * @param params   后台接口参数
     * @param file     上传的文件
     * @param callback 回调
     */
    public static void uploadMultipart(final String url, final Map<String, Object> params, File file, X5WebView
            webView,
                                     final HttpCallback callback) {
        OkHttpClient client = new OkHttpClient();
        //创建请求的请求体
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                bodyBuilder.addFormDataPart(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        if (file != null) {
            MediaType fileType = MediaType.parse(TextDecoder.decode(""));
            RequestBody fileBody = RequestBody.create(fileType, file);
            bodyBuilder.addFormDataPart(TextDecoder.decode(""), file.getName(), fileBody);
        }
        //创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(bodyBuilder.build())
                .build();
        OkHttpClient.Builder builderHttp = client.newBuilder();
        //设置超时时长5秒
        builderHttp.connectTimeout(5000L, TimeUnit.MILLISECONDS);
        Call call = builderHttp.build().newCall(request);
        //异步请求返回结果
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
                Log.d(TextDecoder.decode(""), TextDecoder.decode("") + e
                        .getMessage());
                Log.i(TextDecoder.decode(""), TextDecoder.decode("") + e.getMessage());
            }

            @Override
            public void onResponse(Call callResponse, Response response) {
                response.close();
                if (!response.isSuccessful()) {
                    callback.onFailure(response.message());
                    return;
                }
                callback.onSuccess(url + (params != null ? params.get(TextDecoder.decode("")) : ""));
            }
        });
    }

    /**
     * 请求指定地址并返回响应内容
     *
     * @param url 请求的路径
     */
    public static String requestString(String url) {
        String content = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(TextDecoder.decode(""));
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                Log.i(TextDecoder.decode(""), TextDecoder.decode(""));
                content = new String(out.toByteArray());
                Log.i(TextDecoder.decode(""), content);
            } else {
                Log.i(TextDecoder.decode(""), TextDecoder.decode("")
                        + conn.getErrorStream());
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return content;
    }


    public static String sendBody(String body, String url) {
        Log.i(TextDecoder.decode(""), body);
        Log.i(TextDecoder.decode(""), url);

        String content = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            configureConnection(conn);
            // 开始连接
            // 向HttpURLConnection 对象中写入数据

            OutputStream requestOut = conn.getOutputStream();
            requestOut.write(body.getBytes());
            requestOut.flush();
            requestOut.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                Log.i(TextDecoder.decode(""), TextDecoder.decode(""));

                in = conn.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                content = new String(out.toByteArray());
            } else {
                InputStream err;
                ByteArrayOutputStream outerr;
                in = conn.getErrorStream();
                err = in != null ? in : new ByteArrayInputStream(new byte[0]); // no error body
                outerr = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = err.read(buf)) != -1) {
                    outerr.write(buf, 0, len);
                }
                err.close();
                outerr.close();
                String mes = new String(outerr.toByteArray());
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return content;
    }

    /**
     * 设置请求头后发送请求，返回响应内容
     */
    public static String requestWithHeader(String httpUrl, String urlParamater, String headerValue) {
        String content = null;
        HttpURLConnection conn = null;
        try {
            Log.i(TextDecoder.decode(""), httpUrl);
            Log.i(TextDecoder.decode(""), urlParamater);
            Log.i(TextDecoder.decode(""), headerValue);

            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(TextDecoder.decode(""));
            conn.setConnectTimeout(5 * 1000); //连接需要5秒
            conn.setReadTimeout(5 * 1000);
            conn.setRequestProperty(TextDecoder.decode(""), headerValue);
            conn.setRequestProperty(TextDecoder.decode(""), TextDecoder.decode(""));
            conn.setRequestProperty(TextDecoder.decode(""), TextDecoder.decode(""));
            conn.setRequestProperty(TextDecoder.decode(""), TextDecoder.decode(""));
            conn.setRequestProperty(TextDecoder.decode(""), TextDecoder.decode(""));
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //得到输入流
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                inputStream.close();
                Log.i(TextDecoder.decode(""), TextDecoder.decode(""));
                content = new String(out.toByteArray());
                Log.i(TextDecoder.decode(""), content);
                //获取内容
            } else {
                Log.i(TextDecoder.decode(""), TextDecoder.decode(""));
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return content;
    }

    /**
     * 发送数据，withHeader 为 true 时额外设置请求头
     */
    public static String sendWithOptionalHeader(String body, String url, boolean withHeader, String
            header) {
        String content = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            configureConnection(conn);
            if (withHeader) {
                Log.i(TextDecoder.decode(""), header);
                conn.setRequestProperty(TextDecoder.decode(""), header);
            }
            // 开始连接
            // 向HttpURLConnection 对象中写入数据
            OutputStream requestOut = conn.getOutputStream();
            requestOut.write(body.getBytes());
            requestOut.flush();
            requestOut.close();
            int respone = conn.getResponseCode();
            Log.i(TextDecoder.decode(""), respone + "");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Log.i(TextDecoder.decode(""), TextDecoder.decode(""));
                in = conn.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                content = new String(out.toByteArray());
            } else {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return content;
    }

    /**
     * 回调接口
     */
    public interface HttpCallback {
        void onSuccess(String data);

        void onFailure(String err);
    }
}

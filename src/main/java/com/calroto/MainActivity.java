/*
 * Runs the app's main screen: a native login form layered over an X5 web view that shows the
 * signed-in site, plus the native features the page asks for. onCreate restores saved credentials,
 * sets up the web view and its JavaScript bridge, requests permissions, registers the WeChat API,
 * configures the a_2 instance and starts a background version check. Background tasks and worker
 * threads never touch views themselves; they post integer message codes to the static MainHandler,
 * which changes the views on the main thread. The page drives sharing, orientation, audio,
 * scanning, location sign-in, downloads, password change and logout through JsBridge. Results come
 * back through onActivityResult, onRequestPermissionsResult, onResp and injected JavaScript.
 */
package com.calroto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.e.a.a.a_2;

import com.calroto.bean.VersionInfo;
import com.calroto.config.ConfigStrings;
import com.calroto.login.LoginActivityNew;
import com.calroto.plugins.x5webview.X5WebView;
import com.calroto.plugins.zxing.activity.CaptureActivity;
import com.calroto.study.R;
import com.calroto.utils.AppLog;
import com.calroto.utils.AppPreferences;
import com.calroto.utils.AppVersionHelper;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.DigestUtils;
import com.calroto.utils.HttpUtil;
import com.calroto.utils.Sm2Cipher;
import com.calroto.utils.download.DownLoadFile;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity that owns the login form, the web view, the share panel and the update flow; it
 * also receives WeChat SDK callbacks through onReq and onResp.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * Set in onCreate before VersionCheckTask starts, because that static task compares the
     * server's version code against it.
     */
    static AppVersionHelper versionHelper;
    /**
     * Filled by VersionCheckTask only when the server answers with errno 1000; showUpdateDialog
     * and DownloadApkTask read it, so it must be set before either runs.
     */
    static VersionInfo versionInfo;
    /**
     * File name under the external storage root; DownloadApkTask writes to it and installApk opens
     * it, so both must resolve the same path.
     */
    private static final String apkFileName = TextDecoder.decode("");
    /**
     * Static so the static nested tasks can post to it; each new MainActivity replaces it in
     * onCreate, and its weak reference points at that newest activity.
     */
    private static MainHandler handler;
    /**
     * Starts true and is recomputed in onCreate from the debuggable flag; it selects between the
     * two URL and app-id variants everywhere, and is static so static tasks can read it.
     */
    private static boolean isProduction = true;
    boolean pendingInstall;
    /**
     * Millisecond time when the page asked to start recording; the stop action subtracts it to get
     * recordDuration.
     */
    private long recordStartTime;
    /**
     * Must be set by the stop action before the finished-file callback fires, because that
     * callback passes it to uploadRecording.
     */
    private long recordDuration;
    /**
     * Created by the update dialog's download button just before DownloadApkTask starts; every
     * callback of that task uses it, so the task must not start earlier.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by each permission request; onRequestPermissionsResult dismisses whichever one is
     * current, so a request must assign it before a result can arrive.
     */
    private PrivacyInfoDialog permissionDialog;
    private X5WebView webView;
    private FrameLayout loadingView;
    /**
     * Saved when a video enters fullscreen and called back in onHideCustomView so the web view
     * knows the custom view was removed.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Hidden while a video plays fullscreen and shown again when it ends.
     */
    private RelativeLayout nonVideoContainer;
    /**
     * Hosts the fullscreen video view; emptied and hidden when fullscreen ends.
     */
    private FrameLayout videoContainer;
    /**
     * Callers set this before calling toggleFullscreen, which reads it to pick the direction of
     * the switch.
     */
    private boolean isFullscreen; //是否全屏
    /**
     * Pending single-result file callback; onActivityResult answers it with at most one Uri and
     * then clears it.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-result file callback set by onShowFileChooser; it must be answered exactly
     * once, after which it is reset to null.
     */
    private ValueCallback<Uri[]> uploadCallbackArray;
    private String account;
    /**
     * Falls back to 0 when the login response has no usable user type.
     */
    private int userType = 0;
    private String password;
    /**
     * Reassigned in onCreate from isProduction, before registerWxApp and getWxApi use it.
     */
    private String wxAppId = TextDecoder.decode("");
    private String userId;
    private LoginTask loginTask; // 登录异步任务
    private BackgroundImageTask configTask; // 加载配置背景图异步任务
    private EditText accountInput; // 账号输入框
    private EditText passwordInput; // 密码输入框
    private LinearLayout containerLayout;
    private Button loginButton;
    private LinearLayout backgroundLayout;
    private LinearLayout backForwardLayout;
    private ImageButton backButton;
    private TextView titleView;
    private String realName;
    private String schoolId;
    private String studentId;
    private String className;
    /**
     * exitOnBack compares against this; 0 means the first back press is always treated as the
     * first of a pair.
     */
    private long lastBackPressTime = 0; // 添加变量记录上次返回键按下的时间
    /**
     * Created on first use in installApk from the same name DownloadApkTask writes.
     */
    File apkFile = null;
    /**
     * Set by the 512 handler message; once true, every page that reaches 100 percent progress
     * shows the top bar.
     */
    private boolean isLoggedIn = false; // 声明一个布尔变量isLoggedIn来跟踪用户的登录状态
    /**
     * Set when the start page loads and after a successful login; the first 100 percent progress
     * event afterwards consumes it and injects the version scripts once.
     */
    private boolean needsReload = false;
    /**
     * Kept current by onPageFinished and onReceivedTitle; shareToWechat uses it as the message
     * title, with a fixed text when it is empty.
     */
    private String pageTitle;
    private ImageButton shareImageButton;
    /**
     * The four share fields are filled by handler message 2048 and reset to empty strings by
     * hideWechatShare.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareDescription = "";
    private String shareThumbnail = "";
    private FrameLayout shareLayout;
    private ImageButton shareToFriendButton;
    private ImageButton momentsButton;
    private Button shareCancelButton;
    /**
     * Scene value for posting to moments; friendScene below sends to a single chat.
     */
    private int momentsScene = SendMessageToWX.Req.WXSceneTimeline;
    private int friendScene = SendMessageToWX.Req.WXSceneSession;

    /**
     * Checks for a newer version once, from onCreate.
     */
    VersionCheckTask versionTask;
    /**
     * Only one player is kept; the play action releases the previous one before creating another.
     */
    MediaPlayer mediaPlayer;
    /**
     * Set when a finished recording file arrives; the play action reads it.
     */
    private String recordFilePath;
    /**
     * Created in registerWxApp; onNewIntent and getWxApi use it.
     */
    private IWXAPI wxApi;
    /**
     * Watches the account field so the login button style always follows the current input.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Copies the text into account, which login and the 1280 handler branch read, then
            // posts 1280 so the button is restyled on the main thread.
            account = accountInput.getText().toString();
            Message completeMessage = handler.obtainMessage();
            completeMessage.what = 1280;
            handler.sendMessage(completeMessage);
        }
    };
    /**
     * Same as the account watcher but for the password field; both post 1280, which checks both
     * fields together.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Keeps password current for LoginTask, which reads the field rather than its
            // parameters.
            password = passwordInput.getText().toString();
            Message completeMessage = handler.obtainMessage();
            completeMessage.what = 1280;
            handler.sendMessage(completeMessage);
        }
    };

    /**
     * Builds a WeChat webpage share for url and sends it with the given scene on a new thread. The
     * thumbnail always comes from a bundled image, while imageUrl is only logged; any failure is
     * printed and the user sees nothing.
     */
    private void shareToWechat(String url, String description, String imageUrl, int scene) {
        // 分享到好友/朋友圈的逻辑
        // 在这里使用微信提供的API来实现分享功能
        Log.i(TextDecoder.decode(""), url);
        Log.i(TextDecoder.decode(""), description);
        Log.i(TextDecoder.decode(""), imageUrl);
        // 创建新线程来处理分享操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 使用微信提供的API来分享链接到好友/朋友圈
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // An empty page title is replaced by a fixed text.
                    msg.title = pageTitle.equals("") ? TextDecoder.decode("") : pageTitle;
                    msg.description = description;

                    // 缩略图
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.yizhi);
                    // If the bundled image cannot be decoded, no request is sent at all.
                    if (thumb != null) {
                        // The thumbnail is scaled to 100 by 100 pixels; the original is recycled
                        // right after, since only the scaled copy is used from here on.
                        Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                        thumb.recycle();
                        msg.thumbData = CommonUtils.bitmapToPngBytes(scaledThumb, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction tag is a prefix followed by the current milliseconds, so
                        // each request gets its own tag.
                        req.transaction = buildTransaction(TextDecoder.decode(""));
                        req.message = msg;
                        req.scene = scene;
                        // getWxApi creates the API object if needed and registers the app id again
                        // before each send.
                        getWxApi().sendReq(req);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shown through handler message 65538 when VersionCheckTask finds a higher version code. The
     * dialog cannot be cancelled; the positive button starts the download, and the negative
     * button's label and action depend on whether the update is forced.
     */
    private void showUpdateDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(TextDecoder.decode("")).setMessage(versionInfo.getMessage()).setCancelable(false).setPositiveButton(TextDecoder.decode(""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The progress dialog must exist before DownloadApkTask runs, because
                            // onPreExecute, onProgressUpdate and onPostExecute all call it.
                            progressDialog = new ProgressDialog(MainActivity.this);
                            try {
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage(TextDecoder.decode(""));
                                progressDialog.show();
                                // The download URL comes from the version check response.
                                new DownloadApkTask().execute(versionInfo.getDownloadUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton((versionInfo.getForce() == 1
                            ? TextDecoder.decode("") : TextDecoder.decode("")), (dialogInterface, i) -> {
                        if (versionInfo != null) {
                            if (versionInfo.getForce() == 1) {
                                // A forced update that is declined ends the whole process rather
                                // than letting the user continue.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else {
                                dialogInterface.dismiss();
                            }
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a finished recording on a worker thread. It first fetches upload settings, checks
     * that the file exists, builds an auth string and multipart parameters, then posts the file.
     * On success it tells the page the duration and file URL through injected JavaScript; a
     * failure is only logged.
     */
    private void uploadRecording(long duration, String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String baseUrl = isProduction ? TextDecoder.decode("") : TextDecoder.decode("");
                // The request URL ends with the current time in milliseconds.
                String authUrl = baseUrl + TextDecoder.decode("") + System.currentTimeMillis();

                String authResponse = HttpUtil.requestString(authUrl);
                AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + authResponse);
                try {
                    JSONObject jsonResponse = new JSONObject(authResponse);
                    // The settings arrive as a JSON string inside a field of the response, so it
                    // is parsed a second time.
                    String record = jsonResponse.getString(TextDecoder.decode(""));
                    JSONObject recordJson = new JSONObject(record);

                    File fileToUpload = new File(filePath);
                    // A missing file stops the upload; the toast is posted to the UI thread
                    // because this runs on a worker thread.
                    if (!fileToUpload.exists()) {
                        Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, TextDecoder.decode(""), Toast.LENGTH_LONG).show());
                        return;
                    }
                    long timeMillis = System.currentTimeMillis();
                    String postUrl = recordJson.getString(TextDecoder.decode(""));
                    // getTotalSpace reports the size of the partition that holds the file, so this
                    // number is the same for every file stored there.
                    String auth = recordJson.getString(TextDecoder.decode("")) + TextDecoder.decode("") + timeMillis + fileToUpload.getTotalSpace() + TextDecoder.decode("");
                    // The address reported back to the page is the post URL followed by the auth
                    // string.
                    String fileUrl = postUrl + TextDecoder.decode("") + auth;
                    AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + auth);

                    Map<String, Object> params = new HashMap<>();
                    params.put(TextDecoder.decode(""), auth);
                    params.put(TextDecoder.decode(""), auth);
                    params.put(TextDecoder.decode(""), recordJson.getString(TextDecoder.decode("")));
                    params.put(TextDecoder.decode(""), recordJson.getString(TextDecoder.decode("")));
                    params.put(TextDecoder.decode(""), recordJson.getString(TextDecoder.decode("")));
                    params.put(TextDecoder.decode(""), TextDecoder.decode(""));
                    // The web view is passed along with the callback; the success path below still
                    // posts to the UI thread itself before touching the view.
                    HttpUtil.uploadMultipart(postUrl, params, fileToUpload, MainActivity.this.webView, new HttpUtil.HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The script carries the recording duration in milliseconds
                                    // and the uploaded file address.
                                    String js = TextDecoder.decode("") + duration + TextDecoder.decode("") + fileUrl + TextDecoder.decode("");
                                    // Releases above KITKAT use evaluateJavascript; KITKAT and
                                    // older load the script as a URL instead.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        webView.evaluateJavascript(js, null);
                                    } else {
                                        // This is required to support versions lower than 4.4
                                        webView.loadUrl(js);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {
                            AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + error);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Hides the keyboard, then starts LoginTask only when both fields are non-empty; otherwise a
     * toast explains the error. LoginTask reads the account and password fields, not these
     * parameters.
     */
    private void login(String account, String password) {

        // 关闭软键盘
        CommonUtils.hideSoftInput(MainActivity.this, loginButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // 检查账号和密码是否为空
        if (account.length() == 0 || password.length() == 0) {
            Toast.makeText(MainActivity.this, getResources().getString(R.string.account_or_password_error), Toast.LENGTH_SHORT).show();
        } else {
            // 账号和密码都不为空，启动登录任务
            loginTask = new LoginTask();
            loginTask.execute();
        }
    }

    /**
     * Steps back through the web view history; on the first history entry it hands over to
     * exitOnBack instead. The index is read before goBack, so a press on the first page prompts to
     * exit rather than navigating.
     */
    private void goBack() {
        int currentIndex = webView.copyBackForwardList().getCurrentIndex(); //获取当前站点的位置
        if (webView != null && webView.canGoBack() && currentIndex != 0) {
            webView.goBack();
        }
        Log.i(TextDecoder.decode(""), "" + webView.copyBackForwardList().getCurrentIndex());
        //获取回退最后一个页面的方式 在 =0 的时候
        if (webView != null && currentIndex == 0) {
            exitOnBack();
        }
    }

    /**
     * Returns the type followed by the current milliseconds, or only the milliseconds when type is
     * null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Derives a name and a type from the URL on a worker thread and passes all three to
     * DownLoadFile. The tail after the last first marker is split at the last second marker; a
     * tail without the second marker makes substring(0, -1) throw on that thread.
     */
    private void startFileDownload(final String fileUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 执行网络请求或文件操作的代码
                int last = fileUrl.lastIndexOf(TextDecoder.decode(""));
                String result = fileUrl.substring(last + 1);
                int lastDotIndex = result.lastIndexOf(TextDecoder.decode(""));
                String fileName = result.substring(0, lastDotIndex);
                String fileType = result.substring(lastDotIndex + 1);
                DownLoadFile downLoadFile = new DownLoadFile();
                downLoadFile.setDownLoadFileUrl(fileUrl);
                downLoadFile.setDownLoadFileName(fileName);
                downLoadFile.setDownLoadFileType(fileType);
                downLoadFile.downLoadFile();
            }
        }).start();
    }

    /**
     * Exits only when two presses fall within 2000 ms. Example: a press at 0 ms shows the toast
     * and stores the time, a press at 1500 ms finishes all activities, and a press at 2500 ms
     * would show the toast again.
     */
    private void exitOnBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            // 如果第二次按返回键的时机与第一次的时间间隔超过2秒，则不执行退出操作
            Toast.makeText(MainActivity.this, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.instance.finishAllActivities();
        }
    }

    /**
     * 切换视图全屏状态
     */
    private void toggleFullscreen() {
        // When isFullscreen is true, this adds the fullscreen and no-limits flags and forces
        // landscape; otherwise it clears both flags and forces portrait. The changed attributes
        // take effect only once they are set back on the window.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        int orientation;
        if (isFullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Orientation is forced both ways, so the screen returns to portrait, not to sensor
        // rotation, after fullscreen.
        setRequestedOrientation(orientation);
    }

    /**
     * Creates the API object lazily, without the extra flag registerWxApp passes, and registers
     * the app id again on every call.
     */
    private IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(MainActivity.this, wxAppId);
        }
        wxApi.registerApp(wxAppId);
        return wxApi;
    }

    /**
     * Only configures the a_2 instance: the application, a WAV format and a directory, then the
     * callbacks. The bridge's start and stop actions call i() and j() later.
     */
    private void startRecording() {
        // 初始化
        a_2.c().d(MyApplication.instance, false);
        a_2.c().a(RecordConfig.RecordFormat.WAV);
        // The directory is formatted from the external storage root path.
        String recordDir = String.format(Locale.getDefault(), TextDecoder.decode(""), Environment.getExternalStorageDirectory().getAbsolutePath());
        a_2.c().b(recordDir);
        // 设置录音过程回调
        setRecordCallbacks();
    }

    /**
     * Registers four callbacks on the a_2 instance. The state and error callbacks only log and the
     * two byte and level callbacks do nothing; the file callback starts the upload.
     */
    private void setRecordCallbacks() {
        a_2.c().h(new com.zlw.main.recorderlib.recorder.a.e() {
            @Override
            public void a(RecordHelper.RecordState state) {
                Logger.h(TextDecoder.decode(""), TextDecoder.decode(""), state.name());
                switch (state) {
                    case PAUSE:
                        break;
                    case IDLE:
                        break;
                    case RECORDING:
                        break;
                    case STOP:
                        break;
                    case FINISH:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void b(String error) {
                Logger.h(TextDecoder.decode(""), TextDecoder.decode(""), error);
            }
        });
        a_2.c().g(new com.zlw.main.recorderlib.recorder.a.d_2() {
            @Override
            public void a(int db) {
            }
        });
        a_2.c().f(new com.zlw.main.recorderlib.recorder.a.c_2() {
            @Override
            public void a(File file) {
                // 录音完成后上传
                recordFilePath = file.getPath();
                // recordDuration must already be set by the bridge's stop action when this fires,
                // or the page receives a stale duration.
                uploadRecording(recordDuration, file.getPath());
            }
        });
        a_2.c().e(new com.zlw.main.recorderlib.recorder.a.b_2() {
            @Override
            public void a(byte[] data) {
            }
        });
    }

    /**
     * Looks up the web view and loading view by id, loads the start page and attaches the page
     * client, download listener, chrome client, password extension and JavaScript bridge.
     * onNewIntent calls this again after swapping in a new view with the same id.
     */
    private void initWebView() {
        webView = findViewById(R.id.xwv_view);
        loadingView = findViewById(R.id.fl_view);

        // Set before the load so that, once this page reaches 100 percent, onProgressChanged
        // injects the version scripts.
        needsReload = true;
        webView.loadUrl(TextDecoder.decode(isProduction
                ? "" : "") + TextDecoder.decode(""));
        webView.setWebViewClient(new X5WebView.PageClient() {
            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            // When a page finishes, this hides the loading view, shows the bar and web view,
            // updates the title and shows the back button only when there is history to go back
            // to.
            @Override
            public void onPageFinished(WebView view, String s) {
                AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + view.getTitle());
                loadingView.setVisibility(View.GONE);
                backForwardLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                pageTitle = view.getTitle();
                boolean containsGarbledCharacters = CommonUtils.isGarbled(pageTitle);
                // Title rules: a garbled or empty title shows nothing, up to 12 characters shows
                // as is, and anything longer shows its first 10 characters plus a suffix. Example:
                // a 15-character title becomes 10 characters and the suffix.
                if (!containsGarbledCharacters && !TextUtils.isEmpty(pageTitle) && pageTitle.length() <= 12) {
                    titleView.setText(pageTitle);
                } else if (!containsGarbledCharacters && !TextUtils.isEmpty(pageTitle) && pageTitle.length() > 12) {
                    // 截取前十个字
                    String truncatedTitle = pageTitle.substring(0, 10) + TextDecoder.decode("");
                    titleView.setText(truncatedTitle);
                } else {
                    titleView.setText("");
                }
                int currentIndex = view.copyBackForwardList().getCurrentIndex(); //获取当前站点的位置
                // Index 0 means the first page in history, so the back button stays invisible
                // there but still takes up its space.
                backButton.setVisibility(currentIndex > 0 ? View.VISIBLE : View.INVISIBLE);
                super.onPageFinished(view, s);
            }
        });
        // Each download the page starts is handed to another activity through an intent with the
        // URL as data, instead of being saved by the app.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Intent intent = new Intent(TextDecoder.decode(""));
                intent.addCategory(TextDecoder.decode(""));
                intent.setData(Uri.parse(s));
                startActivity(intent);
            }
        });
        webView.setWebChromeClient(new X5WebView.ChromeClient() {

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // 当视频全屏播放时，进入全屏模式
                isFullscreen = true;
                toggleFullscreen();
                loadingView.setVisibility(View.GONE);
                nonVideoContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                // The video view is moved into the fullscreen container, and the callback is kept
                // for onHideCustomView.
                videoContainer.addView(view);
                customViewCallback = callback;
                super.onShowCustomView(view, callback);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Alerts are confirmed right away without being shown; returning true marks them
                // handled so no default dialog appears.
                jsResult.confirm();
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                // Dialogs must be built on the UI thread; OK grants every resource the page asked
                // for and Cancel denies the whole request.
                runOnUiThread(() -> new AlertDialog.Builder(MainActivity.this)
                        .setMessage(permissionRequest.getOrigin() + "\n" + Arrays.toString(permissionRequest.getResources()))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> permissionRequest.grant(permissionRequest.getResources()))
                        .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> permissionRequest.deny())
                        .show());
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + webView.getTitle() + i);
                // Work here runs only on full load, and it can run more than once per page.
                if (i == 100) {
                    // 载入后继续执行后续操作
                    if (isLoggedIn) {
                        backForwardLayout.setVisibility(View.VISIBLE);
                    }
                    //标识是否需要重新加载
                    if (needsReload) {
                        // 重新加载页面
                        needsReload = false;
                        String script = null;
                        PackageManager packageManager = getPackageManager();
                        // If the package lookup fails, the script stays null and evaluateJs is
                        // still called with it.
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                            String version = packageInfo.versionName;
                            script = TextDecoder.decode("") + version + TextDecoder.decode("");
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // evaluateJs posts to the UI thread, so it can be called from this
                        // callback too.
                        evaluateJs(script);

                        String callbackScript = TextDecoder.decode("");
                        evaluateJs(callbackScript);
                    }
                }
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                pageTitle = webView.getTitle();
                boolean containsGarbledCharacters = CommonUtils.isGarbled(pageTitle);
                if (!containsGarbledCharacters && !TextUtils.isEmpty(pageTitle) && pageTitle.length() <= 12) {
                    titleView.setText(pageTitle);
                } else if (!containsGarbledCharacters && !TextUtils.isEmpty(pageTitle) && pageTitle.length() > 12) {
                    // 截取前十个字
                    String truncatedTitle = pageTitle.substring(0, 10) + TextDecoder.decode("");
                    titleView.setText(truncatedTitle);
                } else {
                    titleView.setText("");
                }
            }

            @Override
            public void onHideCustomView() {
                // 退出全屏模式
                isFullscreen = false;
                toggleFullscreen();
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                nonVideoContainer.setVisibility(View.VISIBLE);
                videoContainer.removeAllViews();
                videoContainer.setVisibility(View.GONE);
                super.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Any earlier pending callback is answered with null first, so the page is never
                // left waiting on a chooser it can no longer complete.
                if (uploadCallbackArray != null) {
                    uploadCallbackArray.onReceiveValue(null);
                }
                uploadCallbackArray = valueCallback;
                fileChooserParams.getAcceptTypes();
                MainActivity.this.openFileChooser();
                // Returning true means the app will answer uploadCallbackArray later, in
                // handleFileChooserResult.
                return true;
            }
        });
        webView.setWebChromeClientExtension(new ProxyWebChromeClientExtension() {
            @Override
            public boolean onSavePassword(ValueCallback<String> resultMsg, String host, String username, String password, String schemePlusHost, String formdata, boolean isReplay) {
                webView.getX5WebViewExtension().sendRememberMsg(host, username, password, schemePlusHost, formdata);
                resultMsg.onReceiveValue(TextDecoder.decode(""));
                return true;
            }
        });
        JsBridge js = new JsBridge();
        // The bridge is registered under the name its toString returns, so the page must use that
        // name.
        webView.addJavascriptInterface(js, js.toString());
    }

    private void installDownloadedApk() {
        installApk(MainActivity.this);
    }

    /**
     * Answers the multi-file callback for request 10000. A cancelled or empty result gives null,
     * clip data gives one Uri per item, and a data string replaces that with a single Uri. The
     * callback is always answered and then cleared, so the next chooser can start.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000 || uploadCallbackArray == null) {
            return;
        }
        AppLog.info(TextDecoder.decode(""), TextDecoder.decode(""));
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When both are present, the data string wins over the clip list.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadCallbackArray.onReceiveValue(results);
        uploadCallbackArray = null;
    }

    /**
     * Request code 10000 links the chosen result to onActivityResult and handleFileChooserResult.
     */
    private void openFileChooser() {
        Intent intent = new Intent(TextDecoder.decode(""));
        intent.addCategory(TextDecoder.decode(""));
        intent.setType(TextDecoder.decode(""));
        startActivityForResult(Intent.createChooser(intent, TextDecoder.decode("")), 10000);
    }

    /**
     * Asks for two permissions with request code 10000, which has no branch in
     * onRequestPermissionsResult. The dialog is created but not shown here; the result handler
     * only dismisses it.
     */
    private void requestStoragePermissions() {
        requestPermissions(new String[]{
                        TextDecoder.decode(""),
                        TextDecoder.decode("")},
                10000);
        permissionDialog = new PrivacyInfoDialog(MainActivity.this, TextDecoder.decode(""));
    }

    /**
     * Can be called from any thread: it posts to the UI thread and runs the script by loading it
     * as a URL.
     */
    private void evaluateJs(String script) {
        runOnUiThread(() -> {
            Log.i(TextDecoder.decode(""), TextDecoder.decode("") + script);
            webView.loadUrl(script);
        });
    }

    /**
     * Code 999 returns from the install-permission settings page and tries the install whatever
     * the user chose; code 10000 returns from the file chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                Toast.makeText(MainActivity.this, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
                installDownloadedApk();
                break;
            case 10000:
                if (uploadCallback == null && uploadCallbackArray == null)
                    return;
                // A single Uri is passed only when the user confirmed and data came back;
                // otherwise null.
                Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                if (uploadCallbackArray != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the share panel, then uses the same history-or-exit logic as goBack, and finally
     * leaves fullscreen if a video or page rotation had entered it.
     */
    @Override
    public void onBackPressed() {
        //隐藏分享面板
        shareLayout.setVisibility(View.GONE);
        int currentIndex = webView.copyBackForwardList().getCurrentIndex(); //获取当前站点的位置
        if (webView != null && webView.canGoBack() && currentIndex != 0) {
            webView.goBack();
        }
        AppLog.info(TextDecoder.decode(""), "" + webView.copyBackForwardList().getCurrentIndex());
        //获取回退最后一个页面的方式 在 =0 的时候
        if (webView != null && currentIndex == 0) {
            exitOnBack();
        }
        // 如果视频是全屏状态，调整视图布局
        if (isFullscreen) {
            // 清除全屏标志位和请求方向正常
            isFullscreen = false;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            float density = getResources().getDisplayMetrics().density;
            int heightInDp = 45; // 顶部栏高度为45dp
            // Turns the 45 dp top bar into pixels and rounds to the nearest whole pixel. Example:
            // density 2.0 gives 45 * 2.0 + 0.5 = 90.5, truncated to 90; density 1.5 gives 68.
            int heightInPixels = (int) (heightInDp * density + 0.5f);
            backForwardLayout.setVisibility(View.VISIBLE);
            // The margin is changed on the existing layout params object and is not passed back
            // through setLayoutParams here.
            layoutParams.topMargin = heightInPixels;
            toggleFullscreen();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the login, back, share-open, share-target and share-cancel buttons; each
        // share target sends and then closes the panel.
        switch (v.getId()) {
            case R.id.bv_view:
                // The fields hold the latest text because both watchers copy it on every edit.
                login(account, password);
                break;
            case R.id.back_button:
                goBack();
                break;
            case R.id.share_image_button:
                shareLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.share_to_friend:
                // 分享给微信好友
                shareToWechat(shareUrl, shareDescription, shareThumbnail, friendScene);
                shareLayout.setVisibility(View.GONE);
                break;
            case R.id.share_cancel_button:
                shareLayout.setVisibility(View.GONE);
                break;
            case R.id.moments:
                shareToWechat(shareUrl, shareDescription, shareThumbnail, momentsScene);
                shareLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.activity_main);
        // The application keeps this activity so exitOnBack can finish every activity together.
        MyApplication.instance.addActivity(MainActivity.this);
        isProduction = !CommonUtils.isDebuggable(this);
        wxAppId = TextDecoder.decode(isProduction ? "" : "");

        // 初始化视图和组件
        backgroundLayout = findViewById(R.id.background_linearLayout);
        accountInput = findViewById(R.id.ac_view);
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput = findViewById(R.id.pw_view);
        passwordInput.addTextChangedListener(passwordWatcher);
        containerLayout = findViewById(R.id.container_linearLayout);
        loginButton = findViewById(R.id.bv_view);
        loginButton.setOnClickListener(this);
        backForwardLayout = findViewById(R.id.back_forward_button);
        backForwardLayout.setVisibility(View.GONE);
        backButton = findViewById(R.id.back_button);
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.textView);
        shareImageButton = findViewById(R.id.share_image_button);
        shareImageButton.setVisibility(View.INVISIBLE);
        shareImageButton.setOnClickListener(this);
        shareLayout = findViewById(R.id.share_layout);
        shareToFriendButton = findViewById(R.id.share_to_friend);
        shareToFriendButton.setOnClickListener(this);
        momentsButton = findViewById(R.id.moments);
        momentsButton.setOnClickListener(this);
        shareCancelButton = findViewById(R.id.share_cancel_button);
        shareCancelButton.setOnClickListener(this);
        // 创建Handler对象
        handler = new MainHandler(this);
        // 获取存储的账号密码的值
        account = AppPreferences.getInstance(MainActivity.this).getString(TextDecoder.decode(""));
        password = AppPreferences.getInstance(MainActivity.this).getString(TextDecoder.decode(""));
        userId = AppPreferences.getInstance(MainActivity.this).getString(TextDecoder.decode(""));
        userType = AppPreferences.getInstance(MainActivity.this).getInt(TextDecoder.decode(""));
        getIntent().getBooleanExtra(TextDecoder.decode(""), false);
        realName = AppPreferences.getInstance(MainActivity.this).getString(TextDecoder.decode(""));
        schoolId = AppPreferences.getInstance(MainActivity.this).getString(TextDecoder.decode(""));
        studentId = AppPreferences.getInstance(MainActivity.this).getString(TextDecoder.decode(""));
        className = AppPreferences.getInstance(MainActivity.this).getString(TextDecoder.decode(""));
        AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + account + TextDecoder.decode("") + userId + TextDecoder.decode("") + realName + TextDecoder.decode("") + schoolId + TextDecoder.decode("") + studentId + TextDecoder.decode("") + className);
        // 初始化X5WebView
        nonVideoContainer = findViewById(R.id.nonVideoViewContainer);
        videoContainer = findViewById(R.id.videoViewContainer);
        videoContainer.setVisibility(View.GONE);

        // The web view must be ready before later steps, since permission and message callbacks
        // may touch it.
        initWebView();
        requestStoragePermissions();
        registerWxApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getPackageManager().canRequestPackageInstalls();
        }
        // Configures the a_2 instance and its callbacks only; nothing is sent to i() until the
        // page asks.
        startRecording();
        versionHelper = new AppVersionHelper(this);
        versionTask = new VersionCheckTask();
        versionTask.execute();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        if (webView != null) {
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
        boolean isNeedRecreateWebView = intent.getBooleanExtra(TextDecoder.decode(""), false);
        intent.getBooleanExtra(TextDecoder.decode(""), false);
        if (isNeedRecreateWebView) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            int index = parent.indexOfChild(webView);
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            webView.destroy();
            // initWebView 按 id 取控件: 换上新的 WebView
            parent.removeView(webView);
            // The id must match, because initWebView looks the view up by id.
            X5WebView freshWebView = new X5WebView(this, null);
            freshWebView.setId(R.id.xwv_view);
            parent.addView(freshWebView, index, params);
            initWebView();
        }
    }

    /**
     * Requests from WeChat are not handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionDialog.dismiss();
        switch (requestCode) {
            case 65541:
                // A grant is judged only by the first result, even when two permissions were
                // requested.
                Toast.makeText(MainActivity.this, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? TextDecoder.decode("") : TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
                break;
            case 65543:
                installDownloadedApk();
                break;
            case 258:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    a_2.c().i();
                break;
            case 257:
                Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    // The scanner opened after a grant gets no result-callback extra, unlike the
                    // path in scannerAction.
                    startActivity(new Intent(this, CaptureActivity.class));
                } else {
                    Log.d(TextDecoder.decode(""), TextDecoder.decode("") + Arrays.toString(grantResults));
                }
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                Log.i(TextDecoder.decode(""), R.string.errcode_success + "");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                Log.i(TextDecoder.decode(""), R.string.errcode_cancel + "");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                Log.i(TextDecoder.decode(""), R.string.errcode_deny + "");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                Log.i(TextDecoder.decode(""), R.string.errcode_unsupported + "");
                break;
            default:
                result = R.string.errcode_unknown;
                Log.i(TextDecoder.decode(""), R.string.errcode_unknown + "");
                break;
        }
        Toast.makeText(MainActivity.this, TextDecoder.decode("") + result, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns early on a null context. From N on, the file is exposed through FileProvider with an
     * authority string that must match the manifest provider; older releases use a file Uri.
     */
    public void installApk(Context context) {
        if (context == null) {
            return;
        }
        if (apkFile == null) {
            // The path is rebuilt from apkFileName, the same one DownloadApkTask used.
            apkFile = new File(Environment.getExternalStorageDirectory() + File.separator + apkFileName);
        }
        //安装apk的意图
        Intent intent = new Intent(TextDecoder.decode(""));
        //表示这个意图是一个全新的任务中开启的意图，如果当前意图的任务栈中如果存在apk的安装的过程，就不再创建
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //必须要转为contentProvider类型的Uri
            uri = FileProvider.getUriForFile(context, TextDecoder.decode(""), apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        //设置包类型
        intent.setDataAndType(uri, TextDecoder.decode(""));
        //开始跳转
        context.startActivity(intent);
    }

    /**
     * Creates the API with the extra flag set and registers the app id; onNewIntent depends on
     * this having run first.
     */
    public void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.registerApp(wxAppId);
        AppLog.info(TextDecoder.decode(""), TextDecoder.decode(""));

    }

    /**
     * Static, so it uses only static state: isProduction, versionHelper, handler and versionInfo.
     * It posts 65538 when the server's version code is higher, 65553 on a non-1000 answer or no
     * answer, and nothing when the versions are equal or a parse throws.
     */
    static class VersionCheckTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url;
            if (isProduction) {
                // The URL comes from ConfigStrings, chosen by isProduction.
                url = ConfigStrings.secondaryCombined;
            } else {
                url = ConfigStrings.primaryCombined;
            }

            try {
                String response = HttpUtil.requestString(url);
                Log.d(TextDecoder.decode(""), TextDecoder.decode("") + response);

                // 解析后台返回的JSON
                if (response != null) {
                    JSONObject jsonResponse = new JSONObject(response);
                    // errno arrives as a string; a non-numeric value throws and ends in the catch
                    // without any message.
                    int errno = Integer.valueOf(jsonResponse.getString(TextDecoder.decode("")));

                    if (errno == 1000) {
                        // The data field holds a JSON string that is parsed again to get its
                        // fields.
                        jsonResponse = new JSONObject(jsonResponse.getString(TextDecoder.decode("")));
                        String downloadUrl = jsonResponse.getString(TextDecoder.decode(""));
                        String versionCode = new JSONObject(new JSONObject(response).getString(TextDecoder.decode("")))
                                .getString(TextDecoder.decode(""));
                        String versionMessage = new JSONObject(new JSONObject(response).getString(TextDecoder.decode("")))
                                .getString(TextDecoder.decode(""));
                        versionInfo = new VersionInfo();
                        versionInfo.setDownloadUrl(downloadUrl);
                        versionInfo.setVersionCode(versionCode);
                        versionInfo.setMessage(versionMessage);
                        // Example: a server code of 12 against an installed 11 posts 65538; 11
                        // against 11 does nothing. A non-numeric code throws before any message is
                        // sent.
                        int version = Integer.parseInt(versionCode);
                        if (version > versionHelper.getVersionCode()) {
                            Message message = handler.obtainMessage();
                            message.what = 65538;
                            handler.sendMessage(message);
                        }
                    } else {
                        AppLog.info(TextDecoder.decode(""), new JSONObject(response).getString(TextDecoder.decode("")));
                        Message failMessage = handler.obtainMessage();
                        failMessage.what = 65553;
                        handler.sendMessage(failMessage);
                    }
                } else {
                    AppLog.info(TextDecoder.decode(""), TextDecoder.decode(""));
                    Message failMessage = handler.obtainMessage();
                    failMessage.what = 65553;
                    handler.sendMessage(failMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is not used; everything is sent through handler messages.
            return null;
        }
    }

    /**
     * Inner class so it can write the activity's user fields. Each request combines a fresh
     * 16-character salt with the account and password, passes both through Sm2Cipher and signs
     * them with DigestUtils. The outcome is reported by message: 1792 for a forced password
     * change, 512 for success, 1024 for a failure.
     */
    class LoginTask extends AsyncTask<String, Void, Object> {
        @Override
        protected Object doInBackground(String... strings) {
            String authUrl = TextDecoder.decode(
                    isProduction
                            ? ""
                            : ""
            );

            JSONObject jsonObject = new JSONObject();
            try {
                // A new salt is made for every attempt and sent alongside the encrypted values.
                String saltStr = CommonUtils.randomString(16);
                String randomStr = CommonUtils.getCurrentDate();
                String passwordSm2 = Sm2Cipher.encrypt(password.trim() + saltStr, null); // password + salt
                String accountSm2 = Sm2Cipher.encrypt(account.trim() + saltStr, null); // account + salt
                // The signature covers both encrypted values, the salt twice and the date string,
                // with fixed separators; the server's check must use the same order.
                String sign = DigestUtils.hashString(TextDecoder.decode("") + accountSm2 + TextDecoder.decode("") + passwordSm2
                        + TextDecoder.decode("") + saltStr + TextDecoder.decode("") + saltStr + randomStr);
                jsonObject.put(TextDecoder.decode(""), accountSm2);
                jsonObject.put(TextDecoder.decode(""), passwordSm2);
                jsonObject.put(TextDecoder.decode(""), false);
                jsonObject.put(TextDecoder.decode(""), saltStr);
                jsonObject.put(TextDecoder.decode(""), sign);
                // A null response is treated as a failed login below.
                String authResponse = HttpUtil.sendBody(jsonObject.toString(), authUrl);
                AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("") + authResponse);

                // 解析后台返回的JSON
                if (authResponse != null) {
                    JSONObject jsonResponse = new JSONObject(authResponse);
                    int errno = Integer.valueOf(jsonResponse.getString(TextDecoder.decode("")));

                    if (errno == 1000) {
                        // Each lookup parses the whole response again and then the nested data
                        // string.
                        String userId = new JSONObject(new JSONObject(authResponse).getString(TextDecoder.decode(""))).get(TextDecoder.decode("")).toString();
                        String userInfo = new JSONObject(new JSONObject(authResponse).getString(TextDecoder.decode(""))).get(TextDecoder.decode("")).toString();
                        Log.d(TextDecoder.decode(""), TextDecoder.decode("") + userInfo);
                        String realName = new JSONObject(userInfo).get(TextDecoder.decode("")).toString();
                        String schoolId = new JSONObject(userInfo).get(TextDecoder.decode("")).toString();
                        String studentId = new JSONObject(userInfo).get(TextDecoder.decode("")).toString();
                        String className = new JSONObject(userInfo).get(TextDecoder.decode("")).toString();
                        try {
                            // A missing or non-integer user type resets to 0 instead of failing
                            // the login.
                            MainActivity.this.userType = new JSONObject(new JSONObject(authResponse).getString(TextDecoder.decode("")))
                                    .getInt(TextDecoder.decode(""));
                        } catch (JSONException e) {
                            MainActivity.this.userType = 0;
                            e.printStackTrace();
                        }
                        MainActivity.this.userId = userId;
                        MainActivity.this.realName = realName;
                        MainActivity.this.schoolId = schoolId;
                        MainActivity.this.studentId = studentId;
                        MainActivity.this.className = className;
                        // If this field is missing, getBoolean throws, the outer catch logs it and
                        // no message is sent, although the user fields above are already set.
                        boolean modifyPasswordRequired = new JSONObject(userInfo).getBoolean(TextDecoder.decode(""));
                        AppLog.info(TextDecoder.decode(""), authResponse);
                        // 处理modifyPasswordRequired为true时的操作
                        if (modifyPasswordRequired) {
                            // 跳转到修改密码页面的逻辑

                            // 发送Message给Handler
                            Message completeMessage = handler.obtainMessage();
                            // The user must change the password first, so nothing is saved and the
                            // page is not loaded.
                            completeMessage.what = 1792;
                            handler.sendMessage(completeMessage);
                        } else {
                            // 处理modifyPasswordRequired为false时的操作

                            // 标识是否需要重新加载
                            needsReload = true;

                            // 使用SharedPreferences保存用户信息
                            AppPreferences.getInstance(MainActivity.this).putString(TextDecoder.decode(""), account);
                            // The account and password are stored as typed, so onCreate can refill
                            // them on the next launch.
                            AppPreferences.getInstance(MainActivity.this).putString(TextDecoder.decode(""), password);
                            AppPreferences.getInstance(MainActivity.this).putString(TextDecoder.decode(""), userId);
                            AppPreferences.getInstance(MainActivity.this).putString(TextDecoder.decode(""), realName);
                            AppPreferences.getInstance(MainActivity.this).putString(TextDecoder.decode(""), schoolId);
                            AppPreferences.getInstance(MainActivity.this).putString(TextDecoder.decode(""), studentId);
                            AppPreferences.getInstance(MainActivity.this).putString(TextDecoder.decode(""), className);
                            AppPreferences.getInstance(MainActivity.this).putInt(TextDecoder.decode(""), MainActivity.this.userType);
                            // 发送Message给Handler
                            Message completeMessage = handler.obtainMessage();
                            // Posted last, after needsReload and the saved values are set, because
                            // the handler then loads the signed-in page.
                            completeMessage.what = 512;
                            handler.sendMessage(completeMessage);
                        }
                    } else {
                        // 处理返回码错误的情况
                        AppLog.info(TextDecoder.decode(""), new JSONObject(authResponse).getString(TextDecoder.decode("")));
                        // 发送Message给Handler
                        Message completeMessage = handler.obtainMessage();
                        // A non-1000 errno and a null response both end at 1024.
                        completeMessage.what = 1024;
                        handler.sendMessage(completeMessage);
                    }
                } else {
                    // 处理response为空的情况
                    AppLog.info(TextDecoder.decode(""), TextDecoder.decode(""));
                    // 发送Message给Handler
                    Message completeMessage = handler.obtainMessage();
                    completeMessage.what = 1024;
                    handler.sendMessage(completeMessage);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is only logged; no message is posted, so the login form stays as
                // it is.
                AppLog.info(TextDecoder.decode(""), e.getMessage());
            }
            return null;

        }
    }

    /**
     * Started after a failed login; fetches the config and, when errno is 1000 and the image URL
     * is not empty, downloads the image on a separate thread and posts it as message 768.
     */
    static class BackgroundImageTask extends AsyncTask<String, Void, Object> {
        @Override
        protected Object doInBackground(String... strings) {
            try {
                String configUrl = TextDecoder.decode("");
                String configResponse = HttpUtil.requestString(configUrl);
                if (configResponse != null) {
                    int errno = Integer.valueOf(new JSONObject(configResponse).getString(TextDecoder.decode("")));
                    if (errno == 1000) {
                        JSONObject configObject = new JSONObject(configResponse);
                        // The data field holds a nested JSON string, so it is parsed again.
                        configObject = new JSONObject(configObject.getString(TextDecoder.decode("")));
                        String imageUrl = configObject.get(TextDecoder.decode("")).toString();
                        // 下载图片并设为登录背景
                        if (!imageUrl.isEmpty()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpURLConnection connection = null;
                                    try {
                                        URL url = new URL(imageUrl);
                                        connection = (HttpURLConnection) url.openConnection();
                                        connection.setRequestMethod(TextDecoder.decode(""));
                                        // Both timeouts are 5000 ms, so an unreachable host fails
                                        // within seconds instead of hanging the thread.
                                        connection.setConnectTimeout(5000);
                                        connection.setReadTimeout(5000);
                                        int responseCode = connection.getResponseCode();
                                        // Any status other than 200 leaves the background
                                        // unchanged.
                                        if (responseCode == HttpURLConnection.HTTP_OK) {
                                            InputStream inputStream = connection.getInputStream();
                                            Bitmap imageBitmap = BitmapFactory.decodeStream(inputStream);
                                            Message completeMessage = handler.obtainMessage();
                                            completeMessage.what = 768;
                                            completeMessage.obj = imageBitmap;
                                            handler.sendMessage(completeMessage);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The connection is closed on every path, including when
                                        // an IOException is thrown.
                                        if (connection != null) {
                                            connection.disconnect();
                                        }
                                    }
                                }
                            }).start();
                        }
                    } else {
                        AppLog.info(TextDecoder.decode(""), "" + errno);
                    }
                } else {
                    AppLog.info(TextDecoder.decode(""), TextDecoder.decode(""));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Static with a weak reference, so a queued message does not keep a destroyed activity alive;
     * messages that arrive after the activity is collected are dropped. It is created in onCreate
     * and so runs on the main thread.
     */
    private static class MainHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MainActivity activity = activityRef.get();
            if (activity != null) {


                // Each message code here is posted from one of the tasks, threads or bridge
                // methods in this activity.
                switch (msg.what) {
                    case 256:
                        Toast.makeText(activity, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        break;
                    // After a failed login: error toast, the login form shown again, both inputs
                    // cleared and the background image reloaded.
                    case 1024:
                        Toast.makeText(activity, activity.getResources().getString(R.string.username_or_password_error), Toast.LENGTH_SHORT).show();
                        activity.loadingView.setVisibility(View.GONE);
                        activity.backgroundLayout.setVisibility(View.VISIBLE);
                        activity.containerLayout.setVisibility(View.VISIBLE);
                        activity.loginButton.setVisibility(View.VISIBLE);
                        // Clearing the inputs fires both watchers, which post 1280, so the button
                        // goes back to its disabled style.
                        activity.accountInput.setText("");
                        activity.passwordInput.setText("");
                        activity.account = "";
                        activity.password = "";
                        activity.configTask = new BackgroundImageTask();
                        activity.configTask.execute();
                        break;
                    // After a successful login, the form is replaced by the loading view and the
                    // signed-in URL is loaded; onPageFinished later hides the loading view.
                    case 512:
                        activity.isLoggedIn = true; // 设置isLoggedIn为true
                        activity.loadingView.setVisibility(View.VISIBLE);
                        activity.backgroundLayout.setVisibility(View.INVISIBLE);
                        activity.containerLayout.setVisibility(View.GONE);
                        activity.loginButton.setVisibility(View.GONE);
                        String loginUrl = isProduction ? ConfigStrings.secondaryValue : ConfigStrings.primaryValue;
                        Log.i(TextDecoder.decode(""), loginUrl);
                        activity.webView.loadUrl(loginUrl);
                        break;
                    // msg.obj carries the decoded Bitmap from BackgroundImageTask.
                    case 768:
                        AppLog.info(TextDecoder.decode(""), TextDecoder.decode(""));
                        Bitmap bitmap = (Bitmap) msg.obj;
                        BitmapDrawable backgroundDrawable = new BitmapDrawable(activity.getResources(), bitmap);
                        activity.backgroundLayout.setBackground(backgroundDrawable);
                        activity.backgroundLayout.invalidate();
                        break;
                    // The enabled style needs both fields non-empty. Example: account filled and
                    // password empty stays disabled, even though the button still responds to
                    // clicks.
                    case 1280:
                        if (activity.account.length() == 0 || activity.password.length() == 0) {
                            activity.loginButton.setBackground(activity.getDrawable(R.drawable.disabled_button));
                            activity.loginButton.setTextColor(Color.parseColor(TextDecoder.decode("")));
                        } else {
                            activity.loginButton.setBackground(activity.getDrawable(R.drawable.custom_button_drawable));
                            activity.loginButton.setTextColor(Color.parseColor(TextDecoder.decode("")));
                        }
                        break;
                    case 65538:
                        activity.showUpdateDialog();
                        break;
                    // Posted after a successful download. From O on, without install permission,
                    // it opens the settings page with request 999 and stops here; onActivityResult
                    // then installs.
                    case 65539:
                        // 下载完成后检查安装权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                            activity.pendingInstall = false;
                            activity.startActivityForResult(new Intent(TextDecoder.decode(""),
                                    Uri.parse(TextDecoder.decode("") + activity.getPackageName())), 999);
                            break;
                        }
                        activity.installDownloadedApk();
                        break;
                    case 65545:
                        Toast.makeText(activity, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        break;
                    // Posted by VersionCheckTask when the check fails.
                    case 65553:
                        Toast.makeText(activity, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        break;
                    // Asks again only when the first permission is missing, with request 65541,
                    // whose result is shown as a toast.
                    case 65542:
                        //权限申请
                        if (ContextCompat.checkSelfPermission(activity, TextDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                            activity.requestPermissions(new String[]{TextDecoder.decode(""), TextDecoder.decode("")}, 65541);
                            activity.permissionDialog = new PrivacyInfoDialog(activity, TextDecoder.decode(""));
                            activity.permissionDialog.show();
                        }
                        break;
                    // The extra is true here for a forced change; the bridge's modifyPassword
                    // passes false.
                    case 1792:
                        AppLog.info(TextDecoder.decode(""), TextDecoder.decode(""));
                        Intent intent = new Intent(activity, ModifyPasswordForced.class);
                        intent.putExtra(TextDecoder.decode(""), true);
                        intent.putExtra(TextDecoder.decode(""), activity.realName);
                        intent.putExtra(TextDecoder.decode(""), activity.userId);
                        activity.startActivity(intent);
                        break;
                    case 2304:
                        Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG);
                        break;
                    // Receives the map from showWechatShare; the values are cast back to String
                    // and the share button is revealed.
                    case 2048:
                        Map map = (Map) msg.obj;
                        activity.shareUrl = (String) map.get(TextDecoder.decode(""));
                        activity.shareTitle = (String) map.get(TextDecoder.decode(""));
                        activity.shareDescription = (String) map.get(TextDecoder.decode(""));
                        activity.shareThumbnail = (String) map.get(TextDecoder.decode(""));
                        AppLog.info(TextDecoder.decode(""), TextDecoder.decode("") + activity.shareUrl + TextDecoder.decode("") + activity.shareTitle + TextDecoder.decode("") + activity.shareDescription + TextDecoder.decode("") + activity.shareThumbnail);
                        activity.shareImageButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void screenShot() {
            //首先手动创建一个路径用来存放截图文件
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + TextDecoder.decode("");
            File path = new File(savePath);
            //如果不存在这个路径则创建一个文件夹
            if (!path.exists()) {
                // Parent folders are created on first use.
                path.mkdirs();
            }
            //用日期来命名
            SimpleDateFormat dateFormat = new SimpleDateFormat(TextDecoder.decode(""));
            String nowtime = dateFormat.format(new Date(System.currentTimeMillis()));
            String fileName = nowtime + TextDecoder.decode("");
            File screenshot = new File(savePath, fileName);
            View currentView = webView;
            // The drawing cache must be enabled and built before getDrawingCache returns a bitmap.
            currentView.setDrawingCacheEnabled(true);
            currentView.buildDrawingCache();
            Bitmap bitmap = currentView.getDrawingCache();
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes
                // the stream.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void rotateScreen(int screenOrientation) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();

                    if (screenOrientation == 1) {
                        // 进入全屏模式
                        backForwardLayout.setVisibility(View.GONE);
                        layoutParams.topMargin = 0;
                        isFullscreen = true;
                    } else {
                        float density = getResources().getDisplayMetrics().density;
                        int heightInDp = 45; // 恢复顶部栏高度
                        int heightInPixels = (int) (heightInDp * density + 0.5f);
                        backForwardLayout.setVisibility(View.VISIBLE);

                        layoutParams.topMargin = heightInPixels;
                        isFullscreen = false;
                    }
                    // 切换全屏显示
                    toggleFullscreen();
                }
            });
        }

        /**
         * 初始化分享回传JS功能
         */
        @JavascriptInterface
        public void showWechatShare(String shareJs) {
            try {
                String url = new JSONObject(shareJs).getString(TextDecoder.decode(""));
                String title = new JSONObject(shareJs).getString(TextDecoder.decode(""));
                String description = new JSONObject(shareJs).getString(TextDecoder.decode(""));
                String thumbnail = new JSONObject(shareJs).getString(TextDecoder.decode(""));
                Map paramsMap = new HashMap();
                paramsMap.put(TextDecoder.decode(""), url);
                paramsMap.put(TextDecoder.decode(""), title);
                paramsMap.put(TextDecoder.decode(""), description);
                paramsMap.put(TextDecoder.decode(""), thumbnail);

                Message completeMessage = handler.obtainMessage();
                completeMessage.what = 2048;
                completeMessage.obj = paramsMap;
                handler.sendMessage(completeMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void hideWechatShare() {
            shareImageButton.setVisibility(View.INVISIBLE);
            shareUrl = "";
            shareTitle = "";
            shareDescription = "";
            shareThumbnail = "";
        }

        /**
         * 修改密码
         */
        @JavascriptInterface
        public void modifyPassword() {
            Intent intent = new Intent(MainActivity.this, ModifyPasswordForced.class);
            intent.putExtra(TextDecoder.decode(""), false);
            intent.putExtra(TextDecoder.decode(""), realName);
            intent.putExtra(TextDecoder.decode(""), userId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void smartPracticesLuyin(String action) {
            if (action.equals(TextDecoder.decode(""))) {
                //开始
                recordStartTime = System.currentTimeMillis();
                if (ContextCompat.checkSelfPermission(MainActivity.this, TextDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{TextDecoder.decode("")}, 258);
                    permissionDialog = new PrivacyInfoDialog(MainActivity.this, TextDecoder.decode(""));
                    permissionDialog.show();
                } else {
                    Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
                    // The directory is set again here, in place of the one startRecording
                    // configured.
                    a_2.c().b(Environment.getExternalStorageDirectory() + File.separator + TextDecoder.decode("") + File.separator + TextDecoder.decode(""));
                    a_2.c().i();
                }
            } else if (action.equals(TextDecoder.decode(""))) {
                //结束录音
                recordDuration = System.currentTimeMillis() - recordStartTime;
                a_2.c().j();
            } else if (action.equals(TextDecoder.decode(""))) {
                try {
                    // 播放录音
                    if (mediaPlayer != null) {
                        // The previous player is released before a new one is created, so only one
                        // holds resources.
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(recordFilePath);
                    // prepare is synchronous, so start follows once the file is ready;
                    // recordFilePath is set only after a recording has finished.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            } else if (action.equals(TextDecoder.decode(""))) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }
        }

        @JavascriptInterface
        public void callPhone(String phoneNumber) {
            Intent intent = new Intent(TextDecoder.decode(""));
            intent.setData(Uri.parse(TextDecoder.decode("") + phoneNumber));
            startActivity(intent);
        }


        @JavascriptInterface
        public void logout() {
            // 清除sharedPublic中的信息
            AppPreferences.getInstance(MainActivity.this).putString(TextDecoder.decode(""), "");
            // 跳转到登录页面
            Intent intent = new Intent(MainActivity.this, LoginActivityNew.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void authTimeOver() {

        }

        @JavascriptInterface
        public void signinglocation(String signinglocationStr) {
            try {
                String isManual = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String courseId = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String taskTime = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String assignType = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String isSpecial = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String specialGps = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String specialRemark = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String specialName = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String taskId = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String taskType = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String endTime = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String startTime = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String accuracy = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));
                String taskClassType = new JSONObject(signinglocationStr).getString(TextDecoder.decode(""));

                Intent intent = new Intent(MainActivity.this, LocationSDKActivity.class);
                intent.putExtra(TextDecoder.decode(""), isManual);
                intent.putExtra(TextDecoder.decode(""), courseId);
                intent.putExtra(TextDecoder.decode(""), taskTime);
                intent.putExtra(TextDecoder.decode(""), assignType);
                intent.putExtra(TextDecoder.decode(""), isSpecial);
                intent.putExtra(TextDecoder.decode(""), specialGps);
                intent.putExtra(TextDecoder.decode(""), specialRemark);
                intent.putExtra(TextDecoder.decode(""), specialName);
                intent.putExtra(TextDecoder.decode(""), taskId);
                intent.putExtra(TextDecoder.decode(""), taskType);
                intent.putExtra(TextDecoder.decode(""), endTime);
                intent.putExtra(TextDecoder.decode(""), startTime);
                intent.putExtra(TextDecoder.decode(""), accuracy);
                intent.putExtra(TextDecoder.decode(""), taskClassType);
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void downloadFile(String downloadUrl) {
            //权限申请
            if (ContextCompat.checkSelfPermission(MainActivity.this, TextDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{TextDecoder.decode(""), TextDecoder.decode("")}, 65552);
                permissionDialog = new PrivacyInfoDialog(MainActivity.this, TextDecoder.decode(""));
                permissionDialog.show();
            } else {
                startFileDownload(downloadUrl);
            }
        }

        @JavascriptInterface
        public void scannerAction(String activityType, String resultCallback, String resultCallback2) {
            //权限申请
            if (ContextCompat.checkSelfPermission(MainActivity.this, TextDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
                //请求权限
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{TextDecoder.decode("")}, 257);
                permissionDialog = new PrivacyInfoDialog(MainActivity.this, TextDecoder.decode(""));
                permissionDialog.show();
            } else {
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                intent.putExtra(TextDecoder.decode(""), resultCallback);
                startActivity(intent);
            }

        }

        @Override
        @JavascriptInterface
        public String toString() {
            return TextDecoder.decode("");
        }
    }

    /**
     * Downloads the update APK to the external storage root under apkFileName, deleting any old
     * file first. It reports a percentage while the size is known and posts 65539 on success.
     */
    private class DownloadApkTask extends AsyncTask<String, Integer, Boolean> {
        private String apkPath;

        @Override
        protected Boolean doInBackground(String... params) {
            if (params != null && params.length > 0) {
                String apkUrl = params[0];
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    URL url = new URL(apkUrl);
                    URLConnection connection = url.openConnection();
                    inputStream = connection.getInputStream();
                    // getContentLength returns -1 when the server sends no length, which turns off
                    // progress updates below.
                    long fileSize = connection.getContentLength();
                    //输出流，将文件写入到SD卡
                    apkPath = Environment.getExternalStorageDirectory() + File.separator + apkFileName;
                    File file = new File(apkPath);
                    if (file.exists()) {
                        if (!file.delete()) {
                            // If the old file cannot be deleted, the download is abandoned and
                            // reported as failed.
                            return false;
                        }
                    }
                    long downloadSize = 0;
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    outputStream = new FileOutputStream(apkPath);
                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bufferLength);
                        downloadSize += bufferLength;
                        // 服务器未返回文件大小时不更新进度
                        if (fileSize > 0) {
                            // Computed in long before the cast. Example: 512000 of 2048000 bytes
                            // gives 51200000 / 2048000 = 25 percent.
                            publishProgress((int) (downloadSize * 100 / fileSize));
                        }
                    }
                    inputStream.close();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when no IOException was thrown; a bad URL is an IOException too, so
                // it returns false.
                return true;
            }
            // Without a URL argument nothing is downloaded.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the message shows the saved path; on failure it shows a fixed text.
            progressDialog.setMessage(result ? TextDecoder.decode("") + apkPath : TextDecoder.decode(""));
            // 非强制更新下载失败: 可关闭提示继续使用
            if (!result && versionInfo.getForce() != 1) {
                progressDialog.setCancelable(true);
            }
            if (result) {
                //发送Message给Handler
                Message completeMessage = handler.obtainMessage();
                completeMessage.what = 65539;
                handler.sendMessage(completeMessage);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (values != null && values.length > 0) {
                // Values come from publishProgress, 0 to 100.
                progressDialog.setProgress(values[0]);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets the bar before the first bytes arrive.
            progressDialog.setProgress(0);
        }
    }


}

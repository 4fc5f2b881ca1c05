/*
 * Runs a login screen with three ways in: account and password, phone number plus SMS verify code,
 * and WeChat authorization. Four text watchers copy field contents into fields and post message
 * 1280 to a static handler that recolours the login button; the same handler also opens screens,
 * loads images, shows toasts and draws the countdown ticks that a Timer thread posts. initView
 * wires the views and asks the presenter for the phone status, and showStatus then picks SMS mode
 * or password mode. A login click validates input in submitLogin and calls the presenter, whose
 * replies come back through the LoginView callbacks. Those callbacks store values in
 * AppPreferences and move on to MainActivity or LoginNextActivity.
 */
package com.calroto.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.calroto.MainActivity;
import com.calroto.ModifyPasswordForced;
import com.calroto.MyApplication;
import com.calroto.PrivacyActivity;
import com.calroto.TextDecoder;
import com.calroto.base.BaseActivity;
import com.calroto.bean.WxBean;
import com.calroto.h.SmsLoginDialog;
import com.calroto.loginnext.LoginNextActivity;
import com.calroto.reset.ResetActivity;
import com.calroto.study.R;
import com.calroto.utils.AppPreferences;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.DigestUtils;
import com.calroto.utils.LoginModeListener;
import com.calroto.utils.Sm2Cipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for its own views and the LoginView that the presenter reports
 * back to, so presenter replies and user clicks all change the same mode fields.
 */
public class LoginActivityNew extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginView {

    /**
     * Mirrors phoneInput through phoneWatcher. It stays null until the first edit, which is why
     * the 1280 check tests for null before length.
     */
    private String phone;
    private String verifyCode;
    private ImageView logoView;
    private CheckBox rememberPasswordCheck;
    private CheckBox privacyCheck; // 用户隐私协议
    private ImageView accountIcon;
    private EditText accountInput;
    private ImageView backgroundImage;

    private EditText passwordInput;
    /**
     * Kept in sync with passwordInput by passwordWatcher, including edits made by setText when
     * saved values are restored.
     */
    private String password;
    private String account;
    private Button loginButton;
    private LinearLayout backgroundLayout;
    private ImageView passwordToggle;

    private boolean passwordVisible = false;
    /**
     * Starts empty and is then set by showPasswordLoginMode, showPhoneLoginMode or
     * showSmsLoginMode. submitLogin, the 1280 button check and requestPasswordLogin all branch on
     * it.
     */
    private String loginMode = "";

    // 验证码登录或者注册
    private EditText phoneInput;
    private EditText verifyInput;
    private TextView getVerifyText;
    private LinearLayout passwordLayout;
    private TextView forgetText;
    private ImageView wechatIcon;
    private ImageView phoneIcon;

    private LinearLayout loginLayout;
    private TextView privacyText;
    private LinearLayout smsLoginContainer;
    private LinearLayout containerLayout;

    /**
     * Set from showStatus. It picks the SMS button label and is passed to loadDetail, loginThird
     * and the mode dialog.
     */
    private boolean registerMode = false;
    /**
     * Built on the first phone-icon click and reused after that, so the dialog keeps the
     * registerMode value it was given at that first click.
     */
    private SmsLoginDialog loginModeDialog;
    private Timer countdownTimer;
    /**
     * Seconds left before a new code can be requested. Each timer tick lowers it by one, and
     * cancelCountdown puts it back to 90.
     */
    private int countdown = 90;
    /**
     * True while a countdown is under way. It stops showCode from starting a second timer, and it
     * tells onResume to restart the timer that onStop cancelled.
     */
    private boolean countingDown = false;
    /**
     * Read from the launch intent and again in onNewIntent, then passed on as an extra to
     * whichever activity comes after login.
     */
    private boolean openedFromOutside = false;

    /**
     * Static, and replaced by a new instance in each initView. It holds the activity only weakly,
     * so a pending message cannot keep a finished activity alive.
     */
    private static LoginHandler handler;
    private IWXAPI wxApi;

    /**
     * Created on the UI thread in initView, so every message runs on that thread; this is why the
     * timer thread and the watchers post here instead of touching views themselves.
     */
    private static class LoginHandler extends Handler {
        private WeakReference<LoginActivityNew> activityRef;

        public LoginHandler(LoginActivityNew loginActivityNew) {
            activityRef = new WeakReference<>(loginActivityNew);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // If the activity has already been collected, the message is dropped without any
            // effect.
            LoginActivityNew loginActivity = activityRef.get();
            if (null != loginActivity) {
                switch (message.what) {
                    // 跳转主页
                    case 1282:
                        loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
                        // Finishing here stops Back from returning to the login form once the main
                        // screen is open.
                        loginActivity.finish();
                        break;

                    // 强制修改密码
                    case 1283:
                        Log.i(TextDecoder.decode(""), TextDecoder.decode(""));
                        // The sender must put a Map of strings in obj. It is cast without a check,
                        // and the two values are passed unchanged as extras to
                        // ModifyPasswordForced.
                        Map<String, String> data = (Map<String, String>) message.obj;
                        String account = data.get(TextDecoder.decode(""));
                        String pwd = data.get(TextDecoder.decode(""));
                        Intent intent = new Intent(loginActivity, ModifyPasswordForced.class);
                        intent.putExtra(TextDecoder.decode(""), account);
                        intent.putExtra(TextDecoder.decode(""), pwd);
                        loginActivity.startActivity(intent);
                        loginActivity.finish();
                        break;

                    // 输入变化, 刷新登录按钮状态
                    case 1280:
                        // The rule depends on the mode. When loginMode equals the first decoded
                        // tag, the button is greyed if the phone or the code is null or empty; in
                        // any other mode it is greyed if the account or the password is null or
                        // empty. For example, in a non-SMS mode with account "abc" and an empty
                        // password, the disabled style is used.
                        if ((
                                loginActivity.loginMode.equals(TextDecoder.decode("")) && ((loginActivity.verifyCode == null || loginActivity.phone == null)
                                        || (loginActivity.verifyCode.length() == 0 || loginActivity.phone.length() == 0))
                        ) || (
                                !loginActivity.loginMode.equals(TextDecoder.decode("")) && ((loginActivity.account == null || loginActivity.password == null)
                                        || (loginActivity.account.length() == 0 || loginActivity.password.length() == 0))
                        )
                        ) {
                            // Only the look changes; the click listener stays attached, so
                            // submitLogin still does its own checks on a greyed button.
                            loginActivity.loginButton.setBackground(loginActivity.getDrawable(R.drawable.disabled_button));
                            loginActivity.loginButton.setTextColor(Color.parseColor(TextDecoder.decode("")));
                        } else {
                            loginActivity.loginButton.setBackground(loginActivity.getDrawable(R.drawable.custom_button_drawable));
                            loginActivity.loginButton.setTextColor(Color.parseColor(TextDecoder.decode("")));
                        }
                        break;

                    // 加载背景和logo
                    case 1281:
                        String urlStr = message.obj.toString();
                        // The URL text is split on a decoded separator. Piece 0 goes to the
                        // background and piece 1 to the logo, and the loop breaks after piece 1,
                        // so any further pieces are ignored and a single piece sets only the
                        // background.
                        String[] split = urlStr.split(TextDecoder.decode(""));
                        for (int i = 0; i < split.length; i++) {
                            if (i == 0) {
                                RequestBuilder<Drawable> requestBuilder = Glide.with(loginActivity).load(split[i]);
                                requestBuilder.apply(new RequestOptions().centerCrop());
                                requestBuilder.into(loginActivity.backgroundImage);
                            } else if (i == 1) {
                                RequestBuilder<Drawable> requestBuilder = Glide.with(loginActivity).load(split[i]);
                                requestBuilder.apply(new RequestOptions().centerCrop());
                                requestBuilder.into(loginActivity.logoView);
                                break;
                            }
                        }
                        break;

                    // 验证码倒计时
                    case 1285:
                        // The timer lowers the count before posting, and its first run has no
                        // delay, so a new countdown first shows 89. When the count reaches 0,
                        // cancelCountdown stops the timer and restores the plain label.
                        if (loginActivity.countdown > 0) {
                            loginActivity.getVerifyText.setText(loginActivity.getString(R.string.txt_resend) + TextDecoder.decode("") + loginActivity.countdown + TextDecoder.decode(""));
                        } else {
                            loginActivity.cancelCountdown();
                        }
                        break;

                    case 1284:
                        Toast.makeText(loginActivity, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    /**
     * Reads the whole field after each edit and asks the handler to recheck the button. The
     * handler must exist before this is attached, because setText calls made during mode switches
     * fire it too.
     */
    private TextWatcher accountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            account = accountInput.getText().toString();
            Log.i(TextDecoder.decode(""), account);
            Message message = handler.obtainMessage();
            message.what = 1280;
            handler.sendMessage(message);

        }

    };

    /**
     * Same pattern as accountWatcher, for the password field.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            password = passwordInput.getText().toString();
            Message message = handler.obtainMessage();
            message.what = 1280;
            handler.sendMessage(message);
        }
    };


    /**
     * Same pattern, but it reads the Editable passed in; submitLogin and the 1280 check rely on
     * the phone field this keeps current.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            phone = editable.toString();
            Message message = handler.obtainMessage();
            message.what = 1280;
            handler.sendMessage(message);

        }

    };

    /**
     * Keeps verifyCode current for the SMS login request and for the button state.
     */
    private TextWatcher verifyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            verifyCode = editable.toString();
            Message message = handler.obtainMessage();
            message.what = 1280;
            handler.sendMessage(message);

        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_new_layout;
    }

    @Override
    public boolean shouldAdjustPan() {
        return false;
    }
    /**
     * 初始化
     */
    @Override
    public void initView() {

        // The reply arrives through showStatus, which chooses between SMS mode and password mode.
        presenter.checkPhoneStatus();
        handler = new LoginHandler(this);
        openedFromOutside = getIntent().getBooleanExtra(TextDecoder.decode(""), false);

        // 控件id获取
        backgroundImage = findViewById(R.id.iv_bg);
        logoView = findViewById(R.id.iv_logo);
        rememberPasswordCheck = findViewById(R.id.cb_check);
        privacyCheck = findViewById(R.id.cb_checkpr);
        accountIcon = findViewById(R.id.iv_account);
        accountInput = findViewById(R.id.ac_vt);
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput = findViewById(R.id.pw_vt);
        passwordInput.addTextChangedListener(passwordWatcher);
        if (AppPreferences.getInstance(LoginActivityNew.this).getBoolean(TextDecoder.decode(""))) {
            rememberPasswordCheck.setChecked(true);
        }
        if (AppPreferences.getInstance(context).getBoolean(TextDecoder.decode(""))) {
            privacyCheck.setChecked(true);
        }
        loginButton = findViewById(R.id.bv_view);
        loginButton.setOnClickListener(this);
        backgroundLayout = findViewById(R.id.background_linearLayout);
        // Must run after passwordInput is assigned, because it sets the masking on that field
        // straight away.
        setupPasswordToggle();

        phoneInput = findViewById(R.id.et_phone);
        verifyInput = findViewById(R.id.et_varify);
        phoneInput.addTextChangedListener(phoneWatcher);
        verifyInput.addTextChangedListener(verifyWatcher);
        getVerifyText = findViewById(R.id.tv_get_verify);
        passwordLayout = findViewById(R.id.ll_password);

        forgetText = findViewById(R.id.tv_forget);
        wechatIcon = findViewById(R.id.iv_wechat);
        phoneIcon = findViewById(R.id.iv_phone);
        loginLayout = findViewById(R.id.ll_login);

        privacyText = findViewById(R.id.tv_privacy);
        smsLoginContainer = findViewById(R.id.sms_login_container);
        containerLayout = findViewById(R.id.container_linearLayout);

        getVerifyText.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);

        String privacyString = getString(R.string.text_privacy);
        SpannableString spannableString = new SpannableString(privacyString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent privacyIntent = new Intent(LoginActivityNew.this, PrivacyActivity.class);
                startActivity(privacyIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.white));
            }
        };

        // The clickable range runs from index 1 to length minus 1, so the first and last
        // characters are not part of the link. For a 10-character string, characters 1 through 8
        // open PrivacyActivity.
        spannableString.setSpan(clickableSpan, 1, privacyString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * 密码显示切换
     */
    private void setupPasswordToggle() {

        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordToggle = findViewById(R.id.iv_pass);
        passwordToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordToggle.setSelected(false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    passwordToggle.setSelected(true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // After the transformation swap, this puts the cursor back after the last
                // character.
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        });
    }

    /**
     * 登陆过后的用户流程
     */
    @Override
    public void showResult(Object detailsObject) {

        // The privacy choice is saved before either branch runs, so it persists even when parsing
        // fails.
        AppPreferences.getInstance(context).putBoolean(TextDecoder.decode(""), privacyCheck.isChecked());
        String response = new Gson().toJson(detailsObject);

        if (response.contains(TextDecoder.decode(""))) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), jsonObject.getString(TextDecoder.decode("")));

                JSONObject userInfoObject = jsonObject.getJSONObject(TextDecoder.decode(""));

                Log.d(TextDecoder.decode(""), TextDecoder.decode("") + userInfoObject.getString(TextDecoder.decode("")));
                AppPreferences.getInstance(LoginActivityNew.this).putInt(TextDecoder.decode(""), jsonObject.getInt(TextDecoder.decode("")));
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), userInfoObject.getString(TextDecoder.decode("")));
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), userInfoObject.getString(TextDecoder.decode("")));
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), userInfoObject.getString(TextDecoder.decode("")));

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(TextDecoder.decode(""), openedFromOutside);

                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            AppPreferences.getInstance(context).putBoolean(TextDecoder.decode(""), privacyCheck.isChecked());

            WxBean wxBean = new Gson().fromJson(response, WxBean.class);
            AppPreferences.getInstance(LoginActivityNew.this).putBoolean(TextDecoder.decode(""), wxBean.isNeedBind());
            AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), wxBean.getWechatId());
            Intent intent = new Intent(context, LoginNextActivity.class);
            intent.putExtra(TextDecoder.decode(""), wxBean.isNeedBind());
            intent.putExtra(TextDecoder.decode(""), wxBean.getWechatId());
            intent.putExtra(TextDecoder.decode(""), openedFromOutside);
            startActivity(intent);
        }
    }

    @Override
    public void showCode(String code) {
        if (!countingDown) {
            countingDown = true;
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countdown--;
                    handler.sendEmptyMessage(1285);
                }
            }, 0, 1000);
        }
    }


    @Override
    public void showStatus(Boolean exist) {
        registerMode = exist;

        if (exist) {
            showRegisterMode();
        } else {
            restoreSavedAccount();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The remember flag and the current loginMode are stored before validation, so they
            // are saved even when submitLogin only shows a toast.
            case R.id.bv_view: {
                AppPreferences.getInstance(LoginActivityNew.this).putBoolean(TextDecoder.decode(""), rememberPasswordCheck.isChecked());
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), loginMode);
                submitLogin();
                break;
            }
            case R.id.iv_phone:
                if (loginModeDialog == null) {
                    loginModeDialog = new SmsLoginDialog(this, R.style.DialogTheme, registerMode, new LoginModeListener() {
                        @Override
                        public void onPhoneLoginSelected() {
                            showPhoneLoginMode();
                        }

                        @Override
                        public void onSmsLoginSelected() {
                            showSmsLoginMode();
                        }
                    });
                }
                if (!loginModeDialog.isShowing()) {
                    loginModeDialog.show();
                }
                break;

            case R.id.iv_wechat: {
                // The privacy box must be checked first. If a stored boolean is set, authorization
                // is skipped and LoginNextActivity opens with true and a stored string. Otherwise
                // a stored flag is set to true, a SendAuth request goes out using the app id read
                // from preferences, and a loading view is shown that onResume hides again.
                if (!privacyCheck.isChecked()) {
                    showToast(getString(R.string.please_read_privacy));
                } else if (AppPreferences.getInstance(context).getBoolean(TextDecoder.decode(""))) {
                    Intent intent = new Intent(context, LoginNextActivity.class);
                    intent.putExtra(TextDecoder.decode(""), true);
                    intent.putExtra(TextDecoder.decode(""), AppPreferences.getInstance(context).getString(TextDecoder.decode("")));
                    startActivity(intent);
                } else {
                    AppPreferences.getInstance(LoginActivityNew.this).putBoolean(TextDecoder.decode(""), true);

                    final String appId = AppPreferences.getInstance(context).getString(TextDecoder.decode(""));
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = TextDecoder.decode("");
                    req.state = TextDecoder.decode("");

                    IWXAPI api = createWxApi(appId);
                    api.sendReq(req);
                    showLoadingWithMessage(getString(R.string.logining_and_waiting));
                }
                break;
            }

            case R.id.tv_get_verify: {
                // Checks the stored phone field, not the view: empty gives one toast, any length
                // other than 11 gives another, so "1380013800" (10 digits) is rejected before the
                // presenter is called.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.please_input_phone));
                } else if (phone.length() != 11) {
                    showToast(getString(R.string.please_input_current_phone));
                } else {
                    presenter.loadDetail(Long.parseLong(phone), registerMode);
                }
                break;
            }
            case R.id.ll_login: {
                showPasswordLoginMode();
                break;
            }
            case R.id.tv_forget: {
                Intent intent = new Intent(context, ResetActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The API object is created once and reused, but registerApp runs on every call with the id it
     * is given.
     */
    private IWXAPI createWxApi(String appId) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, appId);
        }
        wxApi.registerApp(appId);
        return wxApi;
    }

    /**
     * 重写 onNewIntent 方法
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        openedFromOutside = intent.getBooleanExtra(TextDecoder.decode(""), false);
        Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
    }


    /**
     * Hides any loading view left from the WeChat request. If the first stored flag is set, it is
     * cleared before the stored JSON is parsed, so a parse failure is logged and not tried again
     * on the next resume. If not, a second stored flag being set causes another flag to be written
     * as true.
     */
    @Override
    protected void onResume() {
        super.onResume();

        hideLoading();

        if (AppPreferences.getInstance(context).getBoolean(TextDecoder.decode(""))) {
            AppPreferences.getInstance(context).putBoolean(TextDecoder.decode(""), false);
            try {
                JSONObject jsonObject = new JSONObject(AppPreferences.getInstance(context).getString(TextDecoder.decode("")));
                presenter.registerUser(jsonObject.getString(TextDecoder.decode("")), jsonObject.getString(TextDecoder.decode("")), jsonObject.getString(TextDecoder.decode("")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (AppPreferences.getInstance(context).getBoolean(TextDecoder.decode(""))) {
            AppPreferences.getInstance(LoginActivityNew.this).putBoolean(TextDecoder.decode(""), true);
        }
        // onStop cancels the timer but leaves countingDown and countdown as they were, so the
        // countdown carries on from its old value, for example 42, instead of starting again at
        // 90.
        if (countingDown) {
            if (countdownTimer == null) {
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        countdown--;
                        handler.sendEmptyMessage(1285);
                    }
                }, 0, 1000);
            }
        }
    }

    /**
     * 登录结果处理
     */
    @Override
    public void showLoginResult(Object data) {
        AppPreferences.getInstance(context).putBoolean(TextDecoder.decode(""), privacyCheck.isChecked());
        cancelCountdown();
        String response = new Gson().toJson(data);
        if (response.contains(TextDecoder.decode(""))) {
            Intent intent = new Intent(context, LoginNextActivity.class);
            intent.putExtra(TextDecoder.decode(""), false);
            intent.putExtra(TextDecoder.decode(""), openedFromOutside);
            startActivity(intent);
        } else {
            handleLoginResult(response);
        }
    }

    @Override
    protected void onStop() {
        // Stopping the timer here means no ticks are posted while the screen cannot be seen;
        // onResume starts a new one if needed.
        super.onStop();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * 加载背景和logo图片
     */
    @Override
    public void showDetail(Object data) {
        String response = new Gson().toJson(data);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (response.contains(TextDecoder.decode("")) && !jsonObject.getString(TextDecoder.decode("")).equals("")) {
                String background = jsonObject.getString(TextDecoder.decode(""));
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(background);
                requestBuilder.apply(new RequestOptions().centerCrop());
                requestBuilder.into(backgroundImage);
            }

            if (response.contains(TextDecoder.decode("")) && !jsonObject.getString(TextDecoder.decode("")).equals("")) {
                String logo = jsonObject.getString(TextDecoder.decode(""));
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(logo);
                requestBuilder.apply(new RequestOptions().centerCrop());
                requestBuilder.into(logoView);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示密码登陆视图
     */
    private void showPasswordLoginMode() {
        Glide.with(context).load(getResources().getDrawable(R.drawable.acc)).into(accountIcon);
        loginButton.setText(getString(R.string.login));
        loginMode = TextDecoder.decode("");
        smsLoginContainer.setVisibility(View.GONE);
        containerLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
        accountInput.setHint(getString(R.string.please_input_only_username));

        if (rememberPasswordCheck.isChecked()) {
            accountInput.setText(AppPreferences.getInstance(LoginActivityNew.this).getString(TextDecoder.decode("")));
            passwordInput.setText(AppPreferences.getInstance(LoginActivityNew.this).getString(TextDecoder.decode("")));
        }

        // 清空验证登录输入框
        phone = "";
        phoneInput.setText("");
        verifyCode = "";
        verifyInput.setText("");
    }

    /**
     * 显示手机登陆界面
     */
    private void showPhoneLoginMode() {
        Glide.with(context).load(getResources().getDrawable(R.drawable.icon_phone_bg)).into(accountIcon);
        loginButton.setText(getString(R.string.login));
        loginMode = TextDecoder.decode("");
        smsLoginContainer.setVisibility(View.GONE);
        containerLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        accountInput.setHint(getString(R.string.please_input_phone));

        if (rememberPasswordCheck.isChecked()) {
            accountInput.setText(AppPreferences.getInstance(LoginActivityNew.this).getString(TextDecoder.decode("")));
            passwordInput.setText(AppPreferences.getInstance(LoginActivityNew.this).getString(TextDecoder.decode("")));
        }

    }

    /**
     * 取消验证码倒计时
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdown = 90;
            countingDown = false;
            getVerifyText.setText(getString(R.string.txt_resend));
        }
    }

    /**
     * 切换到验证码登录/注册模式
     */
    private void showRegisterMode() {
        showSmsLoginMode();
    }


    /**
     * 恢复已保存的账号信息
     */
    private void restoreSavedAccount() {
        showPasswordLoginMode();

        if (AppPreferences.getInstance(LoginActivityNew.this).getBoolean(TextDecoder.decode(""))) {
            rememberPasswordCheck.setChecked(true);
            accountInput.setText(AppPreferences.getInstance(LoginActivityNew.this).getString(TextDecoder.decode("")));
            passwordInput.setText(AppPreferences.getInstance(LoginActivityNew.this).getString(TextDecoder.decode("")));
        }

    }

    /**
     * Hides the keyboard and collects a single error message. Each successful path returns early,
     * so only failures reach the toast at the end.
     */
    private void submitLogin() {
        CommonUtils.hideSoftInput(this, loginButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        String resultStr = "";

        // In the mode tied to the first decoded tag, the phone is stored and the presenter gets
        // the number 2, the phone and the code, together with registerMode.
        if (loginMode.equals(TextDecoder.decode(""))) {

            if (TextUtils.isEmpty(phone)) {
                resultStr = getString(R.string.please_input_phone);
            } else if (TextUtils.isEmpty(verifyCode)) {
                resultStr = getString(R.string.please_input_verify_code);
            } else if (privacyCheck.isChecked()) {

                AppPreferences.getInstance(context).putString(TextDecoder.decode(""), phone);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(TextDecoder.decode(""), 2);
                jsonObject.addProperty(TextDecoder.decode(""), phone);
                jsonObject.addProperty(TextDecoder.decode(""), verifyCode);
                presenter.loginThird(jsonObject, registerMode);
                return;
            } else {
                resultStr = getString(R.string.please_read_privacy);
            }
        } else if (account == null || account.isEmpty()) {
            resultStr = getString(R.string.please_input_only_username);
        } else if (password == null || password.isEmpty()) {
            resultStr = getString(R.string.please_input_password);
        } else if (privacyCheck.isChecked()) {

            // Account and password are stored under one of two pairs of decoded keys, chosen by
            // the current loginMode, before the request goes out.
            if (loginMode.equals(TextDecoder.decode(""))) {
                AppPreferences.getInstance(context).putString(TextDecoder.decode(""), account);
                AppPreferences.getInstance(context).putString(TextDecoder.decode(""), password);
            } else {
                AppPreferences.getInstance(context).putString(TextDecoder.decode(""), account);
                AppPreferences.getInstance(context).putString(TextDecoder.decode(""), password);
            }
            requestPasswordLogin(account, password);
            return;
        } else {
            resultStr = getString(R.string.please_read_privacy);
        }
        showToast(resultStr);
    }

    /**
     * A 16-character random salt is added to both the account and the password before SM2
     * encryption. The signature hashes decoded prefixes joined with both encrypted values and the
     * salt. The body holds the encrypted account, two empty strings, the encrypted password, the
     * salt, the signature and the numbers 2 and 20, and goes to bindAccount along with loginMode.
     */
    private void requestPasswordLogin(String account, String password) {
        String salt = CommonUtils.randomString(16);
        String timestamp = CommonUtils.getCurrentDate();
        String accountEncrypted = Sm2Cipher.encrypt(account + salt, null);
        String passwordEncrypted = Sm2Cipher.encrypt(password + salt, null);
        String nonce = salt + timestamp;
        String sign = DigestUtils.hashString(TextDecoder.decode("") + accountEncrypted + TextDecoder.decode("") + passwordEncrypted + TextDecoder.decode("") + salt);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(TextDecoder.decode(""), accountEncrypted);
        jsonObject.addProperty(TextDecoder.decode(""), "");
        jsonObject.addProperty(TextDecoder.decode(""), "");
        jsonObject.addProperty(TextDecoder.decode(""), passwordEncrypted);
        jsonObject.addProperty(TextDecoder.decode(""), salt);
        jsonObject.addProperty(TextDecoder.decode(""), sign);
        jsonObject.addProperty(TextDecoder.decode(""), 2);
        jsonObject.addProperty(TextDecoder.decode(""), 20);
        presenter.bindAccount(jsonObject, loginMode);
    }

    /**
     * Works the same way as showResult. With the marker, it stores token-style data and user
     * fields, opens MainActivity and finishes. Without it, it reads a WxBean, stores its bind
     * state and opens LoginNextActivity.
     */
    private void handleLoginResult(String response) {
        if (response.contains(TextDecoder.decode(""))) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), jsonObject.getString(TextDecoder.decode("")));

                JSONObject userInfoObject = jsonObject.getJSONObject(TextDecoder.decode(""));

                Log.d(TextDecoder.decode(""), TextDecoder.decode("") + userInfoObject.getString(TextDecoder.decode("")));
                AppPreferences.getInstance(LoginActivityNew.this).putInt(TextDecoder.decode(""), jsonObject.getInt(TextDecoder.decode("")));
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), userInfoObject.getString(TextDecoder.decode("")));
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), userInfoObject.getString(TextDecoder.decode("")));
                AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), userInfoObject.getString(TextDecoder.decode("")));

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(TextDecoder.decode(""), openedFromOutside);
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 微信绑定
            AppPreferences.getInstance(context).putBoolean(TextDecoder.decode(""), privacyCheck.isChecked());

            WxBean wxBean = new Gson().fromJson(response, WxBean.class);
            AppPreferences.getInstance(LoginActivityNew.this).putBoolean(TextDecoder.decode(""), wxBean.isNeedBind());
            AppPreferences.getInstance(LoginActivityNew.this).putString(TextDecoder.decode(""), wxBean.getWechatId());
            Intent intent = new Intent(context, LoginNextActivity.class);
            intent.putExtra(TextDecoder.decode(""), wxBean.isNeedBind());
            intent.putExtra(TextDecoder.decode(""), wxBean.getWechatId());
            intent.putExtra(TextDecoder.decode(""), openedFromOutside);
            startActivity(intent);
        }
    }

    //验证码显示
    private void showSmsLoginMode() {
        loginMode = TextDecoder.decode("");
        smsLoginContainer.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        account = "";
        accountInput.setText("");
        password = "";
        passwordInput.setText("");
        loginButton.setText(getString(registerMode ? R.string.login_register : R.string.login));
    }


    /**
     * After the default back handling, a stored flag is reset and the application finishes all of
     * its activities.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppPreferences.getInstance(context).putBoolean(TextDecoder.decode(""), false);
        MyApplication.instance.finishAllActivities();
    }

}

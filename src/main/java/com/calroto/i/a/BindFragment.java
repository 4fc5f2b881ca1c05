package com.calroto.i.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroto.TextDecoder;
import com.calroto.base.BaseFragment;
import com.calroto.h.BindOptionDialog;
import com.calroto.loginnext.LoginNextActivity;
import com.calroto.study.R;
import com.calroto.utils.AppPreferences;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.DigestUtils;
import com.calroto.utils.OptionClickListener;
import com.calroto.utils.Sm2Cipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindFragment extends BaseFragment<BindPresenter> implements BindView, View.OnClickListener {

    private static BindFragment instance;
    private static TimerHandler uiHandler;
    private LinearLayout userContainer;
    private LinearLayout smsContainer;
    private EditText usernameInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private LinearLayout userLayout;
    private LinearLayout phoneLayout;
    private EditText smsPhoneInput;
    private EditText smsCodeInput;
    private Button bindButton;
    private TextView getVerifyCodeText;
    private TextView otherText;
    private ImageView passToggle;
    private TextView titleText;
    private LinearLayout backLayout;
    private String token;
    private String loginType = TextDecoder.decode("");


    private Timer countdownTimer;
    private int countdown = 90;
    private boolean counting = false;
    private String firstOption;
    private String secondOption;

    public static BindFragment newInstance(String token) {
        if (instance == null) {
            synchronized (BindFragment.class) {
                if (instance == null) {
                    instance = new BindFragment();
                    Bundle args = new Bundle();
                    args.putString(TextDecoder.decode(""), token);
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }

    /**
     * 显示账号密码绑定
     */

    private void showUserForm() {
        stopCountdown();

        smsContainer.setVisibility(View.GONE);
        userContainer.setVisibility(View.VISIBLE);


        phoneLayout.setVisibility(View.GONE);
        userLayout.setVisibility(View.VISIBLE);
        smsCodeInput.setText("");
        smsPhoneInput.setText("");
    }

    /**
     * 加密账号和密码，签名后提交绑定
     */

    private void submitBind(String user, String password, String loginType) {
        String nonceStr = CommonUtils.randomString(16);
        String timeStamp = CommonUtils.getCurrentDate();

        String phone = Sm2Cipher.encrypt(user + nonceStr, null);
        String pwd = Sm2Cipher.encrypt(password + nonceStr, null);
        //签名原文
        String signOriginStr = TextDecoder.decode("") + phone + TextDecoder.decode("") + pwd
                + TextDecoder.decode("") + nonceStr + TextDecoder.decode("") + nonceStr + timeStamp;
        //计算签名
        String sign = DigestUtils.hashString(signOriginStr);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(TextDecoder.decode(""), phone);
        jsonObject.addProperty(TextDecoder.decode(""), "");
        jsonObject.addProperty(TextDecoder.decode(""), "");
        jsonObject.addProperty(TextDecoder.decode(""), pwd);
        jsonObject.addProperty(TextDecoder.decode(""), nonceStr);
        jsonObject.addProperty(TextDecoder.decode(""), sign);
        jsonObject.addProperty(TextDecoder.decode(""), 2);
        jsonObject.addProperty(TextDecoder.decode(""), 20);
        jsonObject.addProperty(TextDecoder.decode(""), token);
        if (loginType.equals(TextDecoder.decode("")))
            presenter.bindAccount(jsonObject);
        else presenter.bindPhone(jsonObject);
    }

    /**
     * 显示手机号密码绑定
     */

    private void showPhoneForm() {
        stopCountdown();
        smsContainer.setVisibility(View.GONE);
        userContainer.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        userLayout.setVisibility(View.GONE);
        smsCodeInput.setText("");
        smsPhoneInput.setText("");
    }

    /**
     * 显示验证码绑定
     */

    private void showSmsPanel() {
        smsContainer.setVisibility(View.VISIBLE);
        userContainer.setVisibility(View.GONE);
        phoneInput.setText("");
        usernameInput.setText("");
        passwordInput.setText("");

    }

    /**
     * 设置密码显示切换
     */
    private void initPasswordToggle() {
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passToggle.setSelected(false);
        //设置点击事件
        passToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransformationMethod method;//显示不同的文本（密码，或者是普通的文本）
                if (passToggle.isSelected()) {
                    passToggle.setSelected(false);
                    method = PasswordTransformationMethod.getInstance();
                } else {
                    passToggle.setSelected(true);
                    method = HideReturnsTransformationMethod.getInstance();
                }
                passwordInput.setTransformationMethod(method);//设置文本显示
                passwordInput.setSelection(passwordInput.getText().toString().length());//设置光标的位置

            }
        });
    }

    private void submitBindForm() {
        if (loginType.equals(TextDecoder.decode(""))) {
            String account = usernameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showToast(getString(R.string.please_input_account_and_password));
            } else {
                //账号绑定
                submitBind(account, password, loginType);
            }
        } else if (loginType.equals(TextDecoder.decode(""))) {
            String phone = smsPhoneInput.getText().toString().trim();
            String verifyCode = smsCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
                showToast(getString(R.string.please_input_phone_and_verify));
            } else {
                //验证码绑定
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(TextDecoder.decode(""), "");
                jsonObject.addProperty(TextDecoder.decode(""), phone);
                jsonObject.addProperty(TextDecoder.decode(""), verifyCode);
                jsonObject.addProperty(TextDecoder.decode(""), 2);
                jsonObject.addProperty(TextDecoder.decode(""), 20);
                jsonObject.addProperty(TextDecoder.decode(""), token);
                presenter.bindSms(jsonObject);
            }
        } else if (loginType.equals(TextDecoder.decode(""))) {
            String phone = phoneInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                showToast(getString(R.string.please_input_phone_and_password));
            } else {
                //手机号绑定
                submitBind(phone, password, loginType);
            }
        }

    }

    public void setToken(String token) {
        this.token = token;
    }

    public void startCountdown() {
        if (!counting) {
            counting = true;
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countdown--;
                    uiHandler.sendEmptyMessage(1285);
                }
            }, 0, 1000);
        }
    }


    @Override
    public BindPresenter createPresenter() {
        return new BindPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind;
    }

    @Override
    public void initView(View view) {
        uiHandler = new TimerHandler(this);
        userContainer = view.findViewById(R.id.user_container);
        smsContainer = view.findViewById(R.id.sms_container);
        usernameInput = view.findViewById(R.id.et_username);
        phoneInput = view.findViewById(R.id.et_phone);
        passwordInput = view.findViewById(R.id.et_password);
        userLayout = view.findViewById(R.id.ll_user);
        phoneLayout = view.findViewById(R.id.ll_phone);
        smsPhoneInput = view.findViewById(R.id.et_sms_phone);
        smsCodeInput = view.findViewById(R.id.et_sms_code);
        bindButton = view.findViewById(R.id.btn_bind);
        getVerifyCodeText = view.findViewById(R.id.tv_get_verify);
        otherText = view.findViewById(R.id.tv_other);
        passToggle = view.findViewById(R.id.iv_pass);
        titleText = view.findViewById(R.id.tv_title);
        backLayout = view.findViewById(R.id.ll_back);

        titleText.setText(getString(R.string.txt_bind_account));
        bindButton.setSelected(true);

        initPasswordToggle();
        setClickListeners();
        token = getArguments().getString(TextDecoder.decode(""));
    }

    private void setClickListeners() {
        bindButton.setOnClickListener(this);
        getVerifyCodeText.setOnClickListener(this);
        otherText.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_bind:
                //绑定按钮
                submitBindForm();
                break;
            case R.id.tv_get_verify:
                //获取验证码
                String phone = smsPhoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) return;
                presenter.sendSmsCode(Long.parseLong(phone));
                break;
            case R.id.tv_other:
                //其他绑定方式

                if (loginType.equals(TextDecoder.decode(""))) {
                    firstOption = getString(R.string.txt_phone_bind);
                    secondOption = getString(R.string.txt_sms_bind);
                } else if (loginType.equals(TextDecoder.decode(""))) {
                    firstOption = getString(R.string.txt_account_bind);
                    secondOption = getString(R.string.txt_phone_bind);
                } else if (loginType.equals(TextDecoder.decode(""))) {
                    firstOption = getString(R.string.txt_account_bind);
                    secondOption = getString(R.string.txt_sms_bind);
                }
                BindOptionDialog bindOptionDialog = new BindOptionDialog(activity, R.style.DialogTheme, firstOption, secondOption, new OptionClickListener() {
                    @Override
                    public void onFirstOptionClick() {
                        if (loginType.equals(TextDecoder.decode(""))) {
                            loginType = TextDecoder.decode("");
                            showPhoneForm();
                        } else if (loginType.equals(TextDecoder.decode(""))
                                || loginType.equals(TextDecoder.decode(""))) {
                            loginType = TextDecoder.decode("");
                            showUserForm();
                        }
                    }

                    @Override
                    public void onSecondOptionClick() {
                        if (loginType.equals(TextDecoder.decode(""))
                                || loginType.equals(TextDecoder.decode(""))) {
                            loginType = TextDecoder.decode("");
                            showSmsPanel();
                        } else if (loginType.equals(TextDecoder.decode(""))) {
                            loginType = TextDecoder.decode("");
                            showPhoneForm();
                        }
                    }
                });

                bindOptionDialog.show();
                break;
            case R.id.ll_back:
                ((LoginNextActivity) activity).onBackPressed();
                break;


        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdown = 90;
        counting = false;
        getVerifyCodeText.setText(getString(R.string.get_varify_code));
    }

    @Override
    public void onBindSuccess(Object data) {

        AppPreferences.getInstance(context).putBoolean(TextDecoder.decode(""), false);
        JSONObject positiveResponse;
        try {
            positiveResponse = new JSONObject(new Gson().toJson(data));

            AppPreferences.getInstance(context).putString(TextDecoder.decode(""), positiveResponse.getString(TextDecoder.decode("")));

            JSONObject userInfo = positiveResponse.getJSONObject(TextDecoder.decode(""));
            AppPreferences.getInstance(context).putInt(TextDecoder.decode(""), positiveResponse.getInt(TextDecoder.decode("")));
            AppPreferences.getInstance(context).putString(TextDecoder.decode(""), userInfo.getString(TextDecoder.decode("")));
            AppPreferences.getInstance(context).putString(TextDecoder.decode(""), userInfo.getString(TextDecoder.decode("")));
            ((LoginNextActivity) activity).startMainActivity(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static class TimerHandler extends Handler {

        private WeakReference<BindFragment> fragmentRef;

        public TimerHandler(BindFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            if (msg.what == 1285) {
                if (fragment.countdown > 0) {
                    fragment.getVerifyCodeText.setText(fragment.countdown + "");
                } else {
                    fragment.countdown = 90;
                    fragment.counting = false;
                    if (fragment.countdownTimer != null) {
                        fragment.countdownTimer.cancel();
                        fragment.countdownTimer = null;
                    }
                    fragment.getVerifyCodeText.setText(fragment.getString(R.string.get_varify_code));

                }
            }
        }
    }
}

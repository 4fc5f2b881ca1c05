package com.calroto.reset;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroto.TextDecoder;
import com.calroto.base.BaseActivity;
import com.calroto.login.LoginActivityNew;
import com.calroto.study.R;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.Sm2Cipher;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ResetActivity extends BaseActivity<ResetPresenter> implements ResetView, View.OnClickListener {

    private LinearLayout    smsContainer;
    private LinearLayout    passwordContainer;
    private LinearLayout    backLayout;

    private EditText        phoneInput;
    private EditText        smsCodeInput;
    private TextView        getCodeText;
    private Button          nextButton;

    private EditText        passwordInput;
    private EditText        confirmPasswordInput;
    private Button          confirmButton;

    private TextView        titleText;

    private ImageView       passwordToggle;
    private ImageView       confirmPasswordToggle;

    private long            phoneNumber;
    private Timer           countdownTimer;
    private int             remainingSeconds = 90;
    private boolean         isCounting = false;
    private static CountdownHandler countdownHandler;

    private void hidePasswords() {
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void resetCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            remainingSeconds = 90;
            isCounting = false;
            getCodeText.setText(getString(R.string.txt_resend));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset;
    }

    @Override
    public void initView() {
        countdownHandler = new CountdownHandler(this);

        smsContainer           = findViewById(R.id.sms_container);
        passwordContainer      = findViewById(R.id.ll_password_container);
        backLayout             = findViewById(R.id.ll_back);
        phoneInput             = findViewById(R.id.et_sms_phone);
        smsCodeInput           = findViewById(R.id.et_sms_code);
        getCodeText            = findViewById(R.id.tv_get_verify);
        nextButton             = findViewById(R.id.btn_next);
        passwordInput          = findViewById(R.id.et_set);
        confirmPasswordInput   = findViewById(R.id.et_confirm);
        confirmButton          = findViewById(R.id.btn_confirm);

        getCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        passwordToggle        = findViewById(R.id.iv_pass);
        confirmPasswordToggle = findViewById(R.id.iv_confirm_pass);
        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);

        confirmButton.setSelected(true);
        backLayout.setOnClickListener(this);
        nextButton.setSelected(true);

        titleText = findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.reset_password));

        hidePasswords();
    }

    @Override
    public boolean shouldAdjustPan() {
        return false;
    }

    @Override
    public ResetPresenter createPresenter() {
        return new ResetPresenter();
    }

    @Override
    public void onCodeSent() {
        if (!isCounting) {
            isCounting = true;
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    remainingSeconds--;
                    // countdown tick message
                    countdownHandler.sendEmptyMessage(1285);
                }
            }, 0, 1000);
        }
    }

    @Override
    public void showPasswordStep() {
        resetCountdown();
        smsContainer.setVisibility(View.GONE);
        passwordContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResetSuccess() {
        showToast(getString(R.string.reset_success));
        startActivity(new Intent(context, LoginActivityNew.class));
    }

    @Override
    public void onClick(View view) {
        String message;
        switch (view.getId()) {
            case R.id.btn_next:
                String phone = phoneInput.getText().toString().trim();
                String code  = smsCodeInput.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    message = getString(R.string.please_input_phone);
                } else if (TextUtils.isEmpty(code)) {
                    message = getString(R.string.please_input_verify_code);
                } else {
                    phoneNumber = Long.parseLong(phone);
                    presenter.checkVerifyCode(phoneNumber, code);
                    return;
                }
                break;
            case R.id.btn_confirm:
                String pass = passwordInput.getText().toString().trim();
                String confirm = confirmPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(confirm)) {
                    message = getString(R.string.password_must_not_empty);
                } else if (!pass.equals(confirm)) {
                    message = getString(R.string.password_not_eaquals);
                } else if (pass.length() < 8 || confirm.length() < 8) {
                    message = getString(R.string.password_length_error);
                } else {
                    String salt = CommonUtils.randomString(16);
                    String passVal = Sm2Cipher.encrypt(pass + salt, null);
                    String passValConfirm = Sm2Cipher.encrypt(confirm + salt, null);
                    JsonObject model = new JsonObject();
                    model.addProperty(TextDecoder.decode(""), phoneNumber);
                    model.addProperty(TextDecoder.decode(""), passVal);
                    model.addProperty(TextDecoder.decode(""), passValConfirm);
                    presenter.submitNewPassword(model);
                    return;
                }
                break;
            case R.id.iv_confirm_pass:
                if (confirmPasswordToggle.isSelected()) {
                    confirmPasswordToggle.setSelected(false);
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmPasswordToggle.setSelected(true);
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());
                return;
            case R.id.iv_pass:
                if (passwordToggle.isSelected()) {
                    passwordToggle.setSelected(false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordToggle.setSelected(true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordInput.setSelection(passwordInput.getText().toString().length());
                return;
            case R.id.ll_back:
                onBackPressed();
                return;
            case R.id.tv_get_verify:
                String phoneStr = phoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
                    phoneNumber = Long.parseLong(phoneStr);
                    presenter.requestVerifyCode(phoneNumber);
                    return;
                }
                message = getString(R.string.please_input_phone);
                break;
            default:
                return;
        }
        showToast(message);
    }

    @Override
    protected void onStop() {
        super.onStop();
        resetCountdown();
    }

    private static class CountdownHandler extends Handler {
        private WeakReference<ResetActivity> activityRef;

        public CountdownHandler(ResetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResetActivity activity = activityRef.get();
            if (activity == null || msg.what != 1285) return;

            if (activity.remainingSeconds > 0) {
                String text = activity.getString(R.string.txt_resend) + TextDecoder.decode("") + activity.remainingSeconds + TextDecoder.decode("");
                activity.getCodeText.setText(text);
            } else {
                activity.resetCountdown();
            }
        }
    }
}

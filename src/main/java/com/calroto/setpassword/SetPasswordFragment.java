package com.calroto.setpassword;

import android.os.Bundle;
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
import com.calroto.base.BaseFragment;
import com.calroto.loginnext.LoginNextActivity;
import com.calroto.study.R;
import com.calroto.utils.AppPreferences;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.Sm2Cipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class SetPasswordFragment extends BaseFragment<SetPasswordPresenter>
        implements SetPasswordView, View.OnClickListener {

    private EditText passwordEdit;
    private EditText confirmEdit;
    private ImageView passToggle;
    private ImageView confirmToggle;
    private Button confirmButton;
    private TextView jumpButton;
    private String orgId;
    private static SetPasswordFragment instance;
    private LinearLayout backLayout;
    private TextView titleView;
    private String userToken;

    public static SetPasswordFragment newInstance(String orgId) {
        if (instance == null) {
            synchronized (SetPasswordFragment.class) {
                if (instance == null) {
                    instance = new SetPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(TextDecoder.decode(""), orgId);
                    instance.setArguments(bundle);
                }
            }
        }
        return instance;
    }

    /**
     * 构建查询参数
     */
    private JsonObject buildParams() {
        JsonObject data = new JsonObject();
        data.addProperty(TextDecoder.decode(""), "");
        data.addProperty(TextDecoder.decode(""), userToken);
        data.addProperty(TextDecoder.decode(""), 2);
        data.addProperty(TextDecoder.decode(""), 20);
        data.addProperty(TextDecoder.decode(""), orgId);
        return data;
    }

    /**
     * 校验密码的合法性
     */
    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        Pattern pattern = Pattern.compile(TextDecoder.decode(""));

        return pattern.matcher(password).matches();
    }

    @Override
    public void onSuccess(Object data) {
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(data));
            AppPreferences.getInstance(context).putString( TextDecoder.decode(""), jsonObject.getString(TextDecoder.decode("")));
            JSONObject userInfo = jsonObject.getJSONObject(TextDecoder.decode(""));
            AppPreferences.getInstance(context).putInt(TextDecoder.decode(""), jsonObject.getInt(TextDecoder.decode("")));
            AppPreferences.getInstance(context).putString(TextDecoder.decode(""), userInfo.getString(TextDecoder.decode("")));
            AppPreferences.getInstance(context).putString(TextDecoder.decode(""), userInfo.getString(TextDecoder.decode("")));
            ((LoginNextActivity) activity).startMainActivity(jsonObject.getBoolean(TextDecoder.decode("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_password;
    }

    @Override
    public void initView(View view) {
        userToken = AppPreferences.getInstance(activity).getString(TextDecoder.decode(""));
        orgId = getArguments().getString(TextDecoder.decode(""));
        jumpButton = view.findViewById(R.id.btn_jump);
        passwordEdit = view.findViewById(R.id.et_set);
        confirmEdit = view.findViewById(R.id.et_confirm);
        passToggle = view.findViewById(R.id.iv_pass);
        confirmToggle = view.findViewById(R.id.iv_confirm_pass);
        confirmButton = view.findViewById(R.id.btn_confirm);
        backLayout = view.findViewById(R.id.ll_back);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.txt_set_password));
        confirmButton.setSelected(true);
        confirmButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        passToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String pass = passwordEdit.getText().toString().trim();
                String confirmPass = confirmEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(confirmPass)
                        ) {
                    if (isValidPassword(pass) && isValidPassword(confirmPass)) {
                        if (pass.equals(confirmPass)) {
                            JsonObject data = buildParams();
                            String salt = CommonUtils.randomString(16);
                            String encryptedPassword = Sm2Cipher.encrypt(pass.trim()+salt,null);
                            data.addProperty(TextDecoder.decode(""), encryptedPassword);
                            presenter.requestSetPassword(data);
                        } else {
                            showToast(getString(R.string.password_not_eaquals));
                        }
                    } else {
                        showToast(getString(R.string.password_format_error));
                    }
                } else {
                    showToast(getString(R.string.password_must_not_empty));
                }
                break;
            case R.id.btn_jump:
                presenter.requestSetPassword(buildParams());
                break;
            case R.id.iv_confirm_pass:
                if (confirmToggle.isSelected()) {
                    confirmToggle.setSelected(false);
                    confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmEdit.setSelection(confirmEdit.getText().toString().length());
                } else {
                    confirmToggle.setSelected(true);
                    confirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmEdit.setSelection(confirmEdit.getText().toString().length());
                }
                break;
            case R.id.iv_pass:
                if (passToggle.isSelected()) {
                    passToggle.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    passToggle.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                break;
            case R.id.ll_back:
                ((LoginNextActivity)activity).onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public SetPasswordPresenter createPresenter() {
        return new SetPasswordPresenter();
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}

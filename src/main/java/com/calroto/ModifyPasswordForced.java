package com.calroto;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroto.login.LoginActivityNew;
import com.calroto.study.R;
import com.calroto.utils.AppPreferences;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.DigestUtils;
import com.calroto.utils.HttpUtil;
import com.calroto.utils.Sm2Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordForced extends AppCompatActivity implements View.OnClickListener {

    private String newPassword="";
    private String confirmPassword="";
	private TextView resetHintView;
	private String sessionToken;

	private LinearLayout backgroundLayout;
	private EditText newPasswordView;
	private EditText confirmPasswordView;
	private Button submitButton;
	private ImageView backgroundImage;
	private TextView titleView;
	private LinearLayout backButtonLayout;

	Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            case 256:
                if (newPassword.length() == 0 || confirmPassword.length() == 0) {
					submitButton.setBackground(getDrawable(R.drawable.disabled_button));
					submitButton.setTextColor(getResources().getColor(R.color.color_4A));
                }
                else {
					submitButton.setBackground(getDrawable(R.drawable.custom_button_drawable));
					submitButton.setTextColor(getResources().getColor(R.color.white));
                }
            break;

				case 512:
					CommonUtils.showToast(ModifyPasswordForced.this, TextDecoder.decode(""));
                    AppPreferences.getInstance(ModifyPasswordForced.this).putString(TextDecoder.decode(""), "");
					Intent intent = new Intent(ModifyPasswordForced.this, LoginActivityNew.class);
					intent.putExtra(TextDecoder.decode(""), true);
					startActivity(intent);
					finish();
                    break;

				case 513:
					CommonUtils.showToast(ModifyPasswordForced.this, msg.obj.toString());
            break;
            }

            super.handleMessage(msg);
        }
    };


    class ModifyPasswordTask extends AsyncTask<String,Void,Object> {

        @Override
        protected Object doInBackground(String... strings) {
			String urlString = TextDecoder.decode(CommonUtils.isDebuggable(ModifyPasswordForced.this) ? "" : "");


			try {
				JSONObject requestBodyObject = new JSONObject();
				String salt = CommonUtils.randomString(16);
				String timeStamp = CommonUtils.getCurrentDate();
				
				String ivPasswordEncrypted = Sm2Cipher.encrypt(newPassword.trim()+ salt, null);
				String ivConfirmedPasswordEncrypted = Sm2Cipher.encrypt(confirmPassword.trim() + salt, null);

				String ts = salt + timeStamp;

				String sig = TextDecoder.decode("")+ ivConfirmedPasswordEncrypted + TextDecoder.decode("")+ ivPasswordEncrypted + TextDecoder.decode("")+ salt;
				sig = DigestUtils.hashString(sig);

				requestBodyObject.put(TextDecoder.decode(""), ivConfirmedPasswordEncrypted);
				requestBodyObject.put(TextDecoder.decode(""), ivPasswordEncrypted);
				requestBodyObject.put(TextDecoder.decode(""), salt);
				requestBodyObject.put(TextDecoder.decode(""), sig);

                String retString = HttpUtil.sendWithOptionalHeader(requestBodyObject.toString(), urlString, true, sessionToken);
				if (retString != null) {
					int statusCode = Integer.valueOf(new JSONObject(retString).getString(TextDecoder.decode("")));
					String errorMsg = new JSONObject(retString).getString(TextDecoder.decode(""));
					Message msg = messageHandler.obtainMessage();
					if (statusCode == 1000) {
						msg.what = 512;
						messageHandler.sendMessage(msg);
					}
					else {
						msg.what = 513;
						msg.obj = errorMsg;
						messageHandler.sendMessage(msg);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
        }
    }

    private void submitPassword() {

		CommonUtils.hideSoftInput(this, submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (newPassword != null && !newPassword.isEmpty()) {

			if (confirmPassword != null && !confirmPassword.isEmpty()) {

				if (newPassword.equals(confirmPassword)) {

					if (CommonUtils.matchesPattern(newPassword)) {

                  new ModifyPasswordTask().execute();

					}
					else {
						Toast.makeText(this, getResources().getString(R.string.password_rules), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, getResources().getString(R.string.password_different_with_confirmed_password), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, getResources().getString(R.string.confirmed_password_must_not_empty), Toast.LENGTH_SHORT).show();
			}

        } else {
			Toast.makeText(this, getResources().getString(R.string.password_must_not_empty), Toast.LENGTH_SHORT).show();
        }
    }

    private TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            newPassword = newPasswordView.getText().toString();
            Message msg = messageHandler.obtainMessage();
            msg.what = 256;
            messageHandler.sendMessage(msg);
        }
    };

    private TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            confirmPassword = confirmPasswordView.getText().toString();
            Message msg = messageHandler.obtainMessage();
            msg.what = 256;
            messageHandler.sendMessage(msg);
        }
    };



    @Override
    public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				onBackPressed();
				break;

			case R.id.mp_button:
				submitPassword();
				break;
		}
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password_forced_layout);

        backgroundLayout = findViewById(R.id.background_linearLayout);
        resetHintView = findViewById(R.id.tv_first_reset);

        Intent intent = getIntent();

        if (intent != null) {

            String userIdString = intent.getStringExtra(TextDecoder.decode(""));

            Long userId = Long.valueOf(userIdString);
            sessionToken = intent.getStringExtra(TextDecoder.decode(""));

            boolean resetPassword = intent.getBooleanExtra(TextDecoder.decode(""), false);
            if (resetPassword) {
                resetHintView.setVisibility(View.VISIBLE);
            }
            else {
                resetHintView.setVisibility(View.GONE);
            }
        }

        backgroundImage = findViewById(R.id.iv_bg);
        newPasswordView = findViewById(R.id.new_pw_view);
        newPasswordView.addTextChangedListener(newPasswordWatcher);
        newPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPasswordView = findViewById(R.id.new_pw_confirmed_view);
        confirmPasswordView.addTextChangedListener(confirmPasswordWatcher);
        confirmPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        submitButton = findViewById(R.id.mp_button);
        submitButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.change_password));

        backButtonLayout = findViewById(R.id.ll_back);
        backButtonLayout.setOnClickListener(this);
    }
}

package com.calroto.h;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calroto.study.R;
import com.calroto.utils.LoginModeListener;

public class SmsLoginDialog extends Dialog {

    private boolean registerMode;
    private Context context;
    private LoginModeListener listener;

    /**
     * 底部弹出式对话框
     */
    public SmsLoginDialog(Context context, int themeResId, boolean registerMode, LoginModeListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.registerMode = registerMode;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom);
        //获得dialog的window窗口
        Window window = getWindow();
        //设置dialog的位置在底部
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setGravity(Gravity.BOTTOM);
        //宽度充满全屏，高度包裹内容
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //获得自定义布局的视图
        TextView smsLogin = findViewById(R.id.sms_login);
        TextView cancleLogin = findViewById(R.id.tv_cancel);
        smsLogin.setText(registerMode ? context.getString(R.string.sms_login_register) : context.getString(R.string.sms_login));
        TextView phoneLogin = findViewById(R.id.phone_login);


        smsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSmsLoginSelected();
                dismiss();
            }
        });

        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onPhoneLoginSelected();
                dismiss();
            }
        });

        cancleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
    }
}

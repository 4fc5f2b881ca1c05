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
import com.calroto.utils.OptionClickListener;

public class BindOptionDialog extends Dialog {

    private OptionClickListener listener;
    private String phoneText;
    private String smsText;

    /**
     * 底部弹出式对话框
     */
    public BindOptionDialog(Context context, int themeResId, String phoneText, String smsText, OptionClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.phoneText = phoneText;
        this.smsText = smsText;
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
        TextView phoneLogin = findViewById(R.id.phone_login);
        TextView cancleLogin = findViewById(R.id.tv_cancel);


        phoneLogin.setText(phoneText);
        smsLogin.setText(smsText);


        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFirstOptionClick();
                dismiss();
            }
        });

        smsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onSecondOptionClick();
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

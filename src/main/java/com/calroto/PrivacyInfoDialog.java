package com.calroto;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.calroto.study.R;

public class PrivacyInfoDialog extends Dialog {
    private Context context;
    private String message;
    private TextView introView;

    public PrivacyInfoDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    private void setupWindow() {
        getWindow().setGravity(Gravity.TOP);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = metrics.widthPixels;
        getWindow().setAttributes(lp);

        introView = findViewById(R.id.privacy_intro);
        introView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_info);
        setupWindow();
    }
}

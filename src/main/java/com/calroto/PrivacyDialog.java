package com.calroto;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calroto.study.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView contentView;
    private TextView cancelButton;
    private TextView confirmButton;
    private PrivacyDialogListener listener;
    public PrivacyDialog(Context context, PrivacyDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        String text = context.getString(R.string.txt_ptivacy_2);
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                listener.onLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getColor(R.color.colorPrimary));
            }
        };
        ss.setSpan(clickableSpan, 5,14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(ss);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                listener.onCancel();
                break;
            case R.id.btn_confirm:
                dismiss();
                listener.onConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        initViews();
    }

    public interface PrivacyDialogListener {
        void onLinkClick();
        void onConfirm();
        void onCancel();
    }

}

package com.calroto.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.calroto.MyApplication;
import com.calroto.TextDecoder;
import com.calroto.login.LoginActivityNew;
import com.calroto.utils.AppPreferences;

public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {
    public P presenter;
    public Context context;
    private LoadingDialog loadingDialog;

    private void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar(this);
        if (shouldAdjustPan()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(getLayoutId());
        MyApplication.instance.addActivity(this);
        context = this;
        presenter = createPresenter();
        presenter.attachView(this);
        initView();
    }

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract boolean shouldAdjustPan();

    public abstract void initView();

    @Override
    public void showLoading() {
        LoadingDialog.LoadingDialogBuilder builder;
        if (loadingDialog == null) {
            builder = new LoadingDialog.LoadingDialogBuilder(this);
        } else {
            loadingDialog.dismiss();
            builder = new LoadingDialog.LoadingDialogBuilder(this);
        }
        builder.setShowMessage(false)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        loadingDialog = builder.build();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingWithMessage(String message) {
        LoadingDialog.LoadingDialogBuilder builder;
        if (loadingDialog == null) {
            builder = new LoadingDialog.LoadingDialogBuilder(this);
        } else {
            loadingDialog.dismiss();
            builder = new LoadingDialog.LoadingDialogBuilder(this);
        }
        builder.setMessage(message)
                .setShowMessage(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        loadingDialog = builder.build();
        loadingDialog.show();
    }

    // Known server messages are replaced by user-facing text; anything else is shown as is.
    @Override
    public void showToast(String msg) {
        if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode("")) || msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else if (msg.contains(TextDecoder.decode(""))) {
            Toast.makeText(context, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void logout() {
        AppPreferences.getInstance(context).putString(TextDecoder.decode(""), "");
        Intent intent = new Intent(context, LoginActivityNew.class);
        startActivity(intent);
    }
}

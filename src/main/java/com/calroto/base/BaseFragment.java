package com.calroto.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    public P presenter;
    public Context context;
    public BaseActivity activity;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (BaseActivity) this.getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showLoading() {
        LoadingDialog.LoadingDialogBuilder builder;
        if (loadingDialog == null) {
            builder = new LoadingDialog.LoadingDialogBuilder(context);
        } else {
            loadingDialog.dismiss();
            builder = new LoadingDialog.LoadingDialogBuilder(context);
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

    @Override
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void logout() {

    }
}

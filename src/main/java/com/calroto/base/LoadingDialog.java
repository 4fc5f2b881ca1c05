package com.calroto.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroto.study.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class LoadingDialogBuilder {
        private Context context;
        private String message;
        private boolean showMessage = true;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_loading, null);
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.LoadingStyle);
            TextView tipTextView = view.findViewById(R.id.tipTextView);
            if (showMessage) {
                tipTextView.setText(message);
            } else {
                tipTextView.setVisibility(View.GONE);
            }
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return loadingDialog;
        }
    }
}

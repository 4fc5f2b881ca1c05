/*
 * Reads the saved consent flag on start: if it is set, the guide opens at once; otherwise a modal
 * privacy dialog is shown and its three callbacks decide where the user goes next.
 */
package com.calroto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.calroto.bean.CommonBean;
import com.calroto.utils.AppPreferences;

// 启动页: 同意隐私政策后进入引导页
public class LauncherActivity extends Activity implements PrivacyDialog.PrivacyDialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPreferences.getInstance(this).getBoolean(CommonBean.IS_CHECKED_PRIVACY)) {
            startGuide();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(this, this);
            privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, so back presses and outside taps leave it open; only
            // confirm or cancel can end it.
            privacyDialog.setCancelable(false);
            privacyDialog.show();
        }
    }

    private void startGuide() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    @Override
    public void onLinkClick() {
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    @Override
    public void onConfirm() {
        // The flag is saved before leaving, so later launches skip the dialog.
        AppPreferences.getInstance(this).putBoolean(CommonBean.IS_CHECKED_PRIVACY, true);
        startGuide();
    }

    @Override
    public void onCancel() {
        // Nothing is saved here, so the next launch asks again.
        finish();
    }
}

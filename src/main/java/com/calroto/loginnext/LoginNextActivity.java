package com.calroto.loginnext;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.calroto.MainActivity;
import com.calroto.TextDecoder;
import com.calroto.base.BaseActivity;
import com.calroto.base.BaseFragment;
import com.calroto.i.a.BindFragment;
import com.calroto.chooseorg.ChooseOrgFragment;
import com.calroto.setpassword.SetPasswordFragment;
import com.calroto.study.R;

public class LoginNextActivity extends BaseActivity<LoginNextPresenter> {

    BindFragment bindFragment;
    SetPasswordFragment setPasswordFragment;
    ChooseOrgFragment chooseOrgFragment;

    private boolean openBind = false;

    private boolean fromLogin = false;

    BaseFragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_next;
    }

    @Override
    public void initView() {
        openBind = getIntent().getBooleanExtra(TextDecoder.decode(""), false);
        fromLogin = getIntent().getBooleanExtra(TextDecoder.decode(""), false);
        if (openBind) {
            showBindFragment(getIntent().getStringExtra(TextDecoder.decode("")));
        } else {
            showChooseOrgFragment();
        }
    }

    @Override
    public boolean shouldAdjustPan() {
        return false;
    }

    @Override
    public LoginNextPresenter createPresenter() {
        return new LoginNextPresenter();
    }

    public void startMainActivity(boolean isCalroto) {
        Log.d(TextDecoder.decode(""), TextDecoder.decode(""));
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TextDecoder.decode(""), fromLogin);
        intent.putExtra(TextDecoder.decode(""), isCalroto);
        startActivity(intent);
        finish();
    }

    private void showBindFragment(String token) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (bindFragment == null) {
            bindFragment = BindFragment.newInstance(token);
            fragmentTransaction.add(R.id.home, bindFragment);
        } else {
            bindFragment.setToken(token);
            fragmentTransaction.show(bindFragment);
        }
        currentFragment = bindFragment;
        fragmentTransaction.commit();
    }

    private void showChooseOrgFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (chooseOrgFragment == null) {
            chooseOrgFragment = new ChooseOrgFragment();
            fragmentTransaction.add(R.id.home, chooseOrgFragment);
        } else {
            fragmentTransaction.show(chooseOrgFragment);
        }
        currentFragment = chooseOrgFragment;
        fragmentTransaction.commit();
    }

    public void showSetPasswordFragment(String orgId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (setPasswordFragment == null) {
            setPasswordFragment = SetPasswordFragment.newInstance(orgId);
            fragmentTransaction.add(R.id.home, setPasswordFragment);
        } else {
            setPasswordFragment.setOrgId(orgId);
            fragmentTransaction.show(setPasswordFragment);
        }
        currentFragment = setPasswordFragment;
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (currentFragment == setPasswordFragment) {
            showChooseOrgFragment();
        } else {
            super.onBackPressed();
        }
    }
}

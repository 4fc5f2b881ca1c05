package com.calroto.loginnext;

import android.content.Intent;
import android.support.v4.app.j;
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

    BindFragment detailFragment;
    SetPasswordFragment listFragment;
    ChooseOrgFragment mainFragment;

    private boolean openDetail = false;

    private boolean fromLogin = false;

    BaseFragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_next;
    }

    @Override
    public void initView() {
        openDetail = getIntent().getBooleanExtra(TextDecoder.decode(""), false);
        fromLogin = getIntent().getBooleanExtra(TextDecoder.decode(""), false);
        if (openDetail) {
            showDetailFragment(getIntent().getStringExtra(TextDecoder.decode("")));
        } else {
            showMainFragment();
        }
    }

    @Override
    public boolean shouldAdjustResize() {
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

    private void showDetailFragment(String account) {
        j fragmentTransaction = y().a();
        if (currentFragment != null) {
            fragmentTransaction.j(currentFragment);
        }
        if (detailFragment == null) {
            detailFragment = BindFragment.newInstance(account);
            fragmentTransaction.b(R.id.home, detailFragment);
        } else {
            detailFragment.setToken(account);
            fragmentTransaction.k(detailFragment);
        }
        currentFragment = detailFragment;
        fragmentTransaction.h();
    }

    private void showMainFragment() {
        j fragmentTransaction = y().a();
        if (currentFragment != null) {
            fragmentTransaction.j(currentFragment);
        }
        if (mainFragment == null) {
            mainFragment = new ChooseOrgFragment();
            fragmentTransaction.b(R.id.home, mainFragment);
        } else {
            fragmentTransaction.k(mainFragment);
        }
        currentFragment = mainFragment;
        fragmentTransaction.h();
    }

    public void showListFragment(String account) {
        j fragmentTransaction = y().a();
        if (currentFragment != null) {
            fragmentTransaction.j(currentFragment);
        }
        if (listFragment == null) {
            listFragment = SetPasswordFragment.newInstance(account);
            fragmentTransaction.b(R.id.home, listFragment);
        } else {
            listFragment.setAccount(account);
            fragmentTransaction.k(listFragment);
        }
        currentFragment = listFragment;
        fragmentTransaction.h();
    }

    @Override
    public void onBackPressed() {
        if (currentFragment == listFragment) {
            showMainFragment();
        } else {
            super.onBackPressed();
        }
    }
}

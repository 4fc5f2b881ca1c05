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
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (detailFragment == null) {
            detailFragment = BindFragment.newInstance(account);
            fragmentTransaction.add(R.id.home, detailFragment);
        } else {
            detailFragment.setToken(account);
            fragmentTransaction.show(detailFragment);
        }
        currentFragment = detailFragment;
        fragmentTransaction.commit();
    }

    private void showMainFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (mainFragment == null) {
            mainFragment = new ChooseOrgFragment();
            fragmentTransaction.add(R.id.home, mainFragment);
        } else {
            fragmentTransaction.show(mainFragment);
        }
        currentFragment = mainFragment;
        fragmentTransaction.commit();
    }

    public void showListFragment(String account) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (listFragment == null) {
            listFragment = SetPasswordFragment.newInstance(account);
            fragmentTransaction.add(R.id.home, listFragment);
        } else {
            listFragment.setAccount(account);
            fragmentTransaction.show(listFragment);
        }
        currentFragment = listFragment;
        fragmentTransaction.commit();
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

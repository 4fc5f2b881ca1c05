package com.calroto.chooseorg;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroto.TextDecoder;
import com.calroto.base.BaseFragment;
import com.calroto.bean.OrgBean;
import com.calroto.loginnext.LoginNextActivity;
import com.calroto.study.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择组织
 */
public class ChooseOrgFragment extends BaseFragment<OrgPresenter>
        implements OrgView, View.OnClickListener {
    private LinearLayout selectLayout;
    private Button confirmButton;
    private TextView orgNameView;
    private String selectedOrgId;
    private c.b.a.k.b_2 orgPicker;
    private List<String> orgNames;
    private TextView titleView;
    private LinearLayout backLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_org;
    }

    @Override
    public void initView(View view) {
        selectLayout = view.findViewById(R.id.ll_select);
        orgNameView = view.findViewById(R.id.tv_orgid);
        confirmButton = view.findViewById(R.id.btn_confirm);
        titleView = view.findViewById(R.id.tv_title);
        backLayout = view.findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        titleView.setText(getString(R.string.choose_org));
        selectLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setSelected(true);
    }

    @Override
    public void showOrgs(List<OrgBean> data) {
        if (data.size() > 1) {
            if (orgNames == null) {
                orgNames = new ArrayList<>();
            } else {
                orgNames.clear();
            }
            for (int i = 0; i < data.size(); i++) {
                orgNames.add(i, data.get(i).getName());
            }
            showOrgPicker(orgNames, data);
        } else {
            orgNameView.setText(data.get(0).getName());
            selectedOrgId = data.get(0).getId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select:
                presenter.loadOrgs();
                break;
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(selectedOrgId)) {
                    showToast(getString(R.string.please_input_org));
                } else {
                    ((LoginNextActivity) activity).showSetPasswordFragment(selectedOrgId);
                }
                break;
            case R.id.ll_back:
                ((LoginNextActivity) activity).onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 显示组织选择
     */
    private void showOrgPicker(List<String> orgs, final List<OrgBean> datas) {
        if (orgPicker == null) {
            c.b.a.g.a_2 pickerBuilder = new c.b.a.g.a_2(getContext(), new c.b.a.i.d_2() {
                @Override
                public void a(int options1, int options2, int options3, View v) {
                    orgNameView.setText(datas.get(options1).getName());
                    selectedOrgId = datas.get(options1).getId();
                }
            });
            pickerBuilder.j(TextDecoder.decode(""));
            pickerBuilder.e(TextDecoder.decode(""));
            pickerBuilder.p(TextDecoder.decode(""));
            pickerBuilder.h(18);
            pickerBuilder.o(20);
            pickerBuilder.n(Color.BLACK);
            pickerBuilder.i(getResources().getColor(R.color.colorAccent));
            pickerBuilder.d(getResources().getColor(R.color.colorAccent));
            pickerBuilder.m(getResources().getColor(R.color.white));
            pickerBuilder.c(getResources().getColor(R.color.white));
            pickerBuilder.f(18);
            pickerBuilder.k(Color.BLACK);
            pickerBuilder.l(Color.GRAY);
            pickerBuilder.g(false);
            pickerBuilder.b(false);
            orgPicker = pickerBuilder.a();
        }
        orgPicker.z(orgs);
        orgPicker.u();
    }

    @Override
    public OrgPresenter createPresenter() {
        return new OrgPresenter();
    }
}

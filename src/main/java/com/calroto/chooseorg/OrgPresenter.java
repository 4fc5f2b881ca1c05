package com.calroto.chooseorg;

import android.text.TextUtils;

import com.calroto.TextDecoder;
import com.calroto.base.BaseObserver;
import com.calroto.base.BasePresenter;
import com.calroto.bean.OrgBean;
import com.calroto.bean.ResponseBean;

import java.util.List;

public class OrgPresenter extends BasePresenter<OrgService, OrgView> {
    @Override
    public OrgService createModel() {
        return new OrgService();
    }

    /**
     * 获取可供选择的组织
     */
    public void loadOrgs() {
        if (isViewAttached()) {
            view.showLoading();
            model.getOrgList(TextDecoder.decode(""), TextDecoder.decode("")).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ResponseBean<List<OrgBean>>>() {
                        @Override
                        public void onFailure(String msg) {
                            view.hideLoading();
                            if (TextUtils.isEmpty(msg)) {
                                view.showToast(TextDecoder.decode(""));
                            } else {
                                view.showToast(msg);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean<List<OrgBean>> data) {
                            view.hideLoading();
                            if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.showOrgs(data.getData());
                            } else if (data.getCode().equals(TextDecoder.decode(""))) {
                                view.logout();
                            } else {
                                view.showToast(data.getSubMsg()+TextDecoder.decode("")+data.getSubCode());
                            }
                        }
                    });
        }
    }

}

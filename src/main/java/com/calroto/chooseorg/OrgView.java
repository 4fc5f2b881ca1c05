package com.calroto.chooseorg;

import com.calroto.base.BaseView;
import com.calroto.bean.OrgBean;

import java.util.List;

/**
 * 组织
 */
public interface OrgView extends BaseView {
    void showOrgs(List<OrgBean> data);
}

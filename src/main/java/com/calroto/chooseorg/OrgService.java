package com.calroto.chooseorg;

import com.calroto.network.ApiClient;
import com.calroto.bean.OrgBean;
import com.calroto.bean.ResponseBean;

import io.reactivex.Observable;

import java.util.List;

public class OrgService {
    /**
     * 获取可供选择的组织
     */
    public Observable<ResponseBean<List<OrgBean>>> getOrgList(String timestamp, String header) {
        return ApiClient.getInstance().getApiService().getOrgs(timestamp, header);
    }
}

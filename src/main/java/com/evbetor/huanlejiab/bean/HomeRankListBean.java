/*
 * Carries a list of FindHouseBean.BodyBean on top of BaseBean, the same element type as a build
 * model's buildModelBuildVos.
 */
package com.evbetor.huanlejiab.bean;

import java.util.List;

public class HomeRankListBean extends BaseBean {

    private List<FindHouseBean.BodyBean> body;

    public List<FindHouseBean.BodyBean> getBody() {
        return body;
    }

    public void setBody(List<FindHouseBean.BodyBean> body) {
        this.body = body;
    }
}

/*
 * Carries a list body on top of BaseBean, reusing LpDetailsBean's nested house-list type as its
 * element; body stays null until setBody is called.
 */
package com.evbetor.huanlejiab.bean;

import java.util.List;

public class AllHouseBean extends BaseBean{

    private List<LpDetailsBean.BodyBean.HouseBean.HouseListBean> body;

    public List<LpDetailsBean.BodyBean.HouseBean.HouseListBean> getBody() {
        return body;
    }

    public void setBody(List<LpDetailsBean.BodyBean.HouseBean.HouseListBean> body) {
        this.body = body;
    }
}

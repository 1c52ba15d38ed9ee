/*
 * Turns the filter-condition response into two lists on MapFindHouseActivity and then calls its
 * initData; errors become a failure toast carrying the errorMsg of the parsed BaseBean.
 */
package com.evbetor.huanlejiab.ui.lp

import com.alibaba.fastjson.JSON
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.LablesBean
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.net.MyCallBack

/**
 * 获取筛选条件
 */
class FiltrateCallback(private val activity: com.evbetor.huanlejiab.ui.lp.MapFindHouseActivity) :
    MyCallBack<String>(activity) {

    override fun onResponse(result: String?) {
        val parseObject = JSON.parseObject(result)
        if (parseObject.getString("body") != null) {
            // body must be a JSON array of at least two arrays: element 0 holds the BodyBean
            // filters and element 1 holds the LabelSelectsBean labels.
            val dataList = JSON.parseArray(parseObject.getString("body"))
            var lablesBeans: MutableList<LablesBean.BodyBean> =
                JSON.parseArray(dataList.get(0).toString(), LablesBean.BodyBean::class.java)
            activity.mFilterList = (lablesBeans)
            var lbSelectsBeans: MutableList<LablesBean.BodyBean.LabelSelectsBean> =
                JSON.parseArray(dataList.get(1).toString(), LablesBean.BodyBean.LabelSelectsBean::class.java)
            activity.belowLabeList = lbSelectsBeans
        }
        // Runs even when body is null, which leaves both lists as they were.
        activity.initData()
    }

    override fun onErrorResponse(result: String?) {
        val bean = New.parse(result, BaseBean::class.java)
        activity.showFailToast(bean.errorMsg)
    }
}

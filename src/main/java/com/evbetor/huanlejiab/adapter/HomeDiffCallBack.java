/*
 * DiffUtil item callback for FindHouseBean.BodyBean lists. Each old and new pair is treated as the
 * same item, so only the id and isCheck comparison decides whether a row gets rebound.
 */
package com.evbetor.huanlejiab.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.evbetor.huanlejiab.bean.FindHouseBean;

public class HomeDiffCallBack extends DiffUtil.ItemCallback<FindHouseBean.BodyBean> {
    @Override
    public boolean areItemsTheSame(@NonNull FindHouseBean.BodyBean oldItem, @NonNull FindHouseBean.BodyBean newItem) {
        //DiffUtil不仅可以用来更新整个列表数据
        //也可以用来局部更新，比如某个字段
        return true;
    }

    @Override
    public boolean areContentsTheSame(@NonNull FindHouseBean.BodyBean oldItem, @NonNull FindHouseBean.BodyBean newItem) {
        //只比较id和选中状态
        if (!oldItem.getId().equals(newItem.getId())
                || !oldItem.getIsCheck().equals(newItem.getIsCheck()) ) {
            //则不同条目不同内容
            return false;
        } else {
            //否则是同一个东西，不做局部刷新
            return true;
        }
    }
}

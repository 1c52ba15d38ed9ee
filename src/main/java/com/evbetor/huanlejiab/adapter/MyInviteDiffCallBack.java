/*
 * DiffUtil item callback for InviteBean user entries. Every old and new pair counts as the same
 * item, and the contents differ only when the ids differ by equals or the source flags differ by
 * ==, which then triggers a rebind.
 */
package com.evbetor.huanlejiab.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.evbetor.huanlejiab.bean.InviteBean;

public class MyInviteDiffCallBack extends DiffUtil.ItemCallback<InviteBean.BodyBean.UserListBean> {
    @Override
    public boolean areItemsTheSame(@NonNull InviteBean.BodyBean.UserListBean oldItem, @NonNull InviteBean.BodyBean.UserListBean newItem) {
        //DiffUtil不仅可以用来更新整个列表数据
        //也可以用来局部更新，比如某个字段
        return true;
    }

    @Override
    public boolean areContentsTheSame(@NonNull InviteBean.BodyBean.UserListBean oldItem, @NonNull InviteBean.BodyBean.UserListBean newItem) {
        //只比较id和来源标记
        if (!oldItem.getId().equals(newItem.getId())
                || !(oldItem.getUserSourseFlag()==newItem.getUserSourseFlag()) ) {
            //则不同条目不同内容
            return false;
        } else {
            //否则是同一个东西，不做局部刷新
            return true;
        }
    }
}

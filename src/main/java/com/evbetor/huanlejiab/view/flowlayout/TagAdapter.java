package com.evbetor.huanlejiab.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a TagFlowLayout, the positions checked in advance, and hears which tags
 * the user checks or unchecks.
 */
public abstract class TagAdapter<T> {

    public interface OnSelectedSateListener {
        void currentSelected(int position);

        void currentUnSelected(int position);
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> tagDatas;
    private final Set<Integer> checkedPosList = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;
    private OnSelectedSateListener onSelectedSateListener;

    public TagAdapter(List<T> datas) {
        tagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public TagAdapter(T[] datas) {
        tagDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(datas));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * Rebuilds the tag views from the data list, e.g. after it changed.
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /**
     * Checks exactly the given positions (an empty set unchecks all).
     */
    public void setSelectedList(Set<Integer> set) {
        checkedPosList.clear();
        if (set != null) {
            checkedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return checkedPosList;
    }

    public void setOnSelectedSateListener(OnSelectedSateListener listener) {
        onSelectedSateListener = listener;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    void onSelectedChanged(int position, boolean selected) {
        if (selected) {
            checkedPosList.add(position);
        } else {
            checkedPosList.remove(position);
        }
        if (onSelectedSateListener != null) {
            if (selected) {
                onSelectedSateListener.currentSelected(position);
            } else {
                onSelectedSateListener.currentUnSelected(position);
            }
        }
    }
}

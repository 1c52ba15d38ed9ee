package com.evbetor.huanlejiab.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.evbetor.huanlejiab.R;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of checkable tags built by a TagAdapter. A tap toggles a tag: with max_select 1 the
 * new tag replaces the checked one, with a larger max further taps are ignored once the max is
 * reached, and -1 (the default) allows any number. Checked tags get android:state_checked.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> tagAdapter;
    private int selectedMax;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        selectedMax = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        ta.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        tagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return tagAdapter;
    }

    /**
     * Positions of the checked tags (a copy).
     */
    public Set<Integer> getSelectedList() {
        return tagAdapter == null ? new HashSet<Integer>() : new HashSet<>(tagAdapter.getPreCheckedList());
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = tagAdapter;
        Set<Integer> checked = adapter.getPreCheckedList();
        checked.retainAll(positions(adapter.getCount()));
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            LayoutParams lp = tag.getLayoutParams();
            if (lp != null) {
                tagView.setLayoutParams(lp);
            } else {
                MarginLayoutParams mlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int m = (int) (5 * getResources().getDisplayMetrics().density);
                mlp.setMargins(m, m, m, m);
                tagView.setLayoutParams(mlp);
            }
            tag.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagView.addView(tag);
            addView(tagView);
            tagView.setChecked(checked.contains(i));
            final int position = i;
            tagView.setOnClickListener(v -> {
                doSelect((TagView) v, position);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
        }
    }

    private static Set<Integer> positions(int count) {
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < count; i++) {
            set.add(i);
        }
        return set;
    }

    private void doSelect(TagView child, int position) {
        Set<Integer> checked = tagAdapter.getPreCheckedList();
        if (!child.isChecked()) {
            if (selectedMax == 1 && checked.size() == 1) {
                int pre = checked.iterator().next();
                ((TagView) getChildAt(pre)).setChecked(false);
                tagAdapter.onSelectedChanged(pre, false);
            } else if (selectedMax > 0 && checked.size() >= selectedMax) {
                return;
            }
            child.setChecked(true);
            tagAdapter.onSelectedChanged(position, true);
        } else {
            child.setChecked(false);
            tagAdapter.onSelectedChanged(position, false);
        }
    }

    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}

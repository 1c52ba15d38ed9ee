/*
 * Builds a TagFlowLayout in code with a max_select attribute and an adapter of three plain
 * TextViews, then clicks children and reads getSelectedList as a set of positions. With 1, a new
 * tap moves the choice and re-tapping clears it. With -1, any number of tags stay ticked. With 2,
 * a third tap is refused.
 */
package com.evbetor.huanlejiab.view.flowlayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evbetor.huanlejiab.AppTestRunner;
import com.evbetor.huanlejiab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;

/** Tag selection as the filter screens use it: max_select 1 moves the choice, no max ticks many. */
@RunWith(AppTestRunner.class)
public class TagFlowLayoutTest {

    private TagFlowLayout layout(String maxSelect) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.max_select, maxSelect).build());
        layout.setAdapter(new TagAdapter<String>(Arrays.asList("一居", "二居", "三居")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = new TextView(parent.getContext());
                view.setText(s);
                return view;
            }
        });
        return layout;
    }

    @Test
    public void singleSelectionMovesTheChoice() {
        TagFlowLayout layout = layout("1");
        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        assertEquals(new HashSet<>(Arrays.asList(2)), layout.getSelectedList());
        layout.getChildAt(2).performClick();
        // Re-tapping the chosen tag unticks it, leaving an empty set.
        assertEquals(new HashSet<Integer>(), layout.getSelectedList());
    }

    @Test
    public void multipleSelectionKeepsEachTickUpToTheMax() {
        TagFlowLayout any = layout("-1");
        any.getChildAt(0).performClick();
        any.getChildAt(2).performClick();
        assertEquals(new HashSet<>(Arrays.asList(0, 2)), any.getSelectedList());

        TagFlowLayout two = layout("2");
        two.getChildAt(0).performClick();
        two.getChildAt(1).performClick();
        // Two tags are already chosen, so this tap neither adds 2 nor replaces one.
        two.getChildAt(2).performClick();
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), two.getSelectedList());
    }
}

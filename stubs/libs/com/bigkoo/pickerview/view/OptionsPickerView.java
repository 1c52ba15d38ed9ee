// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView), not served here: one wheel of
// options; the picked index goes to OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        initContent("optionspicker");
        wheel = wheel("options1");
        finishContent();
    }

    public void setPicker(List<T> optionsItems) {
        wheel.setAdapter(new ArrayWheelAdapter<>(optionsItems));
        wheel.setCurrentItem(Math.max(0, Math.min(options.option1, optionsItems.size() - 1)));
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            // The View argument is always null here, unlike the library, which passes the view
            // that was clicked.
            options.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, null);
        }
    }
}

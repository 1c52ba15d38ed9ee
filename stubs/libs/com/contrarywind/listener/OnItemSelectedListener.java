// Stand-in for Android-PickerView's wheel (com.contrarywind.listener.OnItemSelectedListener), not served here:
// told the index a WheelView comes to rest on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}

/*
 * Input filter that checks the field as it would read after each edit against a BigDecimal range.
 */
package com.evbetor.huanlejiab.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Accepts an edit only when the resulting text is a number within [min, max]; an empty field is
 * allowed. For example with "0" and "100.5", "100.5" passes and "101" is refused.
 */
public class InputFilterMinMax implements InputFilter {

    private final BigDecimal min;
    private final BigDecimal max;

    public InputFilterMinMax(String min, String max) {
        // Both bounds must parse as BigDecimal, or the constructor throws NumberFormatException.
        this.min = new BigDecimal(min);
        this.max = new BigDecimal(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text that would result: dest before the replaced range, the new source
        // slice, then the rest of dest; typing "1" after "10" gives "101".
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            // Returning null accepts the edit unchanged.
            return null;
        }
        try {
            BigDecimal value = new BigDecimal(result);
            if (value.compareTo(min) >= 0 && value.compareTo(max) <= 0) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // Text that fails to parse, such as "-" or ".", ends here together with out-of-range
        // values; an empty replacement drops the typed text.
        return "";
    }
}

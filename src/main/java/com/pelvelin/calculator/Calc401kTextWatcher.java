/*
 * Attached to the 401k inputs, it recomputes after every edit, so the results follow each
 * keystroke.
 */
package com.pelvelin.calculator;

import android.text.Editable;
import android.text.TextWatcher;

/** Recomputes the 401k results whenever an input changes. */
class Calc401kTextWatcher implements TextWatcher {
    final Calculator401K calculator;

    Calc401kTextWatcher(Calculator401K calculator) {
        this.calculator = calculator;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and do
     * nothing.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        calculator.computeResults();
    }
}

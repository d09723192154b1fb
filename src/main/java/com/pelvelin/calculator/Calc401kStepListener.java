/*
 * Each button gets one listener bound to its field, step and direction. A click replaces the field
 * text with adjustValue's result.
 */
package com.pelvelin.calculator;

import android.view.View;
import android.widget.EditText;

/** Steps one of Calculator401K's fields up or down; a null step means 0.5. */
class Calc401kStepListener implements View.OnClickListener {
    final Calculator401K calculator;
    final EditText field;
    final String step;
    final boolean up;

    Calc401kStepListener(Calculator401K calculator, EditText field, String step, boolean up) {
        this.calculator = calculator;
        this.field = field;
        this.step = step;
        this.up = up;
    }

    public void onClick(View v) {
        // Setting the text fires the field's TextWatchers, so an attached Calc401kTextWatcher
        // recomputes the results.
        field.setText(calculator.adjustValue(field.getText().toString(), step, up));
    }
}

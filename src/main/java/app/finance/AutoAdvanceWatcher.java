/*
 * Text watcher that moves focus from one EditText to the next whenever the first holds exactly
 * maxLength characters.
 */
package app.finance;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class AutoAdvanceWatcher implements TextWatcher {
    private EditText firstField;
    private EditText nextField;
    int maxLength;

    public AutoAdvanceWatcher(EditText firstField, EditText nextField, int maxLength) {
        this.firstField = firstField;
        this.nextField = nextField;
        this.maxLength = maxLength;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Reads the field itself rather than s, so a change that jumps past maxLength, such as a
        // paste, leaves focus where it is.
        String gotText = firstField.getText().toString();

        if (gotText.length() == maxLength) {
            nextField.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

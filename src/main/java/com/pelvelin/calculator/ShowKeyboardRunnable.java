/*
 * Posted by RateDialogListener to run 200 ms after the dialog's rate field takes focus; it gets
 * the input method service through the calculator activity and asks it to show the keyboard for
 * that field.
 */
package com.pelvelin.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Shows the soft keyboard after the rate dialog opens. */
class ShowKeyboardRunnable
    implements Runnable
{

    public void run()
    {
        InputMethodManager imm = (InputMethodManager)listener.calculator.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(rateText, 0);
    }

    final RateDialogListener listener;
    final EditText rateText;

    ShowKeyboardRunnable(RateDialogListener rateDialogListener, EditText edittext)
    {
        listener = rateDialogListener;
        rateText = edittext;
    }
}

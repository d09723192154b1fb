/*
 * Runs when OK is pressed in the rate dialog. It puts the entered text plus a percent sign on the
 * rate label, then redraws the table with RateDialogListener's snapshot values, the parsed rate
 * and the spinner's current table. It saves the raw text under the same preference key that
 * calculate reads, and then closes the dialog.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

/** Saves the edited annual rate and recalculates the table. */
class SaveRateListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        String rateStr = rateText.getText().toString();
        listener.rateView.setText(rateStr + "%");
        Retirement72tDistributionCalculator.redrawTable(listener.calculator, listener.balance, listener.lifeTableKeyValue, listener.beneficiaryAge, listener.annuitization, AppUtils.parseAmount(rateStr), listener.spinner.getSelectedItemPosition());
        SharedPreferences.Editor ed = listener.preferences.edit();
        ed.putString("annual_return_rate_72t", rateText.getText().toString());
        ed.commit();
        dialog.dismiss();
    }

    final RateDialogListener listener;
    final EditText rateText;

    SaveRateListener(RateDialogListener rateDialogListener, EditText edittext)
    {
        listener = rateDialogListener;
        rateText = edittext;
    }
}

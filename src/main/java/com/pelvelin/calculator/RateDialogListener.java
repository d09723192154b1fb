/*
 * Handles a tap on the change-rate control by opening a dialog whose text field edits the annual
 * return rate used for the year-by-year table. It holds a snapshot of the balance, owner age,
 * beneficiary age and annuitization payment from the calculation that created it, plus the rate
 * label, spinner and preferences. SaveRateListener reads these fields to redraw the table and save
 * the rate. ShowKeyboardRunnable and SaveRateListener both receive this instance and the dialog's
 * field.
 */
package com.pelvelin.calculator;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/** Opens the dialog used to edit the annual rate assumption. */
class RateDialogListener
    implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
        // The dialog's views are inflated and built with the activity's context, which is reached
        // through the static accessor.
        LayoutInflater inflater = LayoutInflater.from(Retirement72tDistributionCalculator.getContext(calculator));
        View promptsView = inflater.inflate(R.layout.retirement_72t_rate_dialog, null);
        LinearLayout alertLayout = promptsView.findViewById(R.id.topbar);
        EditText rateText = promptsView.findViewById(R.id.rate_input);
        rateText.requestFocus();
        // Focus is requested first, and ShowKeyboardRunnable asks for the keyboard 200 ms later.
        rateText.postDelayed(new ShowKeyboardRunnable(this, rateText), 200L);
        AlertDialog.Builder builder = new AlertDialog.Builder(Retirement72tDistributionCalculator.getContext(calculator));
        builder.setView(promptsView);
        builder.setTitle("Annual Return Rate");
        builder.setPositiveButton("OK", new SaveRateListener(this, rateText));
        Dialog dialog = builder.create();
        dialog.show();
        // This is set on the shown dialog's window so that the keyboard is also requested visible
        // through the soft-input mode.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * These values are captured when calculate creates this listener, and they do not change if
     * the input fields are edited later.
     */
    final Retirement72tDistributionCalculator calculator;
    final TextView rateView;
    final double balance;
    final double lifeTableKeyValue;
    final double beneficiaryAge;
    final double annuitization;
    final Spinner spinner;
    final SharedPreferences preferences;

    /**
     * The four doubles arrive as balance, life-table key, beneficiary age and annuitization payment, the same
     * order redrawTable takes them.
     */
    RateDialogListener(Retirement72tDistributionCalculator retirement72tDistributionCalculator, TextView textview, double balance, double lifeTableKeyValue, double beneficiaryAge, double annuitization,
            Spinner spinner, SharedPreferences sharedpreferences)
    {
        calculator = retirement72tDistributionCalculator;
        rateView = textview;
        this.balance = balance;
        this.lifeTableKeyValue = lifeTableKeyValue;
        this.beneficiaryAge = beneficiaryAge;
        this.annuitization = annuitization;
        this.spinner = spinner;
        preferences = sharedpreferences;
    }
}

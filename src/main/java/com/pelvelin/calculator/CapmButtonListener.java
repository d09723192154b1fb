/*
 * One listener serves all four solve buttons. The clicked button's id picks which CAPM term to
 * recompute from the other three, and the report text is rebuilt afterwards.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.view.View;
import android.widget.EditText;

/**
 * Solves the field whose button was pressed from ER = Rf + beta * (ERm - Rf), with the rates in
 * per cent, and keeps the text for the e-mail in the screen's report.
 */
class CapmButtonListener implements View.OnClickListener {
    final CAPMCalculator calculator;
    final EditText erInput;
    final EditText rfInput;
    final EditText ermInput;
    final EditText betaInput;

    CapmButtonListener(CAPMCalculator calculator, EditText erInput, EditText rfInput, EditText ermInput, EditText betaInput) {
        this.calculator = calculator;
        this.erInput = erInput;
        this.rfInput = rfInput;
        this.ermInput = ermInput;
        this.betaInput = betaInput;
    }

    public void onClick(View v) {
        // All four fields are read first, including the one being solved, whose old value is then
        // overwritten.
        double er = AppUtils.parseAmount(erInput.getText().toString());
        double rf = AppUtils.parseAmount(rfInput.getText().toString());
        double erm = AppUtils.parseAmount(ermInput.getText().toString());
        double beta = AppUtils.parseAmount(betaInput.getText().toString());
        int id = v.getId();
        if (id == R.id.erButton) {
            // Example: Rf 3, ERm 8 and beta 1.2 give 3 + 1.2 x 5 = 9.
            er = rf + beta * (erm - rf);
            erInput.setText(AppUtils.formatWithPrecision(er, 2));
        } else if (id == R.id.rfButton) {
            // Rearranged from ER = Rf(1 - beta) + beta x ERm; a beta of 1 makes the divisor zero.
            rf = (er - beta * erm) / (1 - beta);
            rfInput.setText(AppUtils.formatWithPrecision(rf, 2));
        } else if (id == R.id.ermButton) {
            // Divides by beta, so a beta of 0 makes the divisor zero.
            erm = rf + (er - rf) / beta;
            ermInput.setText(AppUtils.formatWithPrecision(erm, 2));
        } else if (id == R.id.betaButton) {
            // Beta is shown to four places, the rates to two.
            beta = (er - rf) / (erm - rf);
            betaInput.setText(AppUtils.formatWithPrecision(beta, 4));
        }
        // Built after the solved field is updated, so the report includes the new value.
        calculator.report = "Expected Return: " + erInput.getText() + "%\n"
                + "Risk Free Rate: " + rfInput.getText() + "%\n"
                + "Expected Market Return: " + ermInput.getText() + "%\n"
                + "Beta: " + betaInput.getText() + "\n";
    }
}

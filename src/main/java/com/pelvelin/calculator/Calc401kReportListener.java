/*
 * Gathers the 401k screen's labels and displayed values and splits them into inputs and results.
 * It builds report HTML from them and opens ReportPdf with that HTML, a title and reportText.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Opens the report screen with the inputs and results now shown. */
class Calc401kReportListener implements View.OnClickListener {
    final Calculator401K calculator;

    Calc401kReportListener(Calculator401K calculator) {
        this.calculator = calculator;
    }

    public void onClick(View v) {
        // Parallel to views: the label at index i names the view at index i. The first seven are
        // inputs and the last four are results.
        String[] labels = {"Currently Saved", "Monthly Salary", "Annual Salary Raise (%)", "Contribution (%)", "Employer Match (%)",
                "Return Rate (%)", "Years Until Retire", "Employee Contribution", "Employer Match", "Investment Gain", "Amount at Retirement"};
        TextView[] views = {calculator.currentSavedInput, calculator.monthlySalaryInput, calculator.annualSalaryRaiseInput,
                calculator.contributionInput, calculator.employerMatchInput, calculator.returnRateInput, calculator.yearsUntilRetireInput,
                calculator.contributionResult, calculator.matchResult, calculator.gainResult, calculator.totalResult};
        List<String> inputs = new ArrayList<String>();
        List<String> results = new ArrayList<String>();
        // An index below 7 goes to inputs, the rest to results. Each entry is the label and the
        // view's current text joined by ';'.
        for (int i = 0; i < labels.length; i++) {
            (i < 7 ? inputs : results).add(labels[i] + ";" + views[i].getText());
        }
        StringBuffer html = AppUtils.buildReportHtml(calculator, calculator.getTitle().toString(),
                "This calculator estimates your 401k balance at retirement from your salary, contribution, employer match, raises and return.",
                inputs, results, "Results", null);
        // ReportPdf receives the HTML, the title and reportText as extras.
        Intent intent = new Intent(calculator, ReportPdf.class);
        intent.putExtra("html", html.toString());
        intent.putExtra("title", "401k Calculation");
        intent.putExtra("myBodyText", calculator.reportText);
        calculator.startActivity(intent);
    }
}

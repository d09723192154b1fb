/*
 * Collects an IRA owner's birth and death dates, a beneficiary's birth date, a balance, a
 * beneficiary type and Roth and eligibility choices, then writes a distribution schedule or a
 * withdrawal deadline into two text views. Text and focus listeners keep the nine date fields in
 * range while typing and pad or floor them when a field is left. calculate joins those fields into
 * yyyy-MM-dd strings, derives whole-year ages at death and branches on the spinner position.
 * meetsOwnerAgeRule decides whether death fell on or after the owner's required beginning date,
 * which chooses between life-expectancy schedules and the fixed 5- or 10-year deadlines. Each
 * schedule divides the remaining balance by a factor from ActuarialTables, subtracts the result,
 * and stops when the balance is used up, the divisor falls to 1, or the age reaches 120.
 */
package com.pelvelin.calculator;

import app.finance.ActuarialTables;
import app.finance.AdHelper;
import app.finance.AutoAdvanceWatcher;
import app.finance.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class RetirementInheritedIRARMDCalculator extends AppCompatActivity {
    /**
     * The nine date fields are handled as text: calculate joins each year, month and day triple
     * into one date string, and the listeners in setupListeners rewrite their text to keep values
     * in range.
     */
    EditText ownerBirthYear;
    EditText ownerBirthMonth;
    EditText ownerBirthDay;
    EditText ownerDeathYear;
    EditText ownerDeathMonth;
    EditText ownerDeathDay;
    EditText beneficiaryBirthYear;
    EditText beneficiaryBirthMonth;
    EditText beneficiaryBirthDay;

    /**
     * Raw balance text; calculate and showBothDistributions parse it as a number, while the 5- and
     * 10-year messages insert a formatted copy of the text.
     */
    EditText accountBalance;

    /**
     * Its selected position is matched against the indexes of beneficiaryTypes: 0 spouse, 1
     * non-spouse, 2 non-person.
     */
    Spinner beneficiaryTypeSpinner;

    /**
     * Checked means the inherited account is a Roth; only the spouse branches of calculate read
     * it.
     */
    RadioButton rothCheckBox;

    TextView rmdResultText;
    TextView noteText;

    /**
     * Read only for the non-spouse type, where checked plus a death on or after the required
     * beginning date allows the life-expectancy schedules.
     */
    RadioButton eligibleBeneficiaryCheckBox;

    /**
     * Order matters: calculate and the spinner listener identify types by position, so reordering
     * these entries changes which branch each choice runs.
     */
    private String[] beneficiaryTypes = new String[]{
            "Spouse only",
            "Non-spouse",
            "Non-person"
    };

    /**
     * Shown under the message from showFiveYearRule, whose deadline is the death year plus 5.
     */
    private String fiveYearRuleNote = "The 5-year rule requires the IRA beneficiaries to withdraw the entire balance of the IRA by December 31 of the year containing the fifth anniversary of the owner’s death.";
    /**
     * Shown under the message from showTenYearRule, whose deadline is the death year plus 10.
     */
    private String tenYearRuleNote = "The 10-year rule requires the IRA beneficiaries to withdraw the entire balance of the IRA by December 31 of the year containing the 10th anniversary of the owner’s death.";
    /**
     * The field initializer runs during construction, so this holds the activity itself; the
     * dialogs and AppUtils calls take it as their Context.
     */
    private Context context = this;

    private void setupListeners() {
        // One watcher instance serves all nine date fields, so a keystroke in any of them
        // re-checks every year, month and day.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Years and months are clamped before days so each day check reads the already
                // capped year and month: a month typed as 13 becomes 12 first, and a day of 31
                // then stays. Setting text inside onTextChanged fires this field's watchers again;
                // the nesting ends because a clamped value passes its own check.
                clampYear(ownerBirthYear);
                clampYear(ownerDeathYear);
                clampYear(beneficiaryBirthYear);
                clampMonth(ownerBirthMonth);
                clampMonth(ownerDeathMonth);
                clampMonth(beneficiaryBirthMonth);
                clampDayOfMonth(ownerBirthYear, ownerBirthMonth, ownerBirthDay);
                clampDayOfMonth(ownerDeathYear, ownerDeathMonth, ownerDeathDay);
                clampDayOfMonth(beneficiaryBirthYear, beneficiaryBirthMonth, beneficiaryBirthDay);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        ownerBirthYear.addTextChangedListener(watcher);
        ownerBirthMonth.addTextChangedListener(watcher);
        ownerBirthDay.addTextChangedListener(watcher);

        ownerDeathYear.addTextChangedListener(watcher);
        ownerDeathMonth.addTextChangedListener(watcher);
        ownerDeathDay.addTextChangedListener(watcher);

        beneficiaryBirthYear.addTextChangedListener(watcher);
        beneficiaryBirthMonth.addTextChangedListener(watcher);
        beneficiaryBirthDay.addTextChangedListener(watcher);

        // Lower bounds are applied only when a field loses focus, since while typing a year such
        // as 1985 the partial text 19 would fall below them.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving any one year field re-checks all three years, not only the one left.
                    // Empty text parses to the current year, which passes both floors, so an empty
                    // year stays empty.
                    if (v == ownerBirthYear || v == ownerDeathYear || v == beneficiaryBirthYear) {
                        Calendar now = Calendar.getInstance();
                        int val = AppUtils.parseIntSafe(ownerDeathYear.getText().toString(), now.get(Calendar.YEAR));
                        // Death years below 1975 become 1975, the same lower bound quoted in the
                        // death-date info dialog.
                        if (val < 1975) {
                            ownerDeathYear.setText(String.valueOf(1975));
                        }

                        val = AppUtils.parseIntSafe(ownerBirthYear.getText().toString(), now.get(Calendar.YEAR));
                        if (val < 1900) {
                            ownerBirthYear.setText(String.valueOf(1900));
                        }

                        val = AppUtils.parseIntSafe(beneficiaryBirthYear.getText().toString(), now.get(Calendar.YEAR));
                        if (val < 1900) {
                            beneficiaryBirthYear.setText(String.valueOf(1900));
                        }
                    } else {
                        // Month and day fields are padded to two digits
                        EditText monthOrDayField = (EditText) v;
                        // Empty text parses to 1, so leaving an empty month or day fills it with
                        // 01; a 7 becomes 07, while 10 and above stay as typed.
                        int val = AppUtils.parseIntSafe(monthOrDayField.getText().toString(), 1);
                        if (val < 10) {
                            monthOrDayField.setText("0" + val);
                        }
                    }
                }
            }
        };


        ownerBirthYear.setOnFocusChangeListener(focusChangeListener);
        ownerBirthMonth.setOnFocusChangeListener(focusChangeListener);
        ownerBirthDay.setOnFocusChangeListener(focusChangeListener);

        ownerDeathYear.setOnFocusChangeListener(focusChangeListener);
        ownerDeathMonth.setOnFocusChangeListener(focusChangeListener);
        ownerDeathDay.setOnFocusChangeListener(focusChangeListener);

        beneficiaryBirthYear.setOnFocusChangeListener(focusChangeListener);
        beneficiaryBirthMonth.setOnFocusChangeListener(focusChangeListener);
        beneficiaryBirthDay.setOnFocusChangeListener(focusChangeListener);

        // Auto-advance watchers with fixed digit lengths
        ownerBirthYear.addTextChangedListener(new AutoAdvanceWatcher(ownerBirthYear, ownerBirthMonth, 4));
        // The chain runs owner birth, owner death, beneficiary birth, with length 4 for years and
        // 2 for months and days; the beneficiary birth day ends the chain and gets no auto-advance
        // watcher.
        ownerBirthMonth.addTextChangedListener(new AutoAdvanceWatcher(ownerBirthMonth, ownerBirthDay, 2));
        ownerBirthDay.addTextChangedListener(new AutoAdvanceWatcher(ownerBirthDay, ownerDeathYear, 2));

        ownerDeathYear.addTextChangedListener(new AutoAdvanceWatcher(ownerDeathYear, ownerDeathMonth, 4));
        ownerDeathMonth.addTextChangedListener(new AutoAdvanceWatcher(ownerDeathMonth, ownerDeathDay, 2));
        ownerDeathDay.addTextChangedListener(new AutoAdvanceWatcher(ownerDeathDay, beneficiaryBirthYear, 2));

        beneficiaryBirthYear.addTextChangedListener(new AutoAdvanceWatcher(beneficiaryBirthYear, beneficiaryBirthMonth, 4));
        beneficiaryBirthMonth.addTextChangedListener(new AutoAdvanceWatcher(beneficiaryBirthMonth, beneficiaryBirthDay, 2));


    }

    private void calculate() {
        // Each date string joins its three fields with hyphens to match the yyyy-MM-dd pattern
        // given to AppUtils.parseCalendar; the focus listener's two-digit padding keeps months and
        // days in that shape.
        double startBalance = AppUtils.parseDoubleLoose(accountBalance.getText().toString());
        String birthDate = ownerBirthYear.getText().toString() + "-" + ownerBirthMonth.getText().toString() + "-" + ownerBirthDay.getText().toString();
        String deathDate = ownerDeathYear.getText().toString() + "-" + ownerDeathMonth.getText().toString() + "-" + ownerDeathDay.getText().toString();
        String beneficiaryBirthDate = beneficiaryBirthYear.getText().toString() + "-" + beneficiaryBirthMonth.getText().toString() + "-" + beneficiaryBirthDay.getText().toString();
        // Both tables become maps keyed by age as a decimal string, so every lookup below builds
        // its key with "" + age; the maps are rebuilt on each calculation.
        HashMap<String, String> elderlyLifeExpectancies = AppUtils.buildMapFromPairs(ActuarialTables.uniformLifeTable, ",");
        HashMap<String, String> lifeExpectancies = AppUtils.buildMapFromPairs(ActuarialTables.singleLifeTable, ",");

        Calendar birth = AppUtils.parseCalendar(birthDate, "yyyy-MM-dd");
        Calendar death = AppUtils.parseCalendar(deathDate, "yyyy-MM-dd");
        // Get year difference
        int age = death.get(Calendar.YEAR) - birth.get(Calendar.YEAR);

        // Ages are differences of calendar years only, ignoring month and day: an owner born
        // 1950-12-31 who died 2023-01-01 counts as 73, and the beneficiary's age is likewise taken
        // in the death year.
        Calendar beneficiaryBirth = AppUtils.parseCalendar(beneficiaryBirthDate, "yyyy-MM-dd");
        // Get year difference
        int beneficiaryAge = death.get(Calendar.YEAR) - beneficiaryBirth.get(Calendar.YEAR);

        // Look up the factors for the owner's age at death
        double factor = AppUtils.parseAmount(elderlyLifeExpectancies.get("" + age));
        // The owner's single life factor at death age; only the non-person branch reads it,
        // lowering it by one per year.
        double singleLifeFactor = AppUtils.parseAmount(lifeExpectancies.get("" + (age)));

        String result;
        String disNote;
        // The four if blocks below test disjoint conditions, so at most one of them writes the
        // result views.
        int beneficiaryType = beneficiaryTypeSpinner.getSelectedItemPosition();

        // Spouse with a traditional account: a death before the required beginning date gives the
        // schedule below; otherwise showBothDistributions chooses between owner and beneficiary
        // life expectancy.
        if (beneficiaryType == 0 && !rothCheckBox.isChecked()) {
            if (!meetsOwnerAgeRule(birthDate, deathDate)) {
                double previousBalance = startBalance;
                result = "The beneficiary’s RMD (balance/factor = RMD):\n";
                // Rows cover the years after death until the beneficiary would reach 120. Years in
                // which the owner would still be under 70 are skipped: an owner who died at 65
                // gets a first row at i = 5, labelled death year plus 5.
                for (int i = 1; i <= 120 - beneficiaryAge; i++) {
                    if (age + i < 70) {
                        continue;
                    }
                    int finalAge = beneficiaryAge + i;
                    // The beneficiary's single life factor at that year's age is the default; when
                    // the owner's age minus the beneficiary's is 10 or less, the uniform table's
                    // factor at the same age replaces it. With a balance of 100,000 and a factor
                    // of 25 the row shows 4,000 and the next year starts from 96,000.
                    factor = AppUtils.parseAmount(lifeExpectancies.get("" + finalAge));
                    if (age - beneficiaryAge <= 10) {
                        factor = AppUtils.parseAmount(elderlyLifeExpectancies.get("" + (finalAge)));
                    }
                    double rmd = previousBalance / factor;

                    // The year label is an int sum, because + evaluates left to right and both
                    // operands before the first string are ints: death in 2020 with i = 3 prints
                    // 2023, not 20203.
                    result += death.get(Calendar.YEAR) + i + ": " + AppUtils.formatGrouped(previousBalance) + " / " + AppUtils.formatGrouped(factor) + " = " + AppUtils.formatGrouped(rmd) + "\n";
                    previousBalance -= rmd;
                    // The balance only shrinks by each year's withdrawal, with no growth, so a
                    // factor of 1 empties it and ends the schedule.
                    if (previousBalance <= 0) {
                        break;
                    }
                }

                // The note follows the same 10-year age-gap test that chose the table inside the
                // loop.
                disNote = age - beneficiaryAge <= 10 ? "Distribution based on beneficiary’s age using Uniform Life Expectancy Table." :
                        "Distribution based on Spouse’s age using Single Life Expectancy Table. Distributions do not have to begin until owner would have turned 70 1/2.";
                disNote += "\n" + "Alternatively the spouse can elect to be treated as the IRA owner or rollover to her/his IRA accounts.";

                rmdResultText.setText(result);
                noteText.setText(disNote);
            } else {
                showBothDistributions(birth, death, beneficiaryBirth);
            }
        }

        // The Roth spouse case writes only fixed guidance text; no balance or date enters it.
        if (beneficiaryTypeSpinner.getSelectedItemPosition() == 0 && rothCheckBox.isChecked()) {
            result = "If you are inheriting a Roth IRA as a spouse, you transfer the assets into your own existing or new Roth IRA in your name. " +
                    "As of 2024, inherited Roth IRAs no longer have required minimum distributions, so you can take the money out whenever they " +
                    "want and how much they want. Spouses can treat the Roth IRA as their own and may not have to make withdrawals during their " +
                    "lifetime. \nIf you are under age 59½, you'll be subject to the same distribution rules paying the 10% early withdrawal penalty. " +
                    "In this case, you may consider the following options:";


            disNote = "1. 10-year rule: open an inherited Roth IRA account under your name. \n" +
                    "At any time up until 12/31 of the tenth year after the year in which the owner died, at which point all assets shall be fully distributed. \n" +
                    "2. Life expectancy method: open an inherited Roth IRA account under your name. you have the option to postpone distributions until the later of:\n" +
                    "- When the decedent would have attained age 73, or\n" +
                    "- 12/31 of the year following the year of death.\n" +
                    " Both 10-year rule and life expectancy method have no early withdraw tax penalty. Undistributed assets can continue growing tax-free for up to ten years.";

            rmdResultText.setText(result);
            noteText.setText(disNote);
        }

        // Non-spouse: only an eligible beneficiary whose owner died on or after the required
        // beginning date gets the life-expectancy schedules; every other combination falls to the
        // 10-year deadline.
        if (beneficiaryTypeSpinner.getSelectedItemPosition() == 1) {// Non spouse
            if (eligibleBeneficiaryCheckBox.isChecked()) {
               if(meetsOwnerAgeRule(birthDate, deathDate)) {
                    showBothDistributions(birth, death, beneficiaryBirth);
               }else{
                   showTenYearRule();
               }

            }else{
                // The returned message is not used here, since showTenYearRule has already written
                // both views.
                showTenYearRule();
            }

        }

        // Non-person: only the owner's ages and factors are used, and a death before the required
        // beginning date falls to the 5-year deadline.
        if (beneficiaryTypeSpinner.getSelectedItemPosition() == 2) {// Non Person
            if(meetsOwnerAgeRule(birthDate, deathDate)){
                result = "The beneficiary’s RMD (balance/factor = RMD):\n";
                // This note stays for the single-row case; the multi-year case overwrites it after
                // the loop, since it divides by the single life factor instead.
                disNote = "Distribution based on IRA owner’s age using Uniform Lifetime Table.";
                // A death year before the current year lists every year after death; a death in
                // the current year, where clampYear caps years, gives one row for the current year
                // using the uniform factor at the owner's death age.
                if(Calendar.getInstance().get(Calendar.YEAR) - death.get(Calendar.YEAR) > 0){
                    double previousBalance = startBalance;
                    for (int i = 1; i <= 120 - age; i++) {
                        // The owner's factor drops by one each year. Example: a singleLifeFactor of 15.0
                        // gives divisors 14, 13, ... 2. At i = 14 the divisor is 1, so that year
                        // shows the remaining balance and the loop stops.
                        double denominator = singleLifeFactor - i;
                        if(denominator > 1){
                            double rmd = previousBalance/ denominator;
                            result += death.get(Calendar.YEAR) + i + ": " + AppUtils.formatGrouped(previousBalance) + " / " + AppUtils.formatGrouped(denominator) + " = " +
                                    AppUtils.formatGrouped(rmd) + "\n";
                            previousBalance -= rmd;
                        }else {
                            // The final row shows only the balance left, with no divisor and no
                            // trailing newline.
                            result += death.get(Calendar.YEAR) + i + ": " + AppUtils.formatGrouped(previousBalance);
                            break;
                        }

                        if(previousBalance <= 0){
                            break;
                        }
                    }
                    disNote = "Distribution based on IRA owner’s age using Single Life Expectancy Table.";
                }else{
                    // The RMD is printed as startBalance / factor and nothing is subtracted,
                    // because only one year is listed.
                    result += Calendar.getInstance().get(Calendar.YEAR) + ": " + AppUtils.formatGrouped(startBalance) + " / " + AppUtils.formatGrouped(factor) + " = " +
                            AppUtils.formatGrouped(startBalance / factor);
                }
                rmdResultText.setText(result);
                noteText.setText(disNote);
            }else{
                showFiveYearRule();
            }

        }

        // Shown after every branch, including the fixed-text ones.
        LinearLayout outputSection = findViewById(R.id.output_section);
        outputSection.setVisibility(View.VISIBLE); // Show the Output section

        // Passes true here, while onCreate passes false once the views are set up.
        AppUtils.syncInputsFromWindow(context, true);
    }



    /**
     * Caps the day at the length of its month, with today's year and month as fallback values; an
     * empty day is left empty. Example: 2023-02-30 becomes 28, and 2024-02-30 becomes 29. A month
     * outside 1 to 12 matches no case and leaves the day as it is.
     */
    private void clampDayOfMonth(EditText yearView, EditText monthView, EditText dayView) {
        // Read year, month and day, defaulting to today's year and month and to day 1
        Calendar now = Calendar.getInstance();
        int year = AppUtils.parseIntSafe(yearView.getText().toString(), now.get(Calendar.YEAR)); // Default to current year if not found
        int month = AppUtils.parseIntSafe(monthView.getText().toString(), now.get(Calendar.MONTH) + 1); // Default to current month (Calendar months are 0-indexed)
        int day = AppUtils.parseIntSafe(dayView.getText().toString(), 1); // An empty day exceeds no month

        // Months with 30 days: a day of 31 becomes 30, and days up to 30 stay.
        if((day > 30) && (month == 4 || month == 6 || month == 9 || month == 11)){
            dayView.setText("30");
        }

        if((day > 31) && (month == 1 || month == 3|| month == 5 || month == 7 || month == 8 || month == 10 || month == 12)){
            // These months can be 31 days
            dayView.setText("31");
        }

        // An empty year falls back to the current year, so February is capped by the current
        // year's length until a year is entered.
        if(month == 2){
            if(AppUtils.isLeapYear(year) && day > 29){
                dayView.setText("29");
            }

            if(!AppUtils.isLeapYear(year) && day > 28){
                dayView.setText("28");
            }
        }

    }

    // Function to validate the month input
    private void clampMonth(EditText editTextMonth) {
        // Read the month, defaulting to the current month
        Calendar now = Calendar.getInstance();
        int month = AppUtils.parseIntSafe(editTextMonth.getText().toString(), now.get(Calendar.MONTH) + 1); // Calendar months are 0-indexed

        // Values above 12 become 12, so typing 1 then 5 leaves 12.
        if (month > 12) {
            editTextMonth.setText("12");
        }
        // Only the exact text 00 is replaced, so a lone 0 survives and the user can go on to type
        // a month such as 05; an empty field parses to the current month and stays empty.
        if ("00".equals(editTextMonth.getText().toString())) {
            editTextMonth.setText("01");
        }
    }


    // Function to validate the year input
    private void clampYear(EditText editTextYear) {
        // Read the year, defaulting to the current year
        Calendar now = Calendar.getInstance();
        int year = AppUtils.parseIntSafe(editTextYear.getText().toString(), now.get(Calendar.YEAR));

        // Only an upper bound applies while typing: years later than the current year become the
        // current year, and partial years such as 19 pass until the focus listener applies its
        // floors.
        if (year > now.get(Calendar.YEAR)) {
            editTextYear.setText(now.get(Calendar.YEAR) + "");
        }
    }

    private void initViews() {
        // Initialize Views
        ownerBirthYear = findViewById(R.id.editTextNumberOwnerBirthYear);
        ownerBirthMonth = findViewById(R.id.editTextNumberOwnerBirthMonth);
        ownerBirthDay = findViewById(R.id.editTextNumberOwnerBirthDay);

        ownerDeathYear = findViewById(R.id.editTextNumberOwnerDeathYear);
        ownerDeathMonth = findViewById(R.id.editTextNumberOwnerDeathMonth);
        ownerDeathDay = findViewById(R.id.editTextNumberOwnerDeathDay);

        beneficiaryBirthYear = findViewById(R.id.editTextNumberBeneficiaryBirthYear);
        beneficiaryBirthMonth = findViewById(R.id.editTextNumberBeneficiaryBirthMonth);
        beneficiaryBirthDay = findViewById(R.id.editTextNumberBeneficiaryBirthDay);

        LinearLayout beneficiaryBirthLayout = findViewById(R.id.linearLayoutBeneficiaryDateOfBirth);
        LinearLayout nonSpouseLayout = findViewById(R.id.linearLayoutEligibleBeneficiary);


        // Selected items use the app's own layout and the open dropdown uses the platform's simple
        // item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.cs_retirement_spinner_item_selected, beneficiaryTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        beneficiaryTypeSpinner = findViewById(R.id.spinnerBeneficiaryType);
        beneficiaryTypeSpinner.setAdapter(adapter);

        // Visibility follows the position: non-person (2) hides the beneficiary birth date and
        // only non-spouse (1) shows the eligibility choice. calculate still parses the hidden
        // beneficiary date, though the non-person branch uses only the owner's dates.
        beneficiaryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Check if "Non-person" is selected
                if (position == 2) {
                    // If "Non-person" is selected, hide the beneficiary date of birth
                    beneficiaryBirthLayout.setVisibility(View.GONE);
                } else {
                    // Otherwise show the beneficiary date of birth
                    beneficiaryBirthLayout.setVisibility(View.VISIBLE);
                }

                // Check if "Non-spouse" is selected
                if (position != 1) {
                    // If "Non-spouse" is not selected, hide nonSpouseLayout
                    nonSpouseLayout.setVisibility(View.GONE);
                } else {
                    // If "Non-spouse" is selected, show  the nonSpouseLayout
                    nonSpouseLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rothCheckBox = findViewById(R.id.radio_roth);

        Button btnRestart = findViewById(R.id.restartButton);

        btnRestart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppUtils.clearSavedAndRestart(context);
            }
        });

        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the calculate() method when the button is clicked
                calculate();
            }
        });

        TextView ownerBirthInfo = findViewById(R.id.textViewInfoOwnerBirth);
        // OR adds the underline flag while keeping the label's other paint flags.
        ownerBirthInfo.setPaintFlags(ownerBirthInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ownerBirthInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog alertDialog = AppUtils.buildAlertDialog(context, null, "Info", android.R.drawable.ic_dialog_alert,
                        "1. IRA owner's date of birth cannot be in the future.\n" +
                                "2, IRA owner’s date of birth must be before date of death.", "OK", null, null, null);
                alertDialog.show();
            }
        });

        TextView ownerDeathInfo = findViewById(R.id.textViewInfoOwnerDeathDate);
        ownerDeathInfo.setPaintFlags(ownerDeathInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ownerDeathInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 2024 in the text is replaced with the current year on each click, so the
                // stated upper bound matches clampYear's cap; 1975 matches the focus listener's
                // floor.
                String msg = "1. IRA owner's date of death cannot be in the future.\n" +
                        "2, IRA owner’s date of death Year must be between 1975 and 2024.".replace("2024", "" + Calendar.getInstance().get(Calendar.YEAR));
                Dialog alertDialog = AppUtils.buildAlertDialog(context, null, "Info", android.R.drawable.ic_dialog_alert,
                        msg, "OK", null, null, null);
                alertDialog.show();
            }
        });

        TextView beneficiaryBirthInfo = findViewById(R.id.textViewInfoBeneficiaryBirth);
        beneficiaryBirthInfo.setPaintFlags(beneficiaryBirthInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        beneficiaryBirthInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog alertDialog = AppUtils.buildAlertDialog(context, null, "Info", android.R.drawable.ic_dialog_alert,
                        "1. Beneficiary's date of birth cannot be in the future.\n" +
                                        "2, IRA owner's date of death cannot be before beneficiary's date of birth.",
                        "OK", null, null, null);
                alertDialog.show();
            }
        });


        TextView eligibleBeneficiaryInfo = findViewById(R.id.textViewInfoEligibleBeneficiary);
        eligibleBeneficiaryInfo.setPaintFlags(eligibleBeneficiaryInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        eligibleBeneficiaryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog alertDialog = AppUtils.buildAlertDialog(context, null, "Eligible Designated Beneficiary", android.R.drawable.ic_dialog_alert,
                        "1. Minor child of the deceased account holder, who is under age 21.\n" +
                                "2. Disabled or chronically ill individual.\n" +
                                "3. Individual who is not more than 10 years younger than the IRA owner.",
                        "OK", null, null, null);
                alertDialog.show();
            }
        });

        // Must come after the nine date fields above are assigned, because setupListeners
        // registers listeners on each of them; the views assigned below are not touched by those
        // listeners.
        setupListeners();

        accountBalance = findViewById(R.id.editTextAccountBalance);
        accountBalance.addTextChangedListener(AppUtils.numberWatcher);

        eligibleBeneficiaryCheckBox = findViewById(R.id.radio_bene);
        rmdResultText = findViewById(R.id.textViewRMDResults);
        noteText = findViewById(R.id.noteText);
    }

    /**
     * Replaces the x.xx placeholder with the balance formatted by AppUtils.formatGroupedString and
     * appends December 31 of the death year plus 10: death in 2021 gives 2031-12-31. An empty
     * death year falls back to the current year. Writes both views itself and also returns the
     * message.
     */
    private String showTenYearRule(){
        int deathYear = AppUtils.parseIntOrDefault(ownerDeathYear.getText().toString(), Calendar.getInstance().get(Calendar.YEAR));
        String result = "Based on the information entered, the beneficiary is subject to the 10-Year Rule. The beneficiary is required to withdraw the entire balance " +
                "$x.xx by ";
        result = result.replace("x.xx", AppUtils.formatGroupedString(accountBalance.getText().toString()));
        result += (deathYear + 10) + "-12-31";
        rmdResultText.setText(result);
        noteText.setText(tenYearRuleNote);
        return result;
    }

    /**
     * Same steps as showTenYearRule with a 5-year offset: death in 2021 gives 2026-12-31, shown
     * with the 5-year note.
     */
    private String showFiveYearRule(){
        int deathYear = AppUtils.parseIntOrDefault(ownerDeathYear.getText().toString(), Calendar.getInstance().get(Calendar.YEAR));
        String result = "Based on the information entered, the beneficiary is subject to the 5-Year Rule. The beneficiary is required to withdraw the entire balance " +
                "$x.xx by ";
        result = result.replace("x.xx", AppUtils.formatGroupedString(accountBalance.getText().toString()));
        result += (deathYear + 5) + "-12-31";
        rmdResultText.setText(result);
        noteText.setText(fiveYearRuleNote);
        return result;
    }

    /**
     * Builds two schedules from the same starting balance and shows the one listing more years.
     * The owner schedule takes the owner's single life factor at death age and lowers it by one
     * each year; the beneficiary schedule looks up the beneficiary's single life factor afresh at
     * each year's age.
     */
    private void showBothDistributions(Calendar currentBirth, Calendar currentDeath, Calendar beneficiaryBirth) {
        double originalBalance = AppUtils.parseDoubleLoose(accountBalance.getText().toString());
        double previousBalance = originalBalance;
        // Get year difference as age
        int age = currentDeath.get(Calendar.YEAR) - currentBirth.get(Calendar.YEAR);
        // Get year difference
        int beneficiaryAge = currentDeath.get(Calendar.YEAR) - beneficiaryBirth.get(Calendar.YEAR);
        AppUtils.buildMapFromPairs(ActuarialTables.uniformLifeTable, ",");
        HashMap<String, String> lifeExpectancies = AppUtils.buildMapFromPairs(ActuarialTables.singleLifeTable, ",");

        // Owner's life expectancy factor at death
        double factor = AppUtils.parseAmount(lifeExpectancies.get("" + age));

        List<String> currentYears = new ArrayList<>();
        String result = "The beneficiary’s RMD (balance/factor = RMD):\n";
        // With an owner factor of 20.0 the divisors run 19, 18, down to 2; at j = 19 the divisor
        // is 1, so that year prints the remaining balance and the loop ends without adding to
        // currentYears.
        for (int j = 1; j <= 120 - age; j++) {
            double denominator = factor - j;
            // rmd is computed before the divisor test but used only when the divisor exceeds 1.
            double rmd = previousBalance / denominator;
            if (denominator > 1) {
                result += currentDeath.get(Calendar.YEAR) + j + ": " + AppUtils.formatGrouped(previousBalance) + " / " + AppUtils.formatGrouped(denominator) + " = " +
                        AppUtils.formatGrouped(rmd) + "\n";
                previousBalance -= rmd;
            } else {
                result += currentDeath.get(Calendar.YEAR) + j + ": " + AppUtils.formatGrouped(previousBalance);
                break;
            }

            if (previousBalance <= 0) {
                break;
            } else {
                // Each list gets one year;amount entry per year that leaves a positive balance;
                // only the list sizes are compared below.
                currentYears.add(currentDeath.get(Calendar.YEAR) + j + ";" + AppUtils.formatGrouped(rmd));
            }
        }


        // Reset so the beneficiary schedule starts from the full balance, not from what the owner
        // schedule left.
        previousBalance = originalBalance;

        List<String> beneficiaryYears = new ArrayList<>();
        String beneficiaryResult = "The beneficiary’s RMD (balance/factor = RMD):\n";
        for (int i = 1; i <= 120 - beneficiaryAge; i++) {
            // Unlike the owner schedule there is no floor on the divisor; this loop ends only when
            // the balance reaches zero or the beneficiary's age reaches 120.
            double finalFactor = AppUtils.parseAmount(lifeExpectancies.get("" + (beneficiaryAge + i)));
            double rmd = previousBalance / finalFactor;

            beneficiaryResult += currentDeath.get(Calendar.YEAR) + i + ": " + AppUtils.formatGrouped(previousBalance) + " / " + AppUtils.formatGrouped(finalFactor) + " = " +
                    AppUtils.formatGrouped(rmd) + "\n";
            previousBalance -= rmd;
            if (previousBalance <= 0) {
                break;
            } else {
                beneficiaryYears.add(currentDeath.get(Calendar.YEAR) + i + ";" + AppUtils.formatGrouped(rmd));
            }
        }

        String disNote;
        // An owner schedule of 12 entries against a beneficiary schedule of 30 shows the
        // beneficiary's rows; at equal counts the owner's text replaces the beneficiary's.
        if (beneficiaryYears.size() > currentYears.size()) {
            // Beneficiary years are longer than current years
            disNote = "Distribution based on beneficiary’s age using Single Life Expectancy Table.";
        } else {
            // Current owner's years are longer or equal to beneficiary years
            disNote = "Distribution based on IRA owner’s age using Single Life Expectancy Table.";
            beneficiaryResult = result;
        }
        rmdResultText.setText(beneficiaryResult);
        noteText.setText(disNote);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, whose findViewById lookups need it, and inputs
        // are synced only after the views exist.
        super.onCreate(savedInstanceState);

        AppUtils.applyStatusBarTheme(this);
        setContentView(R.layout.activity_retirement_inherited_ira_rmd_calculator);
        setTitle("Inherited IRA RMD Calculator");

        initViews();

        AppUtils.syncInputsFromWindow(context, false);

        AdHelper.loadInterstitial(this);
    }

    /**
     * True when the owner's death date is on or after the required beginning date: April 1 of the
     * year after the owner reaches the age of the birth-date band. Dates are expected as
     * "yyyy-MM-dd". Each cutoff is a copy of the birth date with its year, month and day set, so
     * its time of day is the birth's midnight, as the death date's is.
     */
    public boolean meetsOwnerAgeRule(String birthDate, String deathDate) {
        // Parse string dates
        Calendar birth = AppUtils.parseCalendar(birthDate, "yyyy-MM-dd");
        Calendar death = AppUtils.parseCalendar(deathDate, "yyyy-MM-dd");

        // Cutoffs
        Calendar cutoff1949 = (Calendar) birth.clone();
        cutoff1949.set(Calendar.YEAR, 1949);
        cutoff1949.set(Calendar.MONTH, Calendar.JULY);
        cutoff1949.set(Calendar.DAY_OF_MONTH, 1);

        Calendar cutoff1951 = (Calendar) birth.clone();
        cutoff1951.set(Calendar.YEAR, 1951);
        cutoff1951.set(Calendar.MONTH, Calendar.JANUARY);
        cutoff1951.set(Calendar.DAY_OF_MONTH, 1);

        Calendar cutoff1960 = (Calendar) birth.clone();
        cutoff1960.set(Calendar.YEAR, 1960);
        cutoff1960.set(Calendar.MONTH, Calendar.JANUARY);
        cutoff1960.set(Calendar.DAY_OF_MONTH, 1);

        // Births before 1949-07-01: April 1 of the year after the owner reaches 70 1/2. Counting
        // from the half year after the birth (July 1 for a birth from January to June, else
        // January 1 of the next year), 70 years and 6 months later is January 1 of that next year
        // or July 1 of the year of 70 1/2, and the first April 1 from there is the cutoff. Born
        // 1935-08-15: 1936-01-01, 2006-07-01, 2007-04-01.
        if (birth.before(cutoff1949)) {
            // Year and month are reset while the day keeps the 1 set above. Born 1940-03-10: March
            // is before July, so the start is 1940-07-01, plus 70 years is 2010-07-01, plus 6
            // months is 2011-01-01, and January is before April, giving 2011-04-01.
            cutoff1949.set(Calendar.YEAR, birth.get(Calendar.YEAR) + (birth.get(Calendar.MONTH) < Calendar.JULY ? 0 : 1));
            cutoff1949.set(Calendar.MONTH, birth.get(Calendar.MONTH) < Calendar.JULY ? Calendar.JULY : Calendar.JANUARY);
            cutoff1949.add(Calendar.YEAR, 70);
            cutoff1949.add(Calendar.MONTH, 6);
            // After adding 6 months the month is January or July; January keeps the year, and July
            // moves on to the next year's April.
            if (cutoff1949.get(Calendar.MONTH) < Calendar.APRIL) {
                cutoff1949.set(Calendar.MONTH, Calendar.APRIL);
            } else {
                cutoff1949.add(Calendar.YEAR, 1);
                cutoff1949.set(Calendar.MONTH, Calendar.APRIL);
            }
            cutoff1949.set(Calendar.DAY_OF_MONTH, 1);
            // The negated before test makes a death on the cutoff day itself count as on or after
            // the required beginning date.
            return !death.before(cutoff1949);
        } else if (birth.before(cutoff1951)) {
            // Births from 1949-07-01 through 1950-12-31 count from January 1 after the birth year
            // plus 72: born 1950, the cutoff is 1951 + 72, 2023-04-01.
            cutoff1951.set(Calendar.YEAR, birth.get(Calendar.YEAR) + 1);
            // Year, month and day are all overwritten, so only the birth year matters in this
            // band: born 1949-07-01 gives 2022-04-01 and born 1950-12-31 gives 2023-04-01.
            cutoff1951.add(Calendar.YEAR, 72);
            cutoff1951.set(Calendar.MONTH, Calendar.APRIL);
            cutoff1951.set(Calendar.DAY_OF_MONTH, 1);
            return !death.before(cutoff1951);
        } else if (birth.before(cutoff1960)) {
            // Births from 1951 through 1959 likewise plus 73: born 1959, 1960 + 73, 2033-04-01.
            cutoff1960.set(Calendar.YEAR, birth.get(Calendar.YEAR) + 1);
            cutoff1960.add(Calendar.YEAR, 73);
            cutoff1960.set(Calendar.MONTH, Calendar.APRIL);
            cutoff1960.set(Calendar.DAY_OF_MONTH, 1);
            return !death.before(cutoff1960);
        } else {
            // Births from 1960 on likewise plus 75: born 1960, 1961 + 75, 2036-04-01.
            cutoff1960.set(Calendar.YEAR, birth.get(Calendar.YEAR) + 1);
            // cutoff1960 is reused for this last band; its year, month and day are all
            // overwritten, so its earlier 1960 value has no effect.
            cutoff1960.add(Calendar.YEAR, 75);
            cutoff1960.set(Calendar.MONTH, Calendar.APRIL);
            cutoff1960.set(Calendar.DAY_OF_MONTH, 1);
            return !death.before(cutoff1960);
        }
    }

}

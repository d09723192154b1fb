/*
 * Converts a nominal annual rate, typed as a percent, into the effective annual rate for the
 * compounding frequency picked in the spinner. Both the spinner listener and the text watcher call
 * refreshResult, so the figure updates on every keystroke and selection with no button press.
 */
package app.finance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CompoundInterestFragment extends Fragment {

    private EditText amountInput;
    private Spinner spinner;
    private TextView textView;
    /**
     * Order matters: refreshResult maps spinner positions 0 to 10 onto these entries by index, so
     * inserting or reordering labels requires changing its branches too.
     */
    private String[] items = new String[]{"Continuously", "Daily (365/yr)", "Daily (360/yr)", "Weekly (52/yr)", "Bi-Weekly (26/yr)","Semi-Monthly (24/yr)",
            "Monthly (12/yr)", "Bi-Monthly (6/yr)", "Quarterly (4/yr)", "Semi-Annually (2/yr)", "Annually (1/yr)"};

    public CompoundInterestFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_compound_interest, container, false);
        ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(requireActivity(), R.layout.spinner_item, items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (Spinner) rootView.findViewById(R.id.spinnerCompound);
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection(6); //Monthly (12/yr)
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshResult();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        spinner.setOnItemSelectedListener(spinnerListener);

        TextWatcher amountWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires on each edit, including deletions, so the result tracks the
                // field as it is typed.
                refreshResult();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        amountInput = (EditText) rootView.findViewById(R.id.amountCompound);
        amountInput.addTextChangedListener(amountWatcher);
        textView = (TextView) rootView.findViewById(R.id.textCompound);
        return rootView;
    }

    /**
     * Computes the effective annual rate as (1 + rate/n)^n - 1 for the n of the selected
     * frequency, or e^rate - 1 for continuous compounding. The result is shown times 100 with
     * precision 4 and no percent sign. For example, 12 with Monthly gives 1.01^12 - 1 = 0.126825,
     * shown from 12.6825.
     */
    private void refreshResult() {
        // Only a fully empty field clears the result; any other text, even a lone sign or dot,
        // goes to AppUtils.parseAmount.
        if ("".equals(amountInput.getText().toString())) {
            textView.setText(null);
            return;
        }
        double rate = AppUtils.parseAmount(amountInput.getText().toString()) / 100.0;
        // Continuous compounding is the starting value, kept for position 0 and for any position
        // the checks below do not match. For example, 12 gives e^0.12 - 1 = 0.127497.
        double r = Math.pow(Math.E, rate) - 1.0;
        if (spinner.getSelectedItemPosition() == 1) {
            r = Math.pow(1.0+rate/365.0, 365.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 2) {
            r = Math.pow(1.0+rate/360.0, 360.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 3) {
            r = Math.pow(1.0+rate/52.0, 52.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 4) {
            r = Math.pow(1.0+rate/26.0, 26.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 5) {
            r = Math.pow(1.0+rate/24.0, 24.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 6) {
            r = Math.pow(1.0+rate/12.0, 12.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 7) {
            r = Math.pow(1.0+rate/6.0, 6.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 8) {
            r = Math.pow(1.0+rate/4.0, 4.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 9) {
            r = Math.pow(1.0+rate/2.0, 2.0) - 1.0;
        }
        if (spinner.getSelectedItemPosition() == 10) {
            // With one period a year, the effective rate equals the nominal rate.
            r = Math.pow(1.0+rate/1.0, 1.0) - 1.0;
        }
        textView.setText(AppUtils.formatWithPrecision(100.0*r,4));
    }
}

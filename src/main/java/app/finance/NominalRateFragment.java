/*
 * On Calculate, treats the entered annual rate in percent as an effective rate and derives the
 * nominal annual rate compounded the given number of times a year. It also shows the matching
 * per-period rate and the growth over the entered number of years, each in percent with precision
 * 5. Clear empties the inputs and hides the result block.
 */
package app.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class NominalRateFragment extends Fragment {

    private EditText rateInput;
    private EditText periodsInput;
    private EditText yearsInput;
    private LinearLayout resultLayout;
    private TextView textView;
    private TextView perPeriodRateField;
    private TextView growthField;
    private TextView yearsField;

    public NominalRateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_nominal_rate, container, false);
        rateInput = (EditText)rootView.findViewById(R.id.amountNominalAnnual);
        periodsInput = (EditText)rootView.findViewById(R.id.amountPeriod);
        yearsInput = (EditText)rootView.findViewById(R.id.amountYear);
        resultLayout = (LinearLayout)rootView.findViewById(R.id.layoutResult);
        textView = (TextView)rootView.findViewById(R.id.textNominalRate);
        perPeriodRateField = (TextView)rootView.findViewById(R.id.textPeriodRate);
        growthField = (TextView)rootView.findViewById(R.id.textNominalGrowth);
        yearsField = (TextView)rootView.findViewById(R.id.textNominalLabelYears);

        Button clearButton = (Button)rootView.findViewById(R.id.buttonClear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateInput.setText(null);
                periodsInput.setText(null);
                yearsInput.setText(null);
                // Only the block is hidden; its text views keep the old results until the next
                // calculation.
                resultLayout.setVisibility(View.GONE);
            }
        });
        Button calculateButton = (Button)rootView.findViewById(R.id.buttonCalculate);
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden even when calculate returns early on missing input.
                calculate();
                ((InputMethodManager)requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        });
        return rootView;
    }

    private void calculate() {
        // Years is not required, so an empty years field still reaches AppUtils.parseAmount.
        if ("".equals(rateInput.getText().toString()) || "".equals(periodsInput.getText().toString())) {
            return;
        }
        double rate = AppUtils.parseAmount(rateInput.getText().toString()) / 100.0;
        double periods = AppUtils.parseAmount(periodsInput.getText().toString());
        double years = AppUtils.parseAmount(yearsInput.getText().toString());
        double r = 1.0 + rate;
        // This reverses compounding: periods * (r^(1/periods) - 1). For example, 6.16778 and 12
        // give r^(1/12) = 1.005, so the nominal rate is 6% and the per-period rate is 0.5%.
        double result = periods * (Math.pow(r, 1.0/periods) - 1.0);
        // Growth compounds the annual factor once per whole year and does not use periods. For
        // example, 6.16778 over 10 years gives 1.0616778^10 - 1 = 81.94%.
        double growth = Math.pow(r, years) - 1.0;
        textView.setText(AppUtils.formatWithPrecision(100.0*result,5)+"%");
        growthField.setText(AppUtils.formatWithPrecision(100.0*growth,5)+"%");
        // The per-period rate is the nominal result divided back by periods. A period count of 0
        // makes these values non-finite instead of throwing.
        perPeriodRateField.setText(AppUtils.formatWithPrecision(100.0*result/periods,5)+"%");
        String text = "Effective Rate for " + yearsInput.getText().toString() + " Periods: ";
        yearsField.setText(text);
        resultLayout.setVisibility(View.VISIBLE);
    }
}

/*
 * On Calculate, turns a nominal annual rate in percent and a number of compounding periods per
 * year into three results: the effective annual rate, the per-period rate and the total growth
 * over the entered count of years. All are shown in percent with precision 5. Clear empties the
 * three inputs and hides the result block.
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

public class EffectiveRateFragment extends Fragment {

    private EditText rateInput;
    private EditText periodsInput;
    private EditText yearsInput;
    private LinearLayout resultLayout;
    private TextView textView;
    private TextView perPeriodRateField;
    private TextView growthField;
    private TextView yearsField;

    public EffectiveRateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_effective_rate, container, false);
        rateInput = (EditText)rootView.findViewById(R.id.amountRate);
        periodsInput = (EditText)rootView.findViewById(R.id.amountPeriod);
        yearsInput = (EditText)rootView.findViewById(R.id.amountYear);
        resultLayout = (LinearLayout)rootView.findViewById(R.id.layoutResult);
        textView = (TextView)rootView.findViewById(R.id.textEffectiveRate);
        perPeriodRateField = (TextView)rootView.findViewById(R.id.textPeriodRate);
        growthField = (TextView)rootView.findViewById(R.id.textGrowth);
        yearsField = (TextView)rootView.findViewById(R.id.textLabelYears);

        Button clearButton = (Button)rootView.findViewById(R.id.buttonClear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateInput.setText(null);
                periodsInput.setText(null);
                yearsInput.setText(null);
                // Only the block is hidden; its text views keep the last results until the next
                // calculation overwrites them.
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
        // Years is not required here, so an empty years field still reaches AppUtils.parseAmount.
        if ("".equals(rateInput.getText().toString()) || "".equals(periodsInput.getText().toString())) {
            return;
        }
        double rate = AppUtils.parseAmount(rateInput.getText().toString()) / 100.0;
        double periods = AppUtils.parseAmount(periodsInput.getText().toString());
        double years = AppUtils.parseAmount(yearsInput.getText().toString());
        // r is the growth factor per period. For example, 6 and 12 give r = 1.005 and an effective
        // rate of 1.005^12 - 1 = 6.16778%, with a per-period rate of 0.5%. Over 10 years the
        // growth is 1.005^120 - 1 = 81.9397%. A period count of 0 yields infinite or NaN output
        // rather than an exception, since double division does not throw.
        double r = 1.0 + rate/periods;
        double result = Math.pow(r, periods) - 1.0;
        double growth = Math.pow(r, periods*years) - 1.0;
        textView.setText(AppUtils.formatWithPrecision(100.0*result,5)+"%");
        growthField.setText(AppUtils.formatWithPrecision(100.0*growth,5)+"%");
        perPeriodRateField.setText(AppUtils.formatWithPrecision(rate*100.0/periods,5)+"%");
        // The label repeats the years text exactly as typed.
        String text = "Effective Rate for " + yearsInput.getText().toString() + " Periods: ";
        yearsField.setText(text);
        resultLayout.setVisibility(View.VISIBLE);
    }
}

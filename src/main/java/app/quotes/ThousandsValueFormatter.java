package app.quotes;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * This formatter is used for formating values inside the bars of the BarChart.
 * values with decimal comma and with thousands comma.
 */
public class ThousandsValueFormatter implements ValueFormatter {
    private DecimalFormat format;

    public ThousandsValueFormatter() {
        // Groups digits by three and always shows two decimals, using default-locale symbols:
        // 1234567.5 becomes 1,234,567.50.
        format = new DecimalFormat("###,###,###,##0.00");
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}

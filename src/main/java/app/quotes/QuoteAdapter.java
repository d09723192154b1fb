/*
 * Binds a list of QuoteData items to Android list rows, one quote per row. getView reuses or
 * inflates the layout given to the constructor and fills six text views from the item at that
 * position through AppUtils.formatCurrency. It then picks a change colour from the sign of the
 * change and a background from the row's parity, both depending on the static
 * FinancialCalculators.themeMode.
 */
package app.quotes;

import app.finance.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import com.pelvelin.calculator.StockQuote;

import java.util.List;

/**
 * List adapter that shows one stock quote per row, colours the change by its sign
 * and alternates the row backgrounds according to the current theme.
 */
public class QuoteAdapter extends ArrayAdapter {

    private List quotes;
    private int layoutResId;
    LayoutInflater inflater;
    String market = "US";
    /**
     * The context must be an Activity, since its layout inflater is taken by a cast; any other
     * Context throws ClassCastException here.
     */
    public QuoteAdapter(Context context, int layoutResourceId, List data) {

        super(context, layoutResourceId, data);

        this.quotes = data;
        this.inflater =  ((Activity)context).getLayoutInflater();
        this.layoutResId = layoutResourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {

            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            TextView txtSymbol = convertView.findViewById(R.id.smb);
            TextView txtPrice = convertView.findViewById(R.id.price);
            TextView txtChange = convertView.findViewById(R.id.change);
            TextView txtChangePerc = convertView.findViewById(R.id.chp);
            TextView txtName = convertView.findViewById(R.id.name);
            TextView txtTime = convertView.findViewById(R.id.time);

            // Items are cast to QuoteData; an element of another type throws ClassCastException,
            // which the catch below prints before the row is returned.
            QuoteData quoteData = (QuoteData)quotes.get(position);

            // A null item returns the row as inflated or recycled, without setting its text or
            // colours.
            if(quoteData == null)
                return convertView;

            txtSymbol.setText(quoteData.getSymbol());
            txtPrice.setText(AppUtils.formatCurrency(quoteData.getLastPrice(), 2));
            txtChange.setText(AppUtils.formatCurrency(quoteData.getChange(), 2));
            txtChangePerc.setText(AppUtils.formatCurrency(quoteData.getChangePercentage(), 2) + "%");
            txtName.setText(quoteData.getName());
            txtTime.setText(quoteData.getLastTime());

            // Neutral and falling colours depend on the light (0) or dark theme
            int neutralColor = FinancialCalculators.themeMode == 0 ? Color.BLACK : Color.WHITE;
            int downColor = FinancialCalculators.themeMode == 0 ? Color.RED : 0xFFFF3300;

            // A change of exactly zero keeps the neutral colour; for example +0.35 takes
            // StockQuote.gainColor and -1.2 takes downColor.
            int changeColor = neutralColor;

            if (quoteData.getChange() > 0)
                changeColor = StockQuote.gainColor;
            if (quoteData.getChange() < 0)
                changeColor = downColor;

            txtChange.setTextColor(changeColor);
            txtChangePerc.setTextColor(changeColor);

            // Alternate row backgrounds for even and odd positions
            if (FinancialCalculators.themeMode == 0) {
                // Integer division drops the remainder, so this holds only for even positions:
                // 4/2*2 is 4, while 5/2*2 is also 4, not 5.
                if ((position / 2 * 2) == position) {
                    convertView.setBackgroundColor(Color.WHITE);

                } else {
                    convertView.setBackgroundColor(0x1848ADFF);
                }
            } else {
                if ((position / 2 * 2) == position) {
                    convertView.setBackgroundColor(Color.BLACK);
                } else {
                    convertView.setBackgroundColor(0xFF222222);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }
}

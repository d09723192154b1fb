/*
 * Binds one QuoteData to a list of label/value rows. getItemCount sets the row count from the held
 * quantity. onCreateViewHolder inflates a row and records the Context, and onBindViewHolder hands
 * each holder to bindRow. bindRow picks the label, formats the value from the quote's getters,
 * colours gains and losses, sets the alternating background and attaches a click handler. That
 * handler opens WebsiteTab with a set of web pages for the quote's symbol and the tapped row's
 * index. The quote is fixed at construction, so showing a different quote needs a new adapter.
 */
package app.quotes;

import app.finance.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import com.pelvelin.calculator.stockquote.WebsiteTab;

/**
 * Shows one quote as label/value rows: nine market rows, plus four position rows when a quantity
 * is held.
 */
public class QuoteDetailAdapter extends RecyclerView.Adapter {

  /**
   * Market-row labels, where each label's index is the row position that bindRow formats for it.
   * Reordering this array without changing bindRow's matching if-chain puts labels on the wrong
   * values.
   */
  private String[] labels = {
    "Last Price @Time",
    "Change (Change Per%)",
    "Open/Prev Close",
    "Day Range",
    "52 Weeks Range",
    "Volume (Avg Vol)",
    "Market Cap",
    "Div (Yield%)",
    "PE/EPS",
  };
  /**
   * Position rows shown after the nine market rows; row position p takes entry p - 9.
   */
  private String[] valueLabels = {
    "Shares@Avg Price",
    "Market Value",
    "Daily Change (Percent)",
    "Value Change (Percent)",
  };

  /**
   * Set in onCreateViewHolder and used by the row click handler to start the activity.
   */
  Context context;

  /**
   * Read on every bind and by each click handler; its quantity decides whether the position rows
   * exist at all.
   */
  private QuoteData quote;

  public QuoteDetailAdapter(QuoteData quote) {
    super();
    this.quote = quote;
  }

  /**
   * Looks up the row's views once, when the holder is built. It also keeps the value view's
   * original text colours, so bindRow can restore them on a reused holder last coloured for a gain
   * or loss.
   */
  public class QuoteViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout container = itemView.findViewById(R.id.container);
    TextView labelView = itemView.findViewById(R.id.quote_label);
    TextView valueView = itemView.findViewById(R.id.quote_value);
    ColorStateList valueColors = valueView.getTextColors();

    public QuoteViewHolder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater.inflate(R.layout.item_quote, parent, false));
    }
  }

  @Override
  public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Each new holder overwrites this with the parent's Context; the click handlers read it when
    // tapped, not at bind time.
    context = parent.getContext();
    return new QuoteViewHolder(LayoutInflater.from(parent.getContext()), parent);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;
    bindRow(quoteViewHolder, position);
  }

  @Override
  public int getItemCount() {
    // 9 rows without a holding, and 13 rows with one.
    if (this.quote.getQuantity() > 0.0)
      return labels.length + valueLabels.length;
    else
      return labels.length;
  }

  /**
   * Fills one row in place. A holder is reused for other positions, so every property that some
   * row changes (text colour, text, listener, background) is set again on each call.
   */
  public void bindRow(QuoteViewHolder holder, int position) {

    try {
      // Only the first nine positions take a label here; positions 9 to 12 get theirs inside the
      // holding block.
      if (position < labels.length)
        holder.labelView.setText(labels[position]);

      // Starts empty, so a position that matches no branch below shows blank text.
      String value = "";
      // Resets the colour first, because a recycled holder may still carry the green or red set
      // for rows 1, 11 or 12.
      holder.valueView.setTextColor(holder.valueColors);
      // Each position reads the reused QuoteData fields filled by ChartFetcher. For example, row 2
      // shows the open from marketCap and the previous close from turnover.
      if (position == 0)  value = AppUtils.formatCurrency(quote.getLastPrice(), 2)+" @"+quote.getLastTime();
      // A positive change turns the text green and gets a leading plus, a negative one turns it
      // red, and zero keeps the default colour. Example: a change of 1.25 gives text starting with
      // a plus, in green.
      if (position == 1) {
        value = AppUtils.formatCurrency(quote.getChange(), 2)+" ("+AppUtils.formatCurrency(quote.getChangePercentage(), 2)+"%)";
        if (quote.getChange() >  0) {
          holder.valueView.setTextColor(0xFF_08_8A_08);
          // A plus sign is added only when the formatter did not already put one there.
          if (!value.startsWith("+"))
            value="+"+value;
        }
        if (quote.getChange() <  0) {
          holder.valueView.setTextColor(0xFF_FF_00_00);
        }
      }
      if (position == 2) value = AppUtils.formatCurrency(quote.getMarketCap(),2)+"/"+AppUtils.formatCurrency(quote.getTurnover(),2);
      if (position == 3) value = AppUtils.formatCurrency(quote.getAskPrice(),2)+" - "+AppUtils.formatCurrency(quote.getPrevClose(),2);
      if (position == 4) value = AppUtils.formatCurrency(quote.getOpenInterest(),2)+" - "+AppUtils.formatCurrency(quote.getSharesOutstanding(),2);
      if (position == 5) value = AppUtils.formatWholeDollars(quote.getPriceText())+" ("+AppUtils.formatWholeDollars(quote.getCurrency())+")";
      if (position == 6) value = quote.getVolume();
      if (position == 7) value = AppUtils.formatCurrency(quote.getLowPrice(),2)+" ("+AppUtils.formatCurrency(quote.getHighPrice(),2)+"%)";
      if (position == 8) value = AppUtils.formatCurrency(quote.getDelta(),2)+"/"+AppUtils.formatCurrency(quote.getOpenPrice(),2);

      // Runs only when a quantity is held, matching the thirteen-row count from getItemCount.
      if (quote.getQuantity() > 0.0) {

        if (position >= 9)
          holder.labelView.setText(valueLabels[position - 9]);
          // The average price is total cost divided by quantity; the check above keeps the
          // quantity above zero. Example: 400 / 10 = 40.
          if (position == 9) value = AppUtils.formatCurrency(quote.getQuantity(),2)+"@"+AppUtils.formatCurrency(quote.getBid()/quote.getQuantity(),2);
          // Row 10 shows getAsk() under the Market Value label, with no sign or colour.
          if (position == 10) value = AppUtils.formatCurrency(quote.getAsk(),2);
          // Daily change of the whole holding: quantity times the per-share change, beside the
          // quote's own percent. Example: 10 shares with a change of -0.5 gives -5 in red.
          if (position == 11) {
            value = AppUtils.formatCurrency(quote.getQuantity()*quote.getChange(), 2)+" ("+AppUtils.formatCurrency(quote.getChangePercentage(),2)+"%)";
            if (quote.getChange() > 0) {
              holder.valueView.setTextColor(0xFF_08_8A_08);
              if (!value.startsWith("+"))
                value = "+" + value;
            }
            if (quote.getChange() < 0) {
              holder.valueView.setTextColor(0xFF_FF_00_00);
            }
          }
          if (position == 12) {
            // askSize holds the gain against cost, and dayHigh holds that gain as a percent.
            value = AppUtils.formatCurrency(quote.getAskSize(), 2)+" ("+AppUtils.formatCurrency(quote.getDayHigh(),2)+"%)";
            if (quote.getAskSize() >  0) {
              holder.valueView.setTextColor(0xFF_08_8A_08);
              if (!value.startsWith("+"))
                value="+"+value;
            }
            if (quote.getAskSize() <  0) {
              holder.valueView.setTextColor(0xFF_FF_00_00);
            }
          }

      }

      // Set once after all branches, so only the value chosen for this position is shown.
      holder.valueView.setText(value);

      // A new listener is attached on every bind, so a reused container opens pages for this quote
      // and passes this bind's position.
      holder.container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          //create activity for each stats item
          String symbol = quote.getSymbol();
          // Only the search entry uses the symbol reformatted for its country; the other entries
          // use the raw symbol.
          String searchSymbol = StockDataUtils.formatSymbol(symbol, StockDataUtils.getCountryFromSymbol(symbol));
          // Each entry is a title and an address joined by '@', handed to WebsiteTab as its
          // default items.
          String[] menuItems = {
            "History@https://finance.yahoo.com/quote/" + symbol + "/history",
            "Analysis@https://finance.yahoo.com/quote/" + symbol + "/analysis",
            "Financials@https://finance.yahoo.com/quote/" + symbol + "/financials",
            "Options@https://finance.yahoo.com/quote/" + symbol + "/options",
            "Statistics@https://finance.yahoo.com/quote/" + symbol + "/key-statistics",
            "Profile@https://finance.yahoo.com/quote/" + symbol + "/profile",
            "Conversation@https://finance.yahoo.com/quote/" + symbol + "/community",

            "Dividends@https://www.zacks.com/stock/research/"+symbol+"/earnings-announcements?tab=dividends",
            "Search@https://www.google.com/finance?tbm=fin&wptab=COMPARE&q="+searchSymbol,
          };

          // Uses the Context recorded in onCreateViewHolder rather than the clicked view's own.
          Intent intent = new Intent(context, WebsiteTab.class);
          Bundle args = new Bundle();
          args.putString("title", symbol);
          args.putStringArray("defaultItems", menuItems);
          // The tapped row's index is passed on under "position".
          args.putInt("position", position);
          intent.putExtras(args);
          context.startActivity(intent);
        }//call a website
      });

      // When themeIndex is 0, even rows are white and odd rows a translucent blue. Any other value
      // alternates black and dark grey.
      if (FinancialCalculators.themeIndex == 0) {
        // Integer division drops the remainder, so this holds only for even positions: 4 / 2 * 2 =
        // 4, but 5 / 2 * 2 = 4, not 5.
        if (position / 2 * 2 == position) {
          holder.container.setBackgroundColor(0xFF_FF_FF_FF);
        } else {
          holder.container.setBackgroundColor(0x18_48_AD_FF);
        }
      } else {
        if (position / 2 * 2 == position) {
          holder.container.setBackgroundColor(0xFF_00_00_00);
        } else {
          holder.container.setBackgroundColor(0xFF_22_22_22);
        }
      }

    } catch (Exception e) {
      // An exception while binding is printed and swallowed, leaving the row with whatever had
      // been set before it.
      e.printStackTrace();
    }
  }

}

/*
 * Lists the stock symbols of one account in a RecyclerView, where each row shows a value and a
 * per-share price taken from the symbol's QuoteData. Rows can be dragged to reorder, swiped away,
 * tapped to open StockTransactions, or deleted after a confirmation dialog. When a drag ends, the
 * holder saves the current order as a comma-joined preference named "stock_order_" plus the
 * account. A confirmed delete removes the symbol's stock_report rows first and updates the list
 * only if that database call succeeds.
 */
package app.quotes;

import app.finance.AppUtils;
import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;
import app.touch.DragStartListener;
import app.touch.ItemActionListener;
import app.touch.ItemTouchViewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.R;
import com.pelvelin.calculator.stockquote.StockTransactions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.StockViewHolder>
  implements ItemActionListener {

	/**
	 * Maps each symbol to its QuoteData; every symbol in items needs an entry, because bindItem
	 * uses the quote without a null check.
	 */
	private Map quotes;
	private ArrayList titles;
	private CalculatorDatabase database;
	private SharedPreferences prefs;
	private Context context;
	private String account;
    private List items;
    private final DragStartListener dragController;
	/**
	 * Starts with the dark row pair. bindItem replaces it with the light pair under theme 0, and
	 * once replaced it stays light for the life of the adapter.
	 */
	private int[] rowColors = new int[] {0xff000000, 0xff222222};
    
    public StockListAdapter(Context context, DragStartListener dragController,
    		ArrayList titleList, String title,
			List stockSymbols, Map quoteObjects, CalculatorDatabase database)
    {
        this.dragController = dragController;
    	// The symbol list is kept by reference, so removals and swaps here also change the
    	// caller's list.
    	this.items = stockSymbols;
        this.quotes = quoteObjects;
        titles = titleList;
        this.database = database;
        prefs = context.getSharedPreferences(
    				"FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        this.context = context;
        this.account = title;
    }
    
    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.stock_price_list_row, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockViewHolder holder, int position) {
        bindItem(holder, position);
    }
	
    public void bindItem(final StockViewHolder holder, int pos) {
    	String symbol = (String)items.get(pos);
    	QuoteData quote = (QuoteData)quotes.get(symbol);
    	String value = "", pps = "";
		double shares;
		// The value column shows getQuantity. The price column shows total cost per share, e.g. 500
		// over 20 shares gives 25.00; zero shares shows "0.00".
		shares = quote.getQuantity();
		value = AppUtils.formatCurrency(shares, 2);
		pps = quote.getQuantity() != 0.0 ?
				AppUtils.formatCurrency(quote.getBid() / quote.getQuantity(), 2) : "0.00";
    	holder.symbolView.setText(symbol);
    	holder.valueView.setText(value);
    	holder.priceView.setText(pps);
	    holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The symbol is read from the row's text and its index looked up in the current
				// list, so the click stays correct after reordering.
				String symbol = holder.symbolView.getText().toString().trim();
				QuoteData quote = (QuoteData)quotes.get(symbol);				
		        int index = items.indexOf(symbol);
		        if(index == -1) return;
		        Intent myIntent = new Intent(context, StockTransactions.class);
		    	Bundle myData = new Bundle();
		    	// Passes the symbol's current index as position, and the quote's instrument type
		    	// as the title.
		    	myData.putInt("position", index);
		    	myData.putStringArrayList("titleList", titles); 
		    	String title = quote.getInstrumentType();
		        myData.putString("title", title);
		        myIntent.putExtras(myData);
		        ((Activity)context).startActivityForResult(myIntent, 0);
			}
		});
	    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				DialogInterface.OnClickListener listener =
						new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						// Runs only when the user confirms. It deletes every stock_report row for
						// this account and symbol, with single quotes doubled for SQL.
						String symbol = holder.symbolView.getText().toString().trim();
						String whereClause = "ACCOUNT" + "='" + String.valueOf(account).replace("'", "''") +
								"' and symbol ='" + symbol.replace("'", "''") + "'";    
						String query = "DELETE from stock_report where " + whereClause;
						
						boolean result = FinanceDbUtils.execSqlSafely(database, query);
						if(result)
						{
							// After a successful delete, the row is removed and the rows from that
							// position on are rebound, so their alternating colors follow their
							// new positions.
							int position = items.indexOf(symbol);
							items.remove(position);
					        notifyItemRemoved(position);
					        int itemCount = items.size();
							notifyItemRangeChanged(position, itemCount);
						}
		                else
		                    Toast.makeText(context, R.string.backupError, Toast.LENGTH_LONG).show();
					}
			    };
			   
			    AppUtils.buildAlertDialog(context, 
				        null, symbol, android.R.drawable.ic_dialog_alert,
						"Do you want to delete the selected symbol with shares and cost transactions?",
						context.getResources().getString(R.string.DeleteButton),
						listener, context.getResources().getString(R.string.cancel),
						null).show();																		
			}
		});
	    // The edit button works as the drag handle: a touch-down starts the drag, and returning
	    // false lets the event continue.
	    holder.editButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View motionView, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragController.onStartDrag(holder);
                }
                return false;
            }

        });
	    
		// Colors alternate by row position: row 3 uses rowColors[1].
		int colorIndex = pos % 2;
		int currentTheme = prefs.getInt("THEME_INT", 0);
		if(currentTheme == 0) rowColors = new int[] {0xffffffff, 0x1848ADFF};
		holder.rowLayout.setBackgroundColor(rowColors[colorIndex]);	
    }    
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StockViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchViewHolder {
        public final TextView symbolView, valueView, priceView;
        public final LinearLayout rowLayout;
        public final ImageView editButton, deleteButton;

        public StockViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.stockRow);
            symbolView = view.findViewById(
                    R.id.textViewTitle);
            valueView = view.findViewById(
                    R.id.textViewPortfolioValue);
            priceView = view.findViewById(
                    R.id.textViewDailyChangeGreen);
            editButton = view.findViewById(
                    R.id.editButton);
            deleteButton = view.findViewById(
                    R.id.deleteButton);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            // Opens the database if needed, saves the order (symbols [AAA, BBB] are stored as
            // "AAA,BBB"), then closes it. The cast requires items to be an ArrayList.
            if( !database.isOpen()) database.open();
            FinanceDbUtils.savePreference(context,
                    database, "stock_order_" + account,
                    AppUtils.joinValues((ArrayList) items, ","));
            database.close();
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }

    @Override
    public void onSwiped(int pos) {
        // Removes the symbol only from the in-memory list; stock_report rows are deleted only
        // through the delete button.
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // Swaps only in memory; the new order is saved when the drag ends, in onItemClear.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}

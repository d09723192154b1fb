/*
 * Backs a RecyclerView of portfolio account titles that the user can drag to reorder, swipe to
 * remove, or tap to edit. The adapter keeps the title list it is given, so onMove and onSwiped
 * change the caller's list directly. When a drag ends, the view holder's onItemClear writes each
 * title's current index into the sort_order column of the account table. A tap reloads the
 * accounts from the database, finds the tapped title, and opens PortfolioAddEdit in edit mode with
 * the matching PortfolioEntry. Touching the drag handle hands the holder to dragController to
 * start the drag.
 */
package app.quotes;

import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;
import app.touch.DragStartListener;
import app.touch.ItemActionListener;
import app.touch.ItemTouchViewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.R;
import com.pelvelin.calculator.stockquote.PortfolioAddEdit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom adapter class for ListRecyclerview.
 */
public class PortfolioAdapter extends RecyclerView.Adapter<PortfolioAdapter.PortfolioViewHolder>
        implements ItemActionListener {
    /**
     * Holds the String titles in display order. Removals and swaps made here are what onItemClear
     * later saves as the sort order.
     */
    private List items;
    /**
     * Opened on demand and closed again in onItemClear.
     */
    private CalculatorDatabase database;
    private final DragStartListener dragController;

    public PortfolioAdapter(Context context, DragStartListener dragController,
                            List titleList, CalculatorDatabase database) {
        this.dragController = dragController;
        this.items = titleList;
        this.database = database;
    }

    @Override
    public PortfolioViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.list_item, parent, false);
        return new PortfolioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PortfolioViewHolder holder, int position) {
        bindItem(holder, position);
    }
    
    /**
     * Runs on every bind, so a recycled holder gets fresh listeners for its new title.
     */
    public void bindItem(final PortfolioViewHolder holder, int pos) {
    	String title = (String)items.get(pos);
        holder.titleView.setText(title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{				
				int index = -1;				
				// loadAccounts fills historyList and returns the matching titles. The lookup below
				// relies on the two lists sharing index order, so an index in subsetList names the
				// entry in historyList.
				List<PortfolioEntry> historyList = new ArrayList<PortfolioEntry>();
				PortfolioEntry tempEntry = null;				
				ArrayList<String> subsetList  = FinanceDbUtils.loadAccounts(database,
						null, historyList);
				// The title is read from the view when the row is clicked, not taken from pos, so
				// it stays correct after the row has been moved.
				String title = holder.titleView.getText().toString();
				index = subsetList.indexOf(title);
				// If the title is no longer among the stored accounts, the click does nothing.
				if(index == -1) return;
				tempEntry = historyList.get(index);
				Intent myIntent = new Intent(holder.itemView.getContext(),
						PortfolioAddEdit.class);
				Bundle myData = new Bundle();
				myData.putString("title", tempEntry.getTitle());
				// The full title list goes along with the edit request, and fromWhere "edit" marks
				// the request as an edit of an existing row.
				myData.putStringArrayList("titleList", subsetList);
				myData.putString("rowId", tempEntry.getRowId());
				myData.putString("fromWhere", "edit");
				myIntent.putExtras(myData);
				// The entry itself is passed as a Serializable extra alongside the bundle fields.
				myIntent.putExtra("portfolio", historyList.get(index));				
				// The cast assumes the row's context is an Activity, because
				// startActivityForResult needs one.
				Activity ownerActivity = (Activity)holder.itemView.getContext();
                ownerActivity.startActivityForResult(myIntent, 0);
			}
		});
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View motionView, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragController.onStartDrag(holder);
                }
                // Returning false leaves the touch event to other handlers after the drag has been
                // started.
                return false;
            }

        });    	
    }

    @Override
    public void onSwiped(int pos) {
        // Removes the title only from the in-memory list; this method writes nothing to the
        // database.
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // Swaps the titles only in memory; the new order is saved once the drag ends, in
        // onItemClear.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PortfolioViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchViewHolder {
        public final TextView titleView;
        public final ImageView dragHandle;

        public PortfolioViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            dragHandle = view.findViewById(
                    R.id.iv_handle);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            // Opens the database if needed, because the update loop below writes to it; the
            // database is closed again when the loop ends.
            if( !database.isOpen()) database.open();
            int count = items.size();
            String whereClause = "";
            // Gives each title its list index as sort_order: titles [A, B, C] store 0, 1 and 2.
            // Single quotes are doubled so the title works as a SQL string literal.
            for(int i = 0; i < count; i++)
            {
            	whereClause = "ACCOUNT" + "='" +
                        String.valueOf(items.get(i)).replace("'", "''") + "'";
            	database.updateField("account", whereClause,
                        "sort_order", "" + i);
            }
            database.close();
        }

        @Override
        public void onItemSelected() {
            // Marks the row while it is being dragged; onItemClear resets the background to
            // transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }
}

/*
 * Reads the saved property names into one list that both RentalPropertyAdapter and the swipe
 * callback's position check use. ItemTouchHelper drives swipes and drags through the callback. The
 * adapter, given this activity as its DragStartListener, asks for drags through onStartDrag, which
 * passes the holder on to the helper.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import app.finance.RentalPropertyAdapter;
import app.touch.DragStartListener;
import app.touch.SwipeCallback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The saved rental properties (pref rental_property_names) with their totals. A tap returns the
 * property's name as "propertyName" (RESULT_OK); the delete button or a swipe deletes it; the drag
 * handle reorders, and the order is saved.
 */
public class LoanRentalPropertySavedList extends AppCompatActivity implements DragStartListener {
    /**
     * Set in onCreate before the list is shown, because onStartDrag relies on it.
     */
    ItemTouchHelper touchHelper;
    /**
     * Keeps the callback that the touch helper was built with.
     */
    SwipeCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setTitle("My Property");
        // The names come from one saved string split into a list. This same list object goes to
        // both the adapter and isProperty.
        final ArrayList names = AppUtils.splitToList(getSharedPreferences("FINANCIAL_CALCULATORS", 0).getString("rental_property_names", ""));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        RentalPropertyAdapter adapter = new RentalPropertyAdapter(this, this, names, true);
        list.setAdapter(adapter);
        // Only property rows move: the header (first) and totals (last) rows are neither dragged,
        // swiped nor dropped onto, since the adapter maps positions 1..size to names.
        callback = new SwipeCallback(adapter, false) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                return isProperty(holder) ? super.getMovementFlags(recyclerView, holder) : 0;
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return isProperty(target);
            }

            boolean isProperty(RecyclerView.ViewHolder holder) {
                // With three names, positions 1 to 3 are properties, 0 is the header and 4 is the
                // totals row. A holder with no adapter position, -1, also counts as not a
                // property.
                return holder.getAdapterPosition() > 0 && holder.getAdapterPosition() <= names.size();
            }
        };
        touchHelper = new ItemTouchHelper(callback);
        // Attaching the helper hooks its touch handling to the list before the list becomes the
        // content view.
        touchHelper.attachToRecyclerView(list);
        setContentView(list);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // startDrag makes the helper move the given row under the finger. The helper's callback
        // still decides where the row may drop.
        touchHelper.startDrag(viewHolder);
    }
}

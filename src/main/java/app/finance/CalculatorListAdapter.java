/*
 * Displays a list of calculator names as RecyclerView rows, each with an icon and a title, and
 * lets the user reorder and remove them. Touching a row's drag handle hands the row to the
 * supplied DragStartListener. The touch helper then calls onMove for each step and onSwiped for a
 * swipe, while tapping a row opens a delete confirmation dialog. After a drag ends or a row is
 * removed, the whole list is joined with commas and committed to the "FINANCIAL_CALCULATORS"
 * shared preferences under "DEFAULT_APP".
 */
package app.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.R;

import app.touch.DragStartListener;
import app.touch.ItemActionListener;
import app.touch.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recycler view adapter for the calculators shown on the homepage. Rows can be
 * reordered by dragging and removed by swiping or clicking; the resulting order
 * is saved to the shared preferences.
 */
public class CalculatorListAdapter extends RecyclerView.Adapter<CalculatorListAdapter.CalculatorViewHolder> implements ItemActionListener {


    /**
     * Static so the static view holder class can read it when saving the order; each new adapter
     * replaces it, so all adapters and holders share whichever list was passed last. The caller's
     * list is kept by reference, so removals and swaps change it too. Items must be Strings, since
     * rows cast them for the icon lookup and the title.
     */
    private static List calculatorNames = null;
    private final DragStartListener touchHelper;
    /**
     * Read once from "ICON_INT" at construction and passed with each name to lookupResourceId, so
     * a style change shows only in a newly built adapter.
     */
    private int iconStyle = 0;
    Context context;

    /**
     * Holds the three views of one row; the touch helper calls onItemSelected when a drag or swipe
     * starts on the row and onItemClear when it ends.
     */
    public static class CalculatorViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final ImageView dragHandle;

        public CalculatorViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
            dragHandle = (ImageView) itemView.findViewById(R.id.drag_handle);
        }

        /**
         * Light gray marks the row while it is being dragged or swiped.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Color 0 is fully transparent, which drops the highlight. The save below runs once
            // per gesture, after onMove has already swapped the names, so a drag across several
            // rows writes one final order.
            itemView.setBackgroundColor(0);
            
            // save sort order
            String newOrder = AppUtils.joinValues((ArrayList) calculatorNames, ",");
            // Mode 0 is Context.MODE_PRIVATE; file name and key match those in removeCalculator,
            // so both paths overwrite the same stored order.
            SharedPreferences settings = itemView.getContext().getSharedPreferences("FINANCIAL_CALCULATORS", 0);
            SharedPreferences.Editor prefs = settings.edit();
			prefs.putString("DEFAULT_APP", newOrder);
			// commit writes synchronously on the calling thread; its boolean result is ignored.
			prefs.commit();
        }

    }

    public CalculatorListAdapter(Context context, DragStartListener dragListener, List calculators) {
        touchHelper = dragListener;
        calculatorNames = calculators;
        this.context = context;
        SharedPreferences settings = context.getSharedPreferences("FINANCIAL_CALCULATORS", 0);
        iconStyle = settings.getInt("ICON_INT", 0);
    }

    @Override
    public int getItemCount() {
        return calculatorNames.size();
    }

    @Override
    public CalculatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new CalculatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CalculatorViewHolder holder, final int position) {
        holder.iconView.setImageResource(AppUtils.lookupResourceId((String) calculatorNames.get(position), iconStyle));
        holder.titleView.setText((CharSequence) calculatorNames.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeAt(CalculatorListAdapter.this, holder.getAdapterPosition());
                    }
                };

                String name = "";
                // The row's current position is read at tap and at confirm, since a move does not
                // rebind the rows. A position past the list's end gives an empty title.
                if (holder.getAdapterPosition() < getCalculatorNames().size()) {
                    name = (String) getCalculatorNames().get(holder.getAdapterPosition());
                }

                AppUtils.buildAlertDialog(context, null, "Delete - " + name, -1, "Click Delete to delete the selected calculator from the homepage. You can swipe the row to delete a calculator too.",
                        "Delete", deleteListener, "Cancel", null).show();
            }
        });

        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Starting on ACTION_DOWN means pressing the handle begins a move at once, without
                // a long press; other actions are ignored.
                if (androidx.core.view.MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    getTouchHelper(CalculatorListAdapter.this).onStartDrag(holder);
                }

                // Returning false leaves the event unconsumed, so other touch handling on the view
                // still receives it.
                return false;
            }
        });
    }

    // package visibility
    static void removeAt(CalculatorListAdapter ad, int position) {
        // Static bridge used by the dialog listener, which passes CalculatorListAdapter.this.
        ad.removeCalculator(position);
    }

    private void removeCalculator(int position) {
        // An int argument selects List.remove(int), so this removes by index, not by value.
        calculatorNames.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one, so they are marked changed to rebind with
        // their new positions.
        notifyItemRangeChanged(position, calculatorNames.size());

        String newOrder = AppUtils.joinValues((ArrayList) calculatorNames, ",");
        SharedPreferences settings = context.getSharedPreferences("FINANCIAL_CALCULATORS", 0);
        SharedPreferences.Editor prefs = settings.edit();
        prefs.putString("DEFAULT_APP", newOrder);
        prefs.commit();
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // Swapping equals a move only for neighbouring positions: in [A, B, C], swapping 0 and 2
        // gives [C, B, A] where a move would give [B, C, A], so each call must report one step.
        Collections.swap(calculatorNames, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        // Returning true tells the caller the move was applied.
        return true;
    }

    @Override
    public void onSwiped(int position) {
        // A swipe deletes at once, with no confirmation dialog, and saves the new order.
        removeCalculator(position);
    }

    // package visibility
    static DragStartListener getTouchHelper(CalculatorListAdapter ad) {
        return ad.touchHelper;
    }

    /**
     * Returns the shared static list itself, so the click handler sees removals and swaps made
     * after binding.
     */
    static List getCalculatorNames() {
        return calculatorNames;
    }

}

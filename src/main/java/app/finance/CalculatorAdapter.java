/*
 * Shows a reorderable list of calculator titles in a RecyclerView and writes the list back to
 * storage after edits. The item list is a static field shared by every adapter instance, and the
 * nested listeners and the holder reach it through getItems. A drag starts when a row's handle
 * gets ACTION_DOWN, and onMove swaps entries in memory while the holder's onItemSelected writes
 * the joined list. Deletion comes from a swipe through onSwiped, or from a row click that opens a
 * confirm dialog whose Delete button ends in deleteCalculator, which removes the entry, notifies
 * the view and saves.
 */
package app.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.R;

import app.touch.DragStartListener;
import app.touch.ItemActionListener;
import app.touch.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalculatorAdapter extends RecyclerView.Adapter<CalculatorAdapter.ViewHolder> implements ItemActionListener{

    /**
     * Static, so constructing a new adapter replaces the list for every instance. Its elements are
     * cast to CharSequence when bound and to String in the delete dialog, so they must be strings.
     */
    private static List items;
    private final DragStartListener dragStartListener;
    Context context;

    public CalculatorAdapter(Context context, DragStartListener dragStartListener, List items) {
        this.dragStartListener = dragStartListener;
        CalculatorAdapter.items = items;
        this.context = context;
    }

    @Override
    public CalculatorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_main, viewGroup, false);
        return new CalculatorAdapter.ViewHolder(view);
    }

    @Override
    public void onSwiped(int position) {
        deleteCalculator(position);
    }

    /**
     * Position must be a valid index into items, or List.remove throws before any notify or save
     * runs. The whole list is joined and written again on each delete, not just the change.
     */
    private void deleteCalculator(int position) {
        items.remove(position);
        this.notifyItemRemoved(position);
        // Rebinding the rows after the removed one gives each of them a new DeleteClickListener.
        this.notifyItemRangeChanged(position, items.size());

        //save
        String value = AppUtils.joinValues((ArrayList)items, ";");
        CalculatorDatabase db = new CalculatorDatabase(context);
        FinanceDbUtils.savePreference(context, db, "timezone", value);
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // Swaps the two entries in place and reports the move as accepted by returning true.
        // Nothing is saved here, so the new order stays in memory until onItemSelected or a delete
        // writes the list.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onBindViewHolder(final CalculatorAdapter.ViewHolder holder, int position) {
        bindCalculator(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the title text and drag handle of one row_main row, and answers the touch callbacks by
     * changing the row background; onItemSelected also saves the list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public final TextView title;
        public final ImageView handle;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            handle = (ImageView) itemView.findViewById(R.id.handle);
        }

        @Override
        public void onItemSelected() {
            // Reads the list through the static getItems and uses the row view's context, since
            // the holder keeps no reference to its adapter.
            itemView.setBackgroundColor(Color.TRANSPARENT);

            //save
            String value = AppUtils.joinValues((ArrayList)CalculatorAdapter.getItems(), ";");
            CalculatorDatabase db = new CalculatorDatabase(itemView.getContext());
            FinanceDbUtils.savePreference(itemView.getContext(), db, "timezone", value);
        }

        @Override
        public void onItemClear() {
            // Light gray here is the counterpart of the transparent background set in
            // onItemSelected.
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }

    /**
     * Binds one row: the title text, a click listener that asks before deleting, and a touch
     * listener on the handle that starts a drag.
     */
    public void bindCalculator(CalculatorAdapter.ViewHolder holder, int position) {
        final CalculatorAdapter.ViewHolder myHolder = holder;

        holder.title.setText((CharSequence) items.get(position));
        // The listener keeps the holder and reads its current position, since a move does not
        // rebind the rows.
        holder.itemView.setOnClickListener(new CalculatorAdapter.DeleteClickListener(this, myHolder));

        holder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(myHolder);
                }
                // Returning false leaves the event unconsumed; only the initial press calls
                // onStartDrag, later move and up events do nothing here.
                return false;
            }
        });
    }

    /**
     * Static nested class, so it reaches the adapter only through the reference passed in, not
     * through an implicit outer instance.
     */
    private static class DeleteClickListener implements View.OnClickListener {
        final CalculatorAdapter adapter;
        final CalculatorAdapter.ViewHolder holder;

        DeleteClickListener(CalculatorAdapter adapter, CalculatorAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            DialogInterface.OnClickListener listener = new DeleteConfirmListener(this);
            String title = "";
            // The size check keeps the lookup from indexing past the end when the holder's
            // position is stale; the title then stays empty and the dialog still opens.
            if (holder.getAdapterPosition() < CalculatorAdapter.getItems().size())
                title = (String)CalculatorAdapter.getItems().get(holder.getAdapterPosition());
            // Delete runs DeleteConfirmListener; Cancel is given a null listener, and -1 and the
            // first null are passed through to AppUtils.buildAlertDialog unchanged.
            AppUtils.buildAlertDialog(adapter.context, null, "Delete - " + title, -1, "Click Delete to delete the selected calculator from the homepage. You can swipe the row to delete a calculator too.",
                    "Delete", listener, "Cancel", null).show();
        }
    }

    /**
     * Runs when the dialog's Delete button is pressed, reaching the adapter and holder through the
     * owning DeleteClickListener.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final DeleteClickListener owner;
        DeleteConfirmListener(DeleteClickListener dcl) {
            owner = dcl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes by the row's position at the time of the confirm.
            CalculatorAdapter.removeItemAt(owner.adapter, owner.holder.getAdapterPosition());
        }
    }

    /**
     * Static bridge from the dialog listener to the private deleteCalculator of the given adapter.
     */
    static void removeItemAt(CalculatorAdapter adapter, int position) {
        adapter.deleteCalculator(position);
    }

    /**
     * Returns the shared list itself, so callers see and change the same entries the adapter
     * shows.
     */
    static List getItems() {
        return items;
    }

}

/*
 * Shows a caller-supplied list of names as rows and keeps the SharedPreferences file
 * "FINANCIAL_CALCULATORS" in step with it. Tapping a row opens a delete confirmation through
 * DeleteClickListener and ConfirmDeleteListener, which reach back into the adapter through its
 * static helpers. A swipe calls onSwiped, and both paths end in removeItem, which drops the name,
 * notifies the view and rewrites the stored list under listKey. Pressing a row's drag handle
 * passes the holder to the DragStartListener. The list passed in must be an ArrayList, because
 * saving casts it.
 */
package app.finance;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.touch.DragStartListener;
import app.touch.ItemActionListener;
import app.touch.ItemTouchViewHolder;

public class AssetListAdapter extends RecyclerView.Adapter
        implements ItemActionListener {
    private List assetNames;
    Context context;

    private final DragStartListener dragHelper;
    /**
     * Set by the constructor; each adapter and its view holders save under their own key.
     */
    private String listKey = "ASSET_LIST";

    public AssetListAdapter(Context context, DragStartListener dragHelper, List assetNames,
                            String assetListKey) {

        this.dragHelper = dragHelper;
        this.assetNames = assetNames;
        this.context = context;
        listKey = assetListKey;
    }

    /**
     * Static entry points let the click and confirmation listeners, and the static holder class,
     * reach the private state of a given adapter.
     */
    static void removeAt(AssetListAdapter adapter, int position) {
        adapter.removeItem(position);
    }

    static String getListKey(AssetListAdapter adapter) {
        return adapter.listKey;
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see later edits.
     */
    static List getAssetNames(AssetListAdapter adapter) {
        return adapter.assetNames;
    }

    private void removeItem(int position) {

        // The name is read before removal because its per-item entry is deleted below.
        final String assetName = (String) assetNames.get(position);
        assetNames.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position on, since each now sits one place lower.
        notifyItemRangeChanged(position, assetNames.size());
        String theValue = AppUtils.joinValues((ArrayList) assetNames, ",");

        SharedPreferences sp = context.getSharedPreferences("FINANCIAL_CALCULATORS", 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(listKey, theValue);
        // Under the key "ASSET_LIST" (in any case) the item's "NET_WORTH_ASSET_" entry is dropped;
        // under any other key its "NET_WORTH_LIABILITY_" entry is dropped. Example: deleting "Car"
        // from "ASSET_LIST" removes "NET_WORTH_ASSET_Car".
        if ("ASSET_LIST".equalsIgnoreCase(listKey)) {
            editor.remove("NET_WORTH_ASSET_" + assetName);
        } else {
            editor.remove("NET_WORTH_LIABILITY_" + assetName);
        }
        // commit writes synchronously, so the new list is stored before removeItem returns.
        editor.commit();
    }

    static DragStartListener getDragHelper(AssetListAdapter adapter) {
        return adapter.dragHelper;
    }

    @Override
    public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.asset_list_row, parent, false);
        return new AssetViewHolder(view);
    }

    public void bindAsset(final AssetViewHolder holder, final int position) {
        // Every bind hides the icon and indents the name by 30 pixels, the unit setPadding takes.
        holder.icon.setVisibility(View.GONE);
        holder.nameText.setText((String) assetNames.get(position));
        holder.nameText.setPadding(30, 0, 0, 0);
        // Tapping anywhere on the row starts the delete confirmation.
        holder.itemView.setOnClickListener(new DeleteClickListener(this, holder));
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the first touch down starts a drag, and returning false leaves the event
                // unconsumed for other handlers.
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    getDragHelper(AssetListAdapter.this).onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetNames.size();
    }

    @Override
    public void onSwiped(int position) {
        removeItem(position);
    }

    /**
     * Only swaps in memory. onItemSelected in the holder writes the order under its adapter's key.
     */
    @Override
    public boolean onMove(int from, int to) {
        Collections.swap(assetNames, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAsset((AssetViewHolder) holder, position);
    }

    public static class AssetViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final ImageView icon;
        public final TextView nameText;
        public final ImageView dragHandle;


        public AssetViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameText = (TextView) itemView.findViewById(R.id.item_name);
            dragHandle = (ImageView) itemView.findViewById(R.id.drag_handle);
        }

        /**
         * Persists the order of the adapter that bound this holder under that adapter's key.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(
                    Color.TRANSPARENT
            );
            // The cast requires that this holder was bound by an AssetListAdapter.
            AssetListAdapter adapter = (AssetListAdapter) getBindingAdapter();
            String theValue = AppUtils.joinValues((ArrayList) getAssetNames(adapter), ",");
            SharedPreferences sp = itemView.getContext().getSharedPreferences("FINANCIAL_CALCULATORS", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(getListKey(adapter), theValue);
            editor.commit();
        }


        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }

}

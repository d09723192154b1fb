/*
 * Click listener set on each asset row. It stores the tapped position, then shows a dialog whose
 * Delete button runs a ConfirmDeleteListener, and that listener reads the stored position back.
 */
package app.finance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for confirmation before deleting the row at the holder's position when tapped, since a
 * drag moves rows without rebinding them.
 */
class DeleteClickListener implements View.OnClickListener {
    final AssetListAdapter adapter;
    final RecyclerView.ViewHolder holder;
    int position;

    DeleteClickListener(AssetListAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        position = holder.getAdapterPosition();
        ConfirmDeleteListener deleteListener = new ConfirmDeleteListener(this);
        // The bounds check keeps the title from indexing past the end of the list; in that case
        // the title reads "Delete - " with no name.
        String assetItem = (position < AssetListAdapter.getAssetNames(adapter).size()
                ? (String) AssetListAdapter.getAssetNames(adapter).get(position) : "");
        AppUtils.buildAlertDialog(adapter.context, null, "Delete - " + assetItem, -1,
                "Click Delete to delete the selected item from the list. " +
                        "You can swipe the row to delete an item too.", "Delete",
                    deleteListener, "Cancel", null).show();
    }
}

package app.finance;

import android.view.View;

/**
 * Asks for confirmation before deleting the row at the position captured at bind time.
 */
class DeleteClickListener implements View.OnClickListener {
    final AssetListAdapter adapter;
    final int position;

    DeleteClickListener(AssetListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ConfirmDeleteListener deleteListener = new ConfirmDeleteListener(this);
        // A position at or past the end gives an empty name in the title instead of an exception.
        String assetItem = (position < AssetListAdapter.getAssetNames().size()
                ? (String) AssetListAdapter.getAssetNames().get(position) : "");
        AppUtils.buildAlertDialog(adapter.context, null, "Delete - " + assetItem, -1,
                "Click Delete to delete the selected item from the list. " +
                        "You can swipe the row to delete an item too.", "Delete",
                    deleteListener, "Cancel", null).show();
    }
}

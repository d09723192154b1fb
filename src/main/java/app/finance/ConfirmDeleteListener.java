/*
 * Dialog button handler that deletes the row whose position its DeleteClickListener stored when
 * the row was tapped.
 */
package app.finance;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AssetListAdapter.removeAt(owner.adapter, owner.position);
    }
}

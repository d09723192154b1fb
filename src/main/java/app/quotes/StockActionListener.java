/*
 * Acts on the item picked from a stock row's long-press menu, whose items StockLongClickListener
 * supplies in the order edit, gain/loss, delete. Choice 0 opens StockTransactions with the
 * account's symbols, the pressed symbol's index among them, the tab data and the account name.
 * Choice 2 shows a confirmation dialog whose Yes button goes to a DeleteConfirmListener. All
 * context comes from the long-click listener and its adapter's fragment.
 */
package app.quotes;

import app.finance.AppUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.pelvelin.calculator.R;
import com.pelvelin.calculator.stockquote.StockTransactions;

class StockActionListener implements DialogInterface.OnClickListener {
    final StockLongClickListener longClickListener;

    StockActionListener(StockLongClickListener clickListener) {
        this.longClickListener = clickListener;

    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            //Edit Stock/Share/Cost
            int pos = AppUtils.splitToList(longClickListener.adapter.fragment.symbols)
                    .indexOf(longClickListener.title);
            Intent intent = new Intent(longClickListener.adapter.fragment.getActivity(),
                    StockTransactions.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", pos);
            bundle.putString("symbols", longClickListener.adapter.fragment.symbols);
            bundle.putInt("tabPosition", longClickListener.adapter.fragment.tabPosition);
            bundle.putStringArrayList("titleList", longClickListener.adapter.fragment.titleList);
            bundle.putString("title", longClickListener.adapter.fragment.accountName);
            intent.putExtras(bundle);
            // The activity starts it for a result, so the result goes to the activity's
            // onActivityResult rather than to this fragment.
            longClickListener.adapter.fragment.getActivity().startActivityForResult(intent, 0);
        }

        if (which == 2) {//Delete
            DeleteConfirmListener listener = new DeleteConfirmListener(this);
            FragmentActivity activity = longClickListener.adapter.fragment.getActivity();
            // Only the Yes button gets a listener; Cancel passes null and just closes the dialog.
            AppUtils.buildAlertDialog(activity, null, longClickListener.symbol,
                    android.R.drawable.ic_dialog_alert,
                    "Do you want to delete the selected symbol with shares and cost transactions?",
                    longClickListener.adapter.fragment.getResources().getString(R.string.yes), listener,
                    longClickListener.adapter.fragment.getResources().getString(R.string.cancel),
                    null
            ).show();

        }

    }

}

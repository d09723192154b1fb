/*
 * Runs when the user confirms deleting a symbol. It deletes that symbol's rows for the current
 * account from stock_report, then either drops the row's entry from the fragment's stocks list and
 * refreshes the adapter, or shows a toast if the SQL fails. It reaches the fragment through
 * StockActionListener, StockLongClickListener and StockAdapter in turn.
 */
package app.quotes;

import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelvelin.calculator.R;

class DeleteConfirmListener
        implements DialogInterface
        .OnClickListener {
    final StockActionListener actionListener;

    DeleteConfirmListener(StockActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Account and symbol pass through escapeSql before being put between quotes, so a symbol
        // such as A'B becomes A''B in the WHERE clause.
        String whereClause = "ACCOUNT='" + StockListFragment.escapeSql(actionListener.longClickListener.adapter.fragment.accountName) +
                "' and symbol ='" +
                StockListFragment.escapeSql(actionListener.longClickListener.symbol) + "'";
        String sql = "DELETE from stock_report"
                + " where " + whereClause;
        CalculatorDatabase db = new CalculatorDatabase(actionListener
                .longClickListener.adapter.fragment.getActivity());
        if (FinanceDbUtils
                .execSqlSafely(db, sql)) {
            StockLongClickListener longClickListener = actionListener.longClickListener;

            // The index removed is the adapter position recorded when the long-pressed row was
            // bound.
            longClickListener.adapter.fragment.stocks.remove(longClickListener.position);
            actionListener
                    .longClickListener.adapter.fragment.getAdapter().notifyDataSetChanged();
        } else {
            Toast.makeText(actionListener
                    .longClickListener.adapter.fragment.getActivity(),
                    R.string.notifyDeleteFailed, Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Opens a menu of actions titled with the symbol when a stock row is long-pressed. It passes the
 * row's adapter, symbol and position on to a StockActionListener, which acts on the chosen item.
 * Returning true consumes the long press, so the row's tap listener does not also fire.
 */
package app.quotes;

import android.app.AlertDialog;
import android.view.View;

class StockLongClickListener
        implements View.OnLongClickListener {
    final String[] options;
    final String symbol;
    final String title;
    final StockListFragment.StockAdapter adapter;
    final int position;

    StockLongClickListener(StockListFragment.StockAdapter adapter,
                           String symbol, String title, int position) {
        this.adapter = adapter;
        this.symbol = symbol;
        this.title = title;
        this.position = position;
        options = new String[]{"Edit Stock/Share/Cost",
                "Gain/Loss", "Delete"};
    }

    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity());
        builder.setTitle(symbol);

        builder.setItems(options,
                new StockActionListener(this));
        builder.show();
        return true;
    }
}

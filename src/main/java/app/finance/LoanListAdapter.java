/*
 * Shows the saved loans as rows of name, monthly payment, amount, rate and term, and lets the user
 * pick, delete or reorder them. Names come from the caller's list, and each row's details come
 * from a JSON map stored in SharedPreferences under "myLoan_" plus the name. Tapping a row returns
 * its name to the calling activity and closes it. The delete button and onSwiped both go through
 * removeItem, which saves the remaining names under "myLoan". Reordering is saved by the holder
 * from the shared static list.
 */
package app.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.touch.DragStartListener;
import app.touch.ItemActionListener;
import app.touch.ItemTouchViewHolder;

public class LoanListAdapter extends RecyclerView.Adapter
        implements ItemActionListener {
    /**
     * Static, so every instance, getLoanNames and the static holder class share whichever list the
     * latest constructor stored.
     */
    private static List loanNames;
    Context context;
    private int iconStyle = 0;

    private final DragStartListener dragHelper;

    /**
     * Replaces the shared static list for every instance.
     */
    public LoanListAdapter(Context context, DragStartListener dragHelper, List loanNames) {

        this.dragHelper = dragHelper;
        this.loanNames = loanNames;
        this.context = context;
        iconStyle = context.getSharedPreferences("FINANCIAL_CALCULATORS", 0).getInt("ICON_INT", 0);
    }

    /**
     * Static helper so anonymous listeners and other classes can remove through a given adapter.
     */
    static void removeAt(LoanListAdapter adapter, int position) {
        adapter.removeItem(position);
    }

    static List getLoanNames() {
        return loanNames;
    }

    private void removeItem(int position) {
        // Removes by index, so position must reflect the current layout, not the position at bind
        // time.
        loanNames.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one, whose positions move down by one.
        notifyItemRangeChanged(position, loanNames.size());
        // The list must be an ArrayList for this cast, as it must be in onItemSelected.
        String theValue = AppUtils.joinValues((ArrayList) loanNames, ",");

        SharedPreferences sp = context.getSharedPreferences("FINANCIAL_CALCULATORS", 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("myLoan", theValue);
        // commit writes synchronously before returning.
        editor.commit();
    }

    static DragStartListener getDragHelper(LoanListAdapter adapter) {
        return adapter.dragHelper;
    }

    @Override
    public LoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loan_list_row, parent, false);
        return new LoanViewHolder(view);
    }



    /**
     * Delete reads the holder's position when tapped, since a drag moves rows without rebinding
     * them.
     */
    public void bindLoan(final LoanViewHolder holder, final int position) {
        // Captured for the tap handler, which returns this name rather than re-reading the list.
        final String loanName = (String) loanNames.get(position);
        holder.nameText.setText(loanName);

        SharedPreferences prefs = context.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        // Details live as JSON under "myLoan_<name>". When that key is absent, the detail fields
        // are cleared, so a reused row keeps no other loan's details.
        String valueText = prefs.getString("myLoan_"+loanName, null);
        if (valueText!=null) {
            Gson gson = new Gson();
            // Gson yields a Map of JSON values, and each field must be stored as a JSON string
            // because the casts below fail on numbers. Example: {"loanRate":"4.5","loanTerm":"30"}
            // shows "4.5%" and "30".
            Map map = gson.fromJson(valueText, Map.class);
            holder.monthlyPaymentText.setText(AppUtils.formatGroupedString((String)map.get("loanMonthlyPayment"))+"/mo");
            holder.loanAmountText.setText((String)map.get("loanAmount"));
            holder.loanRateText.setText((String)map.get("loanRate")+"%");
            holder.loanTermText.setText((String)map.get("loanTerm"));
        } else {
            holder.monthlyPaymentText.setText("");
            holder.loanAmountText.setText("");
            holder.loanRateText.setText("");
            holder.loanTermText.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name goes back under the extra "loanName"; context must be an Activity,
                // since it is cast before setResult and finish.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("loanName", loanName);
                intent.putExtras(bundle);

                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            removeAt(LoanListAdapter.this, holder.getAdapterPosition());
        }
    });
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A drag starts on the first touch down, and returning false does not consume the
                // event.
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    getDragHelper(LoanListAdapter.this).onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only names; this list has no header or footer rows.
        return loanNames.size();
    }

    @Override
    public void onSwiped(int position) {
        removeItem(position);
    }

    @Override
    public boolean onMove(int from, int to) {
        // Swaps in memory only; the stored order is written by the holder's onItemSelected.
        Collections.swap(loanNames, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLoan((LoanViewHolder) holder, position);
    }

    /**
     * Holds the row's views, looked up once per inflation so that binds avoid findViewById.
     */
    public static class LoanViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final TextView nameText;
        public final TextView monthlyPaymentText;
        public final TextView loanAmountText;
        public final TextView loanRateText;
        public final TextView loanTermText;
        public final ImageView dragHandle;
        public final ImageView deleteButton;

        public LoanViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.mortgage_name);
            monthlyPaymentText = (TextView) itemView.findViewById(R.id.mortgage_monthly_payment);
            loanAmountText = (TextView) itemView.findViewById(R.id.loan_amount);
            loanRateText = (TextView) itemView.findViewById(R.id.loan_rate);
            loanTermText = (TextView) itemView.findViewById(R.id.loan_term);
            dragHandle = (ImageView) itemView.findViewById(R.id.drag_handle);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_button);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(
                    Color.TRANSPARENT
            );
            // Saves from the static list because this static holder has no adapter reference, so
            // the order written is that of the most recently constructed adapter's list.
            String theValue = AppUtils.joinValues((ArrayList) getLoanNames(), ",");
            SharedPreferences sp = itemView.getContext().getSharedPreferences("FINANCIAL_CALCULATORS", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("myLoan", theValue);
            editor.commit();
        }


        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }




}

/*
 * Shows rental properties as a table. Adapter position 0 is a column header, positions 1 to n are
 * the n properties at list indices 0 to n-1, and position n+1 is a totals row, so getItemCount is
 * n+2 and adapter positions become list indices by subtracting one. computeTotals sums three
 * ';'-separated figures from each property's monthly, annual and overall preference entries into
 * the static totals map; it runs in the constructor and after each removal. Property rows show
 * figures from a JSON map stored per name, and tapping one returns its name to the calling
 * activity. Removals and moves save the name list through saveProperties, and the holder saves it
 * again in onItemClear.
 */
package app.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.touch.DragStartListener;
import app.touch.ItemActionListener;
import app.touch.ItemTouchViewHolder;

public class RentalPropertyAdapter extends RecyclerView.Adapter
        implements ItemActionListener {
    /**
     * Static, like totals and appContext: each constructor replaces them for all instances, and
     * the static holder reaches them without an adapter reference.
     */
    private static List propertyNames;
    /**
     * Keyed by sum name and holding formatted values shared by all instances.
     */
    static Map totals = new HashMap();
    static Context appContext;
    private int iconStyle = 0;
    /**
     * Alternating row backgrounds as ARGB ints; bindProperty swaps in a second pair when
     * FinancialCalculators.themeIndex is at least 1.
     */
    private int[] rowColors = new int[]{
            0xFFFFFFFF,
            0x1848ADFF
    };
    /**
     * When false, property rows keep their delete button and drag handle hidden, though their
     * listeners are still set.
     */
    private boolean showActions;

    private final DragStartListener dragHelper;

    public RentalPropertyAdapter(Context context, DragStartListener dragHelper, List propertyNames,
                                 boolean showActions) {
        this.dragHelper = dragHelper;
        this.propertyNames = propertyNames;
        // Stored statically, both as the preferences source and as the Activity that click
        // handlers finish.
        this.appContext = context;
        this.showActions = showActions;
        iconStyle = appContext.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE).getInt("ICON_INT", 0);
        // Totals are filled before the first bind, so the totals row never reads an empty map.
        computeTotals();
    }

    static void removeAt(RentalPropertyAdapter adapter, int position) {
        adapter.removeItem(position);
    }

    /**
     * Returns the shared static list itself.
     */
    static List getPropertyNames() {
        return propertyNames;
    }

    /**
     * Sums per property, reading the top-level entries "rental_property_monthly_",
     * "rental_property_annually_" and "rental_property_totals_" plus the name. The first three
     * fields of each entry feed the income, cost and cash flow sums, and missing entries add
     * nothing. Example: a monthly entry of "1500;900;600" adds 1500, 900 and 600 to the three
     * monthly sums. The nine sums are stored after formatting by AppUtils.formatGrouped, replacing
     * the previous map values key by key.
     */
    private void computeTotals() {
        double totalMonthlyIncome = 0;
        double totalMonthlyCost = 0;
        double totalMonthlyCashFlow = 0;

        double totalAnnuallyIncome = 0;
        double totalAnnuallyCost = 0;
        double totalAnnuallyCashFlow = 0;

        double totalIncome = 0;
        double totalCost = 0;
        double totalCashFlow = 0;
        // An empty list still works: every sum stays 0 and is still formatted into the map.
        for (int i = 0; i < propertyNames.size(); i++) {
            String propertyName = (String) propertyNames.get(i);

            SharedPreferences prefs = appContext.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
            String rental_property_monthly_text = prefs.getString("rental_property_monthly_" + propertyName, null);
            String rental_property_annually_text = prefs.getString("rental_property_annually_" + propertyName, null);
            String rental_property_totals_text = prefs.getString("rental_property_totals_" + propertyName, null);


            if (rental_property_monthly_text != null) {
                // String.split drops trailing empty fields, so "1500;;" yields one field, and the
                // length checks then skip the cost and cash flow sums.
                String[] monthlyValues = rental_property_monthly_text.split(";");
                if (monthlyValues.length > 0) {
                    totalMonthlyIncome += AppUtils.parseDoubleLoose(monthlyValues[0]);
                }
                if (monthlyValues.length > 1) {
                    totalMonthlyCost += AppUtils.parseDoubleLoose(monthlyValues[1]);
                }
                if (monthlyValues.length > 2) {
                    totalMonthlyCashFlow += AppUtils.parseDoubleLoose(monthlyValues[2]);
                }
            }

            if (rental_property_annually_text != null) {
                String[] annuallyValues = rental_property_annually_text.split(";");
                if (annuallyValues.length > 0) {
                    totalAnnuallyIncome += AppUtils.parseDoubleLoose(annuallyValues[0]);
                }
                if (annuallyValues.length > 1) {
                    totalAnnuallyCost += AppUtils.parseDoubleLoose(annuallyValues[1]);
                }
                if (annuallyValues.length > 2) {
                    totalAnnuallyCashFlow += AppUtils.parseDoubleLoose(annuallyValues[2]);
                }
            }

            if (rental_property_totals_text != null) {
                String[] totalValues = rental_property_totals_text.split(";");
                if (totalValues.length > 0) {
                    totalIncome += AppUtils.parseDoubleLoose(totalValues[0]);
                }
                if (totalValues.length > 1) {
                    totalCost += AppUtils.parseDoubleLoose(totalValues[1]);
                }
                if (totalValues.length > 2) {
                    totalCashFlow += AppUtils.parseDoubleLoose(totalValues[2]);
                }
            }

        }
        totals.put("totalMonthlyIncome", AppUtils.formatGrouped(totalMonthlyIncome));
        totals.put("totalMonthlyCost", AppUtils.formatGrouped(totalMonthlyCost));
        totals.put("totalMonthlyCashFlow", AppUtils.formatGrouped(totalMonthlyCashFlow));

        totals.put("totalAnnuallyIncome", AppUtils.formatGrouped(totalAnnuallyIncome));
        totals.put("totalAnnuallyCost", AppUtils.formatGrouped(totalAnnuallyCost));
        totals.put("totalAnnuallyCashFlow", AppUtils.formatGrouped(totalAnnuallyCashFlow));

        totals.put("totalIncome", AppUtils.formatGrouped(totalIncome));
        totals.put("totalCost", AppUtils.formatGrouped(totalCost));
        totals.put("totalCashFlow", AppUtils.formatGrouped(totalCashFlow));
    }

    private void removeItem(int position) {
        // row 0 is the header, so list indices are shifted by one
        final String propertyName = (String) propertyNames.get(position - 1);

        propertyNames.remove(position - 1);
        // Totals are recomputed before notifying, so the rebound totals row shows the new sums.
        computeTotals();

        notifyItemRemoved(position);
        // The count reaches past the last row so that the totals row is covered. Example: with
        // three properties, removing position 2 leaves two properties and four rows, and rebinding
        // from 2 covers the moved property and the totals row.
        notifyItemRangeChanged(position, propertyNames.size() + 2);

        // Passing the name also drops that property's JSON detail entry.
        saveProperties(appContext, propertyNames, propertyName);
    }

    /**
     * Writes the names under "rental_property_names", and a non-null name also has its
     * "myLoan_rental_property_" detail entry removed in the same synchronous commit. It is public
     * and static so that code without an adapter, such as the holder, can save.
     */
    public static void saveProperties(Context context, List propertyNames, String propertyNameToRemove) {
        String theValue = AppUtils.joinValues((ArrayList) propertyNames, ",");
        SharedPreferences sp = context.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("rental_property_names", theValue);
        if (propertyNameToRemove != null) {
            editor.remove("myLoan_rental_property_" + propertyNameToRemove);
        }
        editor.commit();
    }

    static DragStartListener getDragHelper(RentalPropertyAdapter adapter) {
        return adapter.dragHelper;
    }



    @Override
    public RentalPropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves the header, property and totals rows, and bindProperty decides what
        // each one shows.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rental_property_summary, parent, false);
        return new RentalPropertyViewHolder(view);
    }

    public void bindProperty(final RentalPropertyViewHolder holder, final int position) {
        // With no properties, the header and totals rows are left exactly as inflated or as last
        // bound.
        if (propertyNames.size() == 0)
            return;
        // Even positions take the first color and odd positions the second; both pairs hold two
        // colors, so a colorPos computed before any swap stays valid.
        int colorPos = position % rowColors.length;
        // Once swapped in, the second pair stays for the rest of this adapter's lifetime.
        if (FinancialCalculators.themeIndex >= 1) {
            rowColors = new int[]{
                    0x00000000,
                    0x66555555
            };
        }
        holder.rowLayout.setBackgroundColor(rowColors[colorPos]);

        // A recycled header row would keep its hidden and bold texts, so every bind resets them.
        for (TextView t : new TextView[]{holder.monthlyIncomeText, holder.annualIncomeText, holder.monthlyCostText, holder.monthlyCashFlowText, holder.annualCostText, holder.annualCashFlowText}) t.setVisibility(View.VISIBLE);
        for (TextView t : new TextView[]{holder.incomeText, holder.costText, holder.cashFlowText}) t.setTypeface(null, Typeface.NORMAL);
        // Any recycled row would also keep another row's figures, actions and click listener.
        for (TextView t : new TextView[]{holder.incomeText, holder.costText, holder.cashFlowText, holder.monthlyIncomeText, holder.annualIncomeText, holder.monthlyCostText, holder.monthlyCashFlowText, holder.annualCostText, holder.annualCashFlowText}) t.setText("");
        // Delete and drag stay hidden unless a property row with stored details turns them on
        // below.
        for (View v : new View[]{holder.deleteButton, holder.dragHandle}) v.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        // first row is the column header, last row holds the totals
        if (position == 0) {
            // In the header row the six monthly and annual cells are hidden and the three overall
            // labels are bolded.
            holder.nameText.setText("Property Name");
            holder.monthlyIncomeText.setVisibility(View.GONE);
            holder.annualIncomeText.setVisibility(View.GONE);
            holder.monthlyCostText.setVisibility(View.GONE);
            holder.monthlyCashFlowText.setVisibility(View.GONE);
            holder.annualCostText.setVisibility(View.GONE);
            holder.annualCashFlowText.setVisibility(View.GONE);


            holder.incomeText.setTypeface(null, Typeface.BOLD);
            holder.costText.setTypeface(null, Typeface.BOLD);
            holder.cashFlowText.setTypeface(null, Typeface.BOLD);

            holder.incomeText.setText("Income");
            holder.costText.setText("Expense");
            holder.cashFlowText.setText("Cash Flow");
        }
        else if (position == propertyNames.size() + 1 && propertyNames.size() > 0) {
            // Totals row: figures come from the static map, with monthly and annual ones suffixed
            // "/mo" and "/yr"; the last three are cast, so they must be Strings.
            holder.nameText.setText("Total");

            holder.monthlyIncomeText.setText(totals.get("totalMonthlyIncome")+"/mo");
            holder.monthlyCostText.setText(totals.get("totalMonthlyCost")+"/mo");
            holder.monthlyCashFlowText.setText(totals.get("totalMonthlyCashFlow")+"/mo");

            holder.annualIncomeText.setText(totals.get("totalAnnuallyIncome")+"/yr");
            holder.annualCostText.setText(totals.get("totalAnnuallyCost")+"/yr");
            holder.annualCashFlowText.setText(totals.get("totalAnnuallyCashFlow")+"/yr");

            holder.incomeText.setText((String)totals.get("totalIncome"));
            holder.costText.setText((String)totals.get("totalCost"));
            holder.cashFlowText.setText((String)totals.get("totalCashFlow"));
        }
        else {
            // Position 1 shows the first name, at list index 0.
            final String propertyName = (String) propertyNames.get(position - 1);
            holder.nameText.setText(propertyName);

            SharedPreferences prefs = appContext.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
            // Details for a property "Elm" sit under "myLoan_rental_property_Elm" as JSON whose
            // keys repeat the name, such as "rental_property_totals_Elm"; the values are shown as
            // stored, split on ';'.
            String valueText = prefs.getString("myLoan_rental_property_" + propertyName, null);

            // A null or empty entry leaves the row as just a name, with no figures, click, delete
            // or drag.
            if (valueText != null && !"".equals(valueText)) {
                Gson gson = new Gson();
                // Each value must be a JSON string, since the casts below fail on other types.
                Map map = gson.fromJson(valueText, Map.class);

                String rental_property_monthly_text = (String) map.get("rental_property_monthly_" + propertyName);
                String rental_property_annually_text = (String) map.get("rental_property_annually_" + propertyName);
                String rental_property_totals_text = (String) map.get("rental_property_totals_" + propertyName);

                // Overall figures fill the three main cells, and any fields that are absent stay
                // blank from the reset above.
                if (rental_property_totals_text != null) {
                    String[] totalValues = rental_property_totals_text.split(";");
                    if (totalValues.length > 0) {
                        holder.incomeText.setText(totalValues[0]);
                    }
                    if (totalValues.length > 1) {
                        holder.costText.setText(totalValues[1]);
                    }
                    if (totalValues.length > 2) {
                        holder.cashFlowText.setText(totalValues[2]);
                    }

                }

                if (rental_property_monthly_text != null) {
                    String[] monthlyValues = rental_property_monthly_text.split(";");
                    if (monthlyValues.length > 0) {
                        holder.monthlyIncomeText.setText(monthlyValues[0] + "/mo");
                    }
                    if (monthlyValues.length > 1) {
                        holder.monthlyCostText.setText(monthlyValues[1] + "/mo");
                    }
                    if (monthlyValues.length > 2) {
                        holder.monthlyCashFlowText.setText(monthlyValues[2] + "/mo");
                    }
                }

                if (rental_property_annually_text != null) {
                    String[] annuallyValues = rental_property_annually_text.split(";");
                    if (annuallyValues.length > 0) {
                        holder.annualIncomeText.setText(annuallyValues[0] + "/yr");
                    }
                    if (annuallyValues.length > 1) {
                        holder.annualCostText.setText(annuallyValues[1] + "/yr");
                    }
                    if (annuallyValues.length > 2) {
                        holder.annualCashFlowText.setText(annuallyValues[2] + "/yr");
                    }
                }

                if (showActions) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.dragHandle.setVisibility(View.VISIBLE);
                }
                // The captured name goes back under the extra "propertyName" and the calling
                // activity is finished; appContext must be an Activity.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("propertyName", propertyName);
                        intent.putExtras(bundle);

                        ((Activity) appContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) appContext).finish();
                    }
                });

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Reads the position at tap time, and removeItem subtracts one for the
                        // header.
                        removeAt(RentalPropertyAdapter.this, holder.getAdapterPosition());
                    }
                });
                holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // A drag starts on touch down, and returning false leaves the event
                        // unconsumed.
                        if (MotionEventCompat.getActionMasked(motionEvent) ==
                                MotionEvent.ACTION_DOWN) {
                            getDragHelper(RentalPropertyAdapter.this).onStartDrag(holder);
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header and totals rows add two to the property count, even when there are no
        // properties.
        return propertyNames.size() + 2;
    }

    @Override
    public void onSwiped(int position) {
        // position is an adapter position, and removeItem converts it to a list index.
        removeItem(position);
    }

    @Override
    public boolean onMove(int from, int to) {
        // Adapter positions convert to list indices; example: a move from 2 to 3 swaps indices 1
        // and 2. The order is saved at once, and the totals need no recompute because sums do not
        // depend on order.
        Collections.swap(propertyNames, from - 1, to - 1);
        notifyItemMoved(from, to);
        saveProperties(appContext, propertyNames, null);
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProperty((RentalPropertyViewHolder) holder, position);
    }

    /**
     * onItemClear both restores the background and saves the order, while onItemSelected only
     * tints the row gray.
     */
    public static class RentalPropertyViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public final TextView nameText;
        public final TextView monthlyIncomeText;
        public final TextView monthlyCostText;
        public final TextView monthlyCashFlowText;
        public final TextView annualIncomeText;
        public final TextView annualCostText;
        public final TextView annualCashFlowText;
        public final TextView incomeText;
        public final TextView costText;
        public final TextView cashFlowText;
        public final ImageView dragHandle;
        public final ImageView deleteButton;
        public final LinearLayout rowLayout;

        public RentalPropertyViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.rental_property_row_layout);
            nameText = itemView.findViewById(R.id.mortgage_name);
            monthlyIncomeText = itemView.findViewById(R.id.monthly_total_income);
            annualIncomeText = itemView.findViewById(R.id.annual_total_income);
            incomeText = itemView.findViewById(R.id.total_income);

            monthlyCostText = itemView.findViewById(R.id.monthly_total_cost);
            annualCostText = itemView.findViewById(R.id.annual_total_cost);
            costText = itemView.findViewById(R.id.total_cost);

            monthlyCashFlowText = itemView.findViewById(R.id.monthly_total_cash);
            annualCashFlowText = itemView.findViewById(R.id.annual_total_cash);
            cashFlowText = itemView.findViewById(R.id.total_cash);

            dragHandle = itemView.findViewById(R.id.drag_handle);
            deleteButton = itemView.findViewById(R.id.delete_button);

        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(
                    Color.TRANSPARENT
            );
            // Saves whatever order the shared static list holds.
            saveProperties(appContext, getPropertyNames(), null);
        }


        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }


}

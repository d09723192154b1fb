/*
 * Fills the loan rental property screen with a known property by typing into its fields by id
 * name, then checks the figures it calculates and the screens it opens. Those screens cover share,
 * report, the yearly and monthly tables, the saved-property list and a keypad dialog. Saved
 * properties live in the FINANCIAL_CALCULATORS preferences: a comma-joined list of names, plus one
 * stored entry for each name. The list screen reorders, reloads and deletes these entries, and a
 * reload is handed back to the calculator as an activity result.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RentalPropertyTest {
    /**
     * 200,000 with 20 % down at 6 % for 30 years (959.28 a month), 5,000 closing and 5,000
     * renovation; 6,000 a year of costs; rent 2,000 and other income 200, management 8 %,
     * vacancy 5 %, CapEx 5 %; 3 % appreciation, 6 % commission, held 5 years.
     */
    private static LoanRentalPropertyCalculator knownProperty() {
        LoanRentalPropertyCalculator screen = Robolectric.buildActivity(LoanRentalPropertyCalculator.class).setup().get();
        String[] inputs = {"property_price", "200000", "down_payment_percent", "20", "rate", "6", "loan_years", "30",
                "closing_cost", "5000", "renovation_cost", "5000", "property_tax", "3000", "insurance", "1200", "maintenance", "1800",
                "monthly_rent", "2000", "other_income", "200", "management_fee_percent", "8", "vacancy_rate", "5", "capex_reserve", "5",
                "appreciation", "3", "sales_commission", "6", "holding_years", "5"};
        for (int i = 0; i < inputs.length; i += 2) {
            // The field ids are resolved by name at run time, so these names must match the
            // layout's ids.
            int id = screen.getResources().getIdentifier(inputs[i], "id", screen.getPackageName());
            ((EditText) screen.findViewById(id)).setText(inputs[i + 1]);
        }
        screen.findViewById(R.id.calculate).performClick();
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void knownPropertyGivesCashFlowCapRateAndIrr() {
        LoanRentalPropertyCalculator screen = knownProperty();
        // NOI 2,200 - 786 = 1,414; less 959.28 mortgage and 110 CapEx.
        assertEquals("344.72", text(screen, R.id.result_cash_flow_monthly));
        // Vacancy is 5 % of rent plus other income, as in the expense total.
        assertEquals("110.00", text(screen, R.id.result_vacancy_monthly));
        // 16,968 / (200,000 x 1.03).
        assertEquals("8.24%", text(screen, R.id.result_cap_rate));
        // -50,000, then 4,136.64 a year, and a sale after year 5 of 231,854.81 - 148,887.03 -
        // 13,911.29 commission.
        assertEquals("14.04%", text(screen, R.id.result_irr));
        // PITI is the mortgage plus tax and insurance per month: 959.28 + 3,000/12 + 1,200/12 =
        // 1,309.28.
        assertEquals("1,309.28", text(screen, R.id.result_piti));
        // Live hints: the loan, tax per month and the value after the holding years.
        assertEquals("Loan: 160,000.00", text(screen, R.id.loan_amount));
        assertEquals("250.00/mo", ((TextInputLayout) screen.findViewById(R.id.property_tax_layout)).getHint().toString());
        // The future value is 200,000 × 1.03^5 = 231,854.81.
        assertEquals("231,854.81", text(screen, R.id.future_value));

        screen.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the mail intent it wraps is read from EXTRA_INTENT.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IRR When Sold: 14.04%"));
        screen.findViewById(R.id.report).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        // The report opens ReportPdf, with the results carried as HTML in the "html" extra.
        assertEquals(ReportPdf.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("html").contains("14.04%"));

        screen.findViewById(R.id.clear).performClick();
        // Clear restarts the same screen and removes the values stored under the class name plus
        // the field id.
        assertEquals(LoanRentalPropertyCalculator.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.getSharedPreferences("FINANCIAL_CALCULATORS", 0).contains("LoanRentalPropertyCalculator_monthly_rent"));
    }

    @Test
    public void monthlyCsvCountsTheWholeVacancyAndItsRoiOnTheInvestment() {
        // Before any calculation (no loan term) the table opens with no rows; its switch and e-mail work.
        LoanRentalPropertyCalculator fresh = Robolectric.buildActivity(LoanRentalPropertyCalculator.class).setup().get();
        fresh.findViewById(R.id.table).performClick();
        LoanRentalPropertyTable empty = Robolectric.buildActivity(LoanRentalPropertyTable.class, shadowOf(fresh).getNextStartedActivity()).setup().get();
        // The period switch and share are pressed on the empty table only to check that they run
        // without rows.
        empty.findViewById(R.id.period).performClick();
        empty.findViewById(R.id.share).performClick();
        assertEquals(0, ((TableLayout) empty.findViewById(R.id.schedule)).getChildCount());

        LoanRentalPropertyCalculator screen = knownProperty();
        screen.findViewById(R.id.table).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The monthly CSV travels as an intent extra; the line at index 2 is month 1, with the
        // expense in column 2 and the ROI in column 6.
        String[] month1 = intent.getStringExtra("csvStringMonthly").split("\n")[2].split(",");
        // Expense: 500 of the six costs + 110 vacancy + 176 management + 110 CapEx.
        assertEquals("896.0", month1[2]);
        // (1,304 NOI - 959.28) / 50,000.
        assertEquals("0.69", month1[6]);

        LoanRentalPropertyTable table = Robolectric.buildActivity(LoanRentalPropertyTable.class, intent).setup().get();
        TableLayout rows = table.findViewById(R.id.schedule);
        // Names, year 0, five years and the totals; then 60 months.
        assertEquals(8, rows.getChildCount());
        // The period button switches the same TableLayout to the monthly rows.
        table.findViewById(R.id.period).performClick();
        assertEquals(63, rows.getChildCount());
    }

    @Test
    public void anAdjustableLoanHeldPastItsTermIsScheduledToTheEnd() {
        LoanRentalPropertyCalculator screen = Robolectric.buildActivity(LoanRentalPropertyCalculator.class).setup().get();
        String[] inputs = {"property_price", "200000", "down_payment_percent", "20", "rate", "6", "loan_years", "15",
                "first_adjustment_months", "60", "adjustment_interval", "12", "expected_adjustment", "0.5", "rate_cap", "8",
                "monthly_rent", "2000", "holding_years", "20"};
        for (int i = 0; i < inputs.length; i += 2) {
            ((EditText) screen.findViewById(screen.getResources().getIdentifier(inputs[i], "id", screen.getPackageName()))).setText(inputs[i + 1]);
        }
        // The adjustable option is chosen before Calculate, so that the adjustment fields are
        // read.
        screen.findViewById(R.id.radio_adjustable).performClick();
        screen.findViewById(R.id.calculate).performClick();
        // 60 payments of 1,350.17 at 6 %, then ten years from 6.5 % up to the 8 % cap; nothing after year 15.
        assertEquals("254,214.24", text(screen, R.id.result_total_mortgage));
        screen.findViewById(R.id.table).performClick();
        String[] years = shadowOf(screen).getNextStartedActivity().getStringExtra("csvStringAnnually").split("\n");
        // The last line holds the totals, so the line before it must be year 20: the yearly
        // schedule runs for all twenty holding years, even though the loan ends after fifteen.
        assertTrue(years[years.length - 2].startsWith("20,"));
    }

    private static void save(LoanRentalPropertyCalculator screen, String name) {
        // Save opens a dialog that asks for the property's name, and the latest dialog shown is
        // taken to be that one.
        screen.findViewById(R.id.save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.property_name_input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the save, which also starts the saved-list screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoSavedPropertiesAreReorderedAndOneIsReloaded() {
        LoanRentalPropertyCalculator screen = knownProperty();
        save(screen, "Elm");
        // The first save's list intent is consumed, so the next read returns the intent started by
        // the second save.
        shadowOf(screen).getNextStartedActivity();
        ((EditText) screen.findViewById(R.id.monthly_rent)).setText("2500");
        screen.findViewById(R.id.calculate).performClick();
        save(screen, "Oak");
        Intent listIntent = shadowOf(screen).getNextStartedActivity();
        SharedPreferences prefs = screen.getSharedPreferences("FINANCIAL_CALCULATORS", 0);
        // Names are stored comma-joined, in the order they were saved.
        assertEquals("Elm,Oak", prefs.getString("rental_property_names", ""));

        LoanRentalPropertySavedList list = Robolectric.buildActivity(LoanRentalPropertySavedList.class, listIntent).setup().get();
        // The RecyclerView is the first child of the content view.
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Position 0 is the header row, so Elm and Oak are at positions 1 and 2.
        RecyclerView.ViewHolder elm = rows.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder oak = rows.findViewHolderForAdapterPosition(2);
        // Elm was saved with a rent of 2,000, so its row shows 344.72 a month.
        assertEquals("344.72/mo", text(elm, R.id.monthly_total_cash));
        // Drag Elm by its handle below Oak and drop it.
        long now = SystemClock.uptimeMillis();
        // A touch down on the drag handle starts the drag and turns the row light grey.
        elm.itemView.findViewById(R.id.drag_handle).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Color.LTGRAY, ((ColorDrawable) elm.itemView.getBackground()).getColor());
        // The callback's onMove is called directly in place of a finger moving the row.
        list.callback.onMove(rows, elm, oak);
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling for a second runs the delayed work after the drop, which restores the row's
        // background.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(Color.LTGRAY, ((ColorDrawable) elm.itemView.getBackground()).getColor());
        assertEquals("Oak,Elm", prefs.getString("rental_property_names", ""));

        // After the move, position 2 holds Elm; tapping it sets a result and finishes the list.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(list.isFinishing());
        // The list's result is delivered to the calculator as a return would deliver it, and the
        // calculator reloads Elm's rent of 2,000 and its figures.
        shadowOf(screen).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("2,000", text(screen, R.id.monthly_rent));
        assertEquals("344.72", text(screen, R.id.result_cash_flow_monthly));

        // Position 1 is now Oak; deleting it removes both its name and its stored entry.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_button).performClick();
        assertEquals("Elm", prefs.getString("rental_property_names", ""));
        assertFalse(prefs.contains("myLoan_rental_property_Oak"));
    }

    @Test
    public void aReboundRowKeepsNothingOfItsLastRow() {
        // Elm is seeded with ';'-separated totals and monthly figures, while Bare has no stored
        // entry. commit writes the data before the list reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("FINANCIAL_CALCULATORS", 0).edit()
                .putString("rental_property_names", "Elm,Bare")
                .putString("myLoan_rental_property_Elm", "{\"rental_property_totals_Elm\":\"1;2;3\",\"rental_property_monthly_Elm\":\"4;5;6\"}").commit();
        LoanRentalPropertySavedList list = Robolectric.buildActivity(LoanRentalPropertySavedList.class).setup().get();
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(1);
        // As when scrolling recycles rows, one holder is bound as the header, Elm, Bare (no stored
        // figures) and the totals.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.monthly_total_income).getVisibility());
        adapter.onBindViewHolder(holder, 2);
        // Bare has no stored figures, so its total stays empty instead of showing Elm's.
        assertEquals("", text(holder, R.id.total_income));
        holder.itemView.performClick();
        // Tapping a row without figures does not finish the list.
        assertFalse(list.isFinishing());
        adapter.onBindViewHolder(holder, 3);
        // The totals row hides its delete button, and tapping it does not finish the list either.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.delete_button).getVisibility());
        holder.itemView.performClick();
        assertFalse(list.isFinishing());
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void padTypesAResultIntoTheField() {
        LoanRentalPropertyCalculator screen = Robolectric.buildActivity(LoanRentalPropertyCalculator.class).setup().get();
        EditText rent = screen.findViewById(R.id.monthly_rent);
        rent.setText("1200");
        // A long click opens a keypad dialog that starts from the field's value.
        rent.performLongClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.zero).performClick();
        pad.findViewById(R.id.ok).performClick();
        // Pressing zero appends to 1200, giving 12000, and OK writes it back formatted as
        // 12,000.00 and closes the pad.
        assertEquals("12,000.00", rent.getText().toString());
        assertFalse(pad.isShowing());
    }
}

/*
 * Static helpers shared by the calculator screens. syncInputs, syncInputsFromWindow and
 * saveOrLoadMap walk a screen's views through syncViewsWithPrefs or syncViewsWithMap. Each input
 * is keyed as "<activity>_<resource entry name>" in the "FINANCIAL_CALCULATORS" preferences or in
 * a map, and on restore the screen's "Calculate" button is clicked once a save has been recorded;
 * clearSavedAndRestart removes those keys. The theme methods read the same preferences' THEME_INT
 * and TOOLBAR_INT values to pick styles and bar colors. Number formatters force '.' decimals and
 * ',' grouping, several through the shared FinancialCalculators.numberFormatPattern, and most
 * parse helpers return a default or the input instead of throwing. The rest build report HTML,
 * read assets, download text, write and mail files, and compute annuity values, with
 * solveInterestRate finding a rate through repeated computeAnnuityValue calls.
 */
package app.finance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import com.pelvelin.calculator.ReportPdf;
import com.github.mikephil.charting.charts.Chart;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Declared abstract so it is not instantiated directly; every member, including the shared watcher
 * field, is static.
 */
public abstract class AppUtils {

    // Inserts grouping separators into the integer part of the typed number.
    public static TextWatcher numberWatcher = new TextWatcher() {
        // Re-entry guard. The s.replace call below fires afterTextChanged again on this same
        // watcher, and the flag makes that nested call return at once. It is a field of the one
        // shared instance, so it covers every field the watcher is attached to.
        boolean isPosting = false;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (isPosting) {
                return;
            }
            isPosting = true;
            try {
                // Commas are removed first because Double.parseDouble rejects grouped text.
                // Regrouping from scratch also keeps separators correct after the user inserts or
                // deletes digits in the middle.
                String orgStringDouble = s.toString().replaceAll(",", "");
                if ("".equals(orgStringDouble)) {
                    isPosting = false;
                    return;
                }
                // A lone minus, "-." or a leading dot cannot be parsed yet, so the text is left
                // for the user to finish.
                if (orgStringDouble.startsWith(".") || orgStringDouble.equals("-") || orgStringDouble.equals("-.")) {
                    isPosting = false;
                    return;
                }
                // Magnitudes below 1 have no integer digits to group, so text like "0.05" or
                // "-0.5" stays as typed. Text that is not a number throws here and ends in the
                // catch below.
                if (Math.abs(Double.parseDouble(orgStringDouble)) < 1) {
                    isPosting = false;
                    return;
                }
                // Only the part of the shared pattern before its first '.' is used, so the
                // formatter prints whole numbers. If that pattern were "#,##0.00", the pattern
                // applied would be "#,##0".
                String formatStringDouble = FinancialCalculators.numberFormatPattern;
                if (FinancialCalculators.numberFormatPattern.indexOf(".") != -1) {
                    formatStringDouble = FinancialCalculators.numberFormatPattern.substring(0, FinancialCalculators.numberFormatPattern.indexOf("."));
                }
                DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                format.applyPattern(formatStringDouble);

                if (orgStringDouble.indexOf(".") != -1) {
                    // Formatting the parsed value would drop a '.' the user has just typed, so it
                    // is put back. With the pattern from the example above, "1234." becomes
                    // "1,234.".
                    if (orgStringDouble.endsWith(".")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(format.format(Double.parseDouble(orgStringDouble)));
                        sb.append(".");
                        orgStringDouble = sb.toString();
                    } else {
                        // The integer and fractional parts are split at the first dot. For
                        // "1234567.89" the prefix "1234567" is formatted to "1,234,567" and the
                        // suffix "89" is appended unchanged, giving "1,234,567.89".
                        String prefix = orgStringDouble.substring(0, orgStringDouble.indexOf("."));
                        String suffix = orgStringDouble.substring(orgStringDouble.indexOf(".") + 1);
                        StringBuilder sb = new StringBuilder();
                        sb.append(format.format(Double.parseDouble(prefix)));
                        sb.append(".");
                        sb.append(suffix);
                        orgStringDouble = sb.toString();
                    }
                } else {
                    // With no dot, the whole value is grouped; "12345" becomes "12,345" under a
                    // grouping pattern.
                    orgStringDouble = format.format(Double.parseDouble(orgStringDouble));
                }
                // Replacing the full content re-enters this method, which the flag turns away.
                s.replace(0, s.length(), orgStringDouble);
            } catch (Exception e) {
                // A failure leaves the field as the user typed it. The catch does not return, so
                // the flag is still reset below.
                e.printStackTrace();
            }
            isPosting = false;
        }
    };
    /**
     * Saves or restores every supported control under viewGroup for the calling activity. On
     * restore it then re-runs the calculation by clicking the first "Calculate" button found, but
     * only if a save for this activity was recorded earlier. The context must be an Activity,
     * because its local class name prefixes every key.
     */
    public static void syncInputs(Context context, boolean save, ViewGroup viewGroup) {
        String activity = ((Activity) context).getLocalClassName();
        SharedPreferences sp = context.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        List buttons = new ArrayList();
        syncViewsWithPrefs(viewGroup, sp, activity, buttons, save);
        // Stays false on a save, so the click below can only happen on a restore.
        boolean isSavedInputs = false;
        if (save) {
            SharedPreferences.Editor editor = sp.edit();
            // This flag is what later restores check before clicking; commit writes it
            // synchronously.
            editor.putBoolean(activity + "_isSavedInputs", true);
            editor.commit();
        } else {
            isSavedInputs = sp.getBoolean(activity + "_isSavedInputs", false);
        }
        Button btn = null;
        if (buttons.size() > 0) {
            btn = (Button) buttons.get(0);
        }
        // Only the first collected button is clicked, in depth-first child order. A screen with no
        // "Calculate" button just gets its values back without a recalculation.
        if (btn != null && isSavedInputs && !save) {
            btn.performClick();
        }
    }
    /**
     * Depth-first walk over the tree. An EditText stores its text, a RadioButton or CheckBox its
     * checked state, and a Spinner its selected position, each under "<activity>_<resource entry
     * name>". Buttons labelled "Calculate" in any case are added to buttons for the caller. On
     * restore, a missing key falls back to the control's current value, so a control that was
     * never saved keeps what it shows.
     */
    public static void syncViewsWithPrefs(ViewGroup viewGroup, SharedPreferences sp, String activity, List buttons, boolean save) {
        try {
            SharedPreferences.Editor editor = sp.edit();
            String controlKey;
            int i = 0;
            int size = viewGroup.getChildCount();
            Context context = viewGroup.getContext();
            for (; i < size; i++) {
                View currentView = viewGroup.getChildAt(i);
                // Spinner is itself a ViewGroup (through AdapterView). Without this exclusion it
                // would be descended into and never reach the Spinner branch, so its selection
                // would not be saved.
                if (currentView instanceof ViewGroup && !(currentView instanceof Spinner)) {
                    syncViewsWithPrefs((ViewGroup) currentView, sp, activity, buttons, save);
                } else if (currentView instanceof EditText) {
                    EditText editText = (EditText) currentView;
                    // getResourceEntryName throws for a view with no id. The catch at the end then
                    // stops the remaining children of this group only; enclosing groups go on,
                    // since each recursive call has its own try.
                    String editTextId = context.getResources().getResourceEntryName(editText.getId());
                    if (save) {
                        controlKey = activity + "_" + editTextId;
                        editor.putString(controlKey, editText.getText().toString());
                        // Each control is committed on its own, one synchronous write per field.
                        // Writes made before a failure are kept.
                        editor.commit();
                    } else {
                        controlKey = activity + "_" + editTextId;
                        String input = sp.getString(controlKey, editText.getText().toString());
                        editText.setText(input);
                    }
                } else if (currentView instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) currentView;
                    String radioButtonId = context.getResources().getResourceEntryName(radioButton.getId());
                    if (save) {
                        controlKey = activity + "_" + radioButtonId;
                        editor.putBoolean(controlKey, radioButton.isChecked());
                        editor.commit();
                    } else {
                        controlKey = activity + "_" + radioButtonId;
                        boolean isChecked = sp.getBoolean(controlKey, radioButton.isChecked());
                        // Only a saved true is applied. In a RadioGroup, checking one member
                        // unchecks the others, so restoring the checked member is enough, and a
                        // stored false never unchecks the layout's default.
                        if (isChecked) {
                            radioButton.setChecked(isChecked);
                        }
                    }
                } else if (currentView instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) currentView;
                    String checkBoxId = context.getResources().getResourceEntryName(checkBox.getId());
                    if (save) {
                        controlKey = activity + "_" + checkBoxId;
                        editor.putBoolean(controlKey, checkBox.isChecked());
                        editor.commit();
                    } else {
                        controlKey = activity + "_" + checkBoxId;
                        boolean tag = sp.getBoolean(controlKey, checkBox.isChecked());
                        // Unlike radio buttons, checkboxes are restored both ways, so a saved
                        // false clears a box checked by default.
                        checkBox.setChecked(tag);
                    }
                } else if (currentView instanceof Spinner) {
                    Spinner spinner = (Spinner) currentView;
                    String spinnerId = context.getResources().getResourceEntryName(spinner.getId());
                    if (save) {
                        controlKey = activity + "_" + spinnerId;
                        editor.putInt(controlKey, spinner.getSelectedItemPosition());
                        editor.commit();
                    } else {
                        controlKey = activity + "_" + spinnerId;
                        int position = sp.getInt(controlKey, spinner.getSelectedItemPosition());
                        // The saved index is applied as is, which assumes the adapter lists the
                        // same items it had when the index was saved.
                        spinner.setSelection(position);
                    }
                } else if (currentView instanceof Button) {
                    Button button = (Button) currentView;
                    // Matching is on the visible label, ignoring case. A button showing any other
                    // text is never collected.
                    if ("Calculate".equalsIgnoreCase(button.getText().toString())) {
                        buttons.add(button);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same walk, keys and branch order as syncViewsWithPrefs, but with map as the store. On
     * restore, a key absent from map leaves its control untouched. Values are read back by casting
     * to String, Boolean and Integer, the types written on save; a value of another type throws
     * ClassCastException, which ends the walk of that group.
     */
    public static void syncViewsWithMap(ViewGroup viewGroup, Map map, String activity, List buttons, boolean save) {
        try {
            int i = 0;
            int size = viewGroup.getChildCount();
            Context context = viewGroup.getContext();
            String controlKey;
            for (; i < size; i++) {
                View currentView = viewGroup.getChildAt(i);
                if (currentView instanceof ViewGroup && !(currentView instanceof Spinner)) {
                    syncViewsWithMap((ViewGroup) currentView, map, activity, buttons, save);
                } else if (currentView instanceof EditText) {
                    EditText editText = (EditText) currentView;
                    String editTextId = context.getResources().getResourceEntryName(editText.getId());
                    if (save) {
                        controlKey = activity + "_" + editTextId;
                        map.put(controlKey, editText.getText().toString());
                    } else if (map.get(activity + "_" + editTextId) != null) {
                        String input = (String) map.get(activity + "_" + editTextId);
                        editText.setText(input);
                    }
                } else if (currentView instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) currentView;
                    String radioButtonId = context.getResources().getResourceEntryName(radioButton.getId());
                    if (save) {
                        controlKey = activity + "_" + radioButtonId;
                        map.put(controlKey, radioButton.isChecked());
                    } else if (map.get(activity + "_" + radioButtonId) != null) {
                        // Same rule as for preferences: only a stored true is applied to a radio
                        // button.
                        boolean isChecked = ((Boolean) map.get(activity + "_" + radioButtonId)).booleanValue();
                        if (isChecked) {
                            radioButton.setChecked(isChecked);
                        }
                    }
                } else if (currentView instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) currentView;
                    String checkBoxId = context.getResources().getResourceEntryName(checkBox.getId());
                    if (save) {
                        controlKey = activity + "_" + checkBoxId;
                        map.put(controlKey, checkBox.isChecked());
                    } else if (map.get(activity + "_" + checkBoxId) != null) {
                        checkBox.setChecked(((Boolean) map.get(activity + "_" + checkBoxId)).booleanValue());
                    }
                } else if (currentView instanceof Spinner) {
                    Spinner spinner = (Spinner) currentView;
                    String spinnerId = context.getResources().getResourceEntryName(spinner.getId());
                    if (save) {
                        controlKey = activity + "_" + spinnerId;
                        map.put(controlKey, spinner.getSelectedItemPosition());
                    } else if (map.get(activity + "_" + spinnerId) != null) {
                        // A stored position must be an Integer, as written by the save branch
                        // above.
                        int position = ((Integer) map.get(activity + "_" + spinnerId)).intValue();
                        spinner.setSelection(position);
                    }
                } else if (currentView instanceof Button) {
                    Button button = (Button) currentView;
                    if ("Calculate".equalsIgnoreCase(button.getText().toString())) {
                        buttons.add(button);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Five fixed decimals with at least one integer digit and '.' whatever the device locale. For
     * example, 3.14159265 gives "3.14159" and 0.5 gives "0.50000"; DecimalFormat rounds half-even
     * by default.
     */
    public static String formatFiveDecimals(double doubleValue) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("#0.00000");
        return format.format(doubleValue);
    }
    /**
     * Returns "" for null or empty input. Text whose amount is below 0.0001 comes back unchanged;
     * otherwise the value is re-rendered with US symbols.
     */
    public static String formatNumber(String orgStringDouble, String formatStringDouble) {
        String str = orgStringDouble;
        if (str == null || "".equals(str)) {
            return "";
        }
        // parseAmount gives 0 for text it cannot read, so this test returns zero, negative, tiny
        // and non-numeric input exactly as given.
        if (parseAmount(orgStringDouble) < 1.0E-4d) {
            return orgStringDouble;
        }
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        // formatStringDouble is applied only when the text has a decimal point. Otherwise the
        // default US number format is used, which groups and keeps up to three decimals, so "1234"
        // becomes "1,234".
        if (orgStringDouble.indexOf(".") != -1) {
            format.applyPattern(formatStringDouble);
        }
        try {
            // Commas are dropped before parsing because the Double constructor rejects grouped
            // text. A value that still fails to parse is returned without its commas.
            orgStringDouble = orgStringDouble.replaceAll(",", "");
            return format.format(new Double(orgStringDouble).doubleValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return orgStringDouble;
        }
    }
    /**
     * Builds the report as one HTML page: the subject, the description, an inputs table, the note,
     * an optional results table and an optional chart image. inputs and results are lists of
     * ';'-separated strings. All text is inserted as given, and the buffer is returned for the
     * caller to append to or render.
     */
    public static StringBuffer buildReportHtml(Context context, String subject, String description, List inputs, List results, String note, Chart chart) {
        StringBuffer html = new StringBuffer("<html>");
        html.append("<head>");
        html.append("<br>");
        html.append("header");
        html.append("</head>");
        html.append("<body style=margin-left:30px>");
        html.append("<b>" + subject + "</b>");
        html.append("<p><b>Introduction</b></p>");
        html.append("<div>");
        html.append("<p><font size=1>" + description + "</font></p>");
        html.append("</div>");
        html.append("<b>Inputs</b>");
        html.append("<hr>");
        html.append("<table cellpadding=2 cellspacing=0 style=border-collapse: collapse width=100%>");
        for (int i = 0; i < inputs.size(); i++) {
            // Each input is "label;value". With no ';' the value cell is empty, and parts after
            // the second are ignored.
            String[] tag = ((String) inputs.get(i)).split(";");
            String value = "";
            if (tag.length > 1) {
                value = tag[1];
            }
            html.append("<tr>");
            html = appendTableCell(html, false, tag[0], 1, "40%", "BLACK", "left");
            html = appendTableCell(html, false, value, 1, "30%", "BLACK", "left");
            html.append("</tr>");
        }
        html.append("</table>");
        html.append("<hr>");
        html.append("<b>" + note + "</b>");
        // The results table is written only when there are results; the note above is written
        // either way.
        if (results.size() > 0) {
            html.append("<hr>");
            html.append("<table cellpadding=2 cellspacing=0 style=border-collapse: collapse width=100%>");
            for (int i = 0; i < results.size(); i++) {
                // The number of ';' parts picks the row shape. Two parts give a label and a value,
                // three give a label and two 20% columns, and one gives a single cell spanning
                // three columns. Any other count leaves an empty row.
                String[] parts = ((String) results.get(i)).split(";");
                html.append("<tr>");
                // isBold is never set to true here, so result cells are always plain.
                boolean isBold = false;
                if (parts.length == 2) {
                    html = appendTableCell(html, isBold, parts[0], 1, "40%", "BLACK", "left");
                    html = appendTableCell(html, isBold, parts[1], 1, "30%", "BLACK", "left");
                } else if (parts.length == 3) {
                    html = appendTableCell(html, isBold, parts[0], 1, "40%", "BLACK", "left");
                    html = appendTableCell(html, isBold, parts[1], 1, "20%", "BLACK", "left");
                    html = appendTableCell(html, isBold, parts[2], 1, "20%", "BLACK", "left");
                } else if (parts.length == 1) {
                    html.append("<td align=left colspan=3><font size=1 color=BLACK>" + parts[0] + "</font></td>");
                }
                html.append("</tr>");
            }
            html.append("</table>");
        }
        if (chart != null) {
            // The "fileName" placeholder is replaced with the image source of the chart saved by
            // ChartStyler.
            String table = "<table width=320px><tr><td align=center><p><img HEIGHT='520px' WIDTH='320px' src='fileName'/></p></td></tr></table>";
            // If the chart image cannot be produced, a null path is handed to
            // ReportPdf.toImageSource, and whatever that returns becomes the image source.
            File chartFile = ChartStyler.saveChartImage(context, chart);
            String actualPath = chartFile == null ? null : chartFile.getPath();
            table = table.replaceAll("fileName", ReportPdf.toImageSource(context, actualPath));
            html.append(table);
        }
        return html;
    }
    /**
     * themeIndex 0 selects the first color; any other value selects the second.
     */
    public static int getThemeColor() {
        if (FinancialCalculators.themeIndex == 0) {
            return -16738680;
        }
        return -14816842;
    }
    /**
     * Looks name up in the map built from CalculatorCatalog.calculatorLayouts; a type above 0
     * prefers an entry's third field. A missing or empty mapping falls back to the default icon
     * id. A mapped value must be decimal integer text, or NumberFormatException leaves this
     * method.
     */
    public static int lookupResourceId(String name, int type) {
        Map map = buildLookupMap(type);
        String value = (String) map.get(name);
        if (value == null || "".equals(value)) {
            value = String.valueOf(R.drawable.ic_calc_default);
        }
        return new Integer(value).intValue();
    }
    /**
     * Uses each entry's second field, because flag 0 never swaps in a third. Names with no mapping
     * become 0, and the result keeps the length and order of ids.
     */
    public static int[] lookupIntArray(String[] ids) {
        int[] arr = new int[ids.length];
        Map map = buildLookupMap(0);
        for (int i = 0; i < ids.length; i++) {
            String value = (String) map.get(ids[i]);
            if (value == null || "".equals(value)) {
                value = "0";
            }
            arr[i] = new Integer(value).intValue();
        }
        return arr;
    }
    /**
     * Returns the text between the first '(' and the first ')', so "Rate (APR)" gives "APR". Null,
     * empty text, or text missing either parenthesis comes back unchanged; "".endsWith(value) is
     * true only for an empty value. The first ')' must follow the first '(', or substring throws.
     */
    public static String extractParenthesized(String value) {
        if (value == null || "".endsWith(value)) {
            return value;
        }
        int indexOpen = value.indexOf("(");
        int indexClose = value.indexOf(")");
        if (indexOpen == -1 || indexClose == -1) {
            return value;
        }
        return value.substring(indexOpen + 1, indexClose);
    }
    /**
     * Scans CalculatorCatalog.allCurrencies entries of the form "key:value" and returns the key of
     * the first entry whose value matches target, ignoring case. It returns "" when none match.
     * Every entry must contain ':', or tmp[1] throws ArrayIndexOutOfBoundsException.
     */
    public static final String findKeyByValue(String target) {
        int i = 0;
        while (true) {
            String[] strArr = CalculatorCatalog.allCurrencies;
            if (i >= strArr.length) {
                return "";
            }
            String[] tmp = strArr[i].split(":");
            if (tmp[1].equalsIgnoreCase(target)) {
                return tmp[0];
            }
            i++;
        }
    }
    /**
     * Uses the device's default locale and time zone, so names from patterns such as "EEE" are
     * localized.
     */
    public static String formatCurrentDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
    /**
     * Maps the first field of each "key:value[:extra]" entry of
     * CalculatorCatalog.calculatorLayouts to its second field. Entries with no ':' are skipped. A
     * flag above 0 makes a present third field replace the second, and a later duplicate key
     * overwrites an earlier one. The map is rebuilt on every call, so each lookup helper pays for
     * a full scan.
     */
    public static HashMap buildLookupMap(int flag) {
        HashMap map = new HashMap();
        int i = 0;
        while (true) {
            String[] strArr = CalculatorCatalog.calculatorLayouts;
            if (i >= strArr.length) {
                return map;
            }
            String[] tmp = strArr[i].split(":");
            if (tmp.length != 1) {
                map.put(tmp[0], tmp[1]);
                if (flag > 0 && tmp.length > 2) {
                    map.put(tmp[0], tmp[2]);
                }
            }
            i++;
        }
    }
    /**
     * The delimiter is a regular expression, because String.split takes one, so characters such as
     * "|" or "." must be escaped. Entries without it are skipped, parts after the second are
     * ignored, and later keys overwrite earlier ones.
     */
    public static HashMap buildMapFromPairs(String[] pairs, String delimiter) {
        HashMap map = new HashMap();
        for (int i = 0; i < pairs.length; i++) {
            String[] parts = pairs[i].split(delimiter);
            if (parts.length == 1) {
                continue;
            } else {
                map.put(parts[0], parts[1]);
            }
        }
        return map;
    }
    /**
     * Returns null, not an empty array, for null or empty input. An entry without the delimiter,
     * which is also a regular expression, is kept whole.
     */
    public static String[] extractFirstParts(String[] values, String delimiter) {
        if (values == null || values.length == 0) {
            return null;
        }
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            String[] pair = values[i].split(delimiter);
            result[i] = pair[0];
        }
        return result;
    }
    /**
     * Fetches the URL, after rerouting it through quoteServerUrl, and returns the body as text.
     * Any failure returns "", the same as an empty body.
     */
    public static String downloadText(String url) {
        url = quoteServerUrl(url);
        BufferedInputStream buffer = null;
        try {
            // The cast makes a non-HTTP URL throw ClassCastException, which the catch below turns
            // into "".
            URLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // The request carries a desktop browser User-Agent string.
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
            InputStream is = con.getInputStream();
            buffer = new BufferedInputStream(is);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            int current = 0;
            byte[] buf = new byte[1024];
            while (true) {
                // Reads in 1 KB chunks until read returns -1 at end of stream.
                current = buffer.read(buf, 0, buf.length);
                if (current == -1) {
                    break;
                }
                byteStream.write(buf, 0, current);
            }
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            return new String(byteStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } catch (Throwable th) {
            throw th;
        }
    }
    /**
     * Points a quote, chart, search, rate or news request at the server named by the system
     * property "quote.server" (scheme://host:port), keeping its path and query. Unset, the URL
     * stays as the code wrote it.
     */
    public static String quoteServerUrl(String url) {
        String server = System.getProperty("quote.server");
        // Only a leading http or https scheme plus host and port, up to the first '/' or '?', is
        // swapped. A URL with another scheme, or a null URL, comes back as given.
        return server == null || server.isEmpty() || url == null ? url : url.replaceFirst("^https?://[^/?]+", server);
    }
    /**
     * Gives the button an oval background tinted with color. SRC_ATOP keeps the oval's shape while
     * replacing its color.
     */
    public static void styleRoundButton(Context context, Button button, int color) {
        ShapeDrawable mask = new ShapeDrawable(new OvalShape());
        mask.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        button.setBackgroundDrawable(mask);
        // 2.5 dp converted to pixels and rounded to nearest: at density 2.0, 5.0 + 0.5 truncates
        // to 5; at density 3.0, 7.5 + 0.5 gives 8.
        int topLeftRightBottom = (int) ((context.getResources().getDisplayMetrics().density * 2.5f) + 0.5f);
        // The same inset is used for the margins on the next line. That needs the button already
        // attached to a parent whose layout params support margins; otherwise the cast or the null
        // params throws.
        button.setPadding(topLeftRightBottom, topLeftRightBottom, topLeftRightBottom, topLeftRightBottom);
        ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).setMargins(topLeftRightBottom, topLeftRightBottom, topLeftRightBottom, topLeftRightBottom);
    }
    /**
     * Sets the year on a calendar holding the current moment and asks for that year's largest
     * day-of-year, which is 366 only in a leap year. The other fields keep their current values,
     * and the default calendar for the locale is used.
     */
    public static boolean isLeapYear(int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }
    /**
     * Returns false when there is no connectivity service, no active network, a network that is
     * not connected, or any exception.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                connected = true;
            }
            return connected;
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * The first element is kept as is; each later one goes through trimZeroToEmpty. For example,
     * ["a", "0", " b "] joined with "," gives "a,,b". Null or empty input gives "".
     */
    public static String joinValues(ArrayList values, String delimiter) {
        if (values == null || values.size() == 0) {
            return "";
        }
        String retValue = (String) values.get(0);
        for (int i = 1; i < values.size(); i++) {
            retValue = retValue + delimiter + trimZeroToEmpty((String) values.get(i));
        }
        return retValue;
    }
    /**
     * Returns the asset's text with lines joined by '\n' and no trailing newline, so "\r\n"
     * endings become '\n'. An empty asset gives "", and an IOException, such as a missing asset,
     * gives null. Closing the reader also closes the stream under it.
     */
    public static String readAssetText(Context context, String fileName) {
        BufferedReader reader = null;
        InputStream is = null;
        try {
            StringBuilder builder = new StringBuilder();
            is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            // The flag puts a separator before every line except the first, so no newline leads
            // the text.
            boolean first = true;
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append('\n');
                    }
                    builder.append(line);
                } else {
                    return builder.toString();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
    /**
     * Splits data into lines and each line into comma-separated fields, returning the field arrays
     * in line order. The quoted field that follows the first comma has its inner commas removed so
     * it stays one field, and then every quote is stripped. The delimiter parameter plays no part
     * in the splitting.
     */
    public static List parseCsvLines(String data, String delimiter) {
        List records = new ArrayList();
        if (data != null) {
            String[] lines = data.split("\n");
            for (int i = 0; i < lines.length; i++) {
                try {
                    String tmp = lines[i];
                    // For one fixed symbol, ",RTH" becomes " RTH", so that suffix stays in the
                    // same field instead of becoming a column of its own.
                    if (tmp.indexOf("^GSPC") != -1) {
                        tmp = tmp.replace(",RTH", " RTH");
                    }
                    // The search for a quote starts just after the first comma. With no comma,
                    // indexOf gives -1, so the search starts at 0. Only the first quoted field
                    // found this way is handled.
                    int indexOpenQuote = tmp.indexOf("\"", tmp.indexOf(",") + 1);
                    int indexCloseQuote = tmp.indexOf("\"", indexOpenQuote + 1);
                    if (indexOpenQuote != -1 && indexCloseQuote != -1) {
                        // The token runs from the opening quote up to, but not including, the
                        // closing one. For `X,"Foo, Inc",12` the token is `"Foo, Inc`; it becomes
                        // `"Foo Inc`, and after the quotes are stripped the fields are X, Foo Inc
                        // and 12.
                        String token = tmp.substring(indexOpenQuote, indexCloseQuote);
                        // For one fixed fund symbol, the quoted name is replaced with a fixed
                        // display name.
                        if (tmp.indexOf("FSICX") != -1) {
                            tmp = tmp.replace(token, "Fidelity Strategic Income");
                        }
                        if (token.indexOf(",") != -1) {
                            // String.replace swaps every occurrence of the token text in the line,
                            // not only the first.
                            tmp = tmp.replace(token, token.replaceAll(",", ""));
                        }
                    }
                    tmp = tmp.replaceAll("\"", "");
                    // Lines starting with one fixed index symbol, in upper or lower case, are
                    // dropped.
                    if (!tmp.startsWith("^DJI")) {
                        if (!tmp.startsWith("^dji")) {
                            // split keeps empty middle fields but drops trailing ones: "A,,B,"
                            // gives A, "", B.
                            records.add(tmp.split(","));
                        }
                    }
                } catch (Exception e) {
                    // A line that fails is skipped, and the following lines are still parsed.
                    e.printStackTrace();
                }
            }
        }
        return records;
    }
    /**
     * Removes every saved preference key belonging to this activity, including its
     * "_isSavedInputs" flag, so the next restore neither fills values nor clicks "Calculate". It
     * then starts the same activity class again. The context must be an Activity.
     */
    public static void clearSavedAndRestart(Context context) {
        String activityName = ((Activity) context).getLocalClassName();
        SharedPreferences sp = context.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        Map all = sp.getAll();
        SharedPreferences.Editor editor = sp.edit();
        String key;
        for (Map.Entry entry : (java.util.Set<Map.Entry>) all.entrySet()) {
            key = (String) entry.getKey();
            // This is a prefix match, so keys of any activity whose local class name begins with
            // this one's name are removed as well.
            if (key != null && key.startsWith(activityName)) {
                editor.remove(key);
            }
        }
        editor.commit();
        // FLAG_ACTIVITY_CLEAR_TOP without single-top finishes the running instance when it is on
        // top and creates a new one with default inputs.
        Intent intent = new Intent(context, context.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    /**
     * Hides panel and empties every EditText in the activity's content view. The context must be
     * an Activity.
     */
    public static void hideAndClearInputs(Context context, LinearLayout panel) {
        panel.setVisibility(View.GONE);
        View view = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        if (view instanceof ViewGroup) {
            clearEditTexts((ViewGroup) view);
        }
    }
    /**
     * Same depth-first walk as the sync helpers, with Spinner kept out of the recursion. Passing
     * null to setText leaves each field empty, which numberWatcher ignores.
     */
    public static void clearEditTexts(ViewGroup viewGroup) {
        int size = viewGroup.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup && !(view instanceof Spinner)) {
                clearEditTexts((ViewGroup) view);
            } else if (view instanceof EditText) {
                TextView editText = (EditText) view;
                if (editText != null) {
                    editText.setText(null);
                }
            }
        }
    }
    /**
     * Downscales and rewrites the image file in place as a full-quality JPEG, turned upright when
     * it is landscape. Any failure is swallowed and the method just returns.
     */
    public static void compressImageFile(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels, to choose the
            // sample size.
            options.inJustDecodeBounds = true;
            InputStream is = new FileInputStream(file);
            BitmapFactory.decodeStream(is, null, options);
            int currentWidth = options.outWidth;
            int currentHeight = options.outHeight;
            // The image is always downsampled. Above 2400 px on either side it is quartered:
            // 4000x3000 becomes 1000x750. Otherwise it is halved: 2000x1500 also becomes 1000x750.
            int size = 4;
            if (currentWidth <= 2400 && currentHeight <= 2400) {
                size = 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = size;
            InputStream sampledStream = new FileInputStream(file);
            Bitmap originalBitmap = BitmapFactory.decodeStream(sampledStream, null, options);
            // If decoding returned null, this call throws before the file is reopened for writing,
            // so an unreadable file is left as it was.
            originalBitmap = rotateIfLandscape(originalBitmap, 90.0f);
            OutputStream fOut = new FileOutputStream(file);
            // Opening the output stream truncates the file, which is then rewritten at quality 100
            // under its existing name.
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
        }
    }
    /**
     * A wider-than-tall bitmap is rotated a fixed 90 degrees clockwise with filtering, which turns
     * landscape into portrait. Square or portrait input is returned as the same instance.
     */
    public static Bitmap rotateIfLandscape(Bitmap originalBitmap, float f) {
        if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
            Matrix m = new Matrix();
            m.postRotate(90.0f);
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), m, true);
        }
        return originalBitmap;
    }
    /**
     * Parses date with pattern and re-renders it with organizedPattern, both in the default
     * locale. Text that does not parse is returned unchanged.
     */
    public static String reformatDate(String pattern, String organizedPattern, String date) {
        try {
            Date tmpDate = new SimpleDateFormat(pattern).parse(date);
            return new SimpleDateFormat(organizedPattern).format(tmpDate);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }
    /**
     * Rounds to one decimal through text using the "#.0" pattern, half-even. So 2.25 gives 2.2,
     * while 0.5 formats as ".5", which still parses. If the text cannot be parsed back, for
     * example the symbol printed for infinity, the result is 0.
     */
    public static double roundOneDecimal(double d) {
        double result = 0.0d;
        try {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            decimalFormat.applyPattern("#.0");
            return Double.valueOf(decimalFormat.format(d)).doubleValue();
        } catch (Exception e) {
            return result;
        }
    }
    /**
     * Scales by 100 and rounds with Math.round, which sends halves toward positive infinity. So
     * 2.125 gives 2.13, and -1.125 gives -1.12. Binary error can shift a case: 1.005 * 100 is just
     * under 100.5, so it gives 1.0.
     */
    public static double roundTwoDecimals(double d) {
        return ((double) Math.round(100.0d * d)) / 100.0d;
    }
    /**
     * Same two decimals as roundTwoDecimals, but half-even through text. So 2.125 gives 2.12 here,
     * against 2.13 there. Unparseable output gives 0.
     */
    public static double roundTwoDecimalsFormat(double d) {
        double result = 0.0d;
        try {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            decimalFormat.applyPattern("#.00");
            return Double.valueOf(decimalFormat.format(d)).doubleValue();
        } catch (Exception e) {
            return result;
        }
    }
    /**
     * Formats as US currency without the '$' and cuts everything from the '.' onward. Cents are
     * rounded to two places first and then dropped, not rounded again: "1234.99" gives "1,234" and
     * "1234.999" gives "1,235". Null, empty or "N/A" gives "". Text that is not a number comes
     * back unchanged.
     */
    public static String formatWholeDollars(String strValue) {
        String result = strValue;
        if (result == null || "".equals(result) || "N/A".equals(result)) {
            return "";
        }
        try {
            double dlrValue = new Double(strValue).doubleValue();
            result = NumberFormat.getCurrencyInstance(Locale.US).format(dlrValue);
            result = result.replace("$", "");
            if (result.indexOf(".") != -1) {
                return result.substring(0, result.indexOf("."));
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }
    /**
     * Writes content to fileName inside sdcardPath, replacing any existing content. It returns
     * false if the file cannot be created or written, or on an IOException.
     */
    public static boolean writeTextFile(String sdcardPath, String fileName, String content) {
        try {
            char[] illegalPathChars = {'/', '\n', '\r', '\t', 0, '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':'};
            // Each of the fifteen characters in the table becomes '_', so "a/b:c.txt" is saved as
            // "a_b_c.txt"; shareByEmail applies the same mapping.
            for (int i = 14; i >= 0; i--) {
                fileName = fileName.replace(illegalPathChars[i], '_');
            }
            File file = new File(sdcardPath);
            if (!file.exists()) {
                // mkdir creates only the last directory level. If a parent is missing, the file is
                // not created and the method returns false.
                file.mkdir();
            }
            File textFile = new File(file.getPath() + "/" + fileName);
            if (!textFile.exists() && file.exists()) {
                textFile.createNewFile();
            }
            if (!textFile.exists() || !textFile.canWrite()) {
                return false;
            }
            BufferedWriter out = new BufferedWriter(new FileWriter(textFile));
            out.write(content);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Joins the trimmed elements with term. Null or empty input gives "", and a null element
     * throws.
     */
    public static String joinTrimmed(String[] going, String term) {
        String strGoing = "";
        if (going == null || (going != null && going.length <= 0)) {
            return strGoing;
        }
        strGoing = going[0].trim();
        for (int i = 1; i < going.length; i++) {
            strGoing = strGoing + term + going[i].trim();
        }
        return strGoing;
    }
    /**
     * Opens a chooser for a plain-text message whose body is message plus a fixed footer. A file
     * is attached when fileContent is written to the external cache, or, with no content, when a
     * file of that name already exists there. Any exception, including a missing external cache
     * directory, is printed and no chooser is shown.
     */
    public static void shareByEmail(Context context, String subject, String message, String fileContent, String fileName) {
        try {
            boolean isFileExists = false;
            String body = message + "\n\n" + "Calculation provided by Financial Calculators" + "\n" + "https://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE";
            body = body + "\n" + "https://itunes.apple.com/us/app/YOUR_APP/idYOUR_APP_ID?ls=1&mt=8";
            body = body + "\n" + "https://www.app-home.example";
            // The name writeTextFile saves under, so the attachment points at that file.
            if (fileName != null) fileName = fileName.replaceAll("[/\n\r\t\0\f`?*\\\\<>|\":]", "_");
            // Writing the content goes through writeTextFile, whose return value decides whether
            // an attachment is added.
            if (fileContent != null && fileName != null) {
                isFileExists = AppUtils.writeTextFile(context.getExternalCacheDir().getPath(), fileName, fileContent.toString());
            } else if (fileName != null) {
                File getFile = new File(context.getExternalCacheDir().getPath() + "/" + fileName);
                if (getFile.exists()) {
                    isFileExists = true;
                }
            }
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.setType("plain/text");
            emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
            emailIntent.putExtra("android.intent.extra.TEXT", body);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(emailIntent, "Send mail...");
            if (isFileExists) {
                // Replacing the VM policy with an empty one turns off the platform check that
                // otherwise throws when a file URI leaves the app. The file-URI branch below
                // depends on that.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // Below API 29 the attachment is a plain file URI. From 29 on, it goes through
                // FileProvider.
                if (Build.VERSION.SDK_INT < 29) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(context.getExternalCacheDir().getPath());
                    sb.append("/");
                    sb.append(fileName);
                    emailIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(sb.toString())));
                } else {
                    try {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(context.getPackageName());
                        sb2.append(".fileprovider");
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(context.getExternalCacheDir().getPath());
                        sb3.append("/");
                        sb3.append(fileName);
                        // From API 29 the file is shared through the app's
                        // "<package>.fileprovider" authority. Every app that can answer the
                        // mail intent is granted access to that URI.
                        Uri u = FileProvider.getUriForFile(context, sb2.toString(), new File(sb3.toString()));
                        emailIntent.putExtra("android.intent.extra.STREAM", u);
                        Iterator it = context.getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
                        while (it.hasNext()) {
                            context.grantUriPermission(((ResolveInfo) it.next()).activityInfo.packageName, u, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } catch (IllegalArgumentException e) {
                        // If the path is outside the provider's configured roots, getUriForFile
                        // throws IllegalArgumentException. The mail then goes out without an
                        // attachment.
                        e.printStackTrace();
                    }
                }
            }
            // The chooser is started whether or not a file was attached.
            context.startActivity(chooser);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    /**
     * Sums payment * (1 + rate)^(n - k) for k from 0 to n - 1, so each payment grows from the
     * start of its period. For payment 100, rate 0.1 and n 2, this gives 121 + 110 = 231. Zero or
     * negative periods give 0.
     */
    public static double futureValueOfAnnuity(double payment, double ratePerPeriod, int totalPeriods) {
        double futureValue = 0.0d;
        for (int period = 0; period < totalPeriods; period++) {
            futureValue += Math.pow(1.0d + ratePerPeriod, totalPeriods - period) * payment;
        }
        return futureValue;
    }
    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them, so
     * every row is laid out at once. No adapter leaves the list unchanged.
     */
    public static void fitListViewHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // The list's current width is wrapped in an UNSPECIFIED spec, so rows measure at their
        // natural size.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter create a fresh row for every
            // position.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider per gap between rows. Three 48 px rows with a 2 px divider give 144
        // + 2 * 2 = 148 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    // Solves for the yearly rate with Newton's method on the annuity value.
    public static double solveInterestRate(double setPayment, double pvValue, double finalBalance, double years, double compPerYear) throws Exception {
        // Newton steps allowed before giving up; on the step after the last, an exception is
        // thrown. Every rejection in this method throws a plain Exception with no message.
        int maxIterations = 200;
        // A period count of zero or less has no solution.
        if (years <= 0.0d) {
            throw new Exception();
        }
        double b = finalBalance;
        double pmt = setPayment;
        double pv = pvValue;
        int zeros = 0;
        if (b == 0.0d) {
            zeros++;
        }
        if (pmt == 0.0d) {
            zeros++;
        }
        if (pv == 0.0d) {
            zeros++;
        }
        // At least two of the balance, payment and present value must be nonzero.
        if (zeros >= 2) {
            throw new Exception();
        } else if (pv > 0.0d && pmt >= 0.0d && b >= 0.0d) {
            throw new Exception();
        } else if (pv == 0.0d && pmt >= 0.0d && b >= 0.0d) {
            throw new Exception();
        } else {
            // The root sought is where computeAnnuityValue equals -pv, so fx is zero at the
            // answer.
            double t = pv * -1.0d;
            // estimate is a fraction, 0.1 meaning 10%, and is passed to computeAnnuityValue times
            // 100 because that method takes a percentage. The value returned is also a fraction.
            double estimate = 0.1d;
            double step = 1.0E-5d;
            int count = 1;
            while (true) {
                double fx = computeAnnuityValue(pmt, b, 100.0d * estimate, years, compPerYear) - t;
                // The derivative is a forward difference with a step of 0.00001, that is 0.001
                // percentage point. The next estimate is estimate - fx / (dF / step).
                double dF = (computeAnnuityValue(pmt, b, (estimate + step) * 100.0d, years, compPerYear) - t) - fx;
                double nextEstimate = estimate - (fx / (dF / step));
                if (count <= maxIterations) {
                    count++;
                } else {
                    throw new Exception();
                }
                if (fx < 0.0d) {
                    fx *= -1.0d;
                }
                // Convergence is an absolute error of at most 0.0001 in the annuity value. The
                // estimate that met it is returned, not the next one.
                if (!(fx > 1.0E-4d)) {
                    return estimate;
                }
                estimate = nextEstimate;
            }
        }
    }
    /**
     * Applies the saved look to a window. Theme 0 gets a white navigation bar with dark icons,
     * plus a style and window background chosen by toolbar index 0 to 3; any other toolbar index
     * changes only the bar. Any other theme gets the dark style. Android applies setTheme only to
     * views created afterwards, so this must run before the content view is set.
     */
    public static void applyActivityTheme(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        int themeInt = sp.getInt("THEME_INT", 0);
        int toolbarInt = sp.getInt("TOOLBAR_INT", 0);
        if (themeInt == 0) {
            activity.getWindow().setNavigationBarColor(Color.WHITE);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            if (toolbarInt == 0) {
                activity.setTheme(R.style.AppTheme);
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(-13730510));
            }
            if (toolbarInt == 1) {
                activity.setTheme(R.style.AppTheme_Blue);
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(-16614217));
            }
            if (toolbarInt == 2) {
                activity.setTheme(R.style.AppTheme_Orange);
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(-4237824));
            }
            if (toolbarInt == 3) {
                activity.setTheme(R.style.AppTheme_Red);
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(-4640223));
                return;
            }
            return;
        }
        activity.setTheme(R.style.MyDarkTheme);
    }
    /**
     * Returns the present value of finalBalance plus a stream of pmt payments over n periods, with
     * rate a yearly percentage split over compPerYear. For pmt 100, balance 0, rate 12, n 2 and
     * compPerYear 12, the periodic rate is 0.01 and the result is 100 * (1 - 1.01^-2) / 0.01 =
     * 197.04.
     */
    public static double computeAnnuityValue(double pmt, double finalBalance, double rate, double n, double compPerYear) {
        double periodicRate = rate / (100.0d * compPerYear);
        double discountedBalance = finalBalance * Math.pow(1.0d + periodicRate, -n);
        // At zero rate the annuity factor would divide by zero. Payments are then simply summed:
        // with balance 1000 and pmt 50 over 4 periods, the result is 1200.
        if (rate == 0.0d) {
            return discountedBalance + (pmt * n);
        }
        return discountedBalance + (pmt * ((1.0d - Math.pow(1.0d + periodicRate, -n)) / periodicRate));
    }
    /**
     * Picks the activity style and status bar color from the saved theme and toolbar indexes. From
     * API 35 it first runs applyActivityTheme for the navigation bar and window background.
     * AppTheme is set before the branches, so an unrecognised theme index ends with it.
     */
    public static void applyStatusBarTheme(Activity context) {
        if (Build.VERSION.SDK_INT >= 35) {
            applyActivityTheme(context);
        }
        SharedPreferences sp = context.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        int themeInt = sp.getInt("THEME_INT", 0);
        int toolbarInt = sp.getInt("TOOLBAR_INT", 0);
        // AppTheme is the base. The toolbar branches replace it for indexes 1 to 3, and a dark or
        // picture theme replaces it below.
        context.setTheme(R.style.AppTheme);
        if (themeInt == 0) {
            if (toolbarInt == 0) {
                context.getWindow().setStatusBarColor(-13730510);
            }
            if (toolbarInt == 1) {
                context.getWindow().setStatusBarColor(-16614217);
                context.setTheme(R.style.AppTheme_Blue);
            }
            if (toolbarInt == 2) {
                context.getWindow().setStatusBarColor(-4237824);
                context.setTheme(R.style.AppTheme_Orange);
            }
            if (toolbarInt == 3) {
                context.getWindow().setStatusBarColor(-4640223);
                context.setTheme(R.style.AppTheme_Red);
                return;
            }
            return;
        }
        Drawable drawable;
        // Theme 1 is dark. Themes 2 and 3 use the picture style, and only theme 2 loads a
        // background image.
        if (themeInt == 1) {
            context.setTheme(R.style.MyDarkTheme);
        }
        if (themeInt == 2) {
            try {
                context.setTheme(R.style.MyPictureTheme);
                // The image is read from "background.jpg" in the external cache and drawn at alpha
                // 150 of 255. Any exception, or running out of memory while loading, leaves the
                // window with no background drawable.
                drawable = new BitmapDrawable(context.getResources(), context.getExternalCacheDir().getPath() + "/background.jpg");
                drawable.setAlpha(150);
                context.getWindow().setBackgroundDrawable(drawable);
                context.getWindow().setStatusBarColor(context.getResources().getColor(R.color.picture_status_bar));
            } catch (Exception e) {
                e.printStackTrace();
                context.getWindow().setBackgroundDrawable(null);
            } catch (OutOfMemoryError e2) {
                context.getWindow().setBackgroundDrawable(null);
            }
        }
        if (themeInt == 3) {
            try {
                context.setTheme(R.style.MyPictureTheme);
                context.getWindow().setStatusBarColor(context.getResources().getColor(R.color.picture_status_bar));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
    /**
     * Shows a CalculatorDialog bound to editText. It has no title bar and keeps the soft keyboard
     * hidden while it is open. The window feature is requested before show, as Android requires
     * features to be set before content is added.
     */
    public static void showEditDialog(Context context, EditText editText) {
        Dialog dialog = new CalculatorDialog(context, editText);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }
    /**
     * Same choice as applyStatusBarTheme, but isOpenmyCalc selects between the plain styles and
     * their "_Calc" variants. For themes other than 0, the dark style is set first and is then
     * replaced by the picture style for themes 2 and 3.
     */
    public static void applyThemeForMode(AppCompatActivity activity, boolean isOpenmyCalc) {
        SharedPreferences sp = activity.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        int themeInt = sp.getInt("THEME_INT", 0);
        int toolbarInt = sp.getInt("TOOLBAR_INT", 0);
        if (isOpenmyCalc) {
            if (themeInt == 0) {
                if (toolbarInt == 0) {
                    activity.getWindow().setStatusBarColor(-13730510);
                    activity.setTheme(R.style.AppTheme);
                }
                if (toolbarInt == 1) {
                    activity.getWindow().setStatusBarColor(-16614217);
                    activity.setTheme(R.style.AppTheme_Blue);
                }
                if (toolbarInt == 2) {
                    activity.getWindow().setStatusBarColor(-4237824);
                    activity.setTheme(R.style.AppTheme_Orange);
                }
                if (toolbarInt == 3) {
                    activity.getWindow().setStatusBarColor(-4640223);
                    activity.setTheme(R.style.AppTheme_Red);
                    return;
                }
                return;
            }
            // Reached for every theme other than 0; this dark style stays only when the theme is
            // neither 2 nor 3.
            activity.setTheme(R.style.MyDarkTheme);
            if (themeInt == 2) {
                try {
                    Drawable drawable;
                    activity.setTheme(R.style.MyPictureTheme);
                    drawable = new BitmapDrawable(activity.getResources(), activity.getExternalCacheDir().getPath() + "/background.jpg");
                    drawable.setAlpha(150);
                    activity.getWindow().setBackgroundDrawable(drawable);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.picture_status_bar));
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.getWindow().setBackgroundDrawable(null);
                } catch (OutOfMemoryError e2) {
                    activity.getWindow().setBackgroundDrawable(null);
                }
            }
            if (themeInt == 3) {
                try {
                    activity.setTheme(R.style.MyPictureTheme);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.picture_status_bar));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } else if (themeInt == 0) {
            // Unlike the branch above, this path sets the "_Calc" style variants, and there is no
            // base style before the toolbar checks. A toolbar index outside 0 to 3 therefore
            // leaves the activity's style as it was.
            if (toolbarInt == 0) {
                activity.getWindow().setStatusBarColor(-13730510);
                activity.setTheme(R.style.AppTheme_Calc);
            }
            if (toolbarInt == 1) {
                activity.getWindow().setStatusBarColor(-16614217);
                activity.setTheme(R.style.AppTheme_Blue_Calc);
            }
            if (toolbarInt == 2) {
                activity.getWindow().setStatusBarColor(-4237824);
                activity.setTheme(R.style.AppTheme_Orange_Calc);
            }
            if (toolbarInt == 3) {
                activity.getWindow().setStatusBarColor(-4640223);
                activity.setTheme(R.style.AppTheme_Red_Calc);
                return;
            }
            return;
        } else {
            activity.setTheme(R.style.MyDarkTheme_Calc);
            if (themeInt == 2) {
                try {
                    activity.setTheme(R.style.MyPictureTheme_Calc);
                    Drawable drawable = new BitmapDrawable(activity.getResources(), activity.getExternalCacheDir().getPath() + "/background.jpg");
                    drawable.setAlpha(150);
                    activity.getWindow().setBackgroundDrawable(drawable);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.picture_status_bar));
                } catch (Exception e4) {
                    e4.printStackTrace();
                    activity.getWindow().setBackgroundDrawable(null);
                } catch (OutOfMemoryError e5) {
                    activity.getWindow().setBackgroundDrawable(null);
                }
            }
            if (themeInt == 3) {
                try {
                    activity.setTheme(R.style.MyPictureTheme_Calc);
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.picture_status_bar));
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
        }
    }
    /**
     * Like reformatDate but in the US locale, so day and month names parse and print in English.
     * Empty text is returned at once, and text that does not parse comes back unchanged.
     */
    public static String reformatDateUs(String pattern, String organizedPattern, String date) {
        if ("".equals(date)) {
            return date;
        }
        try {
            Date tmpDate = new SimpleDateFormat(pattern, Locale.US).parse(date);
            return new SimpleDateFormat(organizedPattern, Locale.US).format(tmpDate);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }
    /**
     * From API 35, pads rootView by the system bar insets so content sits clear of the status and
     * navigation bars. A null view or an older API does nothing.
     */
    public static void applyWindowInsets(View rootView) {
        if (Build.VERSION.SDK_INT >= 35) {
            if (rootView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                    Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    if (FinancialCalculators.themeIndex == 0) {
                        v.setBackgroundColor(Color.WHITE);
                    }
                    // These values replace any padding the view had before.
                    v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
                    // Returning CONSUMED stops the insets from reaching child views, so they are
                    // not padded a second time.
                    return WindowInsetsCompat.CONSUMED;
                });
            }
        }
    }
    /**
     * Formats a millisecond timestamp in the US locale and the default time zone. An invalid
     * pattern gives "".
     */
    public static String formatMillis(long timeMillis, String reformatPattern) {
        try {
            return new SimpleDateFormat(reformatPattern, Locale.US).format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Strips commas, '%' and upper-case 'B' before parsing, without scaling: "1,234.5%" gives
     * 1234.5 and "2.5B" gives 2.5. Null or unparseable text gives 0.
     */
    public static Double parseDoubleLoose(String percStr) {
        if (percStr == null) {
            return new Double("0");
        }
        try {
            return new Double(percStr.replace(",", "").replace("%", "").replace("B", ""));
        } catch (Exception e) {
            return new Double("0");
        }
    }
    /**
     * Like formatMillis but in the default locale and the named zone. An unknown zone id makes
     * TimeZone fall back to GMT rather than fail.
     */
    public static String formatMillisInZone(long timeMillis, String reformatPattern, String timeZoneId) {
        String str = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(reformatPattern);
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            return dateFormat.format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }
    /**
     * Null, empty or non-integer text, such as "12.0", gives defaultValue.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        if ("".equals(str)) {
            return defaultValue;
        }
        try {
            return new Integer(str).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
    /**
     * Returns the parsed moment, read in the default locale. If parsing fails, the calendar still
     * holds the current time.
     */
    public static Calendar parseCalendar(String dateValue, String dateFormat) {
        Calendar result = Calendar.getInstance();
        try {
            result.setTime(new SimpleDateFormat(dateFormat).parse(dateValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Splits on commas into a resizable list; a copy is made because Arrays.asList has a fixed
     * size. "a,,b" gives a, "", b, trailing empty fields are dropped, and null or empty input
     * gives an empty list.
     */
    public static ArrayList splitToList(String value) {
        ArrayList result = new ArrayList();
        if (value == null || "".equals(value)) {
            return result;
        }
        String[] tmp = value.split(",");
        return new ArrayList(Arrays.asList(tmp));
    }
    /**
     * Gives the same results as parseIntOrDefault, with the null and empty checks inside the try.
     */
    public static int parseIntSafe(String value, int defaultValue) {
        try {
            if (value == null) {
                return defaultValue;
            }
            if (!"".equals(value)) {
                return new Integer(value).intValue();
            }
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
    /**
     * Null, empty or non-integer text gives defaultValue.
     */
    public static long parseLongOrDefault(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if ("".equals(value)) {
            return defaultValue;
        }
        try {
            return new Long(value).longValue();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
    /**
     * Reads amounts written with grouping commas or accounting parentheses: "(1,234.50)" gives
     * -1234.5. Null, empty or unparseable text, including text with a currency sign, gives 0.
     */
    public static double parseAmount(String value) {
        if (value != null && !"".equals(value)) {
            try {
                String symbol = value.replaceAll(",", "");
                if (symbol.startsWith("(")) {
                    symbol = "-" + symbol.replace("(", "").replace(")", "");
                }
                return Double.valueOf(symbol).doubleValue();
            } catch (Exception e) {
                return 0.0d;
            }
        }
        return 0.0d;
    }
    /**
     * Only the exact text "0" becomes empty, and the check runs before trimming, so " 0 " comes
     * back as "0". Null gives "".
     */
    public static String trimZeroToEmpty(String s) {
        if (s == null) {
            return "";
        }
        if ("0".equals(s)) {
            return "";
        }
        return s.trim();
    }
    /**
     * Formats as US currency with at most fracDigits decimals and returns it without '$', so
     * -1234.5 with 2 digits gives "-1,234.50". Lowering the maximum below the currency minimum of
     * 2 also lowers the minimum: 1234.5 with 0 digits gives "1234" after half-even rounding, shown
     * as "1,234".
     */
    public static String formatCurrency(double d, int fracDigits) {
        try {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
            decimalFormat.setMaximumFractionDigits(fracDigits);
            // Negatives get a leading '-'. Removing ')' drops any closing parenthesis the locale's
            // negative pattern adds as a suffix.
            decimalFormat.setNegativePrefix("-" + decimalFormat.getPositivePrefix());
            return decimalFormat.format(d).replace("$", "").replace(")", "");
        } catch (Exception e) {
            return "0.00";
        }
    }
    /**
     * The "#.000" pattern has no required integer digit, so 0.5 gives ".500" while 12.3456 gives
     * "12.346".
     */
    public static String formatThreeDecimals(double d) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("#.000");
        return decimalFormat.format(d);
    }
    /**
     * Null or empty text comes back unchanged. Text that is not a number comes back without its
     * commas, because result has already been stripped when parsing fails.
     */
    public static String formatCurrencyString(String s, int fracDigits) {
        String result = s;
        if (result != null && !"".equals(s)) {
            try {
                result = result.replaceAll(",", "");
                result = AppUtils.formatCurrency(new Double(result).doubleValue(), fracDigits);
            } catch (Exception e) {
            }
        }
        return result;
    }
    /**
     * Joins the items whose flag is set, in order, with commas. checked must be at least as long
     * as items. If the first selected item is empty, the next one gets no leading comma, because
     * result is still "".
     */
    public static String joinSelectedItems(String[] items, boolean[] checked) {
        String result = "";
        for (int i = 0; i < items.length; i++) {
            if (checked[i]) {
                if ("".equals(result)) {
                    result = items[i];
                } else {
                    result += "," + items[i];
                }
            }
        }
        return result;
    }
    /**
     * Formats in the default locale and time zone. An invalid pattern gives "".
     */
    public static String formatDate(long timeInMillis, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat).format(new Date(timeInMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Formats with the shared FinancialCalculators.numberFormatPattern while forcing '.' and ','
     * as separators, so the output does not depend on the device locale. Negatives get '-' before
     * the positive prefix, and an invalid pattern gives "0.00".
     */
    public static String formatGrouped(double value) {
        try {
            DecimalFormat format = new DecimalFormat(FinancialCalculators.numberFormatPattern);
            DecimalFormatSymbols sy = new DecimalFormatSymbols(Locale.US);
            sy.setDecimalSeparator('.');
            sy.setGroupingSeparator(',');
            format.setDecimalFormatSymbols(sy);
            format.setNegativePrefix("-" + format.getPositivePrefix());
            return format.format(value);
        } catch (Exception e) {
            return "0.00";
        }
    }
    /**
     * Null, empty or unparseable text gives 0, which cannot be told apart from the epoch itself.
     */
    public static long parseDateMillis(String value, String dateFormat, Locale localFormat) {
        if (value == null || "".equals(value)) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(dateFormat, localFormat).parse(value);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Removes grouping commas and reformats through formatGrouped, so "1234567.8" and
     * "1,234,567.8" give the same output. Text that is not a number gives "".
     */
    public static String formatGroupedString(String value) {
        if (value == null || "".equals(value)) {
            return "";
        }
        String tmp = value;
        if (value.indexOf(",") != -1) {
            tmp = value.replaceAll(",", "");
        }
        try {
            return formatGrouped(new Double(tmp).doubleValue());
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Appends one table cell to html and returns the same buffer so calls can be chained. The
     * label is inserted as given.
     */
    public static StringBuffer appendTableCell(StringBuffer html, boolean bold, String label, int fontSize, String width, String color, String align) {
        if (bold) {
            html.append("<td width=" + width + " align=" + align + " ><font size=" + fontSize + " color=" + color + "><b>" + label + "</b></font></td>");
        } else {
            html.append("<td width=" + width + " align=" + align + " ><font size=" + fontSize + " color=" + color + ">" + label + "</font></td>");
        }
        return html;
    }
    /**
     * Same formatting as formatGrouped, with the decimals capped at fracDigits. If the pattern's
     * minimum is higher, the minimum drops to the cap as well.
     */
    public static String formatWithDigits(double d, int fracDigits) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat(FinancialCalculators.numberFormatPattern);
            DecimalFormatSymbols sy = new DecimalFormatSymbols(Locale.US);
            sy.setDecimalSeparator('.');
            sy.setGroupingSeparator(',');
            decimalFormat.setDecimalFormatSymbols(sy);
            decimalFormat.setNegativePrefix("-" + decimalFormat.getPositivePrefix());
            decimalFormat.setMaximumFractionDigits(fracDigits);
            return decimalFormat.format(d);
        } catch (Exception e) {
            return "0.00";
        }
    }
    /**
     * Appends one nowrap cell whose template placeholders, width "wxxx", size "16px" and color
     * "black", are swapped for the arguments. A null or empty align defaults to right, and bold
     * swaps "normal" for "bold".
     */
    public static String buildHtmlCell(String html, String value, int fontSize, int width, String color, String align, boolean bold) {
        if (align == null || "".equals(align)) {
            align = "right";
        }
        String cell = html + "<td width=wxxx nowrap align=" + align + "><span style=font-weight:normal;font-size:16px;color:black;>" + value + "</span></td>";
        cell = cell.replace("wxxx", "" + width).replace("16px", fontSize + "px").replace("black", color);
        if (bold) {
            cell = cell.replace("normal", "bold");
        }
        return cell;
    }
    /**
     * Null gives "", anything else is trimmed.
     */
    public static String trimNullSafe(String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }
    /**
     * Builds a cancelable dialog. message and view are set only when not null. A null sureTask
     * gets a listener that cancels the dialog, and a null cancelTask a listener that does nothing,
     * so the button still closes the dialog. The dialog is returned unshown.
     */
    public static AlertDialog buildAlertDialog(Context context, View view, String title, int iconRid, String message, String sureLabel, DialogInterface.OnClickListener sureTask, String cancelLabel, DialogInterface.OnClickListener cancelTask) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if (message != null) {
            builder.setMessage(message);
        }
        if (view != null) {
            builder.setView(view);
        }
        builder.setPositiveButton(sureLabel, sureTask == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
                d.cancel();
            }
        } : sureTask);
        builder.setNegativeButton(cancelLabel, cancelTask == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
            }
        } : cancelTask);
        builder.setCancelable(true);
        return builder.create();
    }
    /**
     * Precision 1, 3, 4 or 5 picks that many fixed decimals. Any other value, 0 and 2 included,
     * keeps two. At least one integer digit is always printed: 0.5 with precision 3 gives "0.500".
     */
    public static String formatWithPrecision(double doubleValue, int precision) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("#0.00");
        if (precision == 1) {
            format.applyPattern("#0.0");
        }
        if (precision == 3) {
            format.applyPattern("#0.000");
        }
        if (precision == 4) {
            format.applyPattern("#0.0000");
        }
        if (precision == 5) {
            format.applyPattern("#0.00000");
        }
        return format.format(doubleValue);
    }
    /**
     * Inflates the note editor from map. It fills the note field and offers earlier notes for the
     * same calculator as suggestions. The date and time buttons start from map or from now, and
     * each opens a picker that writes its choice back into the button. The context must be an
     * Activity.
     */
    public static View inflateNoteView(Context context, Map map) {
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View view = layoutInflater.inflate(2131492979, null, false);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view.findViewById(2131297645);
        autoCompleteTextView.setText((CharSequence) map.get("note"));
        CalculatorDatabase db = new CalculatorDatabase(context);
        // Single quotes are doubled so the name stays a literal in the where clause.
        String calculatorName = String.valueOf(map.get("name")).replace("'", "''");
        // The "note" column of "calculator" rows matching this name, as returned by
        // FinanceDbUtils.queryDistinctColumn, supplies the suggestions. A missing name is queried
        // as the text "null".
        List noteList = FinanceDbUtils.queryDistinctColumn(db, "calculator", "name='" + calculatorName + "'", "note");
        String[] autoArr = (String[]) noteList.toArray(new String[noteList.size()]);
        if (autoArr != null && autoArr.length > 0) {
            autoCompleteTextView.setAdapter(new ArrayAdapter(context, android.R.layout.select_dialog_item, autoArr));
        }
        // The key listener is set after the adapter, so the field accepts free text as well as the
        // suggestions.
        autoCompleteTextView.setKeyListener(TextKeyListener.getInstance(true, TextKeyListener.Capitalize.NONE));
        final Button dateButton = (Button) view.findViewById(2131296755);
        final Button timeButton = (Button) view.findViewById(2131298379);
        String dateStr = (String) map.get("date");
        String timeStr = (String) map.get("time");
        // Dates are shown as "yyyy-MM-dd EEE" and times as "HH:mm", the same formats the pickers
        // below write.
        if (dateStr == null || "".equals(dateStr)) {
            dateButton.setText(formatCurrentDate("yyyy-MM-dd EEE"));
        } else {
            dateButton.setText(dateStr);
        }
        if (timeStr == null || "".equals(timeStr)) {
            timeButton.setText(formatCurrentDate("HH:mm"));
        } else {
            timeButton.setText(timeStr);
        }
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date the button shows. If that text does not parse, it
                // opens on today.
                Calendar cal = Calendar.getInstance();
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EEE");
                    if (!"".equals(dateButton.getText().toString())) {
                        cal.setTime(dateFormat.parse(dateButton.getText().toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker v, int year, int month, int dayOfMonth) {
                        // The picker's month is 0-based, hence the +1. Month and day are
                        // zero-padded, so year, month 2 and day 5 become "<year>-03-05", and
                        // reformatDate then adds the weekday name.
                        String monthStr = "" + (month + 1);
                        if ((month + 1) < 10) {
                            monthStr = "0" + monthStr;
                        }
                        String dayStr = "" + dayOfMonth;
                        if (dayOfMonth < 10) {
                            dayStr = "0" + dayStr;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(year);
                        sb.append("-");
                        sb.append(monthStr);
                        sb.append("-");
                        sb.append(dayStr);
                        String dateString = sb.toString();
                        dateButton.setText(AppUtils.reformatDate("yyyy-MM-dd", "yyyy-MM-dd EEE", dateString));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the date picker, this one always opens on the current time, not on the
                // time the button shows; it uses the 24-hour clock.
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                TimePickerDialog timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String minuteStr = "" + minute;
                        String hourStr = "" + hourOfDay;
                        if (minute < 10) {
                            minuteStr = "0" + minuteStr;
                        }
                        if (hourOfDay < 10) {
                            hourStr = "0" + hourStr;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(hourStr);
                        sb.append(":");
                        sb.append(minuteStr);
                        String timeString = sb.toString();
                        timeButton.setText(timeString);
                    }
                }, hour, minute, true);
                timePicker.setTitle("Select Time");
                timePicker.show();
            }
        });
        return view;
    }
    /**
     * Same as syncInputsFromWindow but with map as the store. On save, the map is also stored as
     * JSON under "myLoan_" plus its "loanName" entry. On restore only the "_isSavedInputs" flag is
     * read from preferences, so the caller must fill map first, and a recorded save makes it click
     * "Calculate".
     */
    public static void saveOrLoadMap(Context context, Map map, boolean save) {
        String activity = ((Activity) context).getLocalClassName();
        SharedPreferences sp = context.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        View view = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            List buttons = new ArrayList();
            syncViewsWithMap(viewGroup, map, activity, buttons, save);
            boolean isSavedInputs = false;
            if (save) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(activity + "_isSavedInputs", true);
                // Serialised after the view walk, so the JSON includes the values just collected
                // from the screen.
                String json = new Gson().toJson(map);
                editor.putString("myLoan_" + ((String) map.get("loanName")), json);
                editor.commit();
            } else {
                isSavedInputs = sp.getBoolean(activity + "_isSavedInputs", false);
            }
            Button btn = null;
            if (buttons.size() > 0) {
                btn = (Button) buttons.get(0);
            }
            if (btn != null && isSavedInputs && !save) {
                btn.performClick();
            }
        }
    }
    /**
     * Same as syncInputs but walks the activity's whole content view, found through the window's
     * decor view. If that view is not a ViewGroup, nothing is saved or restored.
     */
    public static void syncInputsFromWindow(Context context, boolean save) {
        String activity = ((Activity) context).getLocalClassName();
        SharedPreferences sp = context.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        View view = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            List buttons = new ArrayList();
            syncViewsWithPrefs(viewGroup, sp, activity, buttons, save);
            boolean isSavedInputs = false;
            if (save) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(activity + "_isSavedInputs", true);
                editor.commit();
            } else {
                isSavedInputs = sp.getBoolean(activity + "_isSavedInputs", false);
            }
            Button btn = null;
            if (buttons.size() > 0) {
                btn = (Button) buttons.get(0);
            }
            if (btn != null && isSavedInputs && !save) {
                btn.performClick();
            }
        }
    }
}

/*
 * Robolectric tests that drive the launcher, the list screens, the settings screens and the report
 * screens through their views, then check the intents they start and the preferences they write.
 * Each test builds its activities with Robolectric.buildActivity(...).setup(), clicks views, and
 * reads the next started intent from the shadow activity. Where a screen waits for a result, the
 * test delivers it by hand with receiveResult. The helper prefs() opens the same preferences file
 * the settings screens save to. The @After method resets the app-wide settings so that a theme or
 * layout chosen in one test does not carry into the next.
 */
package com.pelvelin.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.finance.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportAndSettingsTest {
    /**
     * Opens the "FINANCIAL_CALCULATORS" preferences file. Settings saves OLD_CALCULATOR there, and
     * the report header reads company_name from it, so tests seed and check values through this
     * one file.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
    }

    /**
     * Runs after every test and calls the static applySettings with a preferences file that
     * nothing writes. Any theme or layout applied during the test therefore falls back to its
     * defaults before the next test builds screens.
     */
    @After
    public void defaultTheme() {
        FinancialCalculators.applySettings(RuntimeEnvironment.getApplication().getSharedPreferences("none", 0));
    }

    @Test
    public void moreCalculatorsFromTheLauncherOpensHeldCalculatorsAndBackFinishes() {
        FinancialCalculators home = Robolectric.buildActivity(FinancialCalculators.class).setup().get();
        ListView grid = home.findViewById(R.id.list);
        // Walks every launcher cell and builds each one through the adapter, with no recycled
        // view, only to read its label. Only the cell labelled "More Calculators" is clicked. If
        // no label matches, no intent is started and the build of the list screen below gets
        // nothing to run on.
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if ("More Calculators".equals(((TextView) cell.findViewById(R.id.textLabel)).getText().toString())) {
                grid.performItemClick(cell, i, i);
            }
        }
        // The list screen is built from the exact intent the launcher started, so it sees whatever
        // extras the launcher put in.
        MiscCalculatorList misc = (MiscCalculatorList) Robolectric.buildActivity(MiscCalculatorList.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = misc.findViewById(R.id.listview);
        // The label is checked at position 11 before that row is clicked, so a reordered list
        // fails here rather than opening the wrong calculator.
        View row = list.getAdapter().getView(11, null, list);
        assertEquals("Paycheck Tax Calculator (US)", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        list.performItemClick(row, 11, 11);
        assertEquals(PaycheckTaxCalculator.class.getName(), shadowOf(misc).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1); // "Date Calculation" has no calculator
        assertNull(shadowOf(misc).getNextStartedActivity());
        // Back is sent straight to onKeyDown as a key-down event, and the screen must finish in
        // response rather than leave it to the default handling.
        misc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(misc.isFinishing());
    }

    @Test
    public void ourAppsListsTheAppsAndATapViewsItsAddress() {
        OurApps apps = Robolectric.buildActivity(OurApps.class).setup().get();
        ListView list = apps.findViewById(R.id.listview);
        // The list holds six entries, and position 4 is the stock-quote entry; a tap must start an
        // ACTION_VIEW intent whose data is that entry's store address.
        assertEquals(6, list.getCount());
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("Stock Quote", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        list.performItemClick(row, 4, 4);
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.android.stock", view.getDataString());
    }

    @Test
    public void settingsSaveThemesTheNextScreenAndSetsTheLauncherLayout() {
        // Picks theme index 1, the grid layout and the old-calculator option, then presses OK; all
        // three must be saved and the screen must finish.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((Spinner) settings.findViewById(R.id.themeSpinner)).setSelection(1);
        ((RadioButton) settings.findViewById(R.id.rbtnGrid)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.cbCalculatorOld)).setChecked(true);
        settings.findViewById(R.id.okBtn).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(prefs().getBoolean("OLD_CALCULATOR", false));
        // A calculator screen built after the save must resolve colorPrimary from the theme saved
        // at index 1. This proves the theme is applied when each later screen is created, not only
        // on the settings screen.
        CAPMCalculator next = Robolectric.buildActivity(CAPMCalculator.class).setup().get();
        TypedValue primary = new TypedValue();
        next.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF212121, primary.data); // MyDarkTheme, "Black"
        // A launcher built after the save shows the grid view and hides the list view, following
        // the saved "Grid" layout.
        FinancialCalculators home = Robolectric.buildActivity(FinancialCalculators.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.grid).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void settingsCancelLeavesTheSavedValues() {
        // The saved values are written with commit so they are on disk before the screen reads
        // them during setup.
        prefs().edit().putInt("THEME_INT", 1).putString("MAIN_LAYOUT", "Grid").putBoolean("OLD_CALCULATOR", true).commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The grid button starts out checked, which shows the screen loaded the saved layout.
        assertTrue(((RadioButton) settings.findViewById(R.id.rbtnGrid)).isChecked());
        ((Spinner) settings.findViewById(R.id.themeSpinner)).setSelection(0);
        ((RadioButton) settings.findViewById(R.id.rbtnGrid)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.cbCalculatorOld)).setChecked(false);
        // Cancel is pressed after all three controls were changed; the checks below show that none
        // of the changes reached the preferences.
        settings.findViewById(R.id.cancelBtn).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(1, prefs().getInt("THEME_INT", 0));
        assertEquals("Grid", prefs().getString("MAIN_LAYOUT", null));
        assertTrue(prefs().getBoolean("OLD_CALCULATOR", false));
    }

    @Test
    public void reportSettingsShowsTheSavedNameLogoAndBodyOnReopening() {
        // The name is typed with spaces on both sides, and the reopened screen shows it trimmed,
        // so saving trims the name.
        ReportSettings first = Robolectric.buildActivity(ReportSettings.class).setup().get();
        ((EditText) first.findViewById(R.id.name)).setText(" Acme LLC ");
        ((EditText) first.findViewById(R.id.emailBodyText)).setText("Regards, Ann");
        // Tapping the logo starts an ACTION_GET_CONTENT picker for a result.
        first.findViewById(R.id.logo).performClick();
        Intent pick = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked image is a file Uri to a drawable in the source tree, made absolute against
        // the test's working directory so the screen can open it.
        Uri image = Uri.fromFile(new File("src/main/res/drawable/placeholder.png").getAbsoluteFile());
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        first.findViewById(R.id.ok).performClick();
        // A fresh instance reads back the saved name and body. The picked image was copied to
        // logo.jpg in the external cache directory, and the new instance holds a logo bitmap.
        ReportSettings again = Robolectric.buildActivity(ReportSettings.class).setup().get();
        assertEquals("Acme LLC", ((EditText) again.findViewById(R.id.name)).getText().toString());
        assertEquals("Regards, Ann", ((EditText) again.findViewById(R.id.emailBodyText)).getText().toString());
        assertTrue(new File(again.getExternalCacheDir(), "logo.jpg").exists());
        assertNotNull(again.logoBitmap);
    }

    @Test
    public void reportShowsTheCompanyInItsHeaderAndMailsItAsPdf() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The company name is stored before the HTML is built, so the report header can pick it
        // up.
        prefs().edit().putString("company_name", "Acme LLC").commit();
        // The input and result rows use the "label;value" form. In the PDF text below,
        // "Payment;88.85" comes out as the label and value separated by two spaces.
        String html = AppUtils.buildReportHtml(app, "Loan", "A loan.", Arrays.asList("Amount;1,000"),
                Collections.singletonList("Payment;88.85"), "Results", null).toString();
        // isBigWidth is set to true, and the PDF below gets a MediaBox of 842 by 595, a landscape
        // page.
        Intent intent = new Intent(app, ReportPdf.class).putExtra("html", html).putExtra("title", "Loan Report")
                .putExtra("myBodyText", "Payment 88.85").putExtra("isBigWidth", true);
        ReportPdf report = Robolectric.buildActivity(ReportPdf.class, intent).setup().get();
        // Reads the HTML actually loaded into the WebView. It must carry the company name inside
        // head and contain no "header" text.
        String shown = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("<head><br><b>Acme LLC</b></head>"));
        assertFalse(shown.contains("header"));
        FileProviderRoots.forget();
        // The email tap writes report.pdf to the external cache directory, then starts an
        // activity.
        report.findViewById(R.id.email).performClick();
        // The file is read as ISO-8859-1 so every byte maps to one character, which lets the PDF
        // text operators be matched as plain strings.
        String pdf = new String(Files.readAllBytes(new File(report.getExternalCacheDir(), "report.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n"));
        assertTrue(pdf.contains("/MediaBox[0 0 842 595]"));
        // In PDF content, the ' operator moves to the next line and shows the string, so the
        // company, the title and "Introduction" are drawn on successive lines.
        assertTrue(pdf.contains("(Acme LLC) ' (Loan) ' (Introduction) '"));
        assertTrue(pdf.contains("(Payment  88.85) '"));
        // The started intent wraps the mail intent in EXTRA_INTENT. The subject comes from the
        // "title" extra, and the PDF is attached as EXTRA_STREAM.
        Intent mail = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Loan Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void webviewShowsTheGivenHtmlAndTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("html", "<table><tr><td>Year 1</td></tr></table>").putExtra("title", "Amortization");
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("Amortization", web.getTitle().toString());
        // The WebView is the first child of the content root, because the activity sets it
        // directly as its content view.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The HTML extra must reach the WebView unchanged.
        assertEquals("<table><tr><td>Year 1</td></tr></table>", shadowOf(view).getLastLoadDataWithBaseURL().data);
    }
}

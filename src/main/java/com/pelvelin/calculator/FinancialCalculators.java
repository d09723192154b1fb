/*
 * Builds the launch screen. onCreate first loads the saved theme into the static settings. It then
 * builds the menu from catalog rows whose class resolves to an Activity in one of two packages.
 * The menu is shown as a list or a grid, chosen by the MAIN_LAYOUT pref. Each held entry pairs a
 * display name with a class name, and a tap starts the class at the tapped position, so the
 * adapters' order must match the order in held.
 */
package com.pelvelin.calculator;

import app.finance.AdHelper;
import app.finance.AppUtils;
import app.finance.CalculatorCatalog;
import app.finance.IconGridAdapter;
import app.finance.ImageLabelAdapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a grid or list of the catalog's calculators that the app holds; a tap opens one.
 * Also holds the settings that every screen reads. They are valid before any screen is created.
 */
public class FinancialCalculators extends AppCompatActivity {
    /** Pref THEME_INT: 0 White, 1 Black. Read under several names across the screens. */
    public static int themeIndex = 0;
    /**
     * applySettings sets themeMode, theme and colorTheme together with themeIndex, all from the
     * same pref value.
     */
    public static int themeMode = 0;
    public static int theme = 0;
    public static int colorTheme = 0;
    /** The style for setTheme that goes with the theme index. */
    public static int themeId = R.style.AppTheme;
    /**
     * applySettings sets themeStyle and themeResId together with themeId.
     */
    public static int themeStyle = R.style.AppTheme;
    public static int themeResId = R.style.AppTheme;
    /**
     * applySettings leaves this pattern unchanged.
     */
    public static String numberFormatPattern = "#,##0.00";

    /** Sets the statics from the saved settings. */
    public static void applySettings(SharedPreferences sp) {
        // A missing THEME_INT reads as 0, the white theme.
        themeIndex = themeMode = theme = colorTheme = sp.getInt("THEME_INT", 0);
        // Any index other than 0 selects the dark style, so 1 gives MyDarkTheme.
        themeId = themeStyle = themeResId = themeIndex == 0 ? R.style.AppTheme : R.style.MyDarkTheme;
    }

    /** The catalog's names whose class this app holds, in catalog order, with their classes. */
    static List<String[]> heldCalculators() {
        List<String[]> held = new ArrayList<>();
        for (String row : CalculatorCatalog.calculatorClassNames) {
            // Catalog rows have the form Name:ClassName. Index 0 is the label shown and index 1 is
            // the class looked up.
            String[] pair = row.split(":");
            Class<?> cls = calculatorClass(pair[1]);
            // Rows whose class is not in the app are dropped, so positions in held can differ from
            // catalog positions.
            if (cls != null) {
                held.add(new String[] {pair[0], cls.getName()});
            }
        }
        return held;
    }

    /** The Activity named in the catalog, in this package or its retirement package, else null. */
    static Class<?> calculatorClass(String simpleName) {
        // This package is tried first, so a name present in both packages resolves here.
        for (String pkg : new String[] {"com.pelvelin.calculator.", "com.pelvelin.calculator.retirement."}) {
            try {
                Class<?> cls = Class.forName(pkg + simpleName);
                // A class that is found but is not an Activity is skipped, and the next package is
                // tried.
                if (Activity.class.isAssignableFrom(cls)) {
                    return cls;
                }
            } catch (ClassNotFoundException e) {
                // not held under this package
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sp = getSharedPreferences("FINANCIAL_CALCULATORS", MODE_PRIVATE);
        // Settings are applied before super.onCreate, so the theme and the statics are in place
        // when the activity is created.
        applySettings(sp);
        AppUtils.applyStatusBarTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financial_calculators);
        AdHelper.requestConsent(this, false);

        final List<String[]> held = heldCalculators();
        String[] names = new String[held.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = held.get(i)[0];
        }
        // A missing MAIN_LAYOUT pref means list. Any value other than "List", ignoring case, means
        // grid.
        boolean list = "List".equalsIgnoreCase(sp.getString("MAIN_LAYOUT", "List"));
        AbsListView view = findViewById(list ? R.id.list : R.id.grid);
        // Only the chosen view stays visible; the other is set to GONE.
        findViewById(list ? R.id.grid : R.id.list).setVisibility(View.GONE);
        if (list) {
            ((ListView) view).setAdapter(new ImageLabelAdapter(this, AppUtils.lookupIntArray(names), names));
        } else {
            ((GridView) view).setAdapter(new IconGridAdapter(this, names, R.layout.create_flow_item));
        }
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes held, which is in the same order as the names given to both
                // adapters, so the class matches the tapped label.
                startActivity(new Intent().setClassName(FinancialCalculators.this, held.get(position)[1]));
            }
        });
    }
}

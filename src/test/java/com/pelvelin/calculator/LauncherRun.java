/*
 * Runs the app from its launcher entry and prints the text on screen, for a person to inspect
 * rather than to assert anything. The launcher activity is resolved from the package manager and
 * started. Optionally a screen is then opened by its home-list label or by class name, text is
 * typed into fields named by id, and one view is clicked, following any activity that click
 * starts. Every screen passed through is printed as a flat list of its visible text views.
 */
package com.pelvelin.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a person would and prints what its screens show:
 * mvn -q -Dtest=LauncherRun test [-Dopen="CAPM Calculator"] [-Dfill=erInput=,rfInput=3] [-Dpress=erButton]
 * open is a home-screen entry or a class name; fill sets inputs by id name; press clicks a view by id name.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    @Test
    public void run() throws Exception {
        // Background work (quotes from the local server) runs at once, so its results are printed too.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Restricting the launcher query to the app's own package makes resolveActivity return
        // this app's entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The resolved name is put on the intent as an explicit component, because start reads the
        // class name from getComponent.
        Activity screen = start(new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        String open = System.getProperty("open");
        if (open != null && !open.isEmpty()) {
            print(screen);
            // This takes the first visible AdapterView, searched depth first; if there is none,
            // the loop below does nothing and the name falls through to class lookup.
            AdapterView<?> entries = (AdapterView<?>) find(screen.getWindow().getDecorView(), AdapterView.class);
            Intent next = null;
            for (int i = 0; entries != null && i < entries.getCount(); i++) {
                View row = entries.getAdapter().getView(i, null, entries);
                // Labels must match exactly. When several rows match, each one is clicked, and the
                // intent from the last one wins.
                if (open.equals(((TextView) row.findViewById(R.id.textLabel)).getText().toString())) {
                    entries.performItemClick(row, i, i);
                    next = shadowOf(screen).getNextStartedActivity();
                }
            }
            // When no row matches, the text is taken as a class name, and a name without a dot
            // gets the app package, so "CAPMCalculator" opens
            // com.pelvelin.calculator.CAPMCalculator.
            screen = start(next != null ? next : new Intent().setClassName(screen, open.contains(".") ? open : "com.pelvelin.calculator." + open));
        }
        // With no fill property the split yields a single empty string, which has no "=", so
        // nothing is typed. Values cannot contain commas, because the comma separates pairs.
        for (String pair : System.getProperty("fill", "").split(",")) {
            // Everything after the first "=" is the text, so "erInput=" clears that field and
            // "a=b=c" types "b=c".
            if (pair.contains("=")) {
                ((TextView) byName(screen, pair.substring(0, pair.indexOf('=')))).setText(pair.substring(pair.indexOf('=') + 1));
            }
        }
        String press = System.getProperty("press");
        if (press != null && !press.isEmpty()) {
            byName(screen, press).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Only an explicit intent is followed; an intent with no component leaves the run on
            // the current screen, which is printed once at the end.
            if (next != null && next.getComponent() != null) {
                print(screen);
                screen = start(next);
            }
        }
        print(screen);
    }

    static Activity start(Intent intent) throws Exception {
        // Building the activity from the intent passes its extras to the new screen, as a real
        // start would.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static View byName(Activity screen, String idName) {
        // Ids are looked up by their resource entry name, such as "erButton", in this app's
        // package.
        return screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
    }

    static View find(View view, Class<?> type) {
        // Visibility is checked only where a match is made, so the search still goes down into
        // children of a hidden group.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void print(Activity screen) {
        // Idling runs the work already posted to the main looper, such as background results and
        // spinner callbacks, before anything is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("SDK " + android.os.Build.VERSION.SDK_INT + ", " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        // A hidden view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Resource ids carry a package byte above 0xffffff; smaller ids, such as generated
            // ones, have no entry name, so they are printed without one.
            String id = view.getId() > 0xffffff ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + " \"" + ((TextView) view).getText() + "\"");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Children get the same indent as their parent, so the output is a flat list and not a
            // tree.
            print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}

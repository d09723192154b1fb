/*
 * Backs a list in which each item string names a rate series and its code. Each row shows the
 * series name with the date and value of its first observation. Rows load on demand through
 * RateLoadTask, which fetches observations from a URL built from a string resource plus the code,
 * caches the row texts by position and refreshes the list. Each successful load also appends the
 * series to a shared line chart inside the view given to the constructor and rebuilds the chart
 * with all series loaded so far. The cache, the label and series lists and the rowLayout field are
 * shared between getView and the tasks.
 */
package app.finance;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChartListAdapter extends BaseAdapter {

    /**
     * Items are identified by position only: getItem and getItemId both return the position
     * itself.
     */
    @Override public Object getItem(int position) {
        return position;
    }
    @Override public long getItemId(int position) {
        return position;
    }
    /**
     * Holds one String[] of values per successfully loaded series, in load order. The whole list
     * is passed to the chart on every rebuild.
     */
    ArrayList valueSeries = new ArrayList();
    @Override public int getCount() {
        return items.length;
    }
    /**
     * The view supplied at construction that holds the line chart. Tasks look the chart up in it.
     */
    private View chartView;
    @Override public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their old view. A newly inflated row is not attached to parent.
        if (view == null) { view = inflater.inflate(R.layout.rowlayout, null); }
        // Stored in a field so the RateLoadTask created below can capture this row's layout. The
        // next getView call overwrites it.
        rowLayout = (LinearLayout)view.findViewById(R.id.contrast);
        if (cache != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            TextView textView = (TextView) view.findViewById(R.id.textView1);
            TextView textView2 = (TextView) view.findViewById(R.id.textView2);
            TextView textView3 = (TextView) view.findViewById(R.id.textView3);
            textView.setText("Loading...");
            // The tag records which position this row now shows. A task compares it with its own
            // position before writing views, so a recycled row is not filled with another item's
            // texts.
            textView.setTag(position);
            // Rows are cached by "pos" plus position. A cached row is shown directly; a miss
            // starts a background load that fills the views and the cache. While it runs the
            // key holds null, so the row is not loaded twice.
            HashMap cachedRow = (HashMap) cache.get("pos" + position);
            currentRow = cachedRow;
            // A key that is present with a null value means a load is running. Then neither branch
            // runs, and the row keeps Loading... until notifyDataSetChanged redraws it.
            if (currentRow == null && !cache.containsKey("pos" + position)) {
                cache.put("pos" + position, null);
                RateLoadTask rateLoadTask = new RateLoadTask(position, textView, textView2, textView3);
                // The context array reaches doInBackground, but fetchRates does not read it.
                rateLoadTask.execute(new Context[]{context});
            } else if (currentRow != null) {
                textView.setText((CharSequence) cachedRow.get("t1"));
                textView2.setText((CharSequence) currentRow.get("t2"));
                textView3.setText((CharSequence) currentRow.get("t3"));
            }
            // alternating row colors for the light and dark theme
            if (FinancialCalculators.themeMode == 0) {
                int[] bgColors = new int[] { 0xFFFFFFFF, 0x1848ADFF };
                // Even positions get the first color and odd positions the second; position 3
                // gives 3 % 2 = 1.
                rowLayout.setBackgroundColor(bgColors[position % 2]);
            } else {
                int[] bgColors = new int[] { 0xFF000000, 0xFF222222 };
                rowLayout.setBackgroundColor(bgColors[position % 2]);
            }
        }
        return view;
    }

    private String[] items;
    private LinearLayout rowLayout;
    /**
     * The row map last looked up by getView. Only that method reads it.
     */
    private HashMap currentRow = new HashMap();
    /**
     * Maps pos plus the position to a map of t1, t2 and t3 texts, or to null while a load runs.
     * Entries are removed only on a failed load, so a loaded row is never fetched again.
     */
    private HashMap cache = new HashMap();
    /**
     * Fetches one item's observations off the main thread into result, then fills the row, the
     * cache and the chart on the main thread. Its constructor runs in getView and reads items, so
     * each item must contain a semicolon or split[1] throws there.
     */
    protected class RateLoadTask extends AsyncTask {
        int position;
        String url;
        List result;
        private HashMap values = new HashMap();
        TextView textView, dateStringTextView, rateValueTextView;
        LinearLayout rowLayout;
        String name, code;

        RateLoadTask(int pos, TextView textView, TextView dateStringTextView, TextView rateValueTextView) {
            this.url = context.getResources().getString(R.string.mortgage_rate_base_url);
            this.position = pos;
            this.textView = textView;
            this.dateStringTextView = dateStringTextView;
            this.rateValueTextView = rateValueTextView;
            // Captures the layout getView has just stored, which belongs to the row this task was
            // created for.
            this.rowLayout = ChartListAdapter.this.rowLayout;
            // each item is "name;code"
            String text = ChartListAdapter.this.items[pos];
            String[] split = text.split(";");
            this.name = split[0];
            this.code = split[1];
            // The code is appended straight to the base URL string, with no separator added here.
            this.url = this.url + code;
        }
        /**
         * Stores the parsed observations in the result field and returns an empty string.
         * showResult only passes that string on to super.onPostExecute.
         */
        protected String fetchRates(Context[] params) {
            this.result = MortgageRateParser.parseObservations(this.url);
            return "";
        }
        /**
         * Runs on the main thread after the fetch. Each observation is read as a map with date and
         * value strings, and the first one supplies the row texts. Any exception, such as a
         * missing date, is printed and stops the rest of the update.
         */
        protected void showResult(String result) {
            super.onPostExecute(result);
            try {
                // The row's views are written only while the row still shows this position.
                boolean bound = Integer.valueOf(position).equals(this.textView.getTag());
                // A null or empty result is treated as a failure.
                if (this.result != null && this.result.size() > 0) {
                    this.values.put("t1", this.name);
                    this.values.put("t2", (String) ((HashMap) this.result.get(0)).get("date"));
                    this.values.put("t3", (String) ((HashMap) this.result.get(0)).get("value"));
                    if (bound) {
                        this.textView.setText((CharSequence) this.values.get("t1"));
                        this.dateStringTextView.setText((CharSequence) this.values.get("t2"));
                        this.rateValueTextView.setText((String) this.values.get("t3") + "% ");
                    }
                } else {
                    // A failed load is not cached and adds no label, so the row loads again
                    // when it is shown next.
                    cache.remove("pos" + position);
                    return;
                }
                // The texts are cached even when the row has been rebound, so whichever view shows
                // this position next can read them.
                cache.put("pos" + position, values);
                // rows now bound to this position in other views show the cached texts
                notifyDataSetChanged();
                // A cached position starts no new task, so each item's name and series are added
                // to the chart at most once.
                labels.add(name);
                String[] labArray = new String[this.result.size()];
                String[] valArray = new String[this.result.size()];
                // observations are newest first; the chart wants them oldest first
                for (int i = 0; i < this.result.size(); i++) {
                    HashMap row = (HashMap) this.result.get(this.result.size() - 1 - i);
                    String key = (String) row.get("date");
                    // Drops the text up to the first dash and turns the remaining dashes into
                    // slashes, so a year-month-day date becomes month/day.
                    labArray[i] = key.substring(key.indexOf("-") + 1).replace("-", "/");
                    valArray[i] = (String) row.get("value");
                }
                // The x labels come from this load alone, while valueSeries holds every series, so
                // all series are drawn against the newest load's dates.
                valueSeries.add(valArray);
                if (labArray != null && labArray.length != 0 && valueSeries != null && valueSeries.size() != 0) {
                    String[] legendArray;
                    // Chart text is white in themeMode 1 and black in any other mode. The row
                    // colors below test themeMode 0 instead.
                    int chartTextColor = FinancialCalculators.themeMode == 1 ? 0xFFFFFFFF : 0xFF000000;
                    legendArray = (String[])labels.toArray(new String[0]);
                    LineChart chart = (LineChart) chartView.findViewById(R.id.linechart);
                    // Rebuilds the chart with every series loaded so far, using the names in
                    // labels as its legend.
                    ChartBuilder.configureCubicLineChart(chart, labArray, valueSeries, legendArray, chartTextColor);
                    chart.invalidate();
                    chart.setVisibility(View.VISIBLE);
                    chart.setDrawMarkerViews(true);
                    ArrayList<String> tempList = new ArrayList<String>(Arrays.asList(labArray));
                    // The marker gets its own copy of this load's labels.
                    chart.setMarkerView(new ChartMarkerView(chartView.getContext(), R.layout.mvlayout, tempList, false));
                    chart.setTouchEnabled(true);
                    // Recolors the captured row only while it still shows this position, with the
                    // same alternation getView uses.
                    if (bound) {
                        if (FinancialCalculators.themeMode == 0) {
                            int[] bgColors = new int[] { 0xfffffFFF, 0x1848ADFF };
                            rowLayout.setBackgroundColor(bgColors[position % 2]);
                        } else {
                            int[] bgColors = new int[] { 0xFF000000, 0xFF222222 };
                            rowLayout.setBackgroundColor(bgColors[position % 2]);
                        }
                    }

                }
            } catch (Exception e) {
                // Exceptions are only printed. Whatever was already written to the cache, the
                // lists or the views stays as it is.
                e.printStackTrace();
            }
        }
        /**
         * Runs on a background thread. The returned string is handed to onPostExecute on the main
         * thread.
         */
        @Override protected Object doInBackground(Object[] params) {
            return fetchRates((Context[]) params);
        }
        @Override protected void onPostExecute(Object result) {
            showResult((String) result);
        }
    }
    private Context context;

    /**
     * tempView must contain the linechart view, because tasks look the chart up in it after each
     * successful load.
     */
    public ChartListAdapter(Context context, String[] items, View tempView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.chartView = tempView;
    }

    private LayoutInflater inflater;
    /**
     * Item names in the order their loads succeeded, used as the chart legend.
     */
    private ArrayList labels = new ArrayList();

}

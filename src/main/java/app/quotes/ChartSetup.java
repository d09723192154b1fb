/*
 * Sets up MPAndroidChart pie and bar charts from caller data. setupPieChart styles a pie chart,
 * builds one data set from the given labels and entries, and colors the slices. When mode is 1 it
 * also recolors the center text, the legend and the value text. setupBarChart styles the axes and
 * adds an optional average line, then hands off to setBarData. setBarData turns comma-separated
 * label and value strings into a single bar data set and puts it on the chart.
 */
package app.quotes;

import app.finance.AppUtils;
import app.finance.CalculatorCatalog;

import android.graphics.Color;

import com.pelvelin.calculator.StockQuote;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.Random;

public abstract class ChartSetup {
    /**
     * The color count follows xVals.size(), not yVals. Slice i takes
     * CalculatorCatalog.chartColors[i] while i is inside the palette, and any later slice gets a
     * random RGB color that changes on each call. With a 5-color palette and 7 labels, for
     * example, slices 5 and 6 get random colors.
     */
    public static void setupPieChart(PieChart pieChart, ArrayList xVals,
                                     ArrayList yVals, String textInCenter, int mode) {
        pieChart.setUsePercentValues(true);
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(60F);
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(14F);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(0f);
        pieChart.setRotationEnabled(true);

        // A null center text leaves whatever center text the chart already has.
        if (textInCenter != null) {
            pieChart.setCenterText(textInCenter);
        }


        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        Random random = new Random();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < xVals.size(); i++) {
            if (i >= CalculatorCatalog.chartColors.length) {
                int r = random.nextInt(256);
                int g = random.nextInt(256);
                int b = random.nextInt(256);
                colors.add(Color.rgb(r, g, b));
            } else {
                colors.add(CalculatorCatalog.chartColors[i]);
            }
        }

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        // Because setUsePercentValues(true) is set, PercentFormatter shows each slice as its share
        // of the total.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);
        // Clearing highlights before the redraw keeps a selection from the earlier data from
        // carrying over.
        pieChart.invalidate();

        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(7);
        l.setYEntrySpace(5);

        // These color changes come after invalidate(), so they appear on the chart's next redraw.
        if (mode == 1) {
            pieChart.setCenterTextColor(0xFF67A8E8);

            l.setTextColor(Color.GRAY);
            data.setValueTextColor(Color.WHITE);
        }
    }

    /**
     * xStrArr and yStrArr are comma-separated label and value lists. avgText is optional: the
     * limit line sits at its parsed amount, and its label shows the raw text after "Avg:".
     */
    public static void setupBarChart(BarChart barChart, String xStrArr, String yStrArr, int textColor,
                                     int barColor, boolean startAtZero, String avgText) {
        barChart.setDrawValueAboveBar(true);

        barChart.setDescription("");


        barChart.setNoDataText("No Data Available.");


        // If either list is null or empty, the chart gets only its description and no-data text,
        // and has no axis setup or data.
        if (xStrArr == null || "".equals(xStrArr) || yStrArr == null || "".equals(yStrArr)) {
            return;
        }

        // The library draws value labels only while fewer than this many entries are visible.
        barChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(false);

        barChart.setDrawGridBackground(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);
        // This later call overrides the false set above, so vertical grid lines are drawn.
        xAxis.setDrawGridLines(true);


        YAxis leftAxis = barChart.getAxisLeft();

        leftAxis.setLabelCount(5);
        leftAxis.setTextColor(textColor);
        leftAxis.setStartAtZero(startAtZero);

        if (avgText != null) {
            LimitLine ll = new LimitLine((float) AppUtils.parseAmount(avgText), "Avg:" + avgText);
            ll.setLineWidth(2f);
            ll.enableDashedLine(20f, 10f, 0f);
            ll.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
            ll.setTextSize(10f);
            ll.setTextColor(textColor);
            leftAxis.addLimitLine(ll);
        }


        YAxis rightAxis = barChart.getAxisRight();
        // Only the left axis is shown, so its labels and the average line are the only y
        // references.
        rightAxis.setEnabled(false);


        // startAtZero is also passed as singleColor, so when it is true every bar uses barColor
        // instead of sign-based colors.
        setBarData(barChart, xStrArr, yStrArr, textColor, barColor, startAtZero);

        // get the legend
        Legend l = barChart.getLegend();

        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        l.setTextColor(textColor);
        // The legend is styled but then disabled, so it is not drawn.
        l.setEnabled(false);
    }

    /**
     * Label i and value j are paired by index, and entry j is placed at x index j. With "Q1,Q2"
     * and "5,-3", Q1 gets a bar of 5 in StockQuote.gainColor and Q2 gets a bar of -3 in red,
     * unless singleColor paints both with barColor.
     */
    public static void setBarData(BarChart barChart, String xStrArr, String yStrArr, int textColor,
                                  int barColor, boolean singleColor) {

        String[] xes = xStrArr.split(",");

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xes.length; i++) {
            xVals.add(xes[i]);
        }

        String[] yStrs = yStrArr.split(",");
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // The array holds one color per value, in the same order as the entries, so it matches the
        // data set.
        int[] colors = new int[yStrs.length];
        for (int j = 0; j < yStrs.length; j++) {
            float y = (float) AppUtils.parseAmount(yStrs[j]);

            yVals1.add(new BarEntry(y, j));

            // Negative values are red; zero and positive values use StockQuote.gainColor.
            if (y < 0) {
                colors[j] = Color.RED;
            } else {
                colors[j] = StockQuote.gainColor;
            }
        }

        BarDataSet set1 = new BarDataSet(yVals1, null);
        // 35% of each bar slot is left as a gap between bars.
        set1.setBarSpacePercent(35f);

        if (singleColor) {
            set1.setColor(barColor);
        } else {
            set1.setColors(colors);
        }

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        // Bar values are shown with thousands grouping and two decimals.
        data.setValueFormatter(new ThousandsValueFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(textColor);

        barChart.setData(data);

    }
}

/*
 * Maps a tapped retirement guide row to its chart activity by matching the row's "text" value
 * against guideTitles.
 */
package com.pelvelin.calculator.retirement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;
import java.util.Map;

/** Opens the chart screen of the tapped guide; CHARTS is in the order of the guide titles. */
class GuideItemClickListener implements AdapterView.OnItemClickListener {
  /**
   * Index k here must be the chart for guideTitles[k]. A title missing from guideTitles gives
   * index -1, and the array access throws.
   */
  static final Class<?>[] CHARTS = {RetirementChartStartEarly.class, RetirementChartSetGoal.class,
      RetirementChart401k.class, RetirementChartWiseInvestment.class, RetirementChartMoneyNeeded.class,
      RetirementChartYearsLast.class, RetirementChartMonthlyWithdraw.class, RetirementChartInflation.class};
  final RetirementGuideList list;

  GuideItemClickListener(RetirementGuideList list) {
    this.list = list;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list can be filtered by typing, so the chart is found by the tapped row's title.
    Object title = ((Map<?, ?>) parent.getItemAtPosition(position)).get("text");
    // The list activity itself is the context and starts the chart screen.
    list.startActivity(new Intent(list, CHARTS[Arrays.asList(list.guideTitles).indexOf(title)]));
  }
}

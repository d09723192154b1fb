/*
 * Resolves a tapped MiscCalculatorList row to an activity class through CalculatorCatalog's
 * name:class rows.
 */
package com.pelvelin.calculator;

import app.finance.CalculatorCatalog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** Opens the calculator of the tapped row, found by its name in the catalog; a calculator the app does not hold opens nothing. */
class CalculatorItemClickListener implements AdapterView.OnItemClickListener {
	final MiscCalculatorList list;

	CalculatorItemClickListener(MiscCalculatorList list) {
		this.list = list;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each list row is a Map whose "text" entry is the displayed name.
		Object name = ((Map<?, ?>) parent.getItemAtPosition(position)).get("text");
		for (String row : CalculatorCatalog.calculatorClassNames) {
			String[] pair = row.split(":");
			// Entries are split into name and class at ':'. The first entry whose name matches and
			// whose class calculatorClass returns non-null is started, which ends the loop.
			Class<?> cls = pair[0].equals(name) ? FinancialCalculators.calculatorClass(pair[1]) : null;
			if (cls != null) {
				list.startActivity(new Intent(list, cls));
				return;
			}
		}
	}
}

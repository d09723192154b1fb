/*
 * Shows one list row per portfolio account, giving its value, daily change and total change, with
 * a grand-total header above and charts below. onCreateView starts PortfolioLoadTask. On a
 * background thread it calls computePortfolioTotals, which fills the row maps and a summary map
 * and converts each account to the base currency using the rate quotes from buildRateMap. On the
 * UI thread, showResults then builds the header and the list adapter, and it calls updateCharts
 * when the total value is positive. titleList and StockQuote.portfolioList are read by index
 * together, so they must list the accounts in the same order.
 */
package app.quotes;

import app.finance.AppUtils;
import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;
import app.finance.StripedListAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvelin.calculator.FinancialCalculators;
import com.pelvelin.calculator.R;
import com.pelvelin.calculator.StockQuote;
import com.pelvelin.calculator.stockquote.PortfolioStockList;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortfolioFragment extends Fragment {

	int portfolioNum;
	ArrayList titleList;
	private ListView listView;

	/**
	 * Builds one rate symbol for each entry whose currency differs from the base currency: base
	 * USD with an entry in EUR adds "EURUSD=X". Duplicates are kept, so two EUR accounts add the
	 * pair twice. The returned map is filled by getStockQuotes, and computePortfolioTotals looks
	 * it up with the same pair string.
	 */
	public static Map buildRateMap(String currencyType, List portfolioList) {
		ArrayList<String> rateCurrencies = new ArrayList<>();
		for(int i = 0; i < portfolioList.size(); i++) {
			String symbol = ((PortfolioEntry)portfolioList.get(i)).getCurrency();
			// For a currency written as "X:Y", only the part after the colon is used; a currency
			// without a colon is used as it stands.
			if(symbol.indexOf(":") > -1) {
				String[] symbols = symbol.split(":");
				if(symbols.length > 1) {
					symbol = symbols[1];
				}
			}
			if(!symbol.equals(currencyType)) {
				rateCurrencies.add(symbol + currencyType + "=X");
			}
		}
		String ratePairs = "";
		if(rateCurrencies.size() > 0) {
			ratePairs = AppUtils.joinValues(rateCurrencies, ",");
		}
		HashMap<String, QuoteData>	matchingMap =
				new HashMap<String, QuoteData>();
		StockDataUtils.getStockQuotes(ratePairs, matchingMap);
		return matchingMap;
	}

	/**
	 * Puts the account number and title list into the fragment's arguments, which onCreate and
	 * onCreateView read back.
	 */
	public static PortfolioFragment newInstance(int num, ArrayList titleList) {
		PortfolioFragment f = new PortfolioFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putStringArrayList("titleList", titleList);
		f.setArguments(args);

		return f;
	}

	/**
	 * Adds one map to symbolRows for each title, in title order, and puts the grand totals into
	 * portfolioObj as strings. Any exception is printed and swallowed, so on failure symbolRows
	 * may hold only the rows finished so far.
	 */
	public static void computePortfolioTotals(CalculatorDatabase dbHelper,
											  List symbolRows,
											  List portfolioList,
											  ArrayList titleList,
											  Map portfolioObj) {
		try {
			// The base currency comes from the stored preference and is "USD" when none is saved.
			String currencyType = FinanceDbUtils.getPreference(dbHelper, "base_currency", "USD");
			String symbol;
			int size = titleList.size();
			double dailyChangeSum = 0.0;
			double grandTotalSum = 0.0, grandTotalChange = 0.0;
			Map stockMap = null;
			Map rateMap = buildRateMap(currencyType, portfolioList);
			for(int i = 0; i < size; i++) {
				symbol = (String)titleList.get(i);
				// Uses the quotes cached for the account in StockQuote.accountQuotes. If there are
				// none, or only one, the positions are loaded from the database, put in their
				// saved order, and quoted again.
				List stocks = (List)StockQuote.accountQuotes.get(symbol);
				if(stocks == null || stocks.size() == 1) {
					stockMap = new HashMap();
					String selection = "ACCOUNT" + "='" + symbol.replace("'", "''") + "'";
					ArrayList<String> tempList = FinanceDbUtils.loadTransactionsAndPositions(dbHelper,
							selection, stockMap, null, null);
					StockDataUtils.sortBySavedOrder(dbHelper, symbol, tempList);
					String stockSymbols = AppUtils.joinValues(tempList, ",");
					stocks = StockDataUtils.getStockQuotes(stockSymbols, stockMap);
				}

				double marketValue = 0.0;
				double totalGain = 0.0;
				double grandTotalDailyChange = 0.0;
				// The per-position totals come from these quote fields: ask is added into market
				// value, askSize into total gain, and bidSize into daily change.
				for (int j = 0; j < stocks.size(); j++) {
					QuoteData quoteObj = (QuoteData)stocks.get(j);
					marketValue += quoteObj.getAsk();
					totalGain += quoteObj.getAskSize();
					grandTotalDailyChange += quoteObj.getBidSize();
				}

				// Reads the entry at the same index as the title, relying on the two lists sharing
				// their order.
				PortfolioEntry portfolioRow = (PortfolioEntry)portfolioList.get(i);
				// As in buildRateMap, a currency like "X:Y" counts as the part after the colon.
				String[] currencyParts = portfolioRow.getCurrency().split(":");
				String rowCurrency = currencyParts.length > 1 ? currencyParts[1] : portfolioRow.getCurrency();
				// For GBP accounts all three sums are divided by 100, so 12345.0 becomes 123.45.
				if("GBP".equalsIgnoreCase(rowCurrency)) {
					marketValue = marketValue / 100;
					totalGain = totalGain / 100;
					grandTotalDailyChange = grandTotalDailyChange / 100;
				}
				// The account total is market value plus cash: 1000 in positions plus 100 cash
				// gives 1100.
				double grandTotal = marketValue + AppUtils.parseAmount(portfolioRow.getCash());
				Map symbolMap = new HashMap();
				symbolMap.put("title", symbol);
				symbol = symbol + " - " + portfolioRow.getCurrency();
				symbolMap.put("titleWithCurrency", symbol);
				symbolMap.put("portfolioValue", AppUtils.formatCurrency(grandTotal, 2));
				double baseGrandTotal = grandTotal - totalGain;
				// Gain is taken as a percentage of the value before the gain: a total of 1100 with
				// a gain of 100 gives 100 * 100 / 1000 = 10.00%. A zero base gives 0 rather than
				// dividing.
				double percentTotal = baseGrandTotal != 0.0 ? totalGain * 100 / baseGrandTotal : 0.0;
				baseGrandTotal = percentTotal;
				symbol = AppUtils.formatCurrency(totalGain, 2) + " (" +
						AppUtils.formatCurrency(baseGrandTotal, 2) + "%)";
				// The same text goes under either total_green or total_red depending on its sign,
				// and zero counts as green. The text is also always stored under total_change.
				if(totalGain >= 0.0) {
					symbolMap.put("total_green", symbol);
				} else {
					symbolMap.put("total_red", symbol);
				}
				symbolMap.put("total_change", symbol);
				baseGrandTotal = grandTotal - grandTotalDailyChange;
				// Computed the same way as the gain percentage: a daily change of 50 on a total of
				// 1050 gives 50 * 100 / 1000 = 5.00%.
				double perStockChange = baseGrandTotal != 0.0 ? grandTotalDailyChange * 100.0 / baseGrandTotal : 0.0;
				baseGrandTotal = perStockChange;
				symbol = "Daily " + AppUtils.formatCurrency(grandTotalDailyChange, 2) + " (" +
						AppUtils.formatCurrency(baseGrandTotal, 2) + "%)";
				if(grandTotalDailyChange >= 0.0) {
					symbolMap.put("daily_green", symbol);
				} else {
					symbolMap.put("daily_red", symbol);
				}
				symbolMap.put("daily_change", symbol);
				// An account already in the base currency is added to the grand totals unchanged.
				// Otherwise its values are multiplied by the rate quote's last price, so 1000 at a
				// rate of 1.1 adds 1100. If no rate quote is found, the account is left out of
				// every grand total and its map gets no portfolioValueBaseCurrency entry.
				if(rowCurrency.equals(currencyType)) {
					grandTotalChange += totalGain;
					symbolMap.put("portfolioValueBaseCurrency", AppUtils.formatCurrency(grandTotal, 2));
					dailyChangeSum += grandTotalDailyChange;
					grandTotalSum += grandTotal;
				} else {
					QuoteData matchedQuote = (QuoteData)rateMap.get(rowCurrency + currencyType + "=X");
					if(matchedQuote != null) {
						baseGrandTotal = matchedQuote.getLastPrice();
						perStockChange = grandTotal * baseGrandTotal;
						grandTotalSum += perStockChange;
						grandTotalChange += totalGain * baseGrandTotal;
						symbolMap.put("portfolioValueBaseCurrency", AppUtils.formatCurrency(perStockChange, 2));
						dailyChangeSum += grandTotalDailyChange * baseGrandTotal;
					}
				}
				symbolRows.add(symbolMap);
			}
			// Each total is stored as a string; loadPortfolio parses them back into doubles.
			portfolioObj.put("baseCurrency", currencyType);
			portfolioObj.put("totalValue", "" + grandTotalSum);
			portfolioObj.put("totalChange", "" + grandTotalChange);
			portfolioObj.put("totalChangePer", "" + grandTotalChange * 100 / (grandTotalSum - grandTotalChange));
			portfolioObj.put("totalDailyChange", "" + dailyChangeSum);
			portfolioObj.put("totalDailyChangePer", "" + dailyChangeSum * 100 / (grandTotalSum - dailyChangeSum));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function that is called as part of lifecycle events
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to 1 when getArguments() returns null.
		portfolioNum = getArguments() != null ?getArguments().getInt("num") : 1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.portfolio_fragment, container, false);
        titleList = getArguments().getStringArrayList("titleList");
        listView = (ListView)v.findViewById(android.R.id.list);
		listView.setNestedScrollingEnabled(true);
        // Starts a new load, and with it a new header and adapter, every time the view is created.
        new PortfolioLoadTask().execute(new Context[]{getActivity()});
	    return v;
	}

    /**
     * The computation runs off the main thread in doInBackground. onPostExecute then builds the
     * views on the UI thread from the rows and totals kept in these fields.
     */
    protected class PortfolioLoadTask extends AsyncTask 
    {
    	String baseCurrency;
    	List rows = new ArrayList();
		double totalValue = 0.0, totalChange = 0.0, totalDailyChange = 0.0;
		Map portfolioObj = new HashMap();
		private void updateCharts()
		{
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View chartView = inflater.inflate(R.layout.stock_portfolio_stacked_view,
					null);
			// The chart footer is added only while the list has no footer, so a repeated call does
			// not stack footers.
			if(listView.getFooterViewsCount() == 0)
			    listView.addFooterView(chartView);
			PieChart pieChart = (PieChart)chartView.findViewById(R.id.pieChart);
			BarChart chart = (BarChart)chartView.findViewById(R.id.stackedBarChart);
			pieChart.setMinimumHeight(650);
			chart.setMinimumHeight(750);
			ArrayList labels = new ArrayList();
			ArrayList pieValues = new ArrayList();
			ArrayList pieEntries = new ArrayList();
			int itemCount = 0;
			double portfolioAmt;
			for (int i = 0; i < rows.size(); i++) {
				Map mapRow = (Map)rows.get(i);
				try
				{
					portfolioAmt = AppUtils.parseAmount((String)mapRow.get("portfolioValue"));
					// Only accounts with a non-zero value become chart entries. Entries are
					// indexed by itemCount, so skipped rows leave no gaps in the indexes, while
					// the chart values are the base-currency amounts.
					if(portfolioAmt != 0.0)
					{
						labels.add((String)mapRow.get("title"));
						pieValues.add("" + AppUtils.parseAmount((String)mapRow.get("portfolioValueBaseCurrency")));
						pieEntries.add(new Entry((float)AppUtils.parseAmount((String)mapRow.get("portfolioValueBaseCurrency")), itemCount));					
						itemCount++;
					}
				}
				catch (Exception e) {e.printStackTrace();}
			}
			// The pie's center title is left empty when no account has a value.
			String chartTitle = (labels.size() == 0) ? "" : "Total in " +
					baseCurrency + ":\n" + AppUtils.formatCurrency(totalValue, 2);
			ChartSetup.setupPieChart(pieChart, labels, pieEntries, chartTitle, FinancialCalculators.theme);
			// Bar labels are white for theme 1 and black for any other theme.
			int labelColor = FinancialCalculators.theme == 1 ? Color.WHITE : Color.BLACK;
			ChartSetup.setupBarChart(chart, AppUtils.joinValues(labels, ","), AppUtils.joinValues(pieValues, ","), labelColor, StockQuote.barChartOption, true, null);
			pieChart.setTouchEnabled(false);
		}		
        @Override
		protected Object doInBackground(Object[] params)
		{
            return loadPortfolio((Context[])params);
		}
		@Override
		protected void onPostExecute(Object result)
		{
			showResults((String)result);
		}
        
        protected String loadPortfolio(Context... arg)
		{             	
        	// Opens its own database helper and reads the shared StockQuote.portfolioList, which
        	// must line up with titleList.
        	PortfolioFragment.computePortfolioTotals(new CalculatorDatabase(getActivity()), rows,
        			StockQuote.portfolioList, titleList, portfolioObj);
        	baseCurrency = (String)portfolioObj.get("baseCurrency");
        	// Parses back the string totals that computePortfolioTotals stored, so the results are
        	// available to showResults.
        	totalValue = AppUtils.parseDoubleLoose((String)portfolioObj.get("totalValue"));	
        	totalChange = AppUtils.parseDoubleLoose((String)portfolioObj.get("totalChange"));
        	totalDailyChange = AppUtils.parseDoubleLoose((String)portfolioObj.get("totalDailyChange"));        	
        	return "";
		}
		
        protected void showResults(String resultText)
		{				
			try
			{
				LayoutInflater inflater = getLayoutInflater();
				View header = inflater.inflate(R.layout.portfolio_row_item, null);
				TextView title = (TextView)header.findViewById(R.id.textViewTitle);
				TextView totalValueText = (TextView)header.findViewById(R.id.textViewPortfolioValue);
				TextView dailyChange_green = (TextView)header.findViewById(R.id.textViewDailyChangeGreen);
				TextView dailyChange_red = (TextView)header.findViewById(R.id.textViewDailyChangeRed);
				TextView changeTotal = (TextView)header.findViewById(R.id.textViewTotalChangeGreen);
				TextView changeTotalRed = (TextView)header.findViewById(R.id.textViewTotalChangeRed);
				if(baseCurrency == null) baseCurrency = "";
				title.setText("Grand Total - " + baseCurrency);
				totalValueText.setText(AppUtils.formatCurrency(totalValue, 2));				
				// The header recomputes its percentages from the totals: a value of 2000 with a
				// daily change of 100 gives 100 * 100 / 1900, about 5.26%.
				double percent = totalValue - totalDailyChange != 0.0 ?
						totalDailyChange * 100 / (totalValue - totalDailyChange) : 0.0;
				String percentText = "Daily: " + AppUtils.formatCurrency(totalDailyChange, 2) + 
									" (" + AppUtils.formatCurrency(percent, 2) + "%)";
				// A zero change is shown in the red view here, while the per-account rows treat
				// zero as green.
				if(totalDailyChange > 0.0)
				{
					dailyChange_green.setText(percentText);
				}
				else
				{
					dailyChange_red.setText(percentText);
				}
				percent = totalValue - totalChange != 0.0 ?
						totalChange * 100 / (totalValue - totalChange) : 0.0;
				percentText = AppUtils.formatCurrency(totalChange, 2) + 
						" (" + AppUtils.formatCurrency(percent, 2) + "%)"; 
				if(totalChange > 0.0)
				{ 
					changeTotal.setText(percentText);
				}
				else
				{
					changeTotalRed.setText(percentText);
				}

				// The tag lets a later call find and remove this header, so the list never shows
				// two grand-total headers.
				header.setTag("header");
				if(listView.getHeaderViewsCount() > 0)
				{
					View headerView = listView.findViewWithTag("header");
					if(headerView != null)
						listView.removeHeaderView(headerView);
				}
				listView.addHeaderView(header);				
				// Each row map fills only one view of each green/red pair, so the other view in
				// the pair gets no value.
				StripedListAdapter adapter = new StripedListAdapter(getActivity(),
						rows, R.layout.portfolio_row_item,
				        new String[] { "titleWithCurrency", "portfolioValue",
						               "daily_green", "daily_red",
						               "total_green", "total_red"},
				        new int[] {R.id.textViewTitle, R.id.textViewPortfolioValue,
						   R.id.textViewDailyChangeGreen, R.id.textViewDailyChangeRed,
						   R.id.textViewTotalChangeGreen, R.id.textViewTotalChangeRed});
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{ 
				    @Override 
				    public void onItemClick(AdapterView parent, View view, int position, long id) 
					{    
					    // Position 0 is the grand total header row
						if(position == 0) return;
						// Position 0 is the header, so row n maps to title n - 1. Positions past
						// the last title, such as the chart footer, are ignored.
						if(position > titleList.size()) return;						
						Intent myIntent = new Intent(getActivity(),
								PortfolioStockList.class);
						Bundle myData = new Bundle();
						myData.putStringArrayList("titleList", titleList);
						myData.putString("title", (String)titleList.get(position - 1));
						myIntent.putExtras(myData);
						startActivityForResult(myIntent, 0);
					}
				});
				// The header gets a light grey background for theme 0 and a translucent blue one
				// otherwise.
				if(FinancialCalculators.theme == 0)
				    header.setBackgroundColor(0xfff0f0f0);
				else
				    header.setBackgroundColor(0x1848ADFF);
                if(totalValue > 0.0)
                {
                	updateCharts();
                }				
			}
			catch (Exception e) {e.printStackTrace();}
		}
	}
}

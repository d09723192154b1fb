/*
 * Builds a pager whose pages are the market view, the portfolio totals and one holdings page per
 * saved account. The account list is read into statics that those pages share. onCreate and
 * onActivityResult both clear the cached quotes and reload the accounts. The adapter returns
 * POSITION_NONE, so every page is rebuilt after notifyDataSetChanged. The menu's Add Portfolio
 * opens PortfolioAddEdit with the current titles, and whatever comes back triggers the reload.
 */
package com.pelvelin.calculator;

import app.finance.CalculatorDatabase;
import app.finance.FinanceDbUtils;
import app.quotes.MarketFragment;
import app.quotes.PortfolioEntry;
import app.quotes.PortfolioFragment;
import app.quotes.StockListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvelin.calculator.stockquote.PortfolioAddEdit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stock quotes and portfolios: pages the market, the portfolio totals and one holdings page per
 * portfolio (account), and holds the statics those pages read.
 */
public class StockQuote extends AppCompatActivity {
    /** Quotes of each account's holdings, keyed by account. Each opening quotes anew. */
    public static Map accountQuotes = new HashMap();
    /** The accounts, in the order of the titles the pages get. */
    public static List portfolioList = new ArrayList();
    /** Text and bar colour of a gain; lossColor is the colour of a loss. */
    public static int gainColor = 0xFF088A08;
    public static int lossColor = 0xFFFF0000;
    public static int barChartOption = 0xFF48ADFF;
    /**
     * Account titles from the last load, kept in step with portfolioList: page i from 2 on shows
     * index i - 2 of both.
     */
    ArrayList titleList = new ArrayList();
    FragmentStatePagerAdapter pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(FinancialCalculators.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_quote);
        accountQuotes.clear();
        loadPortfolios();
        pages = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Two fixed pages plus one per account, so three accounts give five pages.
                return 2 + titleList.size();
            }

            @Override
            public Fragment getItem(int i) {
                if (i == 0) return MarketFragment.newInstance(0);
                if (i == 1) return PortfolioFragment.newInstance(1, titleList);
                // Relies on portfolioList and titleList coming from the same load, so this entry's
                // index matches the page title's.
                PortfolioEntry entry = (PortfolioEntry) portfolioList.get(i - 2);
                return StockListFragment.newInstance(i, entry.getTitle(), titleList, entry.getCurrency(),
                        app.finance.AppUtils.parseAmount(entry.getCash()));
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return i == 0 ? "Market" : i == 1 ? "Portfolio" : (String) titleList.get(i - 2);
            }

            @Override
            public int getItemPosition(Object page) {
                // Without this, a FragmentStatePagerAdapter keeps its existing pages after
                // notifyDataSetChanged, so added or edited portfolios would not show.
                return POSITION_NONE;
            }
        };
        ((ViewPager) findViewById(R.id.pager)).setAdapter(pages);
    }

    void loadPortfolios() {
        // The shared list is emptied before loadAccounts receives it, and titleList is replaced by
        // what the call returns.
        portfolioList.clear();
        titleList = FinanceDbUtils.loadAccounts(new CalculatorDatabase(this), null, portfolioList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.addPortfolio, Menu.NONE, "Add Portfolio");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.addPortfolio) return super.onOptionsItemSelected(item);
        startActivityForResult(new Intent(this, PortfolioAddEdit.class).putExtra("titleList", titleList), 0);
        return true;
    }

    /** A portfolio or its transactions may have changed: reload the accounts and quote anew. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code, so the accounts reload even when the editor was left without
        // saving.
        super.onActivityResult(requestCode, resultCode, data);
        accountQuotes.clear();
        loadPortfolios();
        pages.notifyDataSetChanged();
    }
}

/*
 * Sets up a FragmentTabHost with three tabs, each showing one rate calculation in its own
 * fragment. The host creates each fragment from its class with null arguments, and this activity
 * does no calculation itself.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;
import app.finance.CompoundInterestFragment;
import app.finance.EffectiveRateFragment;
import app.finance.NominalRateFragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

/**
 * "Effective Rate Calculator": hosts the compound interest, effective rate and nominal rate
 * fragments as three tabs.
 */
public class EffectiveInterestRateCalculator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStatusBarTheme(this);
        setTitle("Effective Rate Calculator");
        setContentView(R.layout.effective_rate_tabs);
        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup must come before addTab. It ties the host to the support fragment manager and to
        // the rateTabContent container that holds the fragments.
        tabHost.setup(this, getSupportFragmentManager(), R.id.rateTabContent);
        tabHost.addTab(tabHost.newTabSpec("compound").setIndicator("Compound"), CompoundInterestFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("effective").setIndicator("Effective"), EffectiveRateFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("nominal").setIndicator("Nominal"), NominalRateFragment.class, null);
    }
}

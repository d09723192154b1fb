// Stand-in for Google Mobile Ads (not available here): receives banner events; none arrive, since no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}

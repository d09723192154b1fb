// Stand-in for Google Mobile Ads (not available here): a loaded full-screen ad; none is ever made.
package com.google.android.gms.ads.admanager;

public abstract class AdManagerInterstitialAd {
}

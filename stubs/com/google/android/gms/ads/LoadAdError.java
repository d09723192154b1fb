// Stand-in for Google Mobile Ads (not available here): the error given when an ad fails to load.
package com.google.android.gms.ads;

public final class LoadAdError {
}

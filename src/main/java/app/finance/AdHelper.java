/*
 * Static helpers for the app's ads, built on the Google Mobile Ads and User Messaging Platform
 * libraries. requestConsent refreshes the consent status and sets the shared interstitialShown
 * flag once ads may be requested. Banners go from showAdaptiveBanner or showBanner, which turn the
 * screen width in dp into an adaptive size, into loadBanner. loadBanner swaps a fresh AdView into
 * the activity's R.id.adView container, or hides that container for the package name it checks.
 * loadInterstitial is gated by a day string kept in the FINANCIAL_CALCULATORS preferences, and
 * showInterstitial acts only when setInterstitialAd has stored a non-null ad in the shared static
 * field.
 */
package app.finance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.AdHook;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pelvelin.calculator.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdHelper {

    /**
     * Ad unit ids are read at load time by the banner paths and by loadInterstitial. They are
     * public and non-final, so a new value affects only loads made after it is assigned.
     */
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/1111111111";
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/2222222222";
    /**
     * requestConsent sets this to true once consent allows ad requests. AtomicBoolean makes each
     * getAndSet a single atomic read-and-write.
     */
    public static final AtomicBoolean interstitialShown = new AtomicBoolean(false);

    /**
     * Holds the last interstitial passed to setInterstitialAd, or null; showInterstitial checks it
     * before doing anything.
     */
    private static AdManagerInterstitialAd interstitialAd;

    static void setInterstitialAd(AdManagerInterstitialAd interstitialAd) {
        AdHelper.interstitialAd = interstitialAd;
    }

    public static void requestConsent(Activity activity, boolean forTest) {
        ConsentRequestParameters consentRequest = new ConsentRequestParameters.Builder().build();
        ConsentInformation consentInformationProvider = UserMessagingPlatform.getConsentInformation(activity);

        // Clearing the stored consent makes the update below start from an unknown status, so the
        // form can be shown again.
        if (forTest) {
            consentInformationProvider.reset();
        }
        // The update is asynchronous. On success the form is loaded and shown only when consent is
        // required; on failure the error code and message are logged at verbose level.
        consentInformationProvider.requestConsentInfoUpdate(
                activity,
                consentRequest,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            formError -> {
                                // Log error code and message, if any
                                if (formError != null) {
                                    Log.v("ERIC", String.format("%s: %s",
                                            formError.getErrorCode(),
                                            formError.getMessage()));
                                }

                                // This is checked after the form closes or is skipped, so the flag
                                // reflects the consent just given.
                                if (consentInformationProvider.canRequestAds()) {
                                    interstitialShown.getAndSet(true);
                                }
                            });
                },
                formError -> {
                    Log.v("ERIC", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                });

        // This runs right after the update is requested, possibly before it completes, so
        // canRequestAds() here reports the consent status already stored.
        if (consentInformationProvider.canRequestAds()) {

            if (interstitialShown.getAndSet(true)) {
                return;
            }
        }
    }

    /**
     * Builds a medium-rectangle AdView and inflates fragment_adview without a parent, then makes
     * the AdView the only child of its R.id.adView container. Returns the inflated root for the
     * caller to attach, or null if any step throws.
     */
    public static View createAdView(Activity activity) {
        try {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(bannerAdUnitId);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdHook.invoke();
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.fragment_adview, null);
            LinearLayout adContainerView = (LinearLayout) view.findViewById(R.id.adView);
            if (adContainerView.getChildCount() > 0) {
                adContainerView.removeAllViews();
            }
            adContainerView.addView(adView);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Width in dp is pixels divided by density, truncated by the int cast. For example, 1080 px at
     * density 2.75 gives 392.7, which is returned as 392.
     */
    public static int getScreenWidthDp(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density  = outMetrics.density;

        float adWidthPixels = widthPixels;

        if (adWidthPixels == 0)
        {
            adWidthPixels = outMetrics.widthPixels;
        }

        return (int) (adWidthPixels / density);
    }

    public static void showAdaptiveBanner(Activity activity) {
        // The adaptive size picks a banner height for the given width in dp; showBanner below
        // follows the same path.
        AdSize adSize = AdSize.getLargeAnchoredAdaptiveBannerAdSize(activity, getScreenWidthDp(activity));
        loadBanner(activity, bannerAdUnitId, adSize);
    }

    public static void loadBanner(Activity activity, String adUnitId, AdSize adSize) {
        try {
            LinearLayout adView = (LinearLayout) activity.findViewById(R.id.adView);
            // A layout without an R.id.adView container gets no banner and no error.
            if (adView == null) {
                return;
            }
            String pkg = activity.getApplicationContext().getPackageName();
            // For this package name the container is hidden and no AdView is created.
            if ("com.pelvelin.calculator.pro".equals(pkg)) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
                AdView mAdView = new AdView(activity);
                mAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Removing earlier children keeps repeated calls from stacking banners in the
                // container.
                if (adView.getChildCount() > 0) {
                    adView.removeAllViews();
                }
                adView.addView(mAdView);
                // Keeps the ad's child views from taking focus, so focus stays with the rest of
                // the screen.
                mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                mAdView.setAdUnitId(adUnitId);
                mAdView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                AdHook.invoke();
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBanner(Activity activity) {
        AdSize adSize = AdSize.getLargeAnchoredAdaptiveBannerAdSize(activity, getScreenWidthDp(activity));
        loadBanner(activity, bannerAdUnitId, adSize);
    }

    public static void loadInterstitial(Activity activity) {
        String pkg = activity.getApplicationContext().getPackageName();
        if ("com.pelvelin.calculator.pro".equals(pkg)) {
            return;
        }
        try {
            SharedPreferences prefs = activity.getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
            // SimpleDateFormat uses the device's default time zone, so the day string changes at
            // local midnight.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = Calendar.getInstance().getTime();
            String dateString = dateFormat.format(date);
            // The empty default never equals a formatted date, so a first call always continues.
            String lastShownDate = prefs.getString("InterstitialAdDate", "");
            if (dateString.equals(lastShownDate)) return;

            AdRequest adRequest = new AdManagerAdRequest.Builder().build();

            String adUnitId = interstitialAdUnitId;

            new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                    AdHelper.setInterstitialAd(ad);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    AdHelper.setInterstitialAd(null);
                }
            };

            AdHook.invoke();
            // The date is stored last, so if an earlier step throws, nothing is recorded and the
            // next call tries again. commit() writes synchronously before returning.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("InterstitialAdDate", dateString);
            editor.commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            AdHook.invoke();
        }
    }
}

/*
 * Serves as a mediation banner adapter: requestBannerAd puts a newly built E view into the
 * activity's adViewLayout container and reports the outcome to the mediation listener.
 * requestAmazonBannerAd does the same placement on its own, without reporting to anyone. Both
 * paths configure ba through static calls, build the E view, clear the container and then add the
 * view. The lifecycle callbacks do nothing.
 */
package com.pelvelin.calculator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.amazon.device.ads.C;
import com.amazon.device.ads.E;
import com.amazon.device.ads.ba;
import com.amazon.device.ads.ia;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class AmazonCustomEventBanner implements CustomEventBanner {
CustomEventBannerListener listener;

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void requestBannerAd(Context context,
			final CustomEventBannerListener listener, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Bundle extras) {
		Activity activity = null;
		 if (context instanceof Activity) {
		      activity = (Activity) context;
		    }
		 try {
			 this.listener = listener;
			   // A context that is not an Activity leaves activity null, so the request fails at
			   // once with code 0.
			   if (activity == null) {
			      listener.onAdFailedToLoad(0);
			      return;
			    }
			   // The cast expects the adViewLayout view to be a LinearLayout. Any other type
			   // throws ClassCastException, which the outer catch only prints, so the listener is
			   // never told.
			   LinearLayout masterLayout = (LinearLayout) activity.findViewById(R.id.adViewLayout);
				if (masterLayout == null) {
					listener.onAdFailedToLoad(0);
					return;
				}
					ba.a(false);
					ba.b(false);
						// Only an IllegalArgumentException from this call is reported as a load
						// failure. Other exceptions reach the outer catch and are just printed.
						try {
							ba.a("YOUR_AMAZON_APP_KEY");
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							listener.onAdFailedToLoad(0);
							return;
						}							
					final E adView = new E(activity, ia.b);
					adView.m();
					adView
							.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
					// Clearing the container first means repeated requests leave a single view in
					// it rather than stacking them.
					if (masterLayout.getChildCount() > 0) {
						masterLayout.removeAllViews();
					}
					masterLayout.addView(adView);
					// Forwards the Amazon ad result to the mediation listener
					adView.setListener(new r() {

						public void onAdCollapsed(E ad) {
						}

						public void onAdDismissed(E ad) {
						}

						public void onAdExpanded(E ad) {
						}

						public void onAdFailed(E ad) {
							try {
								listener.onAdFailedToLoad(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						public void onAdLoaded(E ad, C properties) {
							try {
								// The view passed on is the one already added to the container. A
								// listener exception is printed, not rethrown.
								listener.onAdLoaded(adView);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static entry point outside mediation: it shows the container, reads the key from string
	 * resources and attaches a listener that ignores every event.
	 */
	public static void requestAmazonBannerAd(Context context) {
		Activity activity = null;		
		try {
			if (context instanceof Activity) {
				activity = (Activity) context;
			}
			LinearLayout masterLayout = (LinearLayout) activity.findViewById(R.id.adViewLayout);
			if (masterLayout == null) {
				return;
			}
			masterLayout.setVisibility(View.VISIBLE);
			ba.a(false);
			ba.b(false);
			ba.a(context.getString(R.string.ad_unit_id_amazon));
			E adView = new E(activity, ia.b);
			adView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			if (masterLayout.getChildCount() > 0) {
				masterLayout.removeAllViews();
			}
			masterLayout.addView(adView);
			// Here m() runs after the view is attached; requestBannerAd calls it before setting
			// layout params.
			adView.m();
			adView.setListener(new r() {
				public void onAdCollapsed(E ad) {					
				}
				public void onAdDismissed(E ad) {					
				}
				public void onAdExpanded(E ad) {					
				}
				public void onAdFailed(E ad) {					
				}
				public void onAdLoaded(E ad, C properties) {									
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }

}

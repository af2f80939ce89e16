/*
 * A plain stand-in for the ad-mediation library, an ad service that is not rebuilt here. No ad
 * is ever ready or shown; a banner is one placeholder view; once started, it reports ready.
 */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CMSMain {

	public interface CMSListener {
		void onCMSReady(boolean succes);

		void onInterstitialClose(String actionId, boolean isVideoAd);
	}

	/**
	 * Reports ready on the main thread, after the activity that starts it has been created.
	 */
	public static void start(final CMSListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCMSReady(true);
			}
		});
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static boolean isInterstitialReadyForAction(Activity activity, String actionId) {
		return false;
	}

	public static boolean showInterstitial(Activity activity, String actionId) {
		return false;
	}

	public static void addBanner(Activity activity, RelativeLayout layout, String bannerId) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		layout.addView(banner);
	}
}

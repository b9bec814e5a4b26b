/*
 * Has no layout of its own: onCreate only starts loading an interstitial ad and leaves the outcome
 * to the listener, which shows a loaded ad straight away or closes the activity when loading
 * fails.
 */
package com.talvelor.knock.lockscreen;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Other lock screens: an interstitial ad, shown when one loads; closes when none does.
 */
public class FullScreenInterstitial extends Activity {

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/3333333333");
		interstitial.loadAd(new AdRequest.Builder().build());
		// Only these two callbacks are overridden; the other AdListener callbacks keep their empty
		// defaults.
		interstitial.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				// The activity never sets a content view, so without this it would stay open on an
				// empty window when no ad arrives.
				finish();
			}

			public void onAdLoaded() {
				interstitial.show();
			}
		});
	}
}

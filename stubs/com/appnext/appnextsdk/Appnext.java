// Stand-in for the ad bubble (ads are not rebuilt here): it has no ads, so the bubble never shows.
package com.appnext.appnextsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Appnext {

	private NoAdsInterface noAds;

	public Appnext(Context context) {
	}

	public void setAppID(String id) {
	}

	public void setNoAdsInterface(NoAdsInterface noAds) {
		this.noAds = noAds;
	}

	/** Tells the no-ads callback on the main looper, as callers set it after this. */
	public void showBubble() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (noAds != null)
					noAds.noAds();
			}
		});
	}

	public boolean isBubbleVisible() {
		return false;
	}

	public void hideBubble() {
	}
}

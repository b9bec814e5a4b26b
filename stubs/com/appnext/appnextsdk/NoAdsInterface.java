// Stand-in for the ad bubble's callback (ads are not rebuilt here): called members only.
package com.appnext.appnextsdk;

public interface NoAdsInterface {
	void noAds();
}

// Stand-in for the ad service's request (ads are not rebuilt here): called members only.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

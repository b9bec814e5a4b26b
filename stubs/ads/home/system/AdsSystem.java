// Stand-in for the ad system (ads are not rebuilt here): it does nothing.
package ads.home.system;

import android.content.Context;

public class AdsSystem {

	public AdsSystem(Context context, boolean show) {
	}
}

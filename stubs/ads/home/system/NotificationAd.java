// Stand-in for the notification ads (ads are not rebuilt here): no alarm is set.
package ads.home.system;

import android.content.Context;

public class NotificationAd {

	public void setAlarm(Context context, int hours) {
	}
}

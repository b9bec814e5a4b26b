// Stand-in for the ad exit screen (ads are not rebuilt here): it closes at once.
package ads.home.system;

import android.app.Activity;
import android.os.Bundle;

public class Exit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

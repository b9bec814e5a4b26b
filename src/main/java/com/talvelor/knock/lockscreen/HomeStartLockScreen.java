/*
 * Acts as a home-screen entry point. It reads the saved launcher package from the defaultLauncher
 * preferences and opens HomeConfigurationMain when nothing is saved or the saved package is this
 * app; otherwise it sends a HOME intent limited to that package. It then broadcasts a request to
 * close system dialogs and finishes, so it never stays on screen.
 */
package com.talvelor.knock.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.talvelor.knock.lockscreen.home.HomeConfigurationMain;

public class HomeStartLockScreen extends Activity {

	private static final String PREFS_NAME = "defaultLauncher";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String launcher = getValue(getApplicationContext(),"launcher","defaultValue");
		Log.d("launcher", launcher);
		// The literal defaultValue is what getValue returns when the launcher key is absent, so it
		// marks that no launcher was chosen.
		if(launcher.equalsIgnoreCase("defaultValue") || launcher.equalsIgnoreCase(getPackageName()))
		startActivity(new Intent(getApplicationContext(),HomeConfigurationMain.class));
		else
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setPackage(launcher);
			Log.e("launcher", launcher);
			startActivity(intent);
		}
		Intent mIntent1 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		sendBroadcast(mIntent1);
		finish();
	}
	
	
	String getValue(Context context,String key,String defaultValue)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}
	}

/*
 * Registers a screen-off receiver in onCreate and removes it in onDestroy, so the lock screen is
 * started each time the screen goes off while the service is alive. onStartCommand does no work;
 * it only asks the system to restart the service after it is killed.
 */
package com.talvelor.knock.lockscreen.helper;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talvelor.knock.lockscreen.MainActivity;

/**
 * While it runs, the screen turning off brings up the lock screen.
 */
public class LockScreenService extends Service {

	private BroadcastReceiver screenOff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, MainActivity.class);
			// Needed because the activity is started from a service, which has no task of its own.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lock);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// ACTION_SCREEN_OFF reaches only receivers registered in code, not receivers declared in
		// the manifest.
		registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(screenOff);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

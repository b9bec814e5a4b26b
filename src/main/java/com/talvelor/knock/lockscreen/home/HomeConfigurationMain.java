/*
 * Lists every activity that answers the home intent, except those in this app's own package.
 * launchers and the adapter's labels are filled in the same loop, so a list position indexes both.
 * Picking an entry saves its package under "launcher" in the defaultLauncher preferences, enables
 * MockClass only while a home intent is sent, and finishes.
 */
package com.talvelor.knock.lockscreen.home;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvelor.knock.lockscreen.MockClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the launcher that HomeStartLockScreen hands Home presses to.
 */
public class HomeConfigurationMain extends ListActivity {

	private List<String> launchers = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (ResolveInfo info : getPackageManager().queryIntentActivities(homeIntent(), 0)) {
			// This app's own entries are skipped, so it can never be picked as the launcher that
			// Home presses are passed on to.
			if (!info.activityInfo.packageName.equals(getPackageName())) {
				launchers.add(info.activityInfo.packageName);
				labels.add(info.loadLabel(getPackageManager()));
			}
		}
		setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A separate preferences file, not the one MyPreferences uses; HomeTest reads the choice
		// back from defaultLauncher.
		getSharedPreferences("defaultLauncher", MODE_PRIVATE).edit()
				.putString("launcher", launchers.get(position)).commit();
		// A home entry that comes and goes makes the system ask for the home app again.
		PackageManager pm = getPackageManager();
		ComponentName mock = new ComponentName(this, MockClass.class);
		pm.setComponentEnabledSetting(mock, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		startActivity(homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// Disabled again straight after the home intent is sent, so the extra home entry exists
		// only for that moment; HomeTest checks that it ends up disabled.
		pm.setComponentEnabledSetting(mock, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		finish();
	}

	private Intent homeIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
	}
}

/*
 * Checks both ends of the Home override: HomeConfigurationMain listing launchers and saving the
 * pick, and HomeStartLockScreen sending a Home press either to that list or to the saved launcher.
 * A fake launcher is registered with Robolectric's package manager, and the saved choice lives in
 * the defaultLauncher preferences file.
 */
package com.talvelor.knock.lockscreen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.talvelor.knock.lockscreen.HomeStartLockScreen;
import com.talvelor.knock.lockscreen.MockClass;
import com.talvelor.knock.lockscreen.StartLockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void configurationListsOtherLaunchersAndSavesThePick() {
		// A launcher from another package, so the configuration list has one entry to show.
		ComponentName other = new ComponentName("org.example.launcher", "org.example.launcher.Home");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// The filter a home app declares: MAIN with the HOME and DEFAULT categories.
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
		StartLockScreen settings = Robolectric.buildActivity(StartLockScreen.class).setup().get();
		// pref_override_home starts HomeConfigurationMain; Robolectric only records the start, so
		// the test takes that intent and builds the activity itself.
		settings.getPreferenceScreen().findPreference("pref_override_home").performClick(settings.getPreferenceScreen());
		Intent intent = shadowOf(settings).getNextStartedActivity();
		HomeConfigurationMain config = Robolectric.buildActivity(HomeConfigurationMain.class, intent).setup().get();
		// Only the fake launcher is listed, because this app's own home entries are skipped.
		assertEquals(1, config.getListAdapter().getCount());
		config.getListView().performItemClick(null, 0, 0);
		assertEquals("org.example.launcher", app.getSharedPreferences("defaultLauncher", 0).getString("launcher", ""));
		assertTrue(shadowOf(config).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// The mock home entry is disabled again once the home intent has been sent.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MockClass.class)));
		assertTrue(config.isFinishing());
	}

	@Test
	public void homePressOpensConfigurationOrTheSavedLauncher() {
		// With no launcher saved yet, a Home press opens the configuration list and then closes.
		Activity press = Robolectric.buildActivity(HomeStartLockScreen.class).setup().get();
		assertEquals(HomeConfigurationMain.class.getName(),
				shadowOf(press).getNextStartedActivity().getComponent().getClassName());
		assertTrue(press.isFinishing());
		app.getSharedPreferences("defaultLauncher", 0).edit().putString("launcher", "org.example.launcher").commit();
		press = Robolectric.buildActivity(HomeStartLockScreen.class).setup().get();
		Intent home = shadowOf(press).getNextStartedActivity();
		// Once a launcher is saved, the home intent is aimed at that package.
		assertEquals("org.example.launcher", home.getPackage());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(press.isFinishing());
	}
}

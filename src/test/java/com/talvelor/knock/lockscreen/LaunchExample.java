/*
 * getLaunchIntentForPackage gives the launcher intent from the manifest, and setup takes
 * StartLockScreen through create, start and resume with it. The test then prints the title of each
 * top-level preference entry and the class of the first service that was started.
 */
package com.talvelor.knock.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric as the host starts the settings screen as the launcher would and prints
 * what it shows. Left out of the normal test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		StartLockScreen settings = Robolectric.buildActivity(StartLockScreen.class, launcher).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			System.out.println("entry: " + screen.getPreference(i).getTitle());
		// getNextStartedService returns null when nothing was started, for example when the run
		// preference is false, and this line then throws NullPointerException.
		System.out.println("service started: " + shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}

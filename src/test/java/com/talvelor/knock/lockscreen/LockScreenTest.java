/*
 * Drives MainActivity under Robolectric with preferences saved beforehand through MyPreferences.
 * It covers screen-off starting it from LockScreenService, paging with and without codes, PIN and
 * knock entry, the SMS action after the PIN, the kill broadcast, and a custom wallpaper file with
 * the notification bar blocked. Each test saves its preferences before lock() builds the activity,
 * because values such as knockpin and the wallpaper are read while it is being built.
 */
package com.talvelor.knock.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talvelor.keypad.lockscreen.R;
import com.talvelor.knock.lockscreen.helper.LockScreenService;
import com.talvelor.knock.lockscreen.helper.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	final Application app = RuntimeEnvironment.getApplication();
	final MyPreferences prefs = new MyPreferences(app);

	/**
	 * setup takes the activity through create, start and resume, so the fragments' views exist for
	 * findViewById.
	 */
	static MainActivity lock() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * performClick calls each key's OnClickListener, which is how FLeft's onClick receives the
	 * digit from the tag.
	 */
	static void enter(MainActivity lock, int... keys) {
		for (int id : keys)
			lock.findViewById(id).performClick();
	}

	static final int[] PIN_2580 = { R.id.iv_two_prefs, R.id.iv_five_prefs, R.id.iv_eight_prefs, R.id.iv_zero_prefs };

	@Test
	public void screenOffBringsUpLockScreen() {
		Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The broadcast is delivered through the main looper, so the looper has to be idled before
		// the started activity can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void swipeLeftWithoutCodesUnlocks() {
		MainActivity lock = lock();
		// With neither pin nor knockpin saved, moving to page 0 finishes the lock screen straight
		// away.
		lock.pager.setCurrentItem(0);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void pinPadUnlocksOnlyOnTheSavedPin() {
		prefs.savePreference("pin", "2580");
		MainActivity lock = lock();
		lock.pager.setCurrentItem(0);
		// With a PIN saved, the pager stays on the pad page.
		assertEquals(0, lock.pager.getCurrentItem());
		enter(lock, R.id.iv_two_prefs, R.id.iv_five_prefs, R.id.iv_eight_prefs, R.id.iv_one_prefs);
		assertFalse(lock.isFinishing());
		// 2581 misses, so the first dot is back to emptydot.
		assertEquals(R.drawable.emptydot, SettingsTest.shownResource((ImageView) lock.findViewById(R.id.iv_dot1_prefs)));
		enter(lock, PIN_2580);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void knockCodeOnlySnapsBackAndUnlocksOnTheSavedTaps() {
		prefs.savePreference("knockpin", "DCBA");
		MainActivity lock = lock();
		lock.pager.setCurrentItem(0);
		// With a knock code and no PIN, the pager is moved back to the clock page.
		assertEquals(1, lock.pager.getCurrentItem());
		// DCBB differs from the saved DCBA only in the last letter, and the lock stays.
		for (int id : new int[] { R.id.knockD, R.id.knockC, R.id.knockB, R.id.knockB })
			SettingsTest.tap(lock, id);
		assertFalse(lock.isFinishing());
		for (int id : new int[] { R.id.knockD, R.id.knockC, R.id.knockB, R.id.knockA })
			SettingsTest.tap(lock, id);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void goToPinWithSmsOpensMessageAfterTheRightPin() {
		prefs.savePreference("pin", "2580");
		MainActivity lock = lock();
		// Moves the pager to the PIN page and gives FLeft ACTION_SMS with the number.
		lock.goToPin(MainActivity.ACTION_SMS, "5550100");
		assertEquals(0, lock.pager.getCurrentItem());
		enter(lock, PIN_2580);
		Intent message = shadowOf(lock).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, message.getAction());
		// FLeft appends the number unchanged after sms:.
		assertEquals("sms:5550100", message.getDataString());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void killBroadcastClosesLockScreen() {
		MainActivity lock = lock();
		app.sendBroadcast(new Intent(MainActivity.KILL_ACTIVITY));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void customWallpaperFileIsShownFullScreen() throws Exception {
		File file = new File(app.getFilesDir(), "wall.png");
		FileOutputStream out = new FileOutputStream(file);
		// A 6 by 9 bitmap, so a height of 9 shows that the file itself was decoded and displayed.
		Bitmap.createBitmap(6, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		prefs.savePreference("wallpaper_custom", file.getPath());
		prefs.savePreference("block_notification_bar", true);
		MainActivity lock = lock();
		Bitmap shown = ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		assertEquals(9, shown.getHeight());
		// block_notification_bar set to true is what makes the window full screen.
		assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}

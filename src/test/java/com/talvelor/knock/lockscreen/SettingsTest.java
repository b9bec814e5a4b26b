/*
 * Tests StartLockScreen's preference entries under Robolectric, together with the screens and
 * dialogs they open. The cases are first-run defaults and the service, the lock switch, the PIN
 * and knock screens, a gallery pick answered by a fake media provider, back, the app wallpaper
 * dialog, the colour picker and the interstitial. LockScreenTest uses its static helpers too.
 */
package com.talvelor.knock.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvelor.keypad.lockscreen.R;
import com.talvelor.knock.lockscreen.helper.LockScreenService;
import com.talvelor.knock.lockscreen.helper.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	final Application app = RuntimeEnvironment.getApplication();
	final MyPreferences prefs = new MyPreferences(app);

	static StartLockScreen start() {
		return Robolectric.buildActivity(StartLockScreen.class).setup().get();
	}

	/**
	 * performClick acts as a tap on the entry; idling the main looper then runs work the click
	 * posted, such as showing a dialog.
	 */
	static void click(StartLockScreen activity, String key) {
		activity.getPreferenceScreen().findPreference(key).performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next started activity off Robolectric's queue, so each call returns a different
	 * one.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Sends a single ACTION_DOWN with no UP, so a listener that adds a letter per touch event sees
	 * exactly one letter per tap.
	 */
	static void tap(Activity activity, int id) {
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Robolectric's shadow records which resource id the drawable was made from, so tests compare
	 * ids rather than pixels.
	 */
	static int shownResource(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstRunStoresWallpaperAndStartsServiceUnlessTurnedOff() {
		start();
		// The first start stores wallpaper_blue as the wallpaper and sets first_run.
		assertEquals(R.drawable.wallpaper_blue, prefs.loadPreferenceInteger("wallpaper"));
		assertTrue(prefs.loadPreferenceBoolean("first_run", false));
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		prefs.savePreference("run", false);
		start();
		// The first start's service was already taken off the queue by the assertion above, so
		// null here means the second start started nothing.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void lockScreenSwitchStopsAndStartsService() {
		StartLockScreen settings = start();
		// Drops the start made at launch, so the assertion further down sees only the start made
		// by the switch.
		shadowOf(app).clearStartedServices();
		click(settings, "pref_lockscreen_use");
		assertFalse(prefs.loadPreferenceBoolean("run", true));
		assertNotNull(shadowOf(app).getNextStoppedService());
		click(settings, "pref_lockscreen_use");
		assertTrue(prefs.loadPreferenceBoolean("run", false));
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void codeSwitchesOpenTheirScreensAndClearTheirCodes() {
		prefs.savePreference("pin", "1234");
		prefs.savePreference("knockpin", "ABCD");
		StartLockScreen settings = start();
		// The first click opens PinPreference; the second empties the saved PIN and disables the
		// pref_pin entry.
		click(settings, "pref_pin_enable");
		assertEquals(PinPreference.class.getName(), started(settings));
		click(settings, "pref_pin_enable");
		assertEquals("", prefs.loadPreferenceString("pin"));
		assertFalse(settings.findPreference("pref_pin").isEnabled());
		click(settings, "pref_knockpin_enable");
		assertEquals(KnockPref.class.getName(), started(settings));
		click(settings, "pref_knockpin_enable");
		assertEquals("", prefs.loadPreferenceString("knockpin"));
		assertFalse(settings.findPreference("pref_knockpin").isEnabled());
	}

	@Test
	public void pinScreenSavesFourDigits() {
		PinPreference pin = Robolectric.buildActivity(PinPreference.class).setup().get();
		for (int id : new int[] { R.id.iv_one_prefs, R.id.iv_nine_prefs, R.id.iv_zero_prefs, R.id.iv_four_prefs })
			pin.findViewById(id).performClick();
		assertEquals("1904", prefs.loadPreferenceString("pin"));
		// The fourth dot is filled before the screen finishes.
		assertEquals(R.drawable.fulldot, shownResource((ImageView) pin.findViewById(R.id.iv_dot4_prefs)));
		assertTrue(pin.isFinishing());
	}

	@Test
	public void knockScreenSavesFourTaps() {
		KnockPref knock = Robolectric.buildActivity(KnockPref.class).setup().get();
		for (int id : new int[] { R.id.knockA, R.id.knockC, R.id.knockB, R.id.knockD })
			tap(knock, id);
		assertEquals("ACBD", prefs.loadPreferenceString("knockpin"));
		assertTrue(knock.isFinishing());
	}

	/** Answers as the media store does: the _data column of the row that the selection names. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Replaces the ? in the selection with args[0], so both "_id=?" with "7" and a literal
		 * "_id=7" match row 7. Ids outside 6 to 8 give an empty cursor.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns are whatever the caller asked for; addRow needs exactly one value per
			// column, so a single-column projection is expected.
			MatrixCursor rows = new MatrixCursor(projection);
			for (int id = 6; id <= 8; id++)
				if (selection.replace("?", args == null ? "?" : args[0]).equals("_id=" + id))
					rows.addRow(new Object[] { "/storage/pictures/" + id + ".jpg" });
			return rows;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void galleryPickSavesThePicturesFilePath() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		StartLockScreen settings = start();
		click(settings, "pref_gallery_choser");
		// StartLockScreen asked for a result through a chooser; answering that same intent routes
		// the result to its onActivityResult.
		ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
		// The document id after the encoded colon, 7, selects /storage/pictures/7.jpg from the
		// provider.
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(
				Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
		assertEquals("/storage/pictures/7.jpg", prefs.loadPreferenceString("wallpaper_custom"));
		// a gallery's plain media URI has no colon in its last segment
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertEquals("/storage/pictures/8.jpg", prefs.loadPreferenceString("wallpaper_custom"));
	}

	@Test
	public void backOpensExitAndCloses() {
		ActivityController<StartLockScreen> controller = Robolectric.buildActivity(StartLockScreen.class).setup();
		StartLockScreen settings = controller.get();
		assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Exit finishes itself in its own onCreate; the test checks only that Exit was started and
		// that settings is finishing.
		assertEquals(ads.home.system.Exit.class.getName(), started(settings));
		assertTrue(settings.isFinishing());
		controller.pause();
	}

	@Test
	public void appWallpaperPickIsSavedAndShownByLockScreen() {
		StartLockScreen settings = start();
		// A custom path saved beforehand shows that the pick empties it.
		prefs.savePreference("wallpaper_custom", "/storage/pictures/7.jpg");
		click(settings, "pref_gallery_app");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// android.R.id.content holds what setContentView was given, the LinearLayout of images;
		// child 1 is the second entry of images_resource.
		ViewGroup images = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		images.getChildAt(1).performClick();
		assertEquals(R.drawable.wallpaper_green, prefs.loadPreferenceInteger("wallpaper"));
		assertEquals("", prefs.loadPreferenceString("wallpaper_custom"));
		assertFalse(dialog.isShowing());
		MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.wallpaper_green, shownResource((ImageView) lock.findViewById(R.id.imageView1)));
	}

	/**
	 * Walks the view tree depth first, so the bars come back in the order they were added: hue,
	 * saturation, value.
	 */
	static List<SeekBar> seekBars(View view, List<SeekBar> found) {
		if (view instanceof SeekBar)
			found.add((SeekBar) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				seekBars(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	@Test
	public void colourPickerSavesOnOkOnlyAndColoursTheClock() {
		StartLockScreen settings = start();
		click(settings, "pref_color_picker");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancel has no listener, so after the click is processed TEXT_COLOR is still the unset 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, prefs.loadPreferenceInteger("TEXT_COLOR"));
		click(settings, "pref_color_picker");
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		List<SeekBar> bars = seekBars(picker.getWindow().getDecorView(), new ArrayList<SeekBar>());
		// Hue 120, full saturation and half value.
		bars.get(0).setProgress(120);
		bars.get(1).setProgress(100);
		bars.get(2).setProgress(50);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 0xff008000 is fully opaque, with no red or blue and green 0x80.
		assertEquals(0xff008000, prefs.loadPreferenceInteger("TEXT_COLOR"));
		MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0xff008000, ((TextView) lock.findViewById(R.id.clock)).getCurrentTextColor());
	}

	@Test
	public void otherLockScreensOpensInterstitialThatClosesWithoutAd() {
		StartLockScreen settings = start();
		click(settings, "other_lock_screens");
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(FullScreenInterstitial.class.getName(), intent.getComponent().getClassName());
		Activity ad = Robolectric.buildActivity(FullScreenInterstitial.class, intent).setup().get();
		// The test relies on the ad load failing here; onAdFailedToLoad then finishes the
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ad.isFinishing());
	}
}

/*
 * Shows the lock screen's settings, loaded from a preference XML resource, and sends each tapped
 * or toggled entry to the activity, dialog or stored value it controls. onCreate must run first.
 * It stores a default wallpaper once, finds each preference by key and registers this activity as
 * its listener, then starts the lock service unless the stored run flag is false. Toggles pass
 * through onPreferenceChange and taps through onPreferenceClick, while picked images come back
 * through onActivityResult as a stored file path. The ad bubble made in onCreate is shared with
 * onKeyDown, which hides it on Back before doing anything else.
 */
package com.talvelor.knock.lockscreen;

import ads.home.system.AdsSystem;
import ads.home.system.Exit;
import ads.home.system.NotificationAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.talvelor.keypad.lockscreen.R;
import com.talvelor.knock.lockscreen.helper.CustomDialog;
import com.talvelor.knock.lockscreen.helper.LockScreenService;
import com.talvelor.knock.lockscreen.helper.MyPreferences;
import com.talvelor.knock.lockscreen.home.HomeConfigurationMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class StartLockScreen extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
	private MyPreferences prefSave;
	/**
	 * log writes only while this is true; it is final and true, so every log call reaches Logcat.
	 */
	private final boolean dev_mode=true;
	private Preference prefpin, prefKnockpin, prefWallpaperApp,
			prefColorPicker, prefGallery,prefOverrideHome,otherLockers;
	private CheckBoxPreference prefPinEnable, prefKnockPinEnable, prefUse;
	private PreferenceScreen prefScreen;
	/**
	 * These keys are shared by the stored preferences and the preference XML; if an XML key
	 * differs, findPreference in onCreate returns null and the listener call after it throws.
	 */
	private static final String FIRST_RUN = "first_run",DIACRITICAL_MARKS = "pref_simplifer";
	public static final String WALLPAPER = "wallpaper";
	private static final String PIN_ENABLE = "pref_pin_enable",
			KNOCKPIN_ENABLE = "pref_knockpin_enable";
	private static final String PIN = "pref_pin", KNOCKPIN = "pref_knockpin";
	/**
	 * RUN equals the literal "run" that onPreferenceChange writes, so the use checkbox decides
	 * whether onCreate starts the service next time.
	 */
	private static final String RUN = "run",PREF_LOCKSCREEN_USE = "pref_lockscreen_use";
	private static final String PREF_GALLERY_CHOSSER = "pref_gallery_choser";
	private static final String PREF_GALLERY_APP = "pref_gallery_app";
	private static final String OTHER_LOCKERS = "other_lock_screens";
	private static final String OVERRIDE_HOME = "pref_override_home";
	private static final String PREF_COLOR_PICKER = "pref_color_picker";
	private Intent intentServis, mIntent;
	/**
	 * Request code passed with the image chooser.
	 */
	private static final int PICK_IMG = 1001;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is set, so it comes ahead of
		// setContentView and the preference inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		prefSave = new MyPreferences(getApplicationContext());
		
		// FIRST_RUN is saved right after, so this block runs only on the first launch; the default
		// wallpaper stored is the resource id of item 0 in images_resource.
		if (!prefSave.loadPreferenceBoolean(FIRST_RUN, false)) {// first run
			CustomDialog.startWallpaper(getApplicationContext());
			TypedArray typeArray = getResources().obtainTypedArray(
					R.array.images_resource);
			prefSave.savePreference(WALLPAPER, typeArray.getResourceId(0, 0));// 0->index in the array
			typeArray.recycle();
			prefSave.savePreference(FIRST_RUN, true);

		} 
		addPreferencesFromResource(R.xml.preference);
		setContentView(R.layout.admob);
		prefScreen = getPreferenceScreen();
		otherLockers=getPreferenceScreen().findPreference(OTHER_LOCKERS);
		otherLockers.setOnPreferenceClickListener(this);
		prefpin = getPreferenceScreen().findPreference(PIN);
		prefpin.setOnPreferenceClickListener(this);
		prefPinEnable=(CheckBoxPreference)getPreferenceScreen().findPreference(PIN_ENABLE);
		prefPinEnable.setOnPreferenceChangeListener(this);
		prefKnockpin = getPreferenceScreen().findPreference(
				KNOCKPIN);
		prefKnockpin.setOnPreferenceClickListener(this);
		prefKnockPinEnable=(CheckBoxPreference)getPreferenceScreen().findPreference(KNOCKPIN_ENABLE);
		prefKnockPinEnable.setOnPreferenceChangeListener(this);
		prefUse=(CheckBoxPreference)getPreferenceScreen().findPreference(PREF_LOCKSCREEN_USE);
		prefUse.setOnPreferenceChangeListener(this);
		prefGallery = getPreferenceScreen().findPreference(
				PREF_GALLERY_CHOSSER);
		prefGallery.setOnPreferenceClickListener(this);
		prefWallpaperApp = getPreferenceScreen().findPreference(
				PREF_GALLERY_APP);
		prefWallpaperApp.setOnPreferenceClickListener(this);
		prefColorPicker = getPreferenceScreen().findPreference(
				PREF_COLOR_PICKER);
		prefColorPicker.setOnPreferenceClickListener(this);
		prefOverrideHome=getPreferenceScreen().findPreference(
				OVERRIDE_HOME);
		prefOverrideHome.setOnPreferenceClickListener(this);
		intentServis = new Intent(this, LockScreenService.class);
		// The default is true, so on a fresh install the service starts until the user unchecks
		// the use box.
		if (prefSave.loadPreferenceBoolean(RUN, true)) {
			startService(intentServis);
		}
		ads();
	}
	Appnext appnext;
	Activity activity;
	
	
	private void ads(){

			// The bubble is kept in appnext because onKeyDown reads it, so ads must have run
			// before Back is handled; the no-ads callback only logs.
			activity=this;

			appnext = new Appnext(this);

			appnext.setAppID("YOUR_APPNEXT_APP_ID");

			appnext.showBubble();

			appnext.setNoAdsInterface(new NoAdsInterface() {

			@Override

			public void noAds() {

			Log.v("appnext", "no ads");

			}

			});

			}
	@Override
	public void onPause() {
		super.onPause();
		// This runs on every pause, including when this screen opens the pin, knock or wallpaper
		// screens.
		new AdsSystem(this, false);
		NotificationAd noti = new NotificationAd();
		noti.setAlarm(this.getBaseContext(), 8);
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The method returns false, so the framework does not apply the new value itself; each
		// branch calls setChecked instead, which also persists it. Turning the pin on enables its
		// entry and opens the setup screen, while turning it off disables the entry and clears the
		// value stored under "pin".
		if (preference.getKey().equals(PIN_ENABLE)){
				prefPinEnable.setChecked((Boolean)newValue);
			if (prefPinEnable.isChecked())
			{
			prefpin.setEnabled(true);
			startActivity(new Intent(this, PinPreference.class));
			Log.e("startactivity", "msg");
			} else {
			prefpin.setEnabled(false);
			prefSave.savePreference("pin", "");
			}
			}
		// This follows the same pattern for the knock code and clears "knockpin" when it is turned
		// off.
		if (preference.getKey().equals(KNOCKPIN_ENABLE)){				
			prefKnockPinEnable.setChecked((Boolean)newValue);
			if (prefKnockPinEnable.isChecked())
			{
			prefKnockpin.setEnabled(true);
			startActivity(new Intent(this, KnockPref.class));
			} else {
			prefKnockpin.setEnabled(false);
			prefSave.savePreference("knockpin", "");
			}
			}
		if (preference.getKey().equals(PREF_LOCKSCREEN_USE)){
			prefUse.setChecked((Boolean)newValue);
			// The flag is saved and then read straight back, so the service follows the stored
			// state: false stops it and true starts it.
			prefSave.savePreference("run", prefUse.isChecked());
			
			if (!prefSave.loadPreferenceBoolean("run", false)) {
				stopService();
			} else {
				startService(intentServis);
			}

			}
		return false;
		}
	
	private String key;
	SharedPreferences SomeData;
    public static String filename = "MySharedData";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	
	        case KeyEvent.KEYCODE_BACK: {
                SomeData = getSharedPreferences(filename,
                        Context.MODE_PRIVATE);
                // "show" is read from the separate MySharedData store and defaults to true.
                boolean DataResult = SomeData.getBoolean("show", true);
                // Back takes one step only. A visible bubble is hidden; otherwise the Exit screen
                // opens, or OtherApps, which is loaded by name at run time. If that class is
                // absent, the trace is printed and this activity stays open.
                if (appnext.isBubbleVisible()) {
                    appnext.hideBubble();
                } else if(DataResult){
                    Intent goRate=new Intent(getBaseContext(),Exit.class);
                    startActivity(goRate);
                    finish();
                } else if(!DataResult) {
                    try {
                        Class c = Class.forName("ads.home.system.OtherApps");
                        Intent i = new Intent(this, c);

                        startActivity(i);

                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }}
            break;

	        // Other keys return false, so they are reported as not handled.
	        default:
	            return false;
	    }
   		// Back is always consumed here, so this activity closes only through the finish calls
   		// above.
   		return true; 
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Each key is tested in turn and matches at most one branch; every click is reported as
		// handled.
		key = preference.getKey();
		if (key.equals(PREF_GALLERY_CHOSSER)) {
			// API 19 and later use the document picker and older versions use the content picker;
			// both are limited to images and wrapped in a chooser.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				mIntent.setType("image/*");
				mIntent.addCategory(Intent.CATEGORY_OPENABLE);
			} else {
				mIntent = new Intent();
				mIntent.setType("image/*");
				mIntent.setAction(Intent.ACTION_GET_CONTENT);
			}
			startActivityForResult(
					Intent.createChooser(mIntent, "Select Picture"), PICK_IMG);
		}
		if (key.equals(PREF_GALLERY_APP)) {
			new CustomDialog(this).show();
		}
		if (key.equals(OVERRIDE_HOME)) {
			Intent i=new Intent(this,  HomeConfigurationMain.class);
			startActivity(i);
		}
		if(key.equals(OTHER_LOCKERS)){
			Intent i=new Intent(this,  FullScreenInterstitial.class);
			startActivity(i);
		}
		if (key.equals(PIN)) {
			Intent i = new Intent(this, PinPreference.class);
			startActivity(i);
		}
		if (key.equals(KNOCKPIN)) {
			Intent i = new Intent(this, KnockPref.class);
			startActivity(i);
		}
		if (key.equals(PREF_COLOR_PICKER)) {
			// The dialog starts at 0xffffff, and each selected colour is stored as an int under
			// "TEXT_COLOR".
			hsv_dialog=new HSVColorPickerDialog(this, 0xffffff, new HSVColorPickerDialog.OnColorSelectedListener() {
			
				@Override
				public void colorSelected(Integer color) {
					prefSave.savePreference("TEXT_COLOR", color);
				}
			});
			hsv_dialog.setTitle("Pick a color");
			hsv_dialog.show();
		}
		return true;
	}	private HSVColorPickerDialog hsv_dialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// requestCode is not compared; the gallery chooser is the only request started for a
		// result here, so any OK result is taken as a picked image.
		if (resultCode == RESULT_OK) {
			Uri selectedImage = imageReturnedIntent.getData();
			String _path="path";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// On API 19+ the picked document's last path segment holds the media id, after a
				// colon when there is one; the id is then looked up in MediaStore to get a file
				// path.
				String[] segment = selectedImage.getLastPathSegment().split(":");
				String id = segment[segment.length - 1];
				final String[] imageColumns = { MediaStore.Images.Media.DATA };
				final String imageOrderBy = null;
				Uri uri = getUri();
				// managedQuery ties the cursor to this activity's lifecycle, which is why it is
				// not closed here, unlike the cursor in the older branch.
				Cursor imageCursor = managedQuery(uri, imageColumns, "_id=?",
						new String[] { id }, imageOrderBy);
				// If no row matches the id, wallpaper_custom is left as it was.
				if (imageCursor.moveToFirst()) {
					_path = imageCursor.getString(imageCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					prefSave.savePreference("wallpaper_custom", _path);
				}
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Before API 19 the returned uri is queried directly for its data column, and
				// nothing is saved when the cursor is null or empty.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);

					prefSave.savePreference("wallpaper_custom", picturePath);
				}
				if (cursor != null)
					cursor.close();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private Uri getUri() {
		String state = Environment.getExternalStorageState();
		// Internal images are used whenever external storage is not in the mounted state.
		if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
			return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}
	
	private void stopService() {
		// This uses the same intent that started the service, so it stops that service.
		getApplicationContext().stopService(intentServis);
	}

	// average colour of the bottom 30% of the bitmap
	private int[] getBitmapColors(Bitmap bmp) {
		// Rows are scanned from 70% of the height to the bottom; for a height of 100 that is rows
		// 70 to 99. Each channel total is divided by the pixel count using integer division,
		// giving an average from 0 to 255.
		int[] colors = new int[3];
		int temp;
		int rTotal=0,gTotal=0,bTotal=0;
		int count=0;
		for (int y = (int) (bmp.getHeight()*0.7); y < bmp.getHeight(); y++) {
			for (int x = 0; x < bmp.getWidth(); x++) {
				temp = bmp.getPixel(x, y);
				count++;
				rTotal+=Color.red(temp);
				gTotal+=Color.green(temp);
				bTotal+=Color.blue(temp);
			}
		}
		colors[0] = rTotal / count;
		colors[1] = gTotal / count;
		colors[2] = bTotal / count;
		log("red: " + colors[0]+"blue: " + colors[1]+"green: " + colors[2]);
		return colors;
	}
	private void log(String msg){
		if(dev_mode==true){
			Log.d("PREFERENCE",msg);
		}
	}
	private Bitmap decodeFile(String fileName) {
		try {
			// The file is opened twice: first only its bounds are read without decoding pixels,
			// then it is decoded with a power-of-two sample size. A missing file returns null.
			File f = new File(fileName);
			// decode size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, 					o);
			// find correct scale
			final int REQUIRED_SIZE = 200;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// The size is halved while both halves stay at least 200. For 1600x1200 that gives
			// 800x600 with scale 2, then 400x300 with scale 4; the next halving to 200x150 stops
			// it, so the image decodes at about 400x300.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeStream(new FileInputStream(f), null, 				o2);
		} catch (FileNotFoundException e) {
		}
		return null;
	}
}

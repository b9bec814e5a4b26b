/*
 * Runs the lock screen itself: a three-page ViewPager opened on the centre page, with a left page
 * used for PIN entry, over a wallpaper loaded from preferences. Page changes decide which pages
 * may stay shown, depending on whether a numeric pin and a knockpin are stored. Sliding toward the
 * left page fades the pager background. Volume and home key events are consumed, and a broadcast
 * receiver bound to KILL_ACTIVITY lets other components close the screen.
 */
package com.talvelor.knock.lockscreen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvelor.keypad.lockscreen.R;
import com.talvelor.knock.lockscreen.helper.MyPreferences;

import java.io.File;

public class MainActivity extends FragmentActivity {
	
	public static final String KILL_ACTIVITY = "com.example.pinlock.kill_activity";
	
	private MyPreferences pref;
	private LinearLayout parent;

	public static final String WALLPAPER = "wallpaper";
	public static final String WALLPAPER_CUSTOM = "wallpaper_custom";

	private ImageView backgroudn_image;

	public static final int ACTION_NUMBER = 100;
	public static final int ACTION_SMS = 200;
	public static final int ACTION_NORMAL = 0;

	public static final String ADS_SHOW = "ads_show";
	public static final String HOME_ADS_SHOW = "ads_show";
	public static final String WALLPAPER_BG_COLOR = "wallpaper_bg_color";

	public static final String ADS_URL = "ads_url";
	public static final String ADS_TITLE = "ads_title";
	public static final String ADS_SUMMARY = "ads_summary";
	public static final String ADS_TIME = "ads_time";
	public static final int ADS_COUNT = 10;
	public static final long ADS_RECURENCE_TIME = 1000 * 60 * 60 * 8; // 8 hours

	/*
	 * If you want turn on/off log in app.
	 */
	private boolean dev_mode = true;

	public SlidePagerAdapter slideAdapter;
	public ViewPager pager;

	private static final String TAG = "MAIN_ACTIVITY_TEST";

	private ImageView blur_image;
	private Bitmap bmp;
	private Bitmap blur_bmp_1;
	private Bitmap blur_bmp_2;

	int ads_number = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window feature and flags are set before super.onCreate and setContentView because
		// requestWindowFeature must run before content is added. The keyguard flag asks the system
		// to dismiss the keyguard for this window, and full screen is applied only when
		// block_notification_bar is stored as true.
		pref = new MyPreferences(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		if (pref.loadPreferenceBoolean("block_notification_bar", false))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ads_number = pref.loadPreferenceInteger("ADS_NUMBER");
		parent = (LinearLayout) findViewById(R.id.main_parent);

		backgroudn_image = (ImageView) findViewById(R.id.imageView1);
		backgroudn_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		loadWallpapers(backgroudn_image);
		final String pin = pref.loadPreferenceString("pin");
		final String knockpin = pref.loadPreferenceString("knockpin");

		slideAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(slideAdapter);
		// Page 1 is the centre fragment, so the screen opens in the middle with one page on each
		// side.
		pager.setCurrentItem(1);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// alpha and currentPage persist across callbacks of this one listener; currentPage
			// holds the previously selected page.
			int alpha = 0;
			int currentPage = 1;
			@Override
			public void onPageSelected(int page) {

				// The right page never stays selected: selecting it snaps straight back to the
				// centre.
				if (page == 2)
				{
					pager.setCurrentItem(1);
				}

				// With a knock pattern stored but no numeric pin, the left page also snaps back.
				// With neither stored, the next check closes the lock screen with a fade-out
				// instead.
				if (page == 0
						&& knockpin.length() > 2
						&& pin.length() < 2) 
				{
					pager.setCurrentItem(1);
				}
				
				if (page == 0 &&
						pin.length() < 2
						&& knockpin.length() < 2) 
				{
					finish();
					overridePendingTransition(0, R.anim.fade_out);
				}
				// Moving from the left page to the centre resets FLeft to ACTION_NORMAL, clearing
				// any call or SMS action set through goToPin.
				if(currentPage == 0 && page == 1)
				{
					((FLeft) slideAdapter.getItem(0)).  setAction(ACTION_NORMAL);
				}
				currentPage = page;
			}

			@Override
			public void onPageScrolled(int position, float posOfset, int arg2) {

				if (pin.length() > 2) {
					// posOfset runs from 0 to 1 while moving from position toward position + 1,
					// and alpha is clamped to at least 100, so the black overlay is at most 155.
					// Example: offset 0.2 gives 51, which is raised to 100, so the background
					// alpha is 155; offset 0.8 gives 204, so the background alpha is 51.
					alpha = (int) (255 * posOfset);

					if (alpha < 100)
						alpha = 100;

					if (posOfset != 0 && position == 0) {
						pager.setBackgroundColor(Color
								.argb(255 - alpha, 0, 0, 0));
					} else if (position == 1) {
						pager.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				}
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		slideAdapter.getItem(1).onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(killActivity, new IntentFilter(KILL_ACTIVITY), getPackageName() + ".permission.KILL_ACTIVITY", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(killActivity != null)
			unregisterReceiver(killActivity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME)
			return true;
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)	|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
			return true;
		}
		return false;
	}

	/**
	 * A stored custom path that points to an existing file is decoded. Otherwise the drawable
	 * resource id stored under WALLPAPER is shown.
	 */
	private void loadWallpapers(ImageView parent) {
		log("load wallpaper");
		if (pref == null)
			new Exception("Preference are null");

		if (!pref.loadPreferenceString(WALLPAPER_CUSTOM).equals("")) {
			File file = new File(pref.loadPreferenceString(WALLPAPER_CUSTOM));

			if (file.exists()) {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inJustDecodeBounds = true;// read only the image size
				BitmapFactory.decodeFile(pref.loadPreferenceString(WALLPAPER_CUSTOM),
						op);

				log("" + op.outWidth);
				log("" + op.outHeight);

				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				// Images more than twice the screen size in either dimension are decoded at half
				// width and height. For example, on a 720x1280 display a 2000x3000 file exceeds
				// 1440 in width and loads as 1000x1500.
				if (width * 2 < op.outWidth || height * 2 < op.outHeight) {
					log("if");
					op.inJustDecodeBounds = false;
					op.inSampleSize = 2;
					BitmapDrawable ob = new BitmapDrawable(BitmapFactory.decodeFile(pref
							.loadPreferenceString(WALLPAPER_CUSTOM), op));

					parent.setImageDrawable(ob);
				} else {
					BitmapDrawable ob = new BitmapDrawable(BitmapFactory.decodeFile(pref
							.loadPreferenceString(WALLPAPER_CUSTOM)));
					parent.setImageDrawable(ob);
					log("ELSE");
				}
			} else {
				log("ELSE");
				parent.setImageResource(pref.loadPreferenceInteger(WALLPAPER));
			}
		} else {
			Log.e("ELSE","ELSE");
			parent.setImageResource(pref.loadPreferenceInteger(WALLPAPER));
		}
	}

	private void log(String msg) {
		if (dev_mode)
			Log.d(TAG, msg);
	}

	/**
	 * Only ACTION_NUMBER and ACTION_SMS move the pager to the left page and pass number to FLeft;
	 * any other type does nothing.
	 */
	public void goToPin(int type, String number) {
		if (type == ACTION_NUMBER) {
			pager.setCurrentItem(0, true);
			((FLeft) slideAdapter.getItem(0)).setAction(ACTION_NUMBER, number);
		}
		if (type == ACTION_SMS) {
			
			pager.setCurrentItem(0, true);
			((FLeft) slideAdapter.getItem(0)).setAction(ACTION_SMS, number);

			
		}
	}

	@SuppressLint("NewApi")
	public void setMyAlpha(View view, float alpha) {
		// View.setAlpha exists only from Honeycomb on, so older versions hold the alpha with a
		// constant AlphaAnimation that setFillAfter keeps after it ends.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(100);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else
			view.setAlpha(alpha);
	}
	
	private KillActivity killActivity = new KillActivity();
    
	private class KillActivity extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	finish();
        }
        
        public void finish()
        {
        	MainActivity.this.finish();
        }
    }

	public class SlidePagerAdapter extends FragmentStatePagerAdapter {

		FLeft left = new FLeft();
		FCenter center = new FCenter();
		FRight right = new FRight();

		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Always returns the same three fragment instances, which is why casting getItem(0) to
			// FLeft reaches the instance the adapter gave the pager. Any position other than 0 or
			// 2 maps to the centre.
			return ((position == 0) ? left : (position == 2) ? right : center);
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
}

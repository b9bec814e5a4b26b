/*
 * A dialog that shows one fixed-size ImageView per drawable in images_resource, each tagged with
 * its resource id. A tap saves that id under WALLPAPER, then empties WALLPAPER_CUSTOM through
 * startWallpaper so the lock screen uses the chosen drawable, and dismisses the dialog.
 */
package com.talvelor.knock.lockscreen.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvelor.keypad.lockscreen.R;
import com.talvelor.knock.lockscreen.MainActivity;

/**
 * Lists the app's wallpapers (images_resource); a tap makes that one the lock screen's wallpaper.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	public CustomDialog(Context context) {
		super(context);
	}

	/** Starts the wallpaper choice with no custom wallpaper, so that the app's image is shown. */
	public static void startWallpaper(Context context) {
		new MyPreferences(context).savePreference(MainActivity.WALLPAPER_CUSTOM, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Wallpaper");
		LinearLayout images = new LinearLayout(getContext());
		TypedArray typeArray = getContext().getResources().obtainTypedArray(R.array.images_resource);
		for (int i = 0; i < typeArray.length(); i++) {
			ImageView image = new ImageView(getContext());
			image.setImageResource(typeArray.getResourceId(i, 0));
			// The tag is the Integer resource id that onClick casts back; getResourceId returns
			// the default 0 for an entry that is not a resource.
			image.setTag(typeArray.getResourceId(i, 0));
			image.setPadding(8, 8, 8, 8);
			image.setOnClickListener(this);
			// Fixed 160 by 240 pixel cells in a single row, since horizontal is the LinearLayout
			// default orientation.
			images.addView(image, 160, 240);
		}
		// A TypedArray must not be read after recycle, so every id is taken inside the loop above.
		typeArray.recycle();
		setContentView(images);
	}

	@Override
	public void onClick(View v) {
		MyPreferences prefs = new MyPreferences(getContext());
		prefs.savePreference(MainActivity.WALLPAPER, (Integer) v.getTag());
		// The resource id is saved first and then the custom path is emptied; SettingsTest checks
		// that a custom path set before the pick becomes "".
		startWallpaper(getContext());
		dismiss();
	}
}

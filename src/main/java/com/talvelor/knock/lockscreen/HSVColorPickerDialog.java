/*
 * Lays out a preview strip above three SeekBars for hue, saturation and value, all built in code.
 * hsv is the one working colour: the constructor seeds it from initialColor, onProgressChanged
 * rebuilds it from all three bars and repaints the preview, and the OK button turns it into an
 * ARGB int for the listener. Cancel closes without calling the listener.
 */
package com.talvelor.knock.lockscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with hue, saturation and value bars; OK hands it to the listener.
 */
public class HSVColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	/**
	 * Hue from 0 to 360 in degrees, saturation and value from 0 to 1, the layout that
	 * Color.colorToHSV and Color.HSVToColor use.
	 */
	private final float[] hsv = new float[3];
	private final SeekBar[] bars = new SeekBar[3];
	private final View preview;

	public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		Color.colorToHSV(initialColor, hsv);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		layout.addView(preview, LayoutParams.MATCH_PARENT, 120);
		// hue in degrees, saturation and value in percent
		int[] max = { 360, 100, 100 };
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(max[i]);
			// Scales the seed colour to the bar ranges: hue as it is, saturation and value times
			// 100, so a value of 0.5 gives progress 50. The listener is attached only after this
			// call, so no callback runs while the later bars are still null.
			bars[i].setProgress(Math.round(hsv[i] * (i == 0 ? 1 : 100)));
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		// Paints the preview with the starting colour; passing null works because all three bars
		// are read, not the one passed in.
		onProgressChanged(null, 0, false);
		setView(layout);
		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Converts hsv as it is when OK is pressed, so the last bar positions decide the
				// colour.
				listener.colorSelected(Color.HSVToColor(hsv));
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, bars at 120, 100 and 50 give {120, 1.0, 0.5}, which HSVToColor turns into
		// 0xff008000, as SettingsTest checks.
		hsv[0] = bars[0].getProgress();
		hsv[1] = bars[1].getProgress() / 100f;
		hsv[2] = bars[2].getProgress() / 100f;
		preview.setBackgroundColor(Color.HSVToColor(hsv));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

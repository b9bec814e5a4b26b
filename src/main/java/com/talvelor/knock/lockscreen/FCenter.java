/*
 * Builds the lock screen's middle page. The clock takes the saved TEXT_COLOR, and when a knock
 * code is saved, four touch areas each add one of the letters A to D. onTouch collects the letters
 * in knockPIN and, once there are four, compares them with knockpin, which is read once in
 * onCreateView; a match finishes the activity.
 */
package com.talvelor.knock.lockscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvelor.keypad.lockscreen.R;
import com.talvelor.knock.lockscreen.helper.MyPreferences;

/**
 * Page 1 of the lock screen: the clock in the saved text colour and, with a knock code saved,
 * the knock pad that unlocks on the right four taps.
 */
public class FCenter extends Fragment implements View.OnTouchListener {

	/**
	 * Indexed so that area i gets letter i of "ABCD" as its tag in onCreateView.
	 */
	private static final int[] AREAS = { R.id.knockA, R.id.knockB, R.id.knockC, R.id.knockD };
	private String knockpin;
	private String knockPIN = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.center, container, false);
		MyPreferences prefs = new MyPreferences(getActivity());
		int color = prefs.loadPreferenceInteger("TEXT_COLOR");
		// 0 is what loadPreferenceInteger returns for an unset colour, so in that case the clock
		// keeps the layout's own colour.
		if (color != 0)
			((TextView) page.findViewById(R.id.clock)).setTextColor(color);
		knockpin = prefs.loadPreferenceString("knockpin");
		// With no knock code saved this is "", and the pad is hidden; a four-letter entry could
		// never equal "" anyway.
		if (knockpin.equals(""))
			page.findViewById(R.id.knock_pad).setVisibility(View.GONE);
		for (int i = 0; i < AREAS.length; i++) {
			View area = page.findViewById(AREAS[i]);
			area.setTag("ABCD".substring(i, i + 1));
			area.setOnTouchListener(this);
		}
		return page;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Each touch event delivered here adds one letter, whatever its action; returning false
		// leaves the event unconsumed.
		knockPIN += v.getTag();
		// Four letters are checked and then cleared either way. For example, with "DCBA" saved,
		// taps D, C, B, B give "DCBB", which does not unlock, and the next tap starts a new entry.
		if (knockPIN.length() == 4) {
			if (knockPIN.equals(knockpin))
				getActivity().finish();
			knockPIN = "";
		}
		return false;
	}
}

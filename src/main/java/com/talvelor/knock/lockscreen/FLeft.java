/*
 * Builds the PIN pad page: each digit key carries its digit as a String tag, and onClick fills one
 * dot per press while adding the digit to currentPIN. At four digits it compares them with the
 * saved "pin". A match first runs the dial or SMS action given to setAction and then finishes the
 * activity; a miss empties all dots. Either way currentPIN starts again from zero digits.
 */
package com.talvelor.knock.lockscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvelor.keypad.lockscreen.R;
import com.talvelor.knock.lockscreen.helper.MyPreferences;

/**
 * Page 0 of the lock screen: the PIN pad. The saved PIN unlocks, then runs the action set by
 * MainActivity.goToPin.
 */
public class FLeft extends Fragment implements View.OnClickListener {

	// indexed by the digit each key stands for
	private static final int[] KEYS = { R.id.iv_zero_prefs, R.id.iv_one_prefs, R.id.iv_two_prefs,
			R.id.iv_three_prefs, R.id.iv_four_prefs, R.id.iv_five_prefs, R.id.iv_six_prefs,
			R.id.iv_seven_prefs, R.id.iv_eight_prefs, R.id.iv_nine_prefs };
	private static final int[] DOTS = { R.id.iv_dot1_prefs, R.id.iv_dot2_prefs,
			R.id.iv_dot3_prefs, R.id.iv_dot4_prefs };

	private ImageView[] iv_dot = new ImageView[4];
	private String currentPIN = "";
	/**
	 * ACTION_NORMAL unlocks without starting anything else; setAction must be called before the
	 * right PIN is entered for a dial or SMS to happen.
	 */
	private int action = MainActivity.ACTION_NORMAL;
	private String number;

	public void setAction(int action) {
		setAction(action, null);
	}

	/**
	 * number is read only for ACTION_NUMBER and ACTION_SMS, where it is appended unchanged after
	 * tel: or sms:.
	 */
	public void setAction(int action, String number) {
		this.action = action;
		this.number = number;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View pad = inflater.inflate(R.layout.pincode_prefs, container, false);
		for (int i = 0; i < KEYS.length; i++) {
			View key = pad.findViewById(KEYS[i]);
			key.setTag(String.valueOf(i));
			key.setOnClickListener(this);
		}
		for (int i = 0; i < DOTS.length; i++)
			iv_dot[i] = (ImageView) pad.findViewById(DOTS[i]);
		return pad;
	}

	@Override
	public void onClick(View v) {
		// currentPIN holds 0 to 3 digits here because it is cleared at four, so its length is the
		// index of the dot for this press.
		iv_dot[currentPIN.length()].setImageResource(R.drawable.fulldot);
		currentPIN += v.getTag();
		if (currentPIN.length() < 4)
			return;
		// The PIN is read again at every fourth press, so a change made in settings applies
		// without rebuilding the page; with no PIN saved, "" never matches four digits.
		if (currentPIN.equals(new MyPreferences(getActivity()).loadPreferenceString("pin"))) {
			if (action == MainActivity.ACTION_NUMBER)
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			if (action == MainActivity.ACTION_SMS)
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number)));
			getActivity().finish();
		} else {
			// For example, with "2580" saved, presses 2, 5, 8, 1 empty all four dots; on a match
			// the dots stay full while the activity finishes.
			for (ImageView dot : iv_dot)
				dot.setImageResource(R.drawable.emptydot);
		}
		currentPIN = "";
	}
}

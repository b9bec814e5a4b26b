/*
 * Records a four-tap knock pattern. Each touch on one of four image regions appends its letter, A
 * to D, to knockPIN, and the fourth letter triggers saving the pattern under knockpin. Saving also
 * requests an interstitial ad and closes the activity. MainActivity reads the same knockpin
 * preference to decide how its left page behaves.
 */
package com.talvelor.knock.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talvelor.keypad.lockscreen.R;
import com.talvelor.knock.lockscreen.helper.MyPreferences;

public class KnockPref extends Activity implements View.OnTouchListener {

	TextView tvknockpin;
	ImageView knockA, knockB, knockC, knockD;
	/**
	 * Grows by one letter per handled touch and starts empty on each launch, so the pattern is
	 * always entered from scratch; e.g. taps on A, C, C, B give ACCB, which is saved on the fourth
	 * tap.
	 */
	String knockPIN = "";
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knockpreference);
		knockA = (ImageView) findViewById(R.id.knockA);
		knockB = (ImageView) findViewById(R.id.knockB);
		knockC = (ImageView) findViewById(R.id.knockC);
		knockD = (ImageView) findViewById(R.id.knockD);
		knockA.setOnTouchListener(this);
		knockB.setOnTouchListener(this);
		knockC.setOnTouchListener(this);
		knockD.setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		case R.id.knockA:
			knockPIN += "A";
			if (knockPIN.length() == 4) {
				saveKnockPIN();
			}
			break;

		case R.id.knockB:
			knockPIN += "B";
			if (knockPIN.length() == 4) {
				saveKnockPIN();
			}
			break;

		case R.id.knockC:
			knockPIN += "C";
			if (knockPIN.length() == 4) {
				saveKnockPIN();
			}
			break;

		case R.id.knockD:
			knockPIN += "D";
			if (knockPIN.length() == 4) {
				saveKnockPIN();
			}
			break;
		}
		return false;
	}

	private void saveKnockPIN() {
		MyPreferences prefs = new MyPreferences(this);
		prefs.savePreference("knockpin", knockPIN);
		adMob();
		finish();
	}
	
	/**
	 * Loads an interstitial with a default request. The listener shows it as soon as loading
	 * succeeds and only logs the error code on failure.
	 */
	private void adMob()
	{
		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {
				Log.e("admob", Integer.toString(errorCode));
				super.onAdFailedToLoad(errorCode);
			}

			public void onAdLoaded() {
				Log.e("admob", "ad loaded");

				interstitial.show();
				super.onAdLoaded();
			}

		});
	}
}

/*
 * Closes itself right after creation, showing no content.
 */
package com.talvelor.knock.lockscreen;

import android.app.Activity;
import android.os.Bundle;

public class MockClass extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		finish();
	}
}

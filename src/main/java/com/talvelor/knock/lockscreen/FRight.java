/*
 * Supplies the page to the right of the clock; onCreateView returns a bare View with no content
 * and no listeners.
 */
package com.talvelor.knock.lockscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page 2 of the lock screen: empty; MainActivity snaps back from it.
 */
public class FRight extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}
}

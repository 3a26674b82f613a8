/*
 * Opens a screen that shows the activity_about layout and does nothing else.
 */
package com.lordalio.android.kidsphonicslite;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about text.
 */
public class AboutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}

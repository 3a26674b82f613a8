/*
 * Records app info from the base context, opens the splash screen, and finishes itself so that
 * Back does not return here.
 */
package com.lordalio.android.kidsphonicslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrelor.framework.SplashScreen;

public class StartActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		App.setAppInfo(this.getBaseContext());
		
		Intent myIntent = new Intent();
		myIntent.setClass(StartActivity.this, SplashScreen.class);
		
		startActivity(myIntent);
		
		finish();
	}
}

package com.lordalio.android.kidsphonicslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.telrelor.framework.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

	@Test
	public void startGoesThroughSplashToMenuWithLiteDialog() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		Intent splashIntent = shadowOf(start).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), splashIntent.getComponent().getClassName());
		assertTrue(start.isFinishing());

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
		ShadowLooper.idleMainLooper(Duration.ofSeconds(5).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent menuIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Robolectric.buildActivity(MenuActivity.class, menuIntent).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Lite version", shadowOf(dialog).getTitle().toString());
		assertEquals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString(),
				splash.getString(R.string.lite_version_alert));
	}
}

/*
 * Tests the launch chain and the menu's navigation. The start screen hands off to the splash
 * screen and finishes. The splash screen waits for its intro sound before starting the menu, and
 * the menu opens with a lite-version dialog. A second test clicks each menu button and the about
 * item and checks which screen each one starts. It also checks the text the about screen shows.
 */
package com.lordalio.android.kidsphonicslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelor.framework.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

	@Test
	public void startGoesThroughSplashToMenuWithLiteDialog() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		Intent splashIntent = shadowOf(start).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), splashIntent.getComponent().getClassName());
		assertTrue(start.isFinishing());

		// An intro sound of 1000 ms. At 500 ms no menu has started, and after 1.5 s in total the
		// menu has.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
		ImageView image = (ImageView) splash.findViewById(R.id.SplashImageView);
		assertEquals(R.drawable.splash_image, shadowOf(image.getDrawable()).getCreatedFromResId());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertNull("the menu waits for the intro sound", shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent menuIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Building the menu from the splash screen's own intent is what raises the dialog read
		// below.
		Robolectric.buildActivity(MenuActivity.class, menuIntent).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Lite version", shadowOf(dialog).getTitle().toString());
		assertEquals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString(),
				splash.getString(R.string.lite_version_alert));
	}

	@Test
	public void menuButtonsAndAboutOpenTheirScreens() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		int[] buttons = { R.id.food, R.id.dragDrop, R.id.find, R.id.learn };
		Class<?>[] screens = { FoodActivity.class, DragDropActivity.class, FindActivity.class,
				LearnActivity.class };
		// getNextStartedActivity takes the intent off the queue, so each turn reads only the
		// screen its own click started.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent()
					.getClassName());
		}
		assertTrue(shadowOf(menu).clickMenuItem(R.id.about_menu_item));
		Intent about = shadowOf(menu).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The about text is the first child of the content frame.
		TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.about_text), text.getText().toString());
	}
}

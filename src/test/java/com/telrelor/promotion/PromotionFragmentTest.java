/*
 * Hosts the promotion fragment in a bare support activity after setting the app info and counting
 * two launches. The tests then check which promo is picked, the store links its buttons open, and
 * showing and hiding. The fragment transaction is run at once, so the view exists before any
 * click. A promo's URL stored as true in the package preferences makes setPromoContent turn it
 * down.
 */
package com.telrelor.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.telrelor.framework.App;
import com.telrelor.framework.AppRater;
import com.telrelor.framework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionFragmentTest {
	private static final String PROMO_2 = "https://play.google.com/store/apps/details?id=com.example.memorygamelite";
	private FragmentActivity host;
	private PromotionFragment promo;

	@Before
	public void hostTheFragmentAfterTwoLaunches() {
		host = Robolectric.setupActivity(FragmentActivity.class);
		com.lordalio.android.kidsphonicslite.App.setAppInfo(host);
		// Two counted launches lead setPromoContent to pick the memory-game promo checked below.
		AppRater.app_launched(host, true);
		AppRater.app_launched(host, true);
		promo = new PromotionFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, promo).commit();
		host.getSupportFragmentManager().executePendingTransactions();
	}

	private void click(int id) {
		promo.getView().findViewById(id).performClick();
	}

	@Test
	public void promoPickedByLaunchCountUnlessMarked() {
		assertTrue(promo.setPromoContent());
		ImageView image = (ImageView) promo.getView().findViewById(R.id.promoBg);
		assertEquals(R.drawable.kids_memory_game_plus_splash, shadowOf(image.getDrawable()).getCreatedFromResId());
		click(R.id.getItFreeButton);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(PROMO_2, open.getDataString());

		// Marking that promo's URL as true in the package preferences leaves no promo to show, so
		// setPromoContent returns false.
		host.getSharedPreferences(App.PACKAGE_NAME, 0).edit().putBoolean(PROMO_2, true).commit();
		assertFalse(promo.setPromoContent());
	}

	@Test
	public void otherAppsNotNowShowAndHide() {
		click(R.id.otherApps);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", open.getDataString());

		promo.hide();
		// hide and show only take effect once the pending transaction has run.
		host.getSupportFragmentManager().executePendingTransactions();
		assertTrue(promo.isHidden());
		promo.show();
		host.getSupportFragmentManager().executePendingTransactions();
		assertFalse(promo.isHidden());

		// "Not now" both hides the fragment and finishes the host.
		click(R.id.notNow);
		host.getSupportFragmentManager().executePendingTransactions();
		assertTrue(promo.isHidden());
		assertTrue(host.isFinishing());
	}
}

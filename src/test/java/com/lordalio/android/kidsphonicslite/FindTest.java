/*
 * Tests the find-the-object game, starting at the letter a, which the fish carries. The tests read
 * each shown picture's source resource to tell right answers from wrong ones. They tap the fish
 * through DragDropTest.touch to repeat the prompt. Finally they tear the activity down to check
 * that its worker thread ends and that both media players are released.
 */
package com.lordalio.android.kidsphonicslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FindTest {
	private ActivityController<FindActivity> controller;
	private FindActivity game;

	@Before
	public void openFromMenu() {
		Sounds.last(100);
		// The index is static, so it is reset here to make each test start at the letter a.
		FindActivity.gameActivtyIndex = 0;
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.find).performClick();
		// The controller is kept so a test can later run pause, stop and destroy.
		controller = Robolectric.buildActivity(FindActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup();
		game = controller.get();
	}

	/**
	 * Returns the first picture whose resource is in right (when isRight is true) or is not in
	 * right (when it is false), and throws if there is none.
	 */
	private ImageView answer(List<Integer> right, boolean isRight) {
		for (ImageView answer : game.answer)
			if (right.contains(shadowOf(answer.getDrawable()).getCreatedFromResId()) == isRight)
				return answer;
		throw new AssertionError("no " + (isRight ? "right" : "wrong") + " picture");
	}

	@Test
	public void findAppleThenTheFishCarriesB() {
		assertEquals("a", game.fish.text);
		assertTrue(Sounds.wasPlayed(R.raw.find_the_object_that_starts_with));
		List<Integer> apple = Arrays.asList(R.drawable.words_apple);

		ImageView wrong = answer(apple, false);
		int wrongPicture = shadowOf(wrong.getDrawable()).getCreatedFromResId();
		wrong.performClick();
		// One second of looper time lets the feedback for the wrong tap play out.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(Sounds.wasPlayed(R.raw.bubble_pop));
		// A wrong tap leaves both the letter and that picture unchanged.
		assertEquals("a", game.fish.text);
		assertEquals(wrongPicture, shadowOf(wrong.getDrawable()).getCreatedFromResId());

		answer(apple, true).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After the right tap the word's sound plays and the fish moves on to b; one of b's six
		// words must then be shown.
		assertTrue(Sounds.wasPlayed(R.raw.apple));
		assertEquals("b", game.fish.text);
		List<Integer> bWords = Arrays.asList(R.drawable.words_bee, R.drawable.words_bird,
				R.drawable.words_banana, R.drawable.words_bike, R.drawable.words_book, R.drawable.words_bus);
		answer(bWords, true);
	}

	@Test
	public void theLetterVAsksForTheVase() {
		// Index 21 is the letter v; this activity is built fresh, without the menu's Intent.
		FindActivity.gameActivtyIndex = 21;
		game = Robolectric.buildActivity(FindActivity.class).setup().get();
		assertEquals("v", game.fish.text);
		answer(Arrays.asList(R.drawable.words_vase), true);
	}

	@Test
	public void tappingTheFishRepeatsTheQuestion() {
		// Lets the opening prompt finish before clearing, so later sounds come only from the tap.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Sounds.played.clear();
		Child fish = game.fish.getFish();
		// A touch 20 px in from the fish's corner lands on its picture.
		DragDropTest.touch(game.fish, MotionEvent.ACTION_DOWN, fish.getX() + 20, fish.getY() + 20);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(Sounds.wasPlayed(R.raw.find_the_object_that_starts_with));
		assertTrue(Sounds.wasPlayed(R.raw.a));
	}

	@Test
	public void fishSwimsTurnsAtTheEdgesAndStopsWithTheScreen() throws InterruptedException {
		Child fish = game.fish.getFish();
		int start = fish.getX();
		// Real time must pass, not only looper time, before the fish's x changes.
		Thread.sleep(350);
		ShadowLooper.idleMainLooper();
		assertNotEquals("the fish swims", start, fish.getX());

		game.fish.setFishDirection(game.RIGHT);
		// Placed 2 px short of the right edge, one moveFish must turn the fish left; at x 2
		// another must turn it right.
		fish.setX(game.screenWidth - game.fish.getFishPicture().getWidth() - 2);
		game.moveFish(fish);
		assertEquals(game.LEFT, game.fish.getFishDirection());
		fish.setX(2);
		game.moveFish(fish);
		assertEquals(game.RIGHT, game.fish.getFishDirection());

		// Teardown must end game.thread within 1 s and leave both mp and mp2 in the END state that
		// release produces.
		controller.pause().stop().destroy();
		game.thread.join(1000);
		assertFalse(game.thread.isAlive());
		for (String player : new String[] { "mp", "mp2" })
			assertEquals(ShadowMediaPlayer.State.END,
					shadowOf((MediaPlayer) ReflectionHelpers.getField(game, player)).getState());
	}
}

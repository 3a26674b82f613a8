/*
 * Tests the picture-and-word quiz. The asked picture's resource identifies a word among the lite
 * words, and option finds a text view on the flipper's current page that does or does not match
 * it. The tests go through ten questions with one miss, flip between questions by buttons and by
 * swipes, and check the score screen.
 */
package com.lordalio.android.kidsphonicslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FoodTest {
	private FoodActivity food;
	private ImageButton picture;
	private ViewFlipper flipper;

	@Before
	public void openFromMenu() {
		Sounds.last(100);
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.food).performClick();
		food = Robolectric.buildActivity(FoodActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		picture = (ImageButton) food.findViewById(R.id.letter_qu);
		flipper = (ViewFlipper) food.findViewById(R.id.flipper);
	}

	/** The word whose picture is asked; it must be one of the lite build's words. */
	private int askedWord() {
		// Only the first NUM_OF_OBJECTS_IN_LITE_VERSION words are searched; a picture outside them
		// fails the test.
		int image = shadowOf(picture.getDrawable()).getCreatedFromResId();
		for (int i = 0; i < App.NUM_OF_OBJECTS_IN_LITE_VERSION; i++)
			if (App.foodWords[i].getImageId() == image)
				return i;
		fail("the asked picture is not one of the lite words");
		// Never reached, because fail throws first.
		return -1;
	}

	private TextView option(boolean right) {
		String word = App.foodWords[askedWord()].getWord(food.getResources());
		// Only the current page is searched, and each of its children must be a TextView.
		ViewGroup options = (ViewGroup) flipper.getCurrentView();
		for (int i = 0; i < options.getChildCount(); i++) {
			TextView option = (TextView) options.getChildAt(i);
			if (option.getText().toString().equals(word) == right)
				return option;
		}
		throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + word);
	}

	private void tap(TextView option) {
		option.performClick();
		// One second of looper time lets the tap's delayed feedback and any change of question
		// run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void tenQuestionsThenScoreOfHitsLessMisses() {
		int first = askedWord();
		// A miss must keep the same question and play one of the failure words.
		tap(option(false));
		assertEquals("a miss stays on the question", first, askedWord());
		boolean failureSound = false;
		for (int sound : App.mFailureWords)
			failureSound |= Sounds.wasPlayed(sound);
		assertTrue(failureSound);

		ShadowChoreographer.setPaused(true); // the shake's frames would move the clock on
		option(true).performClick();
		// At 50 ms the question has not changed yet; after another second it has moved to a new
		// word, with the check sound.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals("feedback waits for the spoken word", first, askedWord());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		int second = askedWord();
		assertNotEquals(first, second);
		assertTrue(Sounds.wasPlayed(R.raw.check));
		tap(option(true));
		assertNotEquals(second, askedWord());

		// The two answered questions moved the quiz to question 3. Seven next clicks then reach
		// question 10, and the click after the loop opens the score.
		for (int question = 3; question < 10; question++) {
			food.findViewById(R.id.next).performClick();
			askedWord();
		}
		food.findViewById(R.id.next).performClick();
		Intent score = shadowOf(food).getNextStartedActivity();
		assertEquals(FoodScoreActivity.class.getName(), score.getComponent().getClassName());
		// Two hits and one miss: 2 * 10 - 1 * 2 = 18, so hits are worth 10 and each miss costs 2.
		assertEquals(2 * 10 - 1 * 2, score.getIntExtra("score", -1));
		assertTrue(food.isFinishing());
	}

	private void swipe(float fromX, float toX) {
		// Coordinates are given in dp and multiplied by the density, because this configuration
		// sets no density qualifier.
		float density = food.getResources().getDisplayMetrics().density;
		long down = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// x goes from fromX to toX over down, move and up: at i = 1 it is halfway, so a swipe
			// from 790 to 390 passes 590. The events are 50 ms apart.
			float x = (fromX + (toX - fromX) * i / 2) * density;
			MotionEvent event = MotionEvent.obtain(down, down + 50 * i, actions[i], x, 10 * density, 0);
			flipper.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void buttonsAndSwipesFlipQuestionsAndPictureReplaysPrompt() {
		int first = askedWord();
		food.findViewById(R.id.next).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		int second = askedWord();
		assertNotEquals(first, second);
		food.findViewById(R.id.previous).performClick();
		assertEquals(first, askedWord());

		// A right-to-left swipe shows the next question, and the reverse swipe goes back.
		swipe(790, 390);
		assertEquals(second, askedWord());
		swipe(390, 790);
		assertEquals(first, askedWord());

		picture.performClick();
		// Tapping the picture replays the spoken prompt.
		assertTrue(Sounds.wasPlayed(R.raw.what_do_see_in_the_picture));
	}

	@Test
	public void scoreScreenShowsScoreAndClosesOnTap() {
		// Built directly with a score extra of 26, which the screen must show as text.
		Intent intent = new Intent(food, FoodScoreActivity.class).putExtra("score", 26);
		FoodScoreActivity score = Robolectric.buildActivity(FoodScoreActivity.class, intent).setup().get();
		assertEquals("26", ((TextView) score.findViewById(R.id.score)).getText().toString());
		score.findViewById(R.id.score_layout).performClick();
		assertTrue(score.isFinishing());
	}
}

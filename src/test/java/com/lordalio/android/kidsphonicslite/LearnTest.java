/*
 * Tests the letter-learning screen at the letter a, opened from the menu with animation frames
 * paused. The tests check the three text lines and their colors. They check the timing of the
 * phonics sound, the "is for" sentence and the picture frames. They also check that next and
 * previous walk a ten-letter list with wrap-around.
 */
package com.lordalio.android.kidsphonicslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {
	private LearnActivity learn;

	@Before
	public void openFromMenu() {
		Sounds.last(1000);
		ShadowChoreographer.setPaused(true); // the zoom's frames would move the clock on
		// The index is static, so it is reset here to the first letter.
		LearnActivity.gameActivtyIndex = 0;
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.learn).performClick();
		learn = Robolectric.buildActivity(LearnActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
	}

	private String line(int id) {
		return ((TextView) learn.findViewById(id)).getText().toString();
	}

	private int color(int id) {
		return ((TextView) learn.findViewById(id)).getCurrentTextColor();
	}

	private int frame() {
		return shadowOf(((ImageView) learn.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void letterWithItsSoundsZoomAndFrames() {
		assertEquals("A a", line(R.id.line1));
		assertEquals("is for", line(R.id.line2));
		assertEquals("Apple", line(R.id.line3));
		// The second and third lines share one color, which differs from the letter line's color.
		assertEquals(color(R.id.line2), color(R.id.line3));
		assertNotEquals(color(R.id.line1), color(R.id.line2));
		assertEquals(R.drawable.a_anim_1, frame());

		assertTrue(Sounds.wasPlayed(R.raw.phonics_a));
		assertNotNull("the zoom starts with the phonic sound", learn.findViewById(R.id.line1).getAnimation());
		// At 900 ms the sentence has not started and the first frame still shows; by 1000 ms the
		// sentence has played.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		assertFalse(Sounds.wasPlayed(R.raw.a_is_for_apple));
		assertEquals(R.drawable.a_anim_1, frame());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(Sounds.wasPlayed(R.raw.a_is_for_apple));
		for (int step = 0; step < 12; step++) // one frame's 500 ms, step by step
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals("the frames run with the picture sound", R.drawable.a_anim_2, frame());

		Sounds.played.clear();
		// Tapping the picture replays the sentence.
		learn.findViewById(R.id.img).performClick();
		assertTrue(Sounds.wasPlayed(R.raw.a_is_for_apple));
	}

	@Test
	public void nextAndPreviousWrapOverTenLetters() {
		learn.findViewById(R.id.next).performClick();
		assertEquals("B b", line(R.id.line1));
		assertEquals("Bird", line(R.id.line3));
		// Two steps back from b pass a and wrap around to j, the tenth letter.
		learn.findViewById(R.id.previous).performClick();
		learn.findViewById(R.id.previous).performClick();
		assertEquals("J j", line(R.id.line1));
		assertEquals("Jam", line(R.id.line3));
	}
}

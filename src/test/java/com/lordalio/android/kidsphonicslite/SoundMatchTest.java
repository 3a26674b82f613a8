/*
 * Tests for the sound-match game view, driven by touches sent through the drag-drop test's touch
 * helper. Each test first draws the view once onto an 800 by 480 bitmap, then reads child
 * positions. The drag helper picks up a picture and drops it on a free question slot, either in
 * the picture's own row or in another row. One test checks that a picture resting on a question is
 * picked before the question. The other checks the layout, a wrong drop, nine matches, the delayed
 * score board and the closing of the screen.
 */
package com.lordalio.android.kidsphonicslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lordalio.android.kidsphonicslite.DragDropTest.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w533dp-h320dp-land-hdpi")
public class SoundMatchTest {
	private SoundMatchView view;

	/** Picks up the picture at the child's place and drops it on a free slot of the row asked for. */
	private Child drag(Child at, boolean ownRow) {
		touch(view, MotionEvent.ACTION_DOWN, at.getX() + 5, at.getY() + 5);
		// The view may pick a child other than the one touched, so the offset below uses the
		// picked child's position.
		Child picked = view.clickedChild;
		for (Group row : view.objects)
			for (Child slot : row.childs)
				if (slot.getType() == Child.QUESTION_OPTION && !slot.isSetted()
						&& (slot.getGroup() == picked.getGroup()) == ownRow) {
					// Keeps the grab offset. With the picture at (100,50), the grab at (105,55)
					// and the slot at (300,20), the move goes to (305,25), which puts the
					// picture's corner on the slot's corner.
					float x = slot.getX() + at.getX() + 5 - picked.getX();
					float y = slot.getY() + at.getY() + 5 - picked.getY();
					touch(view, MotionEvent.ACTION_MOVE, x, y);
					touch(view, MotionEvent.ACTION_UP, x, y);
					return picked;
				}
		throw new AssertionError("no free slot");
	}

	@Test
	public void aPictureLeftOnALaterRowsQuestionCanBePickedUpAgain() {
		SoundMatchActivity game = Robolectric.buildActivity(SoundMatchActivity.class).setup().get();
		view = (SoundMatchView) game.findViewById(R.id.gameview);
		view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		// Puts row 0's picture exactly over the first question of row 2. A touch there must return
		// the picture, not the question beneath it.
		Child picture = view.objects[0].childs.get(4);
		Child question = view.objects[2].childs.get(0);
		picture.setX(question.getX());
		picture.setY(question.getY());
		touch(view, MotionEvent.ACTION_DOWN, question.getX() + 5, question.getY() + 5);
		assertEquals(picture, view.clickedChild);
	}

	@Test
	public void matchNinePicturesThenScoreBoardThenClose() throws InterruptedException {
		Sounds.last(100);
		SoundMatchActivity game = Robolectric.buildActivity(SoundMatchActivity.class).setup().get();
		view = (SoundMatchView) game.findViewById(R.id.gameview);
		view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));

		assertEquals(3, view.objects.length);
		// The right edge of the widest question slot, which every loose picture must lie beyond.
		int rowsEnd = 0;
		for (Group row : view.objects)
			for (Child slot : row.childs)
				if (slot.getType() == Child.QUESTION_OPTION)
					rowsEnd = Math.max(rowsEnd, slot.getX() + view.pictures.get(slot.getPicture()).getWidth());
		int loose = 0;
		for (Group row : view.objects)
			for (Child picture : row.childs)
				if (picture.getType() == Child.DRAGABLE_ANSWER) {
					loose++;
					assertTrue("loose pictures lie right of the rows", picture.getX() >= rowsEnd);
					assertTrue(picture.getX() + view.pictures.get(picture.getPicture()).getWidth() <= 800);
				}
		assertEquals(9, loose);

		// A drop into another row costs points and plays the wrong sound, so the score reads 95.
		Child wrong = drag(view.objects[0].childs.get(4), false);
		assertEquals("Score:95", ((TextView) game.findViewById(R.id.score)).getText().toString());
		assertTrue(Sounds.wasPlayed(R.raw.wrong));
		// Drags the same picture again from wherever the failed drop left it, this time into its
		// own row.
		drag(wrong, true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(Sounds.wasPlayed(R.raw.check));

		// Eight more drags, each taking the last unplaced picture, make nine matches in all.
		for (int placed = 1; placed < 9; placed++) {
			Child next = null;
			for (Group row : view.objects)
				for (Child picture : row.childs)
					if (picture.getType() == Child.DRAGABLE_ANSWER && !picture.isSetted())
						next = picture;
			drag(next, true);
		}
		View board = game.findViewById(R.id.scoreBoard);
		assertEquals(View.GONE, board.getVisibility());
		// The board appears only after real time passes. Idling the main looper then runs whatever
		// got posted meanwhile. The shown 95 proves the single wrong drop was the only penalty.
		Thread.sleep(5500);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, board.getVisibility());
		assertEquals("95", ((TextView) game.findViewById(R.id.scoreOutput)).getText().toString());
		assertFalse(game.isFinishing());
		Thread.sleep(5500);
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
	}
}

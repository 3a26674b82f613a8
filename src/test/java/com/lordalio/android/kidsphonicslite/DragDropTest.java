/*
 * Tests the drag-and-drop spelling game, opened through the menu's button in an 800x480 landscape
 * mdpi configuration. Each test draws the view onto an off-screen bitmap before reading items. It
 * finds the items by type among view.objects[0].childs and drives them with synthetic touch
 * events. The checks cover wrong and right drops, the penguin's frames, the phonics toggle, going
 * back a word and the idle wink. Delayed work is fired by advancing the main looper's clock.
 */
package com.lordalio.android.kidsphonicslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DragDropTest {
	private DragDropActivity game;
	private DragDropView view;

	@Before
	public void openFromMenu() {
		Sounds.last(100);
		// The index is static, so it is reset here to keep a value left by another test from
		// carrying over.
		DragDropActivity.gameActivtyIndex = 0;
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		// Launches the Intent the menu click recorded, so the game starts exactly as it does from
		// the menu.
		menu.findViewById(R.id.dragDrop).performClick();
		game = Robolectric.buildActivity(DragDropActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		view = (DragDropView) game.findViewById(R.id.gameview);
		draw();
	}

	private void draw() {
		// The canvas matches the 800x480 configuration; the test draws again after each word
		// change before it reads positions.
		view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
	}

	private List<Child> children(int type) {
		List<Child> found = new ArrayList<Child>();
		// Only the first object's children are searched.
		for (Child child : view.objects[0].childs)
			if (child.getType() == type)
				found.add(child);
		return found;
	}

	static void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void drag(View target, Child child, Child onto) {
		// The 5 px offset puts each touch inside the item's top-left corner rather than on its
		// edge.
		touch(target, MotionEvent.ACTION_DOWN, child.getX() + 5, child.getY() + 5);
		touch(target, MotionEvent.ACTION_MOVE, onto.getX() + 5, onto.getY() + 5);
		touch(target, MotionEvent.ACTION_UP, onto.getX() + 5, onto.getY() + 5);
	}

	/**
	 * With sameGroup false this returns the first empty slot of another group, which gives a wrong
	 * drop. With true it returns a slot of the tile's own group. It throws when no slot is left.
	 */
	private Child freeSlot(int group, boolean sameGroup) {
		for (Child slot : children(Child.QUESTION_OPTION))
			if (!slot.isSetted() && (slot.getGroup() == group) == sameGroup)
				return slot;
		throw new AssertionError("no free slot");
	}

	private String penguinFrame() {
		ImageView penguin = (ImageView) game.findViewById(R.id.penguen);
		// Turns the drawable's source resource into its entry name, so frame families can be
		// matched by prefix.
		return game.getResources().getResourceEntryName(shadowOf(penguin.getDrawable()).getCreatedFromResId());
	}

	private int picture() {
		return children(Child.QUESTION).get(0).getPicture();
	}

	@Test
	public void spellAppleThenCarFollows() throws InterruptedException {
		assertEquals(R.drawable.words_apple, picture());
		Child word = children(Child.QUESTION).get(0);
		List<Child> slots = children(Child.QUESTION_OPTION);
		List<Child> tiles = children(Child.DRAGABLE_ANSWER);
		// Five slots and five tiles, one for each letter of apple.
		assertEquals(5, slots.size());
		assertEquals(5, tiles.size());
		for (Child slot : slots)
			assertTrue("slots stand right of the picture", slot.getX() >= word.getX() + 160);
		for (Child tile : tiles)
			assertTrue("tiles fit the screen", tile.getX() + 72 <= 800 && tile.getY() + 56 <= view.getHeight());

		Child tile = tiles.get(0);
		int homeX = tile.getX(), homeY = tile.getY();
		drag(view, tile, freeSlot(tile.getGroup(), false));
		// After one wrong drop the score reads 95.
		assertEquals(95, view.getMaximumPoint());
		assertTrue(Sounds.wasPlayed(R.raw.wrong));
		// 500 ms lets the delayed feedback run before the penguin frame and the tile position are
		// checked.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue("the penguin opens its mouth", penguinFrame().startsWith("animated_ears_"));
		assertEquals("a wrong tile goes back", homeX, tile.getX());
		assertEquals(homeY, tile.getY());
		assertFalse(tile.isSetted());

		// Each tile is dropped on a free slot of its own group and must snap to that slot's exact
		// position.
		for (Child each : tiles) {
			Child slot = freeSlot(each.getGroup(), true);
			drag(view, each, slot);
			assertTrue(each.isSetted());
			assertEquals(slot.getX(), each.getX());
			assertEquals(slot.getY(), each.getY());
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			assertTrue("the penguin waves", penguinFrame().startsWith("animated_arms_"));
		}
		assertTrue(Sounds.wasPlayed(R.raw.check));

		Thread.sleep(3500); // the view's timer waits 3 s before the next word
		// Runs the main-thread work that the timer posted during the real-time wait.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(Sounds.wasPlayed(R.raw.apple));
		draw();
		assertEquals(R.drawable.words_car, picture());
		// The next word, car, offers three tiles.
		assertEquals(3, children(Child.DRAGABLE_ANSWER).size());
	}

	@Test
	public void toggleGivesPhonicsPreviousWrapsPenguinRepeatsAndWinks() {
		// After the toggle, pressing a tile plays its phonics sound and not its name sound.
		game.findViewById(R.id.toggleButton1).performClick();
		Child tile = children(Child.DRAGABLE_ANSWER).get(0);
		touch(view, MotionEvent.ACTION_DOWN, tile.getX() + 5, tile.getY() + 5);
		assertTrue(Sounds.wasPlayed(tile.getPhonicsId()));
		assertFalse(Sounds.wasPlayed(tile.getSound()));
		touch(view, MotionEvent.ACTION_UP, tile.getX() + 5, tile.getY() + 5);

		// Going back from the first word wraps around to carrot.
		game.findViewById(R.id.previous).performClick();
		draw();
		assertEquals(R.drawable.words_carrot, picture());

		ImageView penguin = (ImageView) game.findViewById(R.id.penguen);
		// Cleared so that only the sound from the penguin click is checked.
		Sounds.played.clear();
		penguin.performClick();
		assertTrue(Sounds.wasPlayed(R.raw.drag_and_drop_the_letters));

		assertEquals(R.drawable.animated_eyes_1, shadowOf(penguin.getDrawable()).getCreatedFromResId());
		// The wink must not have come at 9 s but must have come by 10.15 s, which brackets a 10 s
		// idle delay.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertFalse(Sounds.wasPlayed(R.raw.penguin_eye_effect_sound));
		ShadowLooper.idleMainLooper(1150, TimeUnit.MILLISECONDS);
		assertTrue(Sounds.wasPlayed(R.raw.penguin_eye_effect_sound));
		// After the wink the penguin shows a frame other than its idle one.
		assertNotEquals(R.drawable.animated_eyes_1, shadowOf(penguin.getDrawable()).getCreatedFromResId());
	}
}

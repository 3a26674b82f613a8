/*
 * Unit tests for the shared tools: the sequential sound player, the frame animation, the unique
 * random numbers and the picture scaler. The sound test logs every source the media shadow is
 * asked about. It also makes one sound unplayable, to check skipping and the callback run after
 * the last sound. The other tests check timing, uniqueness and size.
 */
package com.telrelor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordalio.android.kidsphonicslite.AboutActivity;
import com.lordalio.android.kidsphonicslite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static DataSource raw(int id) {
		return DataSource.toDataSource("android.resource://com.lordalio.android.kidsphonicslite/" + id);
	}

	@Test
	public void aSoundThatCannotPlayIsSkippedAndResetDropsWhatIsPending() {
		List<DataSource> played = new ArrayList<DataSource>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// A null info means raw.a cannot be prepared, while the other sounds last 100 ms.
			return source.equals(raw(R.raw.a)) ? null : new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		SoundEffect sounds = new SoundEffect(context);
		List<String> done = new ArrayList<String>();
		sounds.setSource(new int[] { R.raw.a, R.raw.b }, () -> done.add("after"));
		// Both sources are looked up at once, before any time passes.
		assertEquals(2, played.size());
		// At 50 ms, raw.b is still playing. By 150 ms the completion callback has run exactly
		// once.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertTrue("waits for the sound that plays", done.isEmpty());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(1, done.size());

		sounds.setSource(new int[] { R.raw.b, R.raw.c }, () -> done.add("dropped"));
		// The reset comes before any time passes, so raw.c is never looked up and the "dropped"
		// callback never runs.
		sounds.resetThread();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, done.size());
		assertFalse(played.contains(raw(R.raw.c)));
	}

	@Test
	public void framesWithTheirOwnDelaysWaitWhileTheViewIsHidden() {
		ImageView view = new ImageView(context);
		new FramesSequenceAnimation(view, new int[] { R.drawable.little_a, R.drawable.little_b },
				new int[] { 100, 100 }).start();
		// The animation starts on a view that is not yet attached. After attaching, 150 ms is more
		// than one 100 ms delay, yet the frame is still the first.
		ShadowLooper.idleMainLooper();
		Robolectric.setupActivity(AboutActivity.class).setContentView(view);
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.little_a, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void uniqueNumbersComeOnceAndSkipTheSelected() {
		// With 2 selected, four draws yield exactly 0, 1, 3 and 4, which shows the upper bound 5
		// is never given.
		RandomUniqueNumber numbers = new RandomUniqueNumber(0, 5);
		numbers.setNumberSelected(2);
		TreeSet<Integer> given = new TreeSet<Integer>();
		for (int i = 0; i < 4; i++)
			given.add(numbers.getUniqueNumber());
		assertEquals("[0, 1, 3, 4]", given.toString());
	}

	@Test
	public void scaleResizesTheStoredPicture() {
		// Scaling by 1.5 to 240 by 180 means the stored picture decodes at 160 by 120.
		Bitmap scaled = Graphics.scalePicture(context, R.drawable.words_apple, 1.5f);
		assertEquals(240, scaled.getWidth());
		assertEquals(180, scaled.getHeight());
	}
}

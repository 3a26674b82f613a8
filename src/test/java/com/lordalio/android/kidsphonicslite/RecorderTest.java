/*
 * Robolectric tests for the voice recorder panel in the learn and drag-drop screens. Each test
 * opens a screen through the menu, toggles the record button and checks the WAV file left on
 * external storage. They then check playback, deletion and closing of the panel. The setup
 * replaces the emulated microphone so reads block for real time, which means a recording made
 * across a real sleep holds data. It also gives every played sound 100 ms and resets both game
 * indices to 0, so saved names start at the first item.
 */
package com.lordalio.android.kidsphonicslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RecorderTest {

	@Before
	public void microphoneAtRealSpeed() {
		Sounds.last(100);
		LearnActivity.gameActivtyIndex = 0;
		DragDropActivity.gameActivtyIndex = 0;
		// Reads block as a microphone's do: 44.1 kHz, 16 bit, mono, silence.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// 44100 samples a second of 2 bytes each is 88200 bytes a second, so a request
					// for 8820 bytes sleeps 100 ms.
					Thread.sleep(size * 1000L / 88200);
				} catch (InterruptedException e) {
					// An interrupted read reports that nothing was read.
					return 0;
				}
				return size;
			}
		});
	}

	/**
	 * Starts the screen from the intent the menu fired, so it gets whatever extras the menu put on
	 * it rather than a bare launch.
	 */
	private static <T extends Activity> T open(Class<T> screen, int button) {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/**
	 * Gives the resource id the image view's drawable was built from, so tests can compare it
	 * against drawable ids.
	 */
	private static int image(BaseActivity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Holds recording open for 200 ms of real time, about 17640 bytes at 88200 bytes a second, so
	 * the file cannot be empty.
	 */
	private static void record(BaseActivity screen) throws InterruptedException {
		screen.findViewById(R.id.recordButton).performClick();
		assertTrue(screen.isRecording);
		assertEquals(R.drawable.recording_button, image(screen, R.id.recordButton));
		Thread.sleep(200);
		screen.findViewById(R.id.recordButton).performClick();
		assertFalse(screen.isRecording);
	}

	/**
	 * Assumes the canonical 44-byte header. The RIFF size at offset 4 must be the file length
	 * minus 8, the rate at offset 24 must be 44100, and the data size at offset 40 must be the
	 * length minus 44. Any extra chunk would break these checks.
	 */
	private static void assertWave(File file) throws IOException {
		assertTrue(file + " exists", file.exists());
		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
		assertEquals("WAVE", new String(wav.array(), 8, 4, "US-ASCII"));
		assertEquals(wav.capacity() - 8, wav.getInt(4));
		assertEquals(44100, wav.getInt(24));
		assertEquals(wav.capacity() - 44, wav.getInt(40));
		assertTrue("it holds what was recorded", wav.getInt(40) > 0);
	}

	private static File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(), "KidsPhonics/" + name + ".wav");
	}

	@Test
	public void recordPlayDeleteInLearn() throws Exception {
		LearnActivity learn = open(LearnActivity.class, R.id.learn);
		learn.findViewById(R.id.miceButton).performClick();
		// Runs a second of queued main-thread work so the panel finishes opening before its state
		// is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(learn.slidingRecorder.isOpened());

		record(learn);
		File take = saved("Aa0");
		assertWave(take);
		assertEquals(R.drawable.play_button_animation, image(learn, R.id.playButton));
		assertEquals(R.drawable.play_button_animation, image(learn, R.id.playRecordingButton));
		// Clearing first means the check below sees only the playback started by this click.
		Sounds.played.clear();
		learn.findViewById(R.id.playRecordingButton).performClick();
		assertTrue(Sounds.played.contains(DataSource.toDataSource(take.getPath())));

		learn.findViewById(R.id.deleteButton).performClick();
		assertFalse(take.exists());
		assertEquals(R.drawable.no_play_button, image(learn, R.id.playButton));
		assertEquals(R.drawable.no_play_button, image(learn, R.id.playRecordingButton));

		learn.findViewById(R.id.imageView1).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse("a tap on the panel closes it", learn.slidingRecorder.isOpened());
	}

	@Test
	public void changingLetterStopsTheRecordingAndTheNextTakeRecords() throws Exception {
		LearnActivity learn = open(LearnActivity.class, R.id.learn);
		learn.findViewById(R.id.miceButton).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		learn.findViewById(R.id.recordButton).performClick();
		// Lets the recording thread read some data before the letter changes mid-take.
		Thread.sleep(100);
		learn.findViewById(R.id.next).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(learn.isRecording);
		assertFalse(learn.slidingRecorder.isOpened());
		// The take cut short by the letter change is still saved under the index-0 name.
		assertWave(saved("Aa0"));

		record(learn);
		// After one step forward, the next take is saved under the name for index 1.
		assertWave(saved("Bb1"));
	}

	@Test
	public void dragDropHasThePanelToo() throws Exception {
		DragDropActivity game = open(DragDropActivity.class, R.id.dragDrop);
		record(game);
		assertWave(saved("apple0"));
	}
}

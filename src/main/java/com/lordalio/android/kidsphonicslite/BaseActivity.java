/*
 * Supplies the shared plumbing that each letter game screen extends: sound playback on two
 * reusable MediaPlayers, screen scaling against an 800x480 layout, a recording drawer that writes
 * and plays back one .wav per letter, and previous/next navigation over ten games. Subclasses call
 * initBaseVars once their layout is set, then setButtonListeners, and they supply the current
 * letter's file path, game loading and scaling. Raw sounds play on mp, or on mp2 for the second
 * sound of a chained pair, while recordings play on a separate player created in initBaseVars. The
 * players are reset in onCreate and released in onDestroy.
 */
package com.lordalio.android.kidsphonicslite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.telrelor.framework.ExtAudioRecorder;
import com.telrelor.framework.WrappingSlidingDrawer;
import com.telrelor.tools.AnimationEffect;
import com.telrelor.tools.SoundEffect;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * This is base class for all the Games in Kids Phonics. This class contains all
 * the common functions
 * 
 * 
 */
public abstract class BaseActivity extends Activity implements
		OnCompletionListener, OnClickListener {

	/**
	 * The 26 lowercase letters in alphabet order, so index 0 is "a" and index 25 is "z"; they
	 * match the keys put into letterData.
	 */
	public static String[] littleLettersString = { "a", "b", "c", "d", "e",
			"f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r",
			"s", "t", "u", "v", "w", "x", "y", "z" };

	protected int gameSize;

	protected int gameIndex;

	protected Button nextButton, previosButton;
	final int NEXT = 1;
	final int PREVIOUS = -1;
	/**
	 * Holds the direction passed to the latest changeGame call, either NEXT (1) or PREVIOUS (-1).
	 */
	public int lastDirection = 1;
	public SoundEffect sounds;
	/**
	 * Screen Parameters
	 */
	public float density;
	public float scale;

	public int screenWidth;
	public int screenHeight;

	/**
	 * Scale factor for phone having width different to graphics.
	 */
	public float scaleWidth;

	/**
	 * Scale factor for phone having height different to graphics.
	 */

	public float scaleHeight;

	MediaPlayer player;
	ExtAudioRecorder extAudioRecorder;
	public AnimationEffect animations;
	public WrappingSlidingDrawer slidingRecorder;
	public ImageView slidingBg;
	public boolean isAnimationReadyForLoading = false;
	public ImageView process;

	public boolean isRecorderPanelOpened = false;
	Typeface tf;

	public ImageView micButton, playButton, recordButton, playRecordingButton,
			deleteButton;

	public boolean isRecording = false;

	/**
	 * Reference layout size that the scale factors are measured against.
	 */
	final float BASE_SCREEN_WIDTH = 800;
	final float BASE_SCREEN_HEIGHT = 480;

	public final String DEFAULT_SAVE_PATH = "KidsPhonics";
	public boolean isFirstAnimationLoading = true;

	public boolean isAnimationRunning = false;

	HashMap<String, LetterData> letterData;

	/**
	 * Raw sound ids grouped by kind of feedback; this class only declares them.
	 */
	int[] successSoundSource = { R.raw.good_job, R.raw.great, R.raw.yupi };
	int[] encourageSoundSource = { R.raw.keep_on_trying, R.raw.try_again,
			R.raw.not_quite };
	int[]wrongSoundSource={R.raw.wrong};
	abstract void loadGame();

	abstract void initGameVars();

	abstract String getFullPathOfCurrentLetter();

	abstract void initGameData();

	abstract void scaleObjects();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Puts both shared players into the idle state so that the first playSound call can set a
		// data source.
		initPlayers();

	}

	public synchronized void playSound(int id) {
		playSound(id, null);

	}

	public synchronized void playSound2(int id) {
		playSound2(id, null);

	}

	/**
	 * @param id1
	 *            First sound to play.
	 * @param id2
	 *            The sound to play after the fisrt sound. i.e. continue sound
	 *            where the sequence of sound places, one after another.
	 */
	public synchronized void playSound(int id1, int id2) {
		// Chains two sounds: id1 plays on mp, and only when it completes does id2 start on mp2.
		playSound(id1, id2, null);

	}

	public void playSound(final int id,
			final OnCompletionListener onComplateLis) {
		playSound(mp, id, onComplateLis);
	}

	protected void playSound2(final int id,
			final OnCompletionListener onComplateLis) {
		playSound(mp2, id, onComplateLis);
	}

	private void playSound(final MediaPlayer mPlayer, final int id,
			OnCompletionListener onComplateLis) {

		// The descriptor covers only the resource's slice of the package file, so the offset and
		// length must be passed on together with it.
		AssetFileDescriptor afd = getResources().openRawResourceFd(id);
		try {

			// reset returns the player to idle whatever its earlier state, which setDataSource
			// requires when the player is reused.
			mPlayer.reset();
			mPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			mPlayer.prepare();
			mPlayer.start();
			// The listener is set on each call, so a null argument clears whatever listener an
			// earlier call left behind.
			mPlayer.setOnCompletionListener(onComplateLis);
		} catch (IllegalArgumentException e) {

			// On any of these failures both shared players are stopped and reset, not released, so
			// later calls can still use them.
			onPlayerException(e);
		} catch (IllegalStateException e) {
			onPlayerException(e);
		} catch (IOException e) {
			onPlayerException(e);

		}

	}

	public void playSound(final int id1, final int id2,
			final OnCompletionListener onComplateLis) {

		playSound(id1, new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				// Runs on completion of the first sound, so the caller's listener is attached only
				// to the second sound.
				playSound2(id2, onComplateLis);

			}
		});
	}

	final private MediaPlayer mp = new MediaPlayer();
	final private MediaPlayer mp2 = new MediaPlayer();

	/**
	 * Init mediaplayer for further use if release() method is called before.
	 */
	private void initPlayers() {
		mp.reset();
		mp2.reset();
	}

	private void onPlayerException(Throwable t) {
		releasePlayers();
	}

	private void releasePlayers() {
		releasePlayer(mp);
		releasePlayer(mp2);
	}

	/**
	 * Stops a playing player first, then resets it to idle so it can take a new data source.
	 */
	private void releasePlayer(MediaPlayer mPlayer) {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();

			}
			mPlayer.reset();
		}
	}

	/**
	 * Must run after the subclass sets its layout, because the views below are looked up by id and
	 * findViewById returns null otherwise.
	 */
	public void initBaseVars() {
		density = getBaseContext().getResources().getDisplayMetrics().density;

		Display display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		scale = ((float) (screenWidth * screenHeight)) / (BASE_SCREEN_WIDTH * BASE_SCREEN_HEIGHT);
		// For example, a 1280x720 screen gives scaleWidth 1280/800 = 1.6 and scaleHeight 720/480 =
		// 1.5.
		scaleWidth = screenWidth / BASE_SCREEN_WIDTH;
		scaleHeight = screenHeight / BASE_SCREEN_HEIGHT;
		// scale ends up as the width ratio, 1.6 in the example above.
		scale = scaleWidth;

		previosButton = (Button) findViewById(R.id.previous);
		nextButton = (Button) findViewById(R.id.next);

		sounds = new SoundEffect(this);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Creates the KidsPhonics folder at the root of external storage when it does not exist
		// yet.
		File fileToCreate = new File(Environment.getExternalStorageDirectory()
				+ "/" + DEFAULT_SAVE_PATH);

		if (!fileToCreate.exists()) {
			fileToCreate.mkdir();
		}
		micButton = (ImageView) findViewById(R.id.miceButton);

		playButton = (ImageView) findViewById(R.id.playButton);
		recordButton = (ImageView) findViewById(R.id.recordButton);
		playRecordingButton = (ImageView) findViewById(R.id.playRecordingButton);
		deleteButton = (ImageView) findViewById(R.id.deleteButton);
		process = (ImageView) findViewById(R.id.process);
		slidingBg = (ImageView) findViewById(R.id.imageView1);
		extAudioRecorder = ExtAudioRecorder.getInstanse(true);
		slidingRecorder = (WrappingSlidingDrawer) (findViewById(R.id.drawer));

		tf = Typeface.createFromAsset(getAssets(), "font/PrintBold_TT.ttf");

		animations = new AnimationEffect(this);
		player = new MediaPlayer();


		
		// Maps each of the 26 letter keys to a LetterData built from its little_ drawable, its
		// letter sound and its phonics sound.
		letterData = new HashMap<String, LetterData>();
		letterData.put("a", new LetterData(R.drawable.little_a,R.raw.a,R.raw.phonics_a));
		letterData.put("b", new LetterData(R.drawable.little_b,R.raw.b,R.raw.phonics_b));
		letterData.put("c", new LetterData(R.drawable.little_c,R.raw.c,R.raw.phonics_c));
		letterData.put("d", new LetterData(R.drawable.little_d,R.raw.d,R.raw.phonics_d));
		letterData.put("e", new LetterData(R.drawable.little_e,R.raw.e,R.raw.phonics_e));
		letterData.put("f", new LetterData(R.drawable.little_f,R.raw.f,R.raw.phonics_f));
		letterData.put("g", new LetterData(R.drawable.little_g,R.raw.g,R.raw.phonics_g));
		letterData.put("h", new LetterData(R.drawable.little_h,R.raw.h,R.raw.phonics_h));
		letterData.put("i", new LetterData(R.drawable.little_i,R.raw.i,R.raw.phonics_i));
		letterData.put("j", new LetterData(R.drawable.little_j,R.raw.j,R.raw.phonics_j));
		letterData.put("k", new LetterData(R.drawable.little_k,R.raw.k,R.raw.phonics_k));
		letterData.put("l", new LetterData(R.drawable.little_l,R.raw.l,R.raw.phonics_l));
		letterData.put("m", new LetterData(R.drawable.little_m,R.raw.m,R.raw.phonics_m));
		letterData.put("n", new LetterData(R.drawable.little_n,R.raw.n,R.raw.phonics_n));
		letterData.put("o", new LetterData(R.drawable.little_o,R.raw.o,R.raw.phonics_o));
		letterData.put("p", new LetterData(R.drawable.little_p,R.raw.p,R.raw.phonics_p));
		letterData.put("q", new LetterData(R.drawable.little_q,R.raw.q,R.raw.phonics_q));
		letterData.put("r", new LetterData(R.drawable.little_r,R.raw.r,R.raw.phonics_r));
		letterData.put("s", new LetterData(R.drawable.little_s,R.raw.s,R.raw.phonics_s));
		letterData.put("t", new LetterData(R.drawable.little_t,R.raw.t,R.raw.phonics_t));
		letterData.put("u", new LetterData(R.drawable.little_u,R.raw.u,R.raw.phonics_u));
		letterData.put("v", new LetterData(R.drawable.little_v,R.raw.v,R.raw.phonics_v));
		letterData.put("w", new LetterData(R.drawable.little_w,R.raw.w,R.raw.phonics_w));
		letterData.put("x", new LetterData(R.drawable.little_x,R.raw.x,R.raw.phonics_x));
		letterData.put("y", new LetterData(R.drawable.little_y,R.raw.y,R.raw.phonics_y));
		letterData.put("z", new LetterData(R.drawable.little_z,R.raw.z,R.raw.phonics_z));

	}

	/**
	 * All the buttons in the units or games of KidsPhonics are placed and their
	 * actions are defined in the method.
	 */
	public void setButtonListeners() {
		// Previous and next wrap through the games as changeGame decides.
		previosButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeGame(PREVIOUS);

			}
		});
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				changeGame(NEXT);
			}
		});

		micButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				slidingRecorder.animateOpen();
				isRecorderPanelOpened = true;
			}
		});

		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				playCurrentLetter();
				Log.i("", "PlayButonPressed");

			}
		});

		recordButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record button toggles: the first press starts writing the current letter's
				// path plus ".wav", and the second press stops the recorder and resets it.
				if (!isRecording) {
					String pathOfFile =

					getFullPathOfCurrentLetter();

					extAudioRecorder.setOutputFile(pathOfFile + ".wav");
					extAudioRecorder.prepare();
					extAudioRecorder.start();
					recordButton.setImageResource(R.drawable.recording_button);
					isRecording = true;
				} else {
					extAudioRecorder.stop();
					extAudioRecorder.release();
					extAudioRecorder.reset();
					recordButton.setImageResource(R.drawable.no_recording);
					isRecording = false;

					// The play images are switched on only when the stop actually left a file
					// behind.
					if (checkFileExist()) {
						playButton
								.setImageResource(R.drawable.play_button_animation);
						playRecordingButton
								.setImageResource(R.drawable.play_button_animation);
					}
				}
			}

		});

		playRecordingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (checkFileExist()) {

					playCurrentLetter();
				}
				Log.i("", "PlayButonPressed");

			}
		});

		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// After deleting, the play images are chosen by checking the file again, so they
				// show whether a recording is still there.
				File file = new File(getFullPathOfCurrentLetter() + ".wav");
				file.delete();
				if (checkFileExist()) {
					playButton
							.setImageResource(R.drawable.play_button_animation);
					playRecordingButton
							.setImageResource(R.drawable.play_button_animation);
				} else {

					playButton.setImageResource(R.drawable.no_play_button);
					playRecordingButton.setImageResource(R.drawable.no_play_button);
				}
			}
		});

		slidingBg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				slidingRecorder.animateClose();

			}
		});

	}

	/**
	 * Any exception, including one thrown by the subclass's getFullPathOfCurrentLetter, is caught
	 * and counts as no file.
	 */
	public boolean checkFileExist() {
		boolean isExist = false;
		try {
			String ext = ".wav";
			String currentLetter = getFullPathOfCurrentLetter();

			File f = new File(currentLetter + ext);
			if (f.exists()) {
				isExist = true;
			}
		} catch (Exception e) {
		}
		return isExist;
	}

	public void playCurrentLetter() {

		if (checkFileExist()) {

			String pathoffile = getFullPathOfCurrentLetter();
			// Recordings play on the separate player, with this activity as the completion
			// listener.
			playSound(player, pathoffile + ".wav", this);
		}
	}

	private void playSound(final MediaPlayer mPlayer, final String filePath,
			OnCompletionListener onComplateLis) {

		try {

			mPlayer.reset();
			mPlayer.setDataSource(filePath);
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(onComplateLis);
		} catch (IllegalArgumentException e) {

			onPlayerException(e);
		} catch (IllegalStateException e) {
			onPlayerException(e);
		} catch (IOException e) {
			onPlayerException(e);

		}

	}

	/**
	 * Before moving, it stops any recording in progress. gameSize is forced to 10, so PREVIOUS
	 * from index 0 wraps to 9, while NEXT from index 9 sets the index to 0, finishes the activity
	 * and skips loadGame.
	 */
	public void changeGame(int direction) {
		boolean isFlip = false;
		this.lastDirection = direction;
		stopRecording();
		gameSize = 10;

		switch (direction) {

		case PREVIOUS:
			gameIndex--;

			if (gameIndex < 0)
				gameIndex = gameSize - 1;

			break;

		case NEXT:
			gameIndex++;

			if (gameIndex >= gameSize) {
				gameIndex = 0;
				isFlip = true;
				this.finish();

			}

		}
		if (!isFlip)
			loadGame();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Vibrates for 30 ms whenever the options menu is created.
		Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vib.vibrate(30);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_options_menu, menu);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the about item is handled here; every other item goes to the default Activity
		// handling.
		return applyMenuChoice(item) || super.onOptionsItemSelected(item);
	}

	private boolean applyMenuChoice(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.about_menu_item:
			startActivity(new Intent(this, AboutActivity.class));

			return (true);
		}

		return (false);
	}

	protected void stopRecording() {

		// Acts only while recording: it closes the drawer and stops and resets the recorder, so it
		// can be called at any time.
		if (isRecording) {
			slidingRecorder.animateClose();
			extAudioRecorder.stop();
			extAudioRecorder.release();
			extAudioRecorder.reset();
			isRecording = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each helper is cleaned up only if initBaseVars created it.
		if (sounds != null) {
			sounds.resetThread();
		}
		if (animations != null) {
			AnimationEffect.actionSetted = false;
		}
		// Sets player to null after releasing it, so later code can tell it is unusable. The
		// shared players mp and mp2 are released with the screen.
		if (player != null) {
			if (player.isPlaying())
				player.stop();

			player.reset();
			player.release();
			player = null;

		}
		mp.release();
		mp2.release();
		// Still stops a recording left running when the screen goes away.
		stopRecording();
	}
}

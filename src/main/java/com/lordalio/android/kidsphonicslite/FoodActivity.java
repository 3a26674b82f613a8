/*
 * Runs a ten-question picture quiz. initializeTest fills mOptions with a distinct word for each
 * question plus two other words. The picture of the current question's word is shown on
 * mLetterQuestion, and its three option words appear as text. A ViewFlipper holds two option
 * layouts, and moveScreenLeft and moveScreenRight (reached from the arrow buttons, swipes and
 * correct answers) refill both layouts and flip between them. Tapping an option hands its word
 * sound to the shared SoundEffect with giveFeedback as the follow-up, which counts hits and
 * misses. Moving past the last question opens FoodScoreActivity with the score.
 */
package com.lordalio.android.kidsphonicslite;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telrelor.tools.SoundEffect;

import java.util.Arrays;
import java.util.Random;

public class FoodActivity extends BaseActivity implements OnLongClickListener {

	/** Random number generator */
	private static final Random randomGenerator = new Random();

	/** No of options to ask, determines UI and amount of random selection */
	private static int NUMBER_OF_OPTIONS = 3;

	/** No od questions asked per test */
	private static int NUMBER_OF_QUESTIONS = 10;

	/** Distance you have to swipe in order to move to next/previous item **/
	private static final float DISTANCE_DIP = 16;

	/**
	 * vertical distance, you may swipe in order to accept an horizontal swipe
	 * as an intentional swipe
	 **/
	private static final float PATH_DIP = 40;

	/** activity codes for starting activity for result */
	private static final int SUB_ACTIVITY = 0;

	private static final int PROMO_ACTIVITY = 1;

	private static final int TEXTSIZE = 30;

	private static final String FONT = "font/PrintBold_TT.ttf";

	/** score adjustments */
	private static final int CORRECT_SCORE = 10;

	private static final int MISSED_SCORE = 2;

	/** The views flipping between */
	private ViewFlipper myFlipper;

	private Animation inToRight;
	private Animation outToRight;

	private Animation inToLeft;

	private Animation outToLeft;

	/** The layout for current letter options */
	private LinearLayout mCurrentLayout;

	/** The layout for next letter options */
	private LinearLayout mNextLayout;

	private ImageButton mLetterQuestion;

	/** Letter options for current letter */
	private TextView mCurrentLetters[];

	/** Options of number of question, determines the letter option texts */
	private int mOptions[][] = new int[NUMBER_OF_QUESTIONS][NUMBER_OF_OPTIONS+1];

	/**
	 * Letter options for next letter, we need them to have pre randomized texts
	 */
	private TextView mNextLetters[];

	/**
	 * Compared with the parity of mCurrentQuestion to choose the flip direction; it stays 0 here,
	 * so even questions live in the current layout and odd ones in the next layout.
	 */
	private int mMode = 0;
	private GestureDetector mGestureDetector;
	private int minScaledVelocity;
	View.OnTouchListener mGestureListener;

	/** no of missed chars */
	private int mMissed = 0;

	/** no of hits */
	private int mHit = 0;

	/** current score */
	private int mScore = 0;

	/** Index of current question */
	private int mCurrentQuestion = 0;

	int questionSound = R.raw.tap_the_screen;
	
	/**
	 * The lite build uses only the first NUM_OF_OBJECTS_IN_LITE_VERSION food words, which limits
	 * the words the quiz can ask.
	 */
	public static Objects[] mWords = App.IS_LITE ? Arrays.copyOf(App.foodWords, App.NUM_OF_OBJECTS_IN_LITE_VERSION) : App.foodWords;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the test must be built before updateQuestion reads mOptions, and the
		// views must exist before their texts are set. The current layout starts with question 0
		// and the next layout is pre-filled with question 1, so the first flip shows ready text.
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.food);
		
		sounds = new SoundEffect(this);

		initializeViews();
		initializeTest();
		updateQuestion(mCurrentQuestion, mCurrentLetters);
		updateQuestion(mCurrentQuestion + 1, mNextLetters);

		setCurrentQuestion();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the promo screen ends this quiz; other results are ignored.
		switch (requestCode) {
		case PROMO_ACTIVITY: // we are returning from promo activity
			finish();
			break;
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_options_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		return applyMenuChoice(item) || super.onOptionsItemSelected(item);
	}

	private boolean applyMenuChoice(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.about_menu_item:
			Intent about = new Intent(this, AboutActivity.class);
			startActivity(about);
			result = true;
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returning false leaves the long click unconsumed after the 30 ms vibration, so other
	 * handling of it still runs.
	 */
	@Override
	public boolean onLongClick(View v) {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
		return false;
	}

	private void initializeViews() {
		final ViewConfiguration vc = ViewConfiguration.get(this);
		// Minimum fling speed in pixels per second for this device, which onFling requires before
		// accepting a swipe.
		minScaledVelocity = vc.getScaledMinimumFlingVelocity();
		mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		ImageButton next = (ImageButton) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				moveScreenLeft();
			}
		});
		ImageButton prev = (ImageButton) findViewById(R.id.previous);
		prev.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				moveScreenRight();
			}
		});

		mLetterQuestion = (ImageButton) findViewById(R.id.letter_qu);
		mLetterQuestion.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				playQuestion();
				shakeView(v);
			}
		});

		inToLeft = AnimationUtils.loadAnimation(this, R.anim.intoleft);
		outToLeft = AnimationUtils.loadAnimation(this, R.anim.outtoleft);

		inToRight = AnimationUtils.loadAnimation(this, R.anim.intoright);
		outToRight = AnimationUtils.loadAnimation(this, R.anim.outtoright);

		mGestureDetector = new GestureDetector(new SwipeGestureDetector());

		// Touches on the flipper go straight to the gesture detector, whose SwipeGestureDetector
		// turns horizontal flings into question changes.
		mGestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);

			}
		};

		myFlipper = ((ViewFlipper) findViewById(R.id.flipper));
		myFlipper.setOnTouchListener(mGestureListener);

		registerForContextMenu(myFlipper);

		mCurrentLayout = (LinearLayout) findViewById(R.id.current_options);
		mNextLayout = (LinearLayout) findViewById(R.id.next_options);
		initializeLetters();
	}

	private void showScore() {
		Intent score = new Intent(this, FoodScoreActivity.class);
		// Each hit adds 10 and each wrong tap subtracts 2, so 7 hits and 3 misses give 70 - 6 =
		// 64; the score can be negative.
		mScore = (mHit * CORRECT_SCORE) - (mMissed * MISSED_SCORE);
		score.putExtra("score", mScore);

		startActivity(score);
		// Finishing means the back key from the score screen does not return to this finished
		// quiz.
		finish();
	}

	public void nextQuestion() {
		moveScreenLeft();
	}

	/**
	 * Moves to the following question, or to the score screen when already on the last one (index
	 * NUMBER_OF_QUESTIONS - 1).
	 */
	public void moveScreenLeft() {
		int curr = mCurrentQuestion;
		myFlipper.setInAnimation(inToLeft);
		myFlipper.setOutAnimation(outToLeft);
		if (mCurrentQuestion >= NUMBER_OF_QUESTIONS - 1) {
			showScore();
		} else {
			mCurrentQuestion++;
			if (mCurrentQuestion != 0) {
				// Both branches keep even questions in the current layout and odd ones in the
				// next. Going from 0 to 1 takes the else branch, filling next with 1 and current
				// with 0, then showNext. Going from 1 to 2 matches mMode, filling next with 1 and
				// current with 2, then showPrevious.
				if (mCurrentQuestion % 2 == mMode) {
					updateQuestion(curr, mNextLetters);
					updateQuestion(mCurrentQuestion, mCurrentLetters);
					myFlipper.showPrevious();
				} else {
					updateQuestion(mCurrentQuestion, mNextLetters);
					updateQuestion(curr, mCurrentLetters);
					myFlipper.showNext();
				}
			}
			// setCurrentQuestion swaps the picture to the new question's word; the option texts
			// are already in place from the refill above.
			setCurrentQuestion();
		}
	}

	public void previousQuestion() {
		moveScreenRight();
	}

	/**
	 * Goes back one question; on question 0 nothing happens, not even an animation change.
	 */
	public void moveScreenRight() {
		int curr = mCurrentQuestion;
		if (mCurrentQuestion > 0) {
			mCurrentQuestion--;
			myFlipper.setInAnimation(inToRight);
			myFlipper.setOutAnimation(outToRight);
			if (mCurrentQuestion != mOptions.length - 1) {
				// Same layout rule as moveScreenLeft: going from 2 to 1 takes the else branch,
				// putting 1 in next and 2 in current, then showNext.
				if (mCurrentQuestion % 2 == mMode) {
					updateQuestion(mCurrentQuestion, mCurrentLetters);
					updateQuestion(curr, mNextLetters);
					myFlipper.showPrevious();
				} else {
					updateQuestion(mCurrentQuestion, mNextLetters);
					updateQuestion(curr, mCurrentLetters);
					myFlipper.showNext();
				}
			}
			setCurrentQuestion();
		}
	}

	/**
	 * Applies the text size and the asset font to one option view and returns it, so it can be
	 * used inline in the array initialisers.
	 */
	private TextView initTextView(TextView tv, int size, String path) {
		tv.setTextSize(size);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), path));
		return tv;
	}

	private void initializeLetters() {
		// option0 to option2 are looked up inside each layout, since both layouts reuse the same
		// ids.
		mCurrentLetters = new TextView[] {
				initTextView((TextView) mCurrentLayout.findViewById(R.id.option0), TEXTSIZE, FONT),
				initTextView((TextView) mCurrentLayout.findViewById(R.id.option1), TEXTSIZE, FONT),
				initTextView((TextView) mCurrentLayout.findViewById(R.id.option2), TEXTSIZE, FONT) };

		mNextLetters = new TextView[] {
				initTextView((TextView) mNextLayout.findViewById(R.id.option0), TEXTSIZE, FONT),
				initTextView((TextView) mNextLayout.findViewById(R.id.option1), TEXTSIZE, FONT),
				initTextView((TextView) mNextLayout.findViewById(R.id.option2), TEXTSIZE, FONT) };
		for (int i = 0; i < mCurrentLetters.length; i++) {
			final int index = i;
			mCurrentLetters[i].setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Both layouts read the answer from mOptions[mCurrentQuestion] rather than
					// from the question they were filled with, relying on the visible layout
					// always holding the current question.
					clickResponse(mOptions[mCurrentQuestion][index]);
					shakeView(v);
				}
			});
		}
		for (int i = 0; i < mNextLetters.length; i++) {
			final int index = i;
			mNextLetters[i].setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					clickResponse(mOptions[mCurrentQuestion][index]);
					shakeView(v);
				}
			});
		}
	}

	private void shakeView(View v) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		v.startAnimation(shake);
	}

	/**
	 * Initializes the test with specific words and randomizes options
	 */
	private void initializeTest() {
		Random r = new Random();
		// Spans the whole test so no word is asked twice; the draw loop below repeats until it
		// hits an unused word.
		boolean[] questionIsUsed = new boolean[mWords.length];
		// go thru questions
		for (int i = 0; i < NUMBER_OF_QUESTIONS; i++) {
			// choose correct option place, this will have the correct answer
			int correctAnswer = r.nextInt(NUMBER_OF_OPTIONS);
			
			// find a question which we have not asked
			int questionedIndex = r.nextInt(mWords.length);
			while(questionIsUsed[questionedIndex] == true) {
				questionedIndex = r.nextInt(mWords.length);	
			}
			questionIsUsed[questionedIndex] = true;
			// store the question to last place
			mOptions[i][NUMBER_OF_OPTIONS] = questionedIndex;
			// Example: with correctAnswer 1 and word 5, row i becomes [?, 5, ?, 5] before the
			// other two columns are filled.
			mOptions[i][correctAnswer] = questionedIndex;
			
			// mark correct answer as used, cannot be any other answer
			boolean[] answerIsUsed = new boolean[mWords.length];
			// A fresh set per question keeps the three options of one question distinct, while a
			// wrong option may still be a word asked in another question; mWords needs at least
			// three entries for this loop to end.
			answerIsUsed[questionedIndex] = true;
			
			// go thru options
			for (int j = 0; j < NUMBER_OF_OPTIONS; j++) {
				if(j!=correctAnswer) { // correct answer is in place already
					int randomAnswerIndex = r .nextInt(mWords.length);
					// find a answer which is not in use
					while(answerIsUsed[randomAnswerIndex] == true) {
						randomAnswerIndex = r.nextInt(mWords.length);	
					}
					answerIsUsed[randomAnswerIndex] = true;
					// store the answers
					mOptions[i][j] = randomAnswerIndex;
				}
			}
		}
	}

	public void playQuestion() {
		sounds.playSound(R.raw.what_do_see_in_the_picture);
	}

	public void setCurrentQuestion() {
		// Shows the picture of the asked word stored in the last column of the current row.
		mLetterQuestion.setImageResource(mWords[mOptions[mCurrentQuestion][NUMBER_OF_OPTIONS]].getImageId());
	}

	private void giveFeedback(int index) {
		// A hit is when the tapped word is the asked word.
		if (index == mOptions[mCurrentQuestion][NUMBER_OF_OPTIONS]) {
			mHit++;
			// Scaling by length - 0.1 keeps the floor below length: with 4 words, random() * 3.9
			// is under 3.9, giving indices 0 to 3.
			int i = (int) Math.floor(Math.random()
					* (App.mSuccessWords.length - 0.1));
			// On a hit, the check sound and a random praise word are queued; after a one-second
			// pause the quiz advances to the next question.
			sounds.setSource(new int[] { R.raw.check, App.mSuccessWords[i] });
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			nextQuestion();
		} else {
			// Each wrong tap counts, so tapping several wrong options on one question costs 2
			// points per tap.
			mMissed++;
			int i = (int) Math.floor(Math.random()
					* (App.mFailureWords.length - 0.1));
			sounds.playSound(App.mFailureWords[i]);
		}
	}

	private void clickResponse(final int index) {
		// The tapped word's own sound is handed to SoundEffect together with a Runnable that calls
		// giveFeedback for that word index.
		sounds.setSource(new int[] { mWords[index].getSoundId() },
				new Runnable() {

					public void run() {
						giveFeedback(index);
					}
				});
	}

	/**
	 * Updates the question at given index to the given option texts
	 */
	private void updateQuestion(int i, TextView[] letters) {
		// update the letter view texts
		for (int k = 0; k < NUMBER_OF_OPTIONS; k++) {
			// Only the option texts change; the picture is set separately by setCurrentQuestion.
			int option = mOptions[i][k];
			// now we have the option which we got from mOptions list of lists
			letters[k].setText(mWords[option].getWord(getResources()));
			
		}
	}

	/**
	 * Turns mostly horizontal flings into question changes.
	 */
	private class SwipeGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;

			// Check movement along the Y-axis. If it exceeds the allowed path,
			// then dismiss the swipe.
			double yDifference = Math.abs(e1.getY() - e2.getY());

			double xDifference = Math.abs(e1.getX() - e2.getX());

			// Both thresholds are converted from dip to pixels with rounding: at density 1.5,
			// distance is 24.5 and path is 60.5 pixels.
			final float scale = getResources().getDisplayMetrics().density;

			float distance = DISTANCE_DIP * scale + 0.5f;
			float path = PATH_DIP * scale + 0.5f;

			// A fling that drifts vertically by more than the path limit is rejected.
			if (yDifference > path) {
				return result;
			}

			if (xDifference > distance
					&& Math.abs(velocityX) > minScaledVelocity) {
				// A negative velocityX is a fling to the left, which advances to the next
				// question; a rightward fling goes back.
				if (velocityX < 0) {
					moveScreenLeft();
				} else {
					moveScreenRight();
				}
				result = true;
			}
			return result;
		}
	}

	/**
	 * The BaseActivity hooks below do nothing in this quiz, and getFullPathOfCurrentLetter returns
	 * null.
	 */
	@Override
	void loadGame() {
	}

	@Override
	void initGameData() {
	}

	@Override
	void initGameVars() {
	}

	@Override
	void scaleObjects() {
	}

	@Override
	String getFullPathOfCurrentLetter() {
		return null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared sound thread when the activity goes away.
		sounds.resetThread();
	}
}

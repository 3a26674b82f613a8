/*
 * Runs one sound-matching round. onCreate binds the score views and styles them with an asset font
 * and pink text, then calls initVars, initGameData and loadGame in that order, because loadGame
 * reads the view, the sound helper and the letter data the first two set up. loadGame builds three
 * groups from randomly picked letters, each with one question, three option slots and three
 * draggable answers, and hands them with scoring settings to the SoundMatchView. When the view
 * runs endOfGameAction, finishGame shows the final score and closes the activity five seconds
 * later through a Timer that posts to a Handler.
 */
package com.lordalio.android.kidsphonicslite;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelor.tools.RandomUniqueNumber;
import com.telrelor.tools.SoundEffect;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SoundMatchActivity extends Activity {
	Group[] gameGroups;
	FrameLayout main;
	/**
	 * loadGame looks up data by littleLettersString[letter], so the index order decides which key
	 * is used; indices 0 to 3 reach "a" to "d", which are the only keys initGameData fills, and
	 * any other index gives a null array.
	 */
	public String[] littleLettersString = { "a", "b", "c", "d", "e", "f", "g",
			"h", "i", "j", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u",
			"v", "w", "x", "y", "z" };
	int questionBg = R.drawable.asked_bg;
	SoundMatchView view;
	SoundEffect sound;
	TextView score;
	Typeface tf;
	Runnable endOfGameAction;
	Runnable checkAct;
	public float density;
	Handler handler ;
	Timer myTimer ;
	/**
	 * initGameData replaces this with a fresh map before loadGame reads it.
	 */
	HashMap<String, SoundMatchGameData[]> data = new HashMap<String, SoundMatchGameData[]>();
	TextView bigScore ;

	LinearLayout scoreBoard;
	Child child;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_match);

		score = (TextView) findViewById(R.id.score);
		bigScore = (TextView) findViewById(R.id.scoreOutput);
		scoreBoard = (LinearLayout) findViewById(R.id.scoreBoard);
		main = (FrameLayout) findViewById(R.id.FrameLayout1);

		tf = Typeface.createFromAsset(getAssets(), "font/PrintBold_TT.ttf");
		score.setTypeface(tf);
		bigScore.setTypeface(tf);
		score.setTextColor(Color.rgb(255, 145, 181));
		bigScore.setTextColor(Color.rgb(255, 145, 181));
		score.setTextSize(30);

		// loadGame compares this exactly against 1.5 and 1.0 to choose the view scale and the
		// question offsets.
		density = getBaseContext().getResources().getDisplayMetrics().density;

		// This is handed to the view through setRunnable in loadGame, and the view decides when it
		// runs.
		endOfGameAction = new Runnable() {
			public void run() {
				finishGame();
			}
		};

		initVars();
		initGameData();
		loadGame();
	}

	public void finishGame() {
		// The local score hides the score TextView field, and the number shown is whatever
		// view.getMaximumPoint() returns.
		int score = view.getMaximumPoint();
		bigScore.setText("" + score);
		scoreBoard.setVisibility(LinearLayout.VISIBLE);
		
		
		// Timer tasks run on a background thread, so finish is posted through this Handler, which
		// binds to the looper of the thread calling finishGame.
		myTimer = new Timer();
	    handler = new Handler();
	    checkAct = new Runnable() {
	        public void run() {
	        	SoundMatchActivity.this.finish();
	        }
	    };
		
			// close the activity five seconds after showing the score
			myTimer.schedule(new TimerTask() {
				public void run() {
					handler.post(checkAct);
				}
		    }, 5000);	

	}

	/**
	 * Each key maps to four entries, and loadGame makes four draws from one letter's array (one
	 * question word and three answer words).
	 */
	public void initGameData() {
		data = new HashMap<String, SoundMatchGameData[]>();

		SoundMatchGameData[] aData = new SoundMatchGameData[] {
				new SoundMatchGameData(R.drawable.m_abacus, R.raw.abacus),
				new SoundMatchGameData(R.drawable.m_airplane, R.raw.airplane),
				new SoundMatchGameData(R.drawable.m_ant, R.raw.ant),
				new SoundMatchGameData(R.drawable.m_apple, R.raw.apple) };
		data.put("a", aData);
		SoundMatchGameData[] bData = new SoundMatchGameData[] {
				new SoundMatchGameData(R.drawable.m_bee, R.raw.bee),
				new SoundMatchGameData(R.drawable.m_bird, R.raw.bird),
				new SoundMatchGameData(R.drawable.m_book, R.raw.book),
				new SoundMatchGameData(R.drawable.m_boy, R.raw.boy) };
		data.put("b", bData);
		SoundMatchGameData[] cData = new SoundMatchGameData[] {
				new SoundMatchGameData(R.drawable.m_cat, R.raw.cat),
				new SoundMatchGameData(R.drawable.m_chick, R.raw.chick),
				new SoundMatchGameData(R.drawable.m_crab, R.raw.crab),
				new SoundMatchGameData(R.drawable.m_crow, R.raw.crow) };
		data.put("c", cData);

		SoundMatchGameData[] dData = new SoundMatchGameData[] {
				new SoundMatchGameData(R.drawable.m_dog, R.raw.dog),
				new SoundMatchGameData(R.drawable.m_deer, R.raw.deer),
				new SoundMatchGameData(R.drawable.m_donkey, R.raw.donkey),
				new SoundMatchGameData(R.drawable.m_drum, R.raw.drum) };
		data.put("d", dData);
	}

	public void initVars() {
		view = (SoundMatchView) findViewById(R.id.gameview);
		sound = new SoundEffect(this);
	}

	public void loadGame() {
		RandomUniqueNumber letterPicker;
		RandomUniqueNumber wordPicker;
		int letter, word, lastIndex;
		// Both stay 0, and view.setScale is not called, when density is neither 1.5 nor 1.0 (for
		// example 2.0).
		int questionScaleX = 0;
		int questionScaleY = 0; // for distance from bottom of a question BG to
								// picture
		int matchScaleY = 23;
		// Three groups means letterPicker makes three draws over the range 0 to data.size(), which
		// is 4 here.
		gameGroups = new Group[3];
		letterPicker = new RandomUniqueNumber(0, data.size());
		if (density == 1.5) {
			view.setScale(1.0f);
			questionScaleX = 17;
			questionScaleY = 17;
		} else if (density == 1.0f) {
			view.setScale(1.63f);
			questionScaleX = 27;
			questionScaleY = 27;
		}

		for (int i = 0; i < gameGroups.length; i++) {
			gameGroups[i] = new Group();
			letter = letterPicker.getUniqueNumber();
			SoundMatchGameData[] letterData = data
					.get(littleLettersString[letter]);
			// A new picker for each group makes that group's words come only from its own letter's
			// array.
			wordPicker = new RandomUniqueNumber(0, letterData.length);
			word = wordPicker.getUniqueNumber();

			// addChild returns the index of the new child, which is then used to set that child's
			// scale.
			lastIndex = gameGroups[i].addChild(Child.QUESTION, questionBg,
					letterData[word].getPicture(), letterData[word].getSound());
			gameGroups[i].getChild(lastIndex).setScaleX(questionScaleX);
			gameGroups[i].getChild(lastIndex).setScaleY(questionScaleY);

			lastIndex = gameGroups[i].addChild(Child.QUESTION_OPTION, R.drawable.matching_bg);
			gameGroups[i].getChild(lastIndex).setScaleY(matchScaleY);
			lastIndex = gameGroups[i].addChild(Child.QUESTION_OPTION, R.drawable.matching_bg);
			gameGroups[i].getChild(lastIndex).setScaleY(matchScaleY);
			lastIndex = gameGroups[i].addChild(Child.QUESTION_OPTION, R.drawable.matching_bg);
			gameGroups[i].getChild(lastIndex).setScaleY(matchScaleY);

			// Three more draws from the same wordPicker fill the draggable answers, so each group
			// uses the full four-entry array.
			word = wordPicker.getUniqueNumber();
			gameGroups[i].addChild(Child.DRAGABLE_ANSWER, letterData[word].getPicture(),
					letterData[word].getSound());
			word = wordPicker.getUniqueNumber();
			gameGroups[i].addChild(Child.DRAGABLE_ANSWER, letterData[word].getPicture(),
					letterData[word].getSound());
			word = wordPicker.getUniqueNumber();
			gameGroups[i].addChild(Child.DRAGABLE_ANSWER, letterData[word].getPicture(),
					letterData[word].getSound());

		}
		// These settings are applied before setAdaptor, which is called last with the activity,
		// the groups and the sound helper.
		view.setFlexibility(50);
		view.setMaximumPoint(100);
		view.setWrongActionPoint(5);
		view.setScoreOutput(score);
		view.setRunnable(endOfGameAction);
		view.setAdaptor(this, gameGroups, sound);

	}

	protected void onDestroy() {
		super.onDestroy();
		// Resets the sound helper and cancels a pending close when the game screen is destroyed.
		sound.resetThread();
		// myTimer stays null unless finishGame ran, hence the check; cancel drops the pending
		// close task.
		if (myTimer != null)
			myTimer.cancel();

	}

}

/*
 * Shows the quiz score passed in the "score" extra and closes itself when the score layout is
 * tapped.
 */
package com.lordalio.android.kidsphonicslite;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FoodScoreActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.food_score);
		LinearLayout click = (LinearLayout)findViewById(R.id.score_layout);
		click.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// A missing extra shows 0.
		int score = intent.getIntExtra("score", 0);
		TextView tv = (TextView)findViewById(R.id.score);
		tv.setText(score+"");
	}
	
	/**
	 * BaseActivity requires these hooks; here they do nothing, and getFullPathOfCurrentLetter
	 * returns null.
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
	public void onClick(View v) {
	}
}

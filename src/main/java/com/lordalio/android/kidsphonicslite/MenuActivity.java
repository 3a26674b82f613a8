/*
 * Shows the main menu screen. onCreate inflates the menu layout and wires four buttons, each
 * starting a different game activity through an explicit Intent, then opens a one-button alert
 * built from string resources. scaleObjects compares the display size with an 800 by 480 base and
 * stretches each button's layout size by the width and height ratios, keeping those ratios in
 * static fields. onDestroy clears the static AdActivity flag and calls AppRater before finishing.
 */
package com.lordalio.android.kidsphonicslite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.telrelor.framework.AdActivity;
import com.telrelor.framework.AppRater;

public class MenuActivity extends BaseActivity {
	private Button[] button;

	/**
	 * These are static, so one pair of values is shared by every instance and readable from other
	 * classes; in this class only scaleObjects sets them.
	 */
	public static float scaleWidth;
	public static float scaleHeight;
	public int screenWidth;
	public int screenHeight;
	public float scale;

	/**
	 * This is the base resolution the ratios are measured against; for example, a 1280x720 display
	 * gives scaleWidth 1.6 and scaleHeight 1.5.
	 */
	final float BASE_SCREEN_WIDTH = 800;
	final float BASE_SCREEN_HEIGHT = 480;

	private Button buttonFood;
	private Button buttonDragDrop;
	private Button buttonFind;
	private Button buttonLearn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		buttonFood = (Button) findViewById(R.id.food);
		buttonDragDrop = (Button) findViewById(R.id.dragDrop);
		buttonFind = (Button) findViewById(R.id.find);
		buttonLearn = (Button) findViewById(R.id.learn);

		buttonFood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MenuActivity.this, FoodActivity.class);
				startActivity(intent);

			}
		});

		buttonDragDrop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MenuActivity.this, DragDropActivity.class);
				startActivity(intent);
			}
		});

		buttonFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MenuActivity.this, FindActivity.class);
				startActivity(intent);
			}
		});

		buttonLearn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MenuActivity.this, LearnActivity.class);
				startActivity(intent);
			}
		});
		
		// This runs after the listeners are attached, so the alert opens over a working menu every
		// time onCreate runs.
		showLiteVersionDialog();
	}

	public void showLiteVersionDialog() {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.lite_version_alert_title));
		alertDialog.setMessage(getString(R.string.lite_version_alert));
		// The only button dismisses the dialog, and no other action follows it.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	@SuppressWarnings("deprecation")
	void scaleObjects() {
		// getDefaultDisplay, getWidth and getHeight are deprecated, which is why the method
		// suppresses the warning; the sizes are in pixels.
		Display display = ((WindowManager) getBaseContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// This is an area ratio; for example, 1280*720 / (800*480) = 921600 / 384000 = 2.4.
		scale = (float) screenWidth * (float) screenHeight / (BASE_SCREEN_WIDTH * BASE_SCREEN_HEIGHT);
		scaleWidth = ((float) screenWidth / BASE_SCREEN_WIDTH);
		scaleHeight = ((float) screenHeight / BASE_SCREEN_HEIGHT);

		for (int i = 0; i < button.length; i++) {
			ViewGroup.LayoutParams buttonsParams = button[i].getLayoutParams();
			// The layout params are changed in place; for example, height 100 with scaleHeight 1.5
			// becomes 150, and the int cast drops any fraction.
			buttonsParams.height = (int) (buttonsParams.height * scaleHeight);
			buttonsParams.width = (int) (buttonsParams.width * scaleWidth);
		}
	}

	void loadGame() {

	}

	String getFullPathOfCurrentLetter() {
		return null;
	}

	void initGameData() {

	}

	void initGameVars() {

	}

	public void onDestroy()

	{

		super.onDestroy();
		AdActivity.isActive = false;
		AppRater.app_launched(this, true);
		System.gc();
		this.finish();
	}

	public void onClick(View v) {

	}

	public void onCompletion(MediaPlayer mp) {

	}

}

/*
 * Shows one alphabet letter at a time. initGameData fills a map of 26 LearnData entries keyed "a"
 * to "z". loadGame then looks up the entry for the inherited gameIndex, writes the letter and its
 * two text lines in random palette colours, and shows the first animation frame. It also hands two
 * sounds, plus two matching Runnables, to the inherited sounds player. Those Runnables zoom the
 * first line and run a frame animation on the image. A static index carries the current letter
 * across instances of this activity in the same process.
 */
package com.lordalio.android.kidsphonicslite;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelor.tools.FramesSequenceAnimation;
import com.telrelor.tools.RandomUniqueNumber;

import java.io.File;
import java.util.HashMap;

public class LearnActivity extends BaseActivity {


	/**
	 * line1 shows the letter as "A a", while line2 and line3 show the letter's two text lines. All
	 * three get the inherited typeface tf and a fresh colour on every loadGame.
	 */
	TextView line1, line2, line3;
	/**
	 * Holds 26 colours. loadGame builds its RandomUniqueNumber on the range 0 to colors.length and
	 * indexes this array with the results. Adding or removing a colour therefore changes that
	 * range with it, and every drawn index must stay below the array length.
	 */
	public int[] colors = { Color.rgb(255, 119, 255), Color.BLUE, Color.CYAN,
			Color.rgb(232, 118, 5), Color.rgb(255, 127, 80),
			Color.GREEN, Color.LTGRAY, Color.MAGENTA,
			Color.RED, Color.rgb(252, 229, 74), Color.rgb(255, 66, 66),
			Color.YELLOW,Color.rgb(0, 169, 207),Color.rgb(243, 154, 67),Color.rgb(1, 232, 212),
			Color.rgb(185, 97, 250),Color.rgb(46, 139, 250),Color.rgb(150, 2, 12),Color.rgb(100, 147, 12),
			Color.rgb(60, 7, 212),Color.rgb(246, 44, 10),Color.rgb(224, 222, 4),Color.rgb(25, 249, 199),
			Color.rgb(249, 25, 136),Color.rgb(249, 183, 24),Color.rgb(249, 115, 25)};

	/**
	 * Keyed by the lower-case letter. It is created empty in initGameVars, filled in initGameData,
	 * and only read after that.
	 */
	HashMap<String, LearnData> letterData;
	/**
	 * Set in loadGame. It is read later by the image click listener, the jobs[1] Runnable and
	 * getFullPathOfCurrentLetter, so each of them uses the letter that is current when it runs,
	 * not when it was created.
	 */
	LearnData currentLetter;
	ImageView img;
	Animation growthAndSmallAffect;
	AnimationDrawable animation;
	/**
	 * Two Runnables built once in initGameVars. They are passed again with each letter's sounds in
	 * loadGame.
	 */
	Runnable[] jobs;
	Runnable callback;
	
	/**
	 * Static, so the value outlives the activity instance. loadGame saves gameIndex here and
	 * initGameData copies it back, so a new LearnActivity starts on the letter last shown.
	 */
	static int gameActivtyIndex = 0 ;
	/**
	 * The frame animation that is running now, assigned by jobs[1]. It is kept so the next
	 * loadGame can stop it before it switches letters.
	 */
	FramesSequenceAnimation anim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.learn);

		// Order matters here. initGameVars creates the map and finds the views, initGameData fills
		// the map, and loadGame needs both. Listeners are attached last, when currentLetter is
		// already set.
		initBaseVars();
		setButtonListeners();
		initGameVars();
		initGameData();
		loadGame();
		initGameListeners();
	}

	@Override
	public void onClick(View v) {

	}

	void initGameListeners() {
		// The listener reads currentLetter at tap time, so after a letter change a tap plays the
		// new letter's image sound without the listener being attached again.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sounds.playSound(currentLetter.getImgSound());
			}
		});
	}
	
	
	@Override
	void loadGame() {
		// A new generator is made on each call, so the two colour indices drawn below come only
		// from this call's generator over 0 to 26.
		RandomUniqueNumber objRand = new RandomUniqueNumber(0, colors.length);

        //stop the last animation before starting the next game
		if(anim!=null)
			anim.stop();
        
		// The key comes from littleLettersString[gameIndex] and must match a key put in
		// initGameData ("a" to "z"). An unmatched key leaves currentLetter null, and the lines
		// below then throw.
		currentLetter = letterData.get(littleLettersString[gameIndex]);
		line1.setTypeface(tf);
		line2.setTypeface(tf);
		line3.setTypeface(tf);
		line1.setText(currentLetter.getBigLetter() + " "
				+ currentLetter.getLittleLetter());

		line2.setText(currentLetter.getLine2());
		line3.setText(currentLetter.getLine3());
 
		// colorIndex colours line1 only. colorIndex2 colours both line2 and line3, so those two
		// lines always share a colour.
		int colorIndex = objRand.getUniqueNumber();
		int colorIndex2 = objRand.getUniqueNumber();

		line1.setTextColor(colors[colorIndex]);
		line2.setTextColor(colors[colorIndex2]);
		line3.setTextColor(colors[colorIndex2]);

		// Only the first frame is shown, as a still image, until jobs[1] starts the frame
		// sequence. Index 0 needs every letter to have at least one frame; N and Q have exactly
		// one.
		img.setImageDrawable(getResources().getDrawable(currentLetter.getAnimationSource()[0]));

		 
		int[] letterSounds = new int[2];
		// The play buttons reflect whether a recording exists for this letter. The check must run
		// after currentLetter is set, because the file path is built from it.
		if(checkFileExist())
		{
			playButton.setImageResource(R.drawable.play_button_animation);
			playRecordingButton.setImageResource(R.drawable.play_button_animation);
		}
		else
		{
			playButton.setImageResource(R.drawable.no_play_button);
			playRecordingButton.setImageResource(R.drawable.no_play_button);
		}
		// letterSounds and jobs are both two entries long and are handed over together. Keep their
		// order in step when changing either: phonic sound with the line1 zoom, image sound with the
		// frame animation.
		letterSounds[0] = currentLetter.getPhonicSound();
		letterSounds[1] = currentLetter.getImgSound();

		sounds.setSource(letterSounds, jobs);

		// Saved so that initGameData in a later instance resumes at this letter.
		gameActivtyIndex = gameIndex;
	}
	

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		
	}
	 
	@Override
	void scaleObjects() {

	}

	/**
	 * Builds the path of this letter's recording. The path is the external storage directory, then
	 * DEFAULT_SAVE_PATH, then a file name made of the big letter, the little letter and gameIndex,
	 * with no extension. For example, letter B at gameIndex 1 gives ".../Bb1". Because it reads
	 * currentLetter, it must not run before loadGame has set that field.
	 */
	@Override
	String getFullPathOfCurrentLetter() {
		File sdcard_path = Environment.getExternalStorageDirectory();
		File defalt_path = new File(sdcard_path, DEFAULT_SAVE_PATH);
		String fileName = currentLetter.getBigLetter() + currentLetter.getLittleLetter()+gameIndex;
		String fullPathOfFile = defalt_path.getAbsolutePath() + "/"+ fileName;

		return fullPathOfFile;

	}

	@Override
	void initGameData() {

		// Each letter gets its own frame array. Frames may repeat so the picture plays forward and
		// back, and lengths vary from 1 to 13. The LearnData constructor takes upper case, lower
		// case, phonic sound, image sound, frames, line2 and line3, in that order.
		int animationA[] = { R.drawable.a_anim_1, R.drawable.a_anim_2,
				R.drawable.a_anim_3, R.drawable.a_anim_4, R.drawable.a_anim_5,
				R.drawable.a_anim_6 };
		// add "a" data
		LearnData letterA = new LearnData("A", "a", R.raw.phonics_a,
				R.raw.a_is_for_apple, animationA, "is for", "Apple");
		letterData.put("a", letterA);
		
		

		int animationB[] = { R.drawable.b_anim_1, R.drawable.b_anim_2,
				R.drawable.b_anim_3, R.drawable.b_anim_4, R.drawable.b_anim_5,
				R.drawable.b_anim_6, R.drawable.b_anim_5, R.drawable.b_anim_6,
				R.drawable.b_anim_5, R.drawable.b_anim_6 };
		// add "b" data
		LearnData letterB = new LearnData("B", "b", R.raw.phonics_b,
				R.raw.b_is_for_bird, animationB, "is for", "Bird");
		letterData.put("b", letterB);

		// add "c" data
		int animationC[] = { R.drawable.c_anim_1, R.drawable.c_anim_2,
				R.drawable.c_anim_3, R.drawable.c_anim_4, R.drawable.c_anim_5,
				R.drawable.c_anim_6 };
		LearnData letterC = new LearnData("C", "c", R.raw.phonics_c,
				R.raw.c_is_for_car, animationC, "is for", "Car");
		letterData.put("c", letterC);

		// add "d" data
		int animationD[] = { R.drawable.d_anim_1, R.drawable.d_anim_2,
				R.drawable.d_anim_3, R.drawable.d_anim_4, R.drawable.d_anim_5,
				R.drawable.d_anim_6 };
		LearnData letterD = new LearnData("D", "d", R.raw.phonics_d,
				R.raw.d_is_for_duck, animationD, "is for", "Duck");
		letterData.put("d", letterD);

		// add "e" data
		int animationE[] = { R.drawable.e_anim_1, R.drawable.e_anim_2,
				R.drawable.e_anim_3, R.drawable.e_anim_4, R.drawable.e_anim_5,
				R.drawable.e_anim_6, R.drawable.e_anim_7, R.drawable.e_anim_8,
				R.drawable.e_anim_9 };
		LearnData letterE = new LearnData("E", "e", R.raw.phonics_e,
				R.raw.e_is_for_elephant, animationE, "is for", "Elephant");
		letterData.put("e", letterE);

		// add "f" data
		int animationF[] = { R.drawable.f_anim_1, R.drawable.f_anim_2,
				R.drawable.f_anim_3, R.drawable.f_anim_4, R.drawable.f_anim_5,
				R.drawable.f_anim_6 };
		LearnData letterF = new LearnData("F", "f", R.raw.phonics_f,
				R.raw.f_is_for_fish, animationF, "is for", "Fish");
		letterData.put("f", letterF);

		int animationG[] = { R.drawable.g_anim_1, R.drawable.g_anim_2,
				R.drawable.g_anim_3, R.drawable.g_anim_4, R.drawable.g_anim_5,
				R.drawable.g_anim_6 };
		//add "g" data
		LearnData letterG = new LearnData("G", "g", R.raw.phonics_g,
				R.raw.g_is_for_giraffe, animationG, "is for", "Giraffe");
		letterData.put("g", letterG);

		// H runs frames 1 to 5 and then back down to 1, giving 9 entries. At 500 ms each in
		// LearnData.getAnimation, that is 4.5 seconds per pass.
		int animationH[] = { R.drawable.h_anim_1, R.drawable.h_anim_2,
				R.drawable.h_anim_3, R.drawable.h_anim_4, R.drawable.h_anim_5,
				R.drawable.h_anim_4, R.drawable.h_anim_3, R.drawable.h_anim_2,
				R.drawable.h_anim_1 };
		// add "h" data
		LearnData letterH = new LearnData("H", "h", R.raw.phonics_h,
				R.raw.h_is_for_horse, animationH, "is for", "Horse");
		letterData.put("h", letterH);

		int animationI[] = { R.drawable.i_anim_1, R.drawable.i_anim_2,
				R.drawable.i_anim_3, R.drawable.i_anim_4, R.drawable.i_anim_5,
				R.drawable.i_anim_6, R.drawable.i_anim_7, R.drawable.i_anim_6,
				R.drawable.i_anim_5, R.drawable.i_anim_4, R.drawable.i_anim_3,
				R.drawable.i_anim_2, R.drawable.i_anim_1 };
		// add "i" data
		LearnData letterI = new LearnData("I", "i", R.raw.phonics_i,
				R.raw.i_is_for_iguana, animationI, "is for", "Iguana");
		letterData.put("i", letterI);

		int animationJ[] = { R.drawable.j_anim_1, R.drawable.j_anim_2,
				R.drawable.j_anim_3, R.drawable.j_anim_5, R.drawable.j_anim_6,
				R.drawable.j_anim_7, R.drawable.j_anim_8, R.drawable.j_anim_9 };
		// add "j" data
		LearnData letterJ = new LearnData("J", "j", R.raw.phonics_j,
				R.raw.j_is_for_jam, animationJ, "is for", "Jam");
		letterData.put("j", letterJ);

		int animationK[] = { R.drawable.k_anim_1, R.drawable.k_anim_2,
				R.drawable.k_anim_3, R.drawable.k_anim_4, R.drawable.k_anim_5,
				R.drawable.k_anim_6, R.drawable.k_anim_7 };
		// add "k" data
		LearnData letterK = new LearnData("K", "k", R.raw.phonics_k,
				R.raw.k_is_for_kite, animationK, "is for", "Kite");
		letterData.put("k", letterK);

		int animationL[] = { R.drawable.l_anim_1, R.drawable.l_anim_2,
				R.drawable.l_anim_3, R.drawable.l_anim_4, R.drawable.l_anim_5 };
		// add "l" data
		LearnData letterL = new LearnData("L", "l", R.raw.phonics_l,
				R.raw.l_is_for_lion, animationL, "is for", "Lion");
		letterData.put("l", letterL);

		int animationM[] = { R.drawable.m_anim_1, R.drawable.m_anim_2,
				R.drawable.m_anim_3, R.drawable.m_anim_4, R.drawable.m_anim_5,
				R.drawable.m_anim_4, R.drawable.m_anim_3, R.drawable.m_anim_2,
				R.drawable.m_anim_1 };
		// add "m" data
		LearnData letterM = new LearnData("M", "m", R.raw.phonics_m,
				R.raw.m_is_for_moon, animationM, "is for", "Moon");
		letterData.put("m", letterM);

		int animationN[] = { R.drawable.n_anim_1 };
		// add "n" data
		LearnData letterN = new LearnData("N", "n", R.raw.phonics_n,
				R.raw.n_is_for_notebook, animationN, "is for", "Notebook");
		letterData.put("n", letterN);

		int animationO[] = { R.drawable.o_anim_1, R.drawable.o_anim_2,
				R.drawable.o_anim_3, R.drawable.o_anim_1, R.drawable.o_anim_2,
				R.drawable.o_anim_3, R.drawable.o_anim_2, R.drawable.o_anim_1 };
		// add "o" data
		LearnData letterO = new LearnData("O", "o", R.raw.phonics_o,
				R.raw.o_is_for_octopus, animationO, "is for", "Octopus");
		letterData.put("o", letterO);

		int animationP[] = { R.drawable.p_anim_1, R.drawable.p_anim_2,
				R.drawable.p_anim_3, R.drawable.p_anim_4, R.drawable.p_anim_5,
				R.drawable.p_anim_6, R.drawable.p_anim_7, R.drawable.p_anim_6,
				R.drawable.p_anim_5, R.drawable.p_anim_4, R.drawable.p_anim_3,
				R.drawable.p_anim_2, R.drawable.p_anim_1 };
		// add "p" data
		LearnData letterP = new LearnData("P", "p", R.raw.phonics_p,
				R.raw.p_is_for_penguin, animationP, "is for", "Penguin");
		letterData.put("p", letterP);

		int animationQ[] = { R.drawable.q_anim_1 };
		// add "Q" data
		LearnData letterQ = new LearnData("Q", "q", R.raw.phonics_q,
				R.raw.q_is_for_queen, animationQ, "is for", "Queen");
		letterData.put("q", letterQ);

		int animationR[] = { R.drawable.r_anim_1, R.drawable.r_anim_2,
				R.drawable.r_anim_3, R.drawable.r_anim_4, R.drawable.r_anim_4,
				R.drawable.r_anim_3, R.drawable.r_anim_2, R.drawable.r_anim_1 };
		// add "R" data
		LearnData letterR = new LearnData("R", "r", R.raw.phonics_r,
				R.raw.r_is_for_rabbit, animationR, "is for", "Rabbit");
		letterData.put("r", letterR);

		int animationS[] = { R.drawable.s_anim_1, R.drawable.s_anim_2,
				R.drawable.s_anim_3, R.drawable.s_anim_4, R.drawable.s_anim_5 };
		// add "s" data
		LearnData letterS = new LearnData("S", "s", R.raw.phonics_s,
				R.raw.s_is_for_snail, animationS, "is for", "Snail");
		letterData.put("s", letterS);

		int animationT[] = { R.drawable.t_anim_1, R.drawable.t_anim_2,
				R.drawable.t_anim_3, R.drawable.t_anim_4, R.drawable.t_anim_5,
				R.drawable.t_anim_6 };
		// add "t" data
		LearnData letterT = new LearnData("T", "t", R.raw.phonics_t,
				R.raw.t_is_for_turtle, animationT, "is for", "Turtle");
		letterData.put("t", letterT);

		int animationU[] = { R.drawable.u_anim_1, R.drawable.u_anim_2,
				R.drawable.u_anim_3, R.drawable.u_anim_4, R.drawable.u_anim_3,
				R.drawable.u_anim_2, R.drawable.u_anim_1 };
		// add "u" data
		LearnData letterU = new LearnData("U", "u", R.raw.phonics_u,
				R.raw.u_is_for_umbrella, animationU, "is for", "Umbrella");
		letterData.put("u", letterU);

		int animationV[] = { R.drawable.v_anim_1, R.drawable.v_anim_2,
				R.drawable.v_anim_3, R.drawable.v_anim_4, R.drawable.v_anim_3,
				R.drawable.v_anim_2, R.drawable.v_anim_1 };
		// add "v" data
		LearnData letterV = new LearnData("V", "v", R.raw.phonics_v,
				R.raw.v_is_for_violin, animationV, "is for", "Violin");
		letterData.put("v", letterV);

		int animationW[] = { R.drawable.w_anim_1, R.drawable.w_anim_2,
				R.drawable.w_anim_3, R.drawable.w_anim_4, R.drawable.w_anim_5 };
		// add "w" data
		LearnData letterW = new LearnData("W", "w", R.raw.phonics_w,
				R.raw.w_is_for_watermelon, animationW, "is for", "Watermelon");
		letterData.put("w", letterW);

		int animationX[] = { R.drawable.x_anim_1, R.drawable.x_anim_2,
				R.drawable.x_anim_3, R.drawable.x_anim_4, R.drawable.x_anim_2,
				R.drawable.x_anim_3, R.drawable.x_anim_1, R.drawable.x_anim_2 };
		// add "x" data
		LearnData letterX = new LearnData("X", "x", R.raw.phonics_x,
				R.raw.x_is_for_xylophone, animationX, "is for", "Xylophone");
		letterData.put("x", letterX);

		int animationY[] = { R.drawable.y_anim_1, R.drawable.y_anim_2,
				R.drawable.y_anim_3, R.drawable.y_anim_4, R.drawable.y_anim_5,
				R.drawable.y_anim_6, R.drawable.y_anim_5, R.drawable.y_anim_4,
				R.drawable.y_anim_3, R.drawable.y_anim_2, R.drawable.y_anim_1 };
		// add "y" data
		LearnData letterY = new LearnData("Y", "y", R.raw.phonics_y,
				R.raw.y_is_for_yoyo, animationY, "is for", "Yoyo");
		letterData.put("y", letterY);

		int animationZ[] = { R.drawable.z_anim_1, R.drawable.z_anim_2,
				R.drawable.z_anim_3, R.drawable.z_anim_4, R.drawable.z_anim_5 };
		// add "z" data
		LearnData letterZ = new LearnData("Z", "z", R.raw.phonics_z,
				R.raw.z_is_for_zebra, animationZ, "is for", "Zebra");
		// Z is the last of 26 distinct keys, so the gameSize taken from the map size just below
		// comes to 26. Reusing a key would replace that entry and lower the count.
		letterData.put("z", letterZ);

		// it is very important to change the value of datasize
		gameSize = letterData.size();

		// it is very important to change the value of game index :

		gameIndex = gameActivtyIndex;
		
		 

	}

	@Override
	void initGameVars() {
		// Only builds objects and finds views. Neither Runnable touches currentLetter until it
		// runs, so building them before any letter is loaded is fine.
		letterData = new HashMap<String, LearnData>();
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);
		line3 = (TextView) findViewById(R.id.line3);
		img = (ImageView) findViewById(R.id.img);
		// Loaded once and reused. Each run of jobs[0] restarts the same zoom on line1.
		growthAndSmallAffect = AnimationUtils.loadAnimation(this,
				R.anim.zoomeffect);
		jobs = new Runnable[2];
		// Zooms line1, the big and little letter. The sounds player gets this Runnable together
		// with the phonic sound.
		jobs[0] = new Runnable() {
			@Override
			public void run() {
 				line1.startAnimation(growthAndSmallAffect);
			}
		};
		
		jobs[1] = new Runnable() {
			@Override
			public void run() {
				animation = null;
				// Asks the runtime for a collection before the next frame sequence is decoded; the
				// request is only a hint.
				System.gc();
				
				 // A new FramesSequenceAnimation is built on each run from the current letter's
				 // frames. Storing it in anim lets loadGame's stop call reach the latest one.
				 anim = new FramesSequenceAnimation(img, currentLetter.getAnimationSource());
				 anim.start();
 				
			}
		};

		callback = new Runnable() {
			@Override
			public void run() {
 				changeGame(NEXT);
			}
		};

	}
 
	@Override
	 protected void onDestroy() {
	  // Runs after the base teardown and resets the inherited sound player's thread. That player
	  // still holds jobs whose Runnables refer to this activity's views.
	  super.onDestroy();
	  sounds.resetThread();
	 }
}

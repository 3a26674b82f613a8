/*
 * Runs a letter-finding game: a fish carrying a lowercase letter swims across the screen while
 * three picture buttons offer words, and the child taps the one whose word starts with that
 * letter. onCreate wires views, listeners and the letter-to-word table, then loadGame fills the
 * three slots and plays the spoken question. controlAction judges each tap against answerIndex. A
 * background thread wakes every 100 ms and posts moveFish to the UI thread until onDestroy clears
 * fishStatus.
 */
package com.lordalio.android.kidsphonicslite;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.telrelor.tools.Numeric;
import com.telrelor.tools.RandomUniqueNumber;

import java.util.HashMap;

public class FindActivity extends BaseActivity {
	
	ImageView answer1;
	ImageView answer2;
	ImageView answer3;
	/**
	 * Holds answer1..answer3 in the order their listeners report, so answer[i] is the button that
	 * calls controlAction(i).
	 */
	ImageView answer[];
	public FishView fish;
	Child fishdata;
	/**
	 * These values must match FishView, whose onDraw shows the left-facing picture only when the
	 * direction is 0.
	 */
	final int RIGHT = 1;
	final int LEFT = 0;
		
	/** Sounds Section */
	int questionSound = R.raw.find_the_object_that_starts_with;
	/**
	 * Holds the prompt sound, then the letter's own sound; questionAction replays it when the fish
	 * is tapped.
	 */
	int questionSource[];
	Runnable questionAction;
	int bubbleSound = R.raw.bubble_pop;
	
	Thread thread; 
	private Handler handler;
	private Handler action;
	
	/**
	 * The fish moves this many pixels per 100 ms tick, which is 50 pixels per second.
	 */
	final int fishSpeed = 5;		
	
	/**
	 * The swim loop runs while this is true; onDestroy sets it to false to end the thread.
	 */
	boolean fishStatus = true;
	
	HashMap<String, FindLetterSourceData[]> data;
	
	/** The variable will keep the current activity index */
	static int gameActivtyIndex=0;
	
	/**
	 * Slot (0 to 2) that holds the correct picture for the current round.
	 */
	int answerIndex = 0;
	/**
	 * Word data shown in each slot, indexed like answer, so a tap can play the matching word
	 * sound.
	 */
	FindLetterSourceData [] options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.find);
		// The order matters: initGameVars finds answer1..answer3, which setButtonListeners then
		// uses, and initGameData fills data and gameIndex, which loadGame reads.
		this.initBaseVars();
		this.initGameVars();
		this.setButtonListeners();
		this.initGameData();
		
		this.loadGame();
		this.letFishSwim();			
	}
	
	/**
	 * For example, if loadGame put the right picture in slot 2, tapping answer3 calls
	 * controlAction(2). That plays the word and then a random success sound, and the callback
	 * moves on to the next letter. Any other slot plays its word, then the bubble pop.
	 */
	public void controlAction(final int answer){
		if (answerIndex == answer){
			Runnable callback = new Runnable(){
				public void run(){
					changeGame(NEXT);
				}
			};

			int[] finishSound = {options[answer].getSound(), successSoundSource[Numeric.getRandomNumber(successSoundSource.length)]};
			sounds.setSource(finishSound,callback);
		}else{
			int[] soundSource = {options[answer].getSound(), bubbleSound};
			sounds.setSource(soundSource);
		}		
	}
	
	@Override
	public void setButtonListeners() {
		previosButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				changeGame(PREVIOUS);
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				changeGame(NEXT);
			}
		});
		
		answer1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				controlAction(0);
			}
		});
		
		answer2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				controlAction(1);
			}
		});
		
		answer3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				controlAction(2);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	String getFullPathOfCurrentLetter(){
		return null;
	}
	
	@Override
	void loadGame() {
		try{
			questionSource = new int [2];
			// One generator picks the answer slot and then the two other slots. A second one,
			// seeded with gameIndex, picks the distractor letters.
			RandomUniqueNumber pickAnIndexForAnswer = new RandomUniqueNumber(0, 3);
			RandomUniqueNumber pickALetter = new RandomUniqueNumber(0, data.size());
			pickALetter.setNumberSelected(gameIndex);
			
			this.answerIndex = pickAnIndexForAnswer.getUniqueNumber();
			// The correct picture is a random word from the current letter's list. Letters with
			// one word always give that word.
			RandomUniqueNumber pickAPicture = new RandomUniqueNumber(0, data.get(littleLettersString[gameIndex]).length);
			options[answerIndex] = data.get(littleLettersString[gameIndex])[pickAPicture.getUniqueNumber()];
			answer[answerIndex].setImageResource(options[answerIndex].getPicture());
			
			
			// Fills the answer.length-1 remaining slots, which is 2 of 3, each with a random word
			// from a letter drawn from pickALetter.
			for (int i=0; i<answer.length-1; i++){
				int optionIndex = pickAnIndexForAnswer.getUniqueNumber();
				int letterIndex = pickALetter.getUniqueNumber();
				
				RandomUniqueNumber pickAnOptionPicture = new RandomUniqueNumber(0, data.get(littleLettersString[letterIndex]).length);
				options[optionIndex] = data.get(littleLettersString[letterIndex])[pickAnOptionPicture.getUniqueNumber()];
				answer[optionIndex].setImageResource(options[optionIndex].getPicture());
			}
			String letter = littleLettersString[gameIndex];
			questionSource[0] = questionSound;
			questionSource[1] = letterData.get(letter).getSound();
			sounds.setSource(questionSource);
			
			// setText must come before setFish, because setFish paints the stored text onto the
			// fish bitmaps.
			fish.setText(letter);
			fish.cleanData();
			fish.setFish(this, fishdata);					
			fish.invalidate();
			
			
			// Storing the index in a static field lets a new instance of this activity resume at
			// the same letter through initGameData.
			gameActivtyIndex = gameIndex;
			
		}catch (Exception e){
			// Any failure above lands here and reloads the game at the same index.
			this.changeGame(0);
		}
	}

	/**
	 * Maps each lowercase letter to its pictures and word sounds.
	 */
	@Override
	void initGameData() {
		data = new HashMap<String, FindLetterSourceData[]>();

		FindLetterSourceData[] aWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_apple,R.raw.apple),
		};
		data.put("a", aWords);
				
		FindLetterSourceData[] bWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_bee,R.raw.bee),
				new FindLetterSourceData(R.drawable.words_bird,R.raw.bird),
				new FindLetterSourceData(R.drawable.words_banana,R.raw.banana),
				new FindLetterSourceData(R.drawable.words_bike,R.raw.bike),
				new FindLetterSourceData(R.drawable.words_book,R.raw.book),
				new FindLetterSourceData(R.drawable.words_bus,R.raw.bus),
		};
		data.put("b", bWords);
		
		FindLetterSourceData[] cWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_camel,R.raw.camel),
				new FindLetterSourceData(R.drawable.words_car,R.raw.car),
				new FindLetterSourceData(R.drawable.words_carrot,R.raw.carrot),
				new FindLetterSourceData(R.drawable.words_cat,R.raw.cat),
				new FindLetterSourceData(R.drawable.words_clock,R.raw.clock),
				new FindLetterSourceData(R.drawable.words_cow,R.raw.cow),
				new FindLetterSourceData(R.drawable.words_cup,R.raw.cup),
				new FindLetterSourceData(R.drawable.words_cupcake,R.raw.cupcake),
				new FindLetterSourceData(R.drawable.words_curtain,R.raw.curtain),
		};
		data.put("c", cWords);
		
		FindLetterSourceData[] dWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_dog,R.raw.dog),
				new FindLetterSourceData(R.drawable.words_dino,R.raw.dinosaur),
				new FindLetterSourceData(R.drawable.words_dolphin,R.raw.dolphin),
				new FindLetterSourceData(R.drawable.words_donut,R.raw.donut),
				new FindLetterSourceData(R.drawable.words_door,R.raw.door),
				new FindLetterSourceData(R.drawable.words_duck,R.raw.duck),
		};
		data.put("d", dWords);
		
		FindLetterSourceData[] eWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_elephant,R.raw.elephant),
		};
		data.put("e", eWords);
		
		FindLetterSourceData[] fWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_fish,R.raw.fish),
				new FindLetterSourceData(R.drawable.words_flower,R.raw.flower),
				new FindLetterSourceData(R.drawable.words_frog,R.raw.frog),
		};
		data.put("f", fWords);
		
		FindLetterSourceData[] gWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_gloves,R.raw.gloves),
				new FindLetterSourceData(R.drawable.words_grapes,R.raw.grapes),
				new FindLetterSourceData(R.drawable.words_goose,R.raw.goose),
		};
		data.put("g", gWords);		
		
		FindLetterSourceData[] hWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_hen,R.raw.hen),
				new FindLetterSourceData(R.drawable.words_hotdog,R.raw.hotdog),
		};
		data.put("h", hWords);
		
		FindLetterSourceData[] iWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_iguana,R.raw.iguana),
		};
		data.put("i", iWords);
		
		FindLetterSourceData[] jWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_jar,R.raw.jar),
		};
		data.put("j", jWords);
		
		FindLetterSourceData[] kWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_key,R.raw.key),
		};
		data.put("k", kWords);
				
		FindLetterSourceData[] lWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_ladybug,R.raw.ladybug),
				new FindLetterSourceData(R.drawable.words_lamp,R.raw.lamp),
				new FindLetterSourceData(R.drawable.words_lion,R.raw.lion),
				new FindLetterSourceData(R.drawable.words_laptop,R.raw.laptop),
		};
		data.put("l", lWords);
		
		FindLetterSourceData[] mWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_monkey,R.raw.monkey),
				new FindLetterSourceData(R.drawable.words_mouse,R.raw.mouse),
				new FindLetterSourceData(R.drawable.words_mouth,R.raw.mouth),
		};
		data.put("m", mWords);
		
		FindLetterSourceData[] nWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_notebook,R.raw.notebook),
		};
		data.put("n", nWords);
		
		FindLetterSourceData[] oWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_octopus,R.raw.octopus),
				new FindLetterSourceData(R.drawable.words_orange,R.raw.orange),
		};
		data.put("o", oWords);
		
		FindLetterSourceData[] pWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_panda,R.raw.panda),
				new FindLetterSourceData(R.drawable.words_parrot,R.raw.parrot),
				new FindLetterSourceData(R.drawable.words_pear,R.raw.pear),
				new FindLetterSourceData(R.drawable.words_penguin,R.raw.penguin),
				new FindLetterSourceData(R.drawable.words_phone,R.raw.phone),
				new FindLetterSourceData(R.drawable.words_pig,R.raw.pig),
				new FindLetterSourceData(R.drawable.words_pizza,R.raw.pizza),
				new FindLetterSourceData(R.drawable.words_plane,R.raw.plane),
		};
		data.put("p", pWords);
		
		FindLetterSourceData[] qWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_queen,R.raw.queen),
		};
		data.put("q", qWords);
		
		FindLetterSourceData[] rWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_rabbit,R.raw.rabbit),
				new FindLetterSourceData(R.drawable.words_radio,R.raw.radio),
		};
		data.put("r", rWords);
		
		FindLetterSourceData[] sWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_ship,R.raw.ship),
				new FindLetterSourceData(R.drawable.words_snake,R.raw.snake),
				new FindLetterSourceData(R.drawable.words_sealion,R.raw.sealion),
				new FindLetterSourceData(R.drawable.words_shoes,R.raw.shoes),
				new FindLetterSourceData(R.drawable.words_shark,R.raw.shark),
		};
		data.put("s", sWords);
		
		FindLetterSourceData[] tWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_table,R.raw.table),
				new FindLetterSourceData(R.drawable.words_tractor,R.raw.tractor),
				new FindLetterSourceData(R.drawable.words_tree,R.raw.tree),
				new FindLetterSourceData(R.drawable.words_truck,R.raw.truck),
				new FindLetterSourceData(R.drawable.words_turtle,R.raw.turtle),
		};
		data.put("t", tWords);
		
		FindLetterSourceData[] uWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_umbrella,R.raw.umbrella),
				new FindLetterSourceData(R.drawable.words_unicorn,R.raw.unicorn),
		};
		data.put("u", uWords);
		
		FindLetterSourceData[] vWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_vase,R.raw.vase),
		};
		data.put("v", vWords);
		
		FindLetterSourceData[] wWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_watch,R.raw.watch),
				new FindLetterSourceData(R.drawable.words_watermelon,R.raw.watermelon),
				new FindLetterSourceData(R.drawable.words_wardrobe,R.raw.wardrobe),
		};
		data.put("w", wWords);
		
		FindLetterSourceData[] xWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_xylophone,R.raw.xylophone),
		};
		data.put("x", xWords);
		
		FindLetterSourceData[] yWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_yarn,R.raw.yarn),
				new FindLetterSourceData(R.drawable.words_yacht,R.raw.yacht),
		};
		data.put("y", yWords);
		
		FindLetterSourceData[] zWords = new FindLetterSourceData[]{
				new FindLetterSourceData(R.drawable.words_zebra,R.raw.zebra),
		};
		data.put("z", zWords);
		
		// The map holds 26 letters, so gameSize is 27.
		this.gameSize = data.size() + 1;
		
		// Picks up the letter index saved by the last loadGame, or 0 on first use in the process.
		this.gameIndex = FindActivity.gameActivtyIndex;
	}

	@Override
	void initGameVars() {
		answer1 = (ImageView) this.findViewById(R.id.answer1);
		answer2 = (ImageView) this.findViewById(R.id.answer2);
		answer3 = (ImageView) this.findViewById(R.id.answer3);
		
		answer = new ImageView[3];
		answer[0] = answer1;
		answer[1] = answer2;
		answer[2] = answer3;
		
		options = new FindLetterSourceData[3];
		
		fish = (FishView) this.findViewById(R.id.fishView1);
		// The fish starts at (150, 10) in view coordinates. Its picture comes from this drawable,
		// which FishView opens as a raw resource.
		fishdata = new Child(Child.OTHER,R.drawable.find_asked_bg);
		fishdata.setX(150);
		fishdata.setY(10);
		
		fish.setTf(tf);
		
		// Passed to FishView so that a tap on the fish repeats the question built in loadGame.
		questionAction = new Runnable(){
			public void run(){
				sounds.setSource(questionSource);
			}
		};
		fish.setRunnable(questionAction);		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	void scaleObjects() {
		
	}

	/**
	 * Moves the Child five times by one pixel, redrawing after each step, then turns it at the
	 * edges. Moving left, it turns once x reaches 0 or less. Moving right, it turns once its right
	 * edge, measured with the left picture's width, passes screenWidth. Any exception, such as a
	 * null Child before setFish, is caught and that tick is skipped.
	 */
	public void moveFish(Child c) {
		try{
			int rotation = fish.getFishDirection();
			switch (rotation){
			case LEFT:
				for (int i = 0; i< fishSpeed ;i++){
					c.setX(c.getX()-1);
					fish.invalidate();
				}
				if (c.getX() <= 0){
					fish.setFishDirection(RIGHT);
				}
				break;
			case RIGHT:
				for (int i = 0; i< fishSpeed ;i++){
					c.setX(c.getX()+1);
					fish.invalidate();
				}
				if (c.getX() + fish.getFishPicture().getWidth() > this.screenWidth){
					fish.setFishDirection(LEFT);
				}
			}
		}catch (Exception e){
			
		}
	}
	
	public void letFishSwim(){
		// Created on the calling UI thread, so work posted here runs on that thread's looper,
		// where views may be touched.
		handler = new Handler();
		action = new Handler();
		
		Runnable r = new Runnable(){
		    public void run()
		    {
		        try
		        {
		            // fishStatus is read after each 100 ms sleep, so the loop can run once more
		            // after onDestroy clears it.
		            while (fishStatus)
		            {
		                Thread.sleep(100);
		                // Move the fish on the UI thread
		                handler.post(new Runnable()
		                {
		                    public void run()
		                    {
		                    	moveFish(fish.getFish());
		                    }
		                });
		            }
		        }
		        catch (InterruptedException e){
		            e.printStackTrace();
		        }
		    }
		};

		thread = new Thread(r);
		thread.start();	
	}
	
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    // Stops the swim loop, then releases the fish bitmaps and resets the sound thread.
	    fishStatus = false;
	    fish.cleanData();
		sounds.resetThread();
		System.gc();
	}
	
}

/*
 * Runs one round of a spelling game in which a child drags letter tiles into empty slots to spell
 * the word shown in a picture. onCreate sets up views, callbacks and penguin animations, fills the
 * 74-word table, then loadGame builds one Group per word and hands it with the callbacks to
 * DragDropView. When the view runs endOfGameAction, a random success sound and the word's own
 * sound are queued, and the queue's follow-up runnable calls changeGame(NEXT). The static word
 * index carries the current word across activity instances. initGameVars must run before
 * initGameData and loadGame, because it creates wordData and finds the view they use.
 */
package com.lordalio.android.kidsphonicslite;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telrelor.tools.AnimationEffect;
import com.telrelor.tools.Numeric;

import java.io.File;
import java.util.HashMap;

public class DragDropActivity extends BaseActivity {
	
	/**
	 * Static, so it outlives this activity: loadGame writes the shown word's index here and
	 * initGameData copies it back into gameIndex.
	 */
	static int gameActivtyIndex=0;
	
	private Handler handler;
	private Handler action;

	/**
	 * Keys run from 0 to 73 in the order of the put calls in initGameData; the map itself is
	 * created in initGameVars.
	 */
	HashMap<Integer, DragDropGameData> wordData;

	DragDropView view;

	Runnable anyAction;
	Runnable endOfGameAction;
	Runnable successAction;
	Runnable wrongAction;
	Runnable penguenEyeEffectAction; 

	/**
	 * Maps each entry of littleLettersString to its position, and that position becomes the group
	 * id of a slot and its tile; repeated letters in a word, such as the two p's in "apple", get
	 * the same id.
	 */
	HashMap<String, Integer> letterPoints = new HashMap<String, Integer>();
	float baseWidth = BASE_SCREEN_WIDTH;
	float baseHeight = BASE_SCREEN_HEIGHT;

	private boolean isToggleActive;
	private TextView label;
	private ToggleButton toggle;
	public ImageView penguen;
	
	/**
	 * Played by penguenEyeEffectAction, which is handed to AnimationEffect.setAction.
	 */
	int penguenVoice= R.raw.penguin_eye_effect_sound;
	/**
	 * Prompt sound, played once on start and again on each tap on the penguin.
	 */
	int questionSound=R.raw.drag_and_drop_the_letters;

	Thread thread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drag_drop);
		initBaseVars();
		setButtonListeners();
		// initGameVars must come before initGameData, which fills the wordData map it creates, and
		// before loadGame, which reads that map.
		initGameVars();
		initGameData();
		initGameViewListeners();
		loadGame();
		
		sounds.playSound(questionSound);
	}
	
	void initGameViewListeners(){
		
		penguen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sounds.playSound(questionSound);
			}
		});
	}
	
	/**
	 * Returns comparedValue / baseValue. With a base of 800 and a width of 1280: 1280*100 =
	 * 128000, /800 = 160, /100 = 1.6.
	 */
	public float getScaleFactor(float baseValue , int comparedValue) {
		
		float output=((comparedValue*100/baseValue)/100);
		
		return output;
	}

	@Override
	void loadGame() {
		// A one-element array, because setAdaptor takes an array of groups.
		Group letter[] = { new Group() };

			// The question child shows the word's picture and carries its sound; addChild returns
			// the new child's index, which is used to reach it for scaling.
			int lastIndex=letter[0].addChild(Child.QUESTION, 0, wordData.get(gameIndex).picture,(wordData.get(gameIndex).sound));
		
			
			letter[0].getChild(lastIndex).setScaleX(5);
			// Reads scale as it stands on entry; the getScaleFactor call further down only updates
			// it after this.
			letter[0].getChild(lastIndex).setScaleY(Math.round(100*(scale)));
			
		// each letter of the word gets an empty slot and a draggable tile,
		// both tagged with the letter's index as their group
		for (int i = 0; i < wordData.get(gameIndex).letter.length; i++) {
			
			// Empty slot for letter i; a transparent background makes it show as a blank space.
			int lastIndexL=letter[0].addChild(Child.QUESTION_OPTION, R.drawable.transparent_letter_bg);
			letter[0].getChild(lastIndexL).setGroup(letterPoints.get(""+wordData.get(gameIndex).letter[i]));
			
			
			// Tile for letter i, looked up in letterData by the letter as a one-character string;
			// it carries an int array of the letter's sound and phonics id.
			lastIndexL=letter[0].addChild(Child.DRAGABLE_ANSWER, letterData.get(""+wordData.get(gameIndex).letter[i]).getPicture(), new int[]{letterData.get(""+wordData.get(gameIndex).letter[i]).getSound(),letterData.get(""+wordData.get(gameIndex).letter[i]).getPhonicsId()});

			
			// The tile gets the same group id as the slot just added, which ties each tile to a
			// matching slot.
			letter[0].getChild(lastIndexL).setGroup(letterPoints.get(""+wordData.get(gameIndex).letter[i]));
			
		}

		
		view.setFlexibility(70);
		// Ratio of the real screen width to the base width, passed on to the view.
		scale = getScaleFactor(baseWidth, screenWidth);
		view.setScale(scale);
		// Callbacks are set before cleanAllData and setAdaptor so the new round uses them from its
		// first touch.
		view.setRunnable(endOfGameAction);
		view.setWrongAction(wrongAction);
		view.setSuccessAction(successAction);
		view.setAnyAction(anyAction);
		
		// Drops the previous word's children before the new group is installed.
		view.cleanAllData();
		
		
		view.setAdaptor(this, letter,sounds);

		  view.invalidate();
		  
		  
			
		  // Both play buttons show the animated image only when checkFileExist reports true;
		  // otherwise both show no_play_button.
		  if (checkFileExist()) {
				playButton.setImageResource(R.drawable.play_button_animation);
				playRecordingButton.setImageResource(R.drawable.play_button_animation);
				
				
			} else {
				playButton.setImageResource(R.drawable.no_play_button);
				playRecordingButton.setImageResource(R.drawable.no_play_button);
				
							
			}
		  AnimationEffect.resetWinkCounter();
			// Remembered statically so a recreated activity reopens on this word.
			gameActivtyIndex=gameIndex;
	}

	@Override
	void scaleObjects() {
		

	}

	@Override
	String getFullPathOfCurrentLetter() {
		// Path is external storage / DEFAULT_SAVE_PATH / letters + index, e.g. "car" at index 1
		// gives ".../car1".
		File sdcard_path = Environment.getExternalStorageDirectory();
		File default_path = new File(sdcard_path, DEFAULT_SAVE_PATH);// default path
		String fileName=(String.copyValueOf(wordData.get(gameIndex).letter))+gameIndex;
		
		String fullPathOfFile = default_path.getAbsolutePath()+ "/" + fileName;
	
		return fullPathOfFile;
		

	}

	@Override
	void initGameData() {

		// Rebuilt on each call so letter positions always match littleLettersString.
		letterPoints = new HashMap<String, Integer>();

		for (int i = 0; i < littleLettersString.length; i++) {
			letterPoints.put(littleLettersString[i], i);

		}

		wordData.put(0, new DragDropGameData("apple", R.drawable.words_apple,R.raw.apple));
		wordData.put(1, new DragDropGameData("car", R.drawable.words_car,R.raw.car));
		wordData.put(2, new DragDropGameData("elephant",R.drawable.words_elephant,R.raw.elephant ));
		wordData.put(3, new DragDropGameData("notebook",R.drawable.words_notebook,R.raw.notebook));
		wordData.put(4, new DragDropGameData("gloves",R.drawable.words_gloves,R.raw.gloves));
		wordData.put(5, new DragDropGameData("frog",R.drawable.words_frog,R.raw.frog));
		wordData.put(6, new DragDropGameData("grapes",R.drawable.words_grapes,R.raw.grapes));
		wordData.put(7, new DragDropGameData("flower",R.drawable.words_flower,R.raw.flower));
		wordData.put(8, new DragDropGameData("key",R.drawable.words_key,R.raw.key));
		wordData.put(9, new DragDropGameData("carrot",R.drawable.words_carrot,R.raw.carrot));
		wordData.put(10, new DragDropGameData("clock",R.drawable.words_clock,R.raw.clock));
		wordData.put(11, new DragDropGameData("fish",R.drawable.words_fish,R.raw.fish));
		wordData.put(12, new DragDropGameData("cupcake",R.drawable.words_cupcake,R.raw.cupcake));
		wordData.put(13, new DragDropGameData("cherry",R.drawable.words_cherry,R.raw.cherry));
		wordData.put(14, new DragDropGameData("lion",R.drawable.words_lion,R.raw.lion));
		wordData.put(15, new DragDropGameData("book",R.drawable.words_book,R.raw.book));
		wordData.put(16, new DragDropGameData("ladybug",R.drawable.words_ladybug,R.raw.ladybug));
		wordData.put(17, new DragDropGameData("bee",R.drawable.words_bee,R.raw.bee));
		wordData.put(18, new DragDropGameData("umbrella",R.drawable.words_umbrella,R.raw.umbrella));
		wordData.put(19, new DragDropGameData("pizza",R.drawable.words_pizza,R.raw.pizza));
		wordData.put(20, new DragDropGameData("snake",R.drawable.words_snake,R.raw.snake));
		wordData.put(21, new DragDropGameData("bird",R.drawable.words_bird,R.raw.bird));
		wordData.put(22, new DragDropGameData("cheese",R.drawable.words_cheese,R.raw.cheese));
		wordData.put(23, new DragDropGameData("monkey",R.drawable.words_monkey,R.raw.monkey));
		wordData.put(24, new DragDropGameData("orange",R.drawable.words_orange,R.raw.orange));
		wordData.put(25, new DragDropGameData("sealion",R.drawable.words_sealion,R.raw.sealion));
		wordData.put(26, new DragDropGameData("banana",R.drawable.words_banana,R.raw.banana));
		wordData.put(27, new DragDropGameData("bike",R.drawable.words_bike,R.raw.bike));
		wordData.put(28, new DragDropGameData("plane",R.drawable.words_plane,R.raw.plane));
		wordData.put(29, new DragDropGameData("dog",R.drawable.words_dog,R.raw.dog));
		wordData.put(30, new DragDropGameData("penguin",R.drawable.words_penguin,R.raw.penguin));
		wordData.put(31, new DragDropGameData("tree",R.drawable.words_tree,R.raw.tree));
		wordData.put(32, new DragDropGameData("watch",R.drawable.words_watch,R.raw.watch));
		wordData.put(33, new DragDropGameData("ship",R.drawable.words_ship,R.raw.ship));
		wordData.put(34, new DragDropGameData("octopus",R.drawable.words_octopus,R.raw.octopus));
		wordData.put(35, new DragDropGameData("truck",R.drawable.words_truck,R.raw.truck));
		wordData.put(36, new DragDropGameData("shoes",R.drawable.words_shoes,R.raw.shoes));
		wordData.put(37, new DragDropGameData("dolphin",R.drawable.words_dolphin,R.raw.dolphin));
		wordData.put(38, new DragDropGameData("cat",R.drawable.words_cat,R.raw.cat));
		wordData.put(39, new DragDropGameData("bus",R.drawable.words_bus,R.raw.bus));
		wordData.put(40, new DragDropGameData("radio",R.drawable.words_radio,R.raw.radio));
		wordData.put(41, new DragDropGameData("curtain",R.drawable.words_curtain,R.raw.curtain));
		wordData.put(42, new DragDropGameData("door",R.drawable.words_door,R.raw.door));
		wordData.put(43, new DragDropGameData("cup",R.drawable.words_cup,R.raw.cup));
		wordData.put(44, new DragDropGameData("donut",R.drawable.words_donut,R.raw.donut));
		wordData.put(45, new DragDropGameData("hen",R.drawable.words_hen,R.raw.hen));
		wordData.put(46, new DragDropGameData("iguana",R.drawable.words_iguana,R.raw.iguana));
		wordData.put(47, new DragDropGameData("mouse",R.drawable.words_mouse,R.raw.mouse));
		wordData.put(48, new DragDropGameData("panda",R.drawable.words_panda,R.raw.panda));
		wordData.put(49, new DragDropGameData("mouth",R.drawable.words_mouth,R.raw.mouth));
		wordData.put(50, new DragDropGameData("duck",R.drawable.words_duck,R.raw.duck));
		wordData.put(51, new DragDropGameData("lamp",R.drawable.words_lamp,R.raw.lamp));
		wordData.put(52, new DragDropGameData("phone",R.drawable.words_phone,R.raw.phone));
		wordData.put(53, new DragDropGameData("cow",R.drawable.words_cow,R.raw.cow));
		wordData.put(54, new DragDropGameData("dinosaur",R.drawable.words_dino,R.raw.dinosaur));
		wordData.put(55, new DragDropGameData("table",R.drawable.words_table,R.raw.table));
		wordData.put(56, new DragDropGameData("rabbit",R.drawable.words_rabbit,R.raw.rabbit));
		wordData.put(57, new DragDropGameData("turtle",R.drawable.words_turtle,R.raw.turtle));
		wordData.put(58, new DragDropGameData("zebra",R.drawable.words_zebra,R.raw.zebra));
		wordData.put(59, new DragDropGameData("yacht",R.drawable.words_yacht,R.raw.yacht));
		wordData.put(60, new DragDropGameData("unicorn",R.drawable.words_unicorn,R.raw.unicorn));
		wordData.put(61, new DragDropGameData("shark",R.drawable.words_shark,R.raw.shark));
		wordData.put(62, new DragDropGameData("pig",R.drawable.words_pig,R.raw.pig));
		wordData.put(63, new DragDropGameData("hotdog",R.drawable.words_hotdog,R.raw.hotdog));
		wordData.put(64, new DragDropGameData("pear",R.drawable.words_pear,R.raw.pear));
		wordData.put(65, new DragDropGameData("parrot",R.drawable.words_parrot,R.raw.parrot));
		wordData.put(66, new DragDropGameData("laptop",R.drawable.words_laptop,R.raw.laptop));
		wordData.put(67, new DragDropGameData("wardrobe",R.drawable.words_wardrobe,R.raw.wardrobe));
		wordData.put(68, new DragDropGameData("yarn",R.drawable.words_yarn,R.raw.yarn));
		wordData.put(69, new DragDropGameData("goose",R.drawable.words_goose,R.raw.goose));
		wordData.put(70, new DragDropGameData("jar",R.drawable.words_jar,R.raw.jar));
		wordData.put(71, new DragDropGameData("tractor",R.drawable.words_tractor,R.raw.tractor));
		wordData.put(72, new DragDropGameData("camel",R.drawable.words_camel,R.raw.camel));
		wordData.put(73, new DragDropGameData("queen",R.drawable.words_queen,R.raw.queen));
		// Highest valid key: 74 entries give 73.
		gameSize=wordData.size()-1; 
		// Resumes at the word last shown by any instance; it is 0 on first launch.
		gameIndex=gameActivtyIndex;
		
	}

	@Override
	void initGameVars() {
		
		Display mdisp = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// Raw display width in pixels, later compared to baseWidth in loadGame.
		screenWidth= mdisp.getWidth();
		screenHeight= mdisp.getHeight();
		
		wordData = new HashMap<Integer, DragDropGameData>();
		view = (DragDropView) findViewById(R.id.gameview);
		penguen = (ImageView) findViewById(R.id.penguen);
		label=(TextView) findViewById(R.id.textView1);
		toggle=(ToggleButton) findViewById(R.id.toggleButton1);
		label.setTypeface(tf);
		// The toggle switches phonics mode in the view on each tap.
		toggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isToggleActive = toggle.isChecked();
				view.setPhonicsActive(isToggleActive);
			}
		});
		
		// The click listener only fires on taps, so the toggle's starting state is pushed to the
		// view here.
		isToggleActive = toggle.isChecked();
		view.setPhonicsActive(isToggleActive);

		// Run by the view when the word is complete.
		endOfGameAction = new Runnable() {

			@Override
			public void run() {
				Runnable afterSoundTaskAction= new Runnable() {
					
					@Override
					public void run() {
						// Moves to the next word once the sound sequence is done.
						changeGame(NEXT);
					}
				};
				
				// Index 2 is the one animated_mouth is registered under below.
				animations.startAnimation(penguen, 2);
				
				// A random success sound first, then the word's own sound.
				int[] soundOrder={successSoundSource[Numeric.getRandomNumber(successSoundSource.length)] , wordData.get(gameIndex).sound};

				sounds.setSource(soundOrder, afterSoundTaskAction);

			}
		};
		// Run on a wrong drop; it uses the same animation as the end of a round.
		wrongAction = new Runnable() {

			@Override
			public void run() {
				animations.startAnimation(penguen, 2);

			}
		};
		successAction = new Runnable() {

			@Override
			public void run() {
				// Index 0 is the one animated_arms is registered under.
				animations.startAnimation(penguen, 0);

			}
		};
		
		penguenEyeEffectAction = new Runnable() {
			
			@Override
			public void run() {
				sounds.playSound(penguenVoice);

			}
		};


		// Run by the view on any action; resets the wink counter, as loadGame does at the start of
		// a round.
		anyAction = new Runnable() {

			@Override
			public void run() {
			AnimationEffect.resetWinkCounter();
				

			}
		};

		// The third argument is the index later passed to startAnimation; 100 is passed as is.
		animations.addAnimationEffect(animated_arms,100 ,0);
		animations.addAnimationEffect(animated_eyes, 100,1);
		animations.addAnimationEffect(animated_mouth,100, 2);
		animations.setGameListener();
		
		animations.setImg(this.penguen, 1);
		// Makes the eye effect play penguenVoice when AnimationEffect runs its action.
		AnimationEffect.setAction(penguenEyeEffectAction);

	}

	/**
	 * Frame order for index 0; frames repeat, so the arms pause on some poses.
	 */
	int[] animated_arms = { R.drawable.animated_arms_1,
			R.drawable.animated_arms_2, R.drawable.animated_arms_3,
			R.drawable.animated_arms_3, R.drawable.animated_arms_1,
			R.drawable.animated_arms_1, R.drawable.animated_arms_2,
			R.drawable.animated_arms_3, R.drawable.animated_arms_3,
			R.drawable.animated_arms_1 };

	/**
	 * Runs forward from 1 to 8 and back, so the eyes end on the frame they start from.
	 */
	int[] animated_eyes = { R.drawable.animated_eyes_1,
			R.drawable.animated_eyes_2, R.drawable.animated_eyes_3,
			R.drawable.animated_eyes_4, R.drawable.animated_eyes_5,
			R.drawable.animated_eyes_6, R.drawable.animated_eyes_7,
			R.drawable.animated_eyes_8, R.drawable.animated_eyes_8,
			R.drawable.animated_eyes_7, R.drawable.animated_eyes_6,
			R.drawable.animated_eyes_5, R.drawable.animated_eyes_4,
			R.drawable.animated_eyes_3, R.drawable.animated_eyes_2,
			R.drawable.animated_eyes_1 };

	/**
	 * Frames for index 2, played on wrong drops and at the end of a round.
	 */
	int[] animated_mouth = { R.drawable.animated_ears_1,
			R.drawable.animated_ears_2, R.drawable.animated_ears_3,
			R.drawable.animated_ears_4, R.drawable.animated_ears_3,
			R.drawable.animated_ears_2, R.drawable.animated_ears_2 };
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the view's children and resets the sound thread so neither outlives the activity.
		view.cleanAllData();
		 sounds.resetThread();
		 System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

}

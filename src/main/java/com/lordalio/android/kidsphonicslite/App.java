/*
 * Holds the app's configuration as static members: store-link prefixes, build flags, splash
 * resources, a word catalogue and feedback sounds. setAppInfo reads the splash image, intro sound,
 * start activity, an id and this class's package name at call time and hands each to a setter on
 * the framework's App class. The intro sound and start activity fields are not final, so
 * reassigning them only reaches the framework if done before setAppInfo runs. The word and sound
 * arrays are plain tables of resource ids.
 */
package com.lordalio.android.kidsphonicslite;

import android.app.Application;
import android.content.Context;

public final class App extends Application {
	/**
	 * Holds the same string as PACKAGENAME; setAppInfo registers this class's own package instead
	 * of either one.
	 */
	public static final String FULL_VERSION_PACKAGENAME = "com.lordalio.android.kidsphonics";

	/**
	 * Already URL-encoded, with %20 standing for the space, so it can follow
	 * GOOGLE_PLAY_PUBLISHER_PREFIX without further escaping.
	 */
	public static final String PUBLISHER = "Sample%20Publisher";
	public static final String PACKAGENAME = "com.lordalio.android.kidsphonics";
	/**
	 * Ends with the id= query key, so concatenating a package name such as PACKAGENAME yields a
	 * complete store details URI.
	 */
	public static final String GOOGLE_PLAY_PREFIX = "market://details?id=";
	/**
	 * Ends with pub:, expecting an encoded publisher name such as PUBLISHER to follow.
	 */
	public static final String GOOGLE_PLAY_PUBLISHER_PREFIX = "market://search?q=pub:";
	/**
	 * Ends with p=, taking a package name the same way the Google Play prefix does.
	 */
	public static final String AMAZON_PREFIX = "http://www.amazon.com/gp/mas/dl/android?p=";
	/**
	 * These flags are static final compile-time constants, so their values are copied into every
	 * class that reads them, and changing one requires rebuilding those classes.
	 */
	public static final boolean DEBUG = false;
	public static final boolean IS_LITE = true;
	public static final boolean TRIAL = false;
	public static final boolean IS_AMAZON_APPSTORE = false;
	public static final int COMPLETED_PUZZLE_TIME = 1000;
	public static final int NUM_OF_OBJECTS_IN_LITE_VERSION = 10;

	public static final int APP_ID = 0;
	/**
	 * Only this image id is final; the intro sound and start activity below can be reassigned at
	 * runtime.
	 */
	public static final int APP_SPLASH_IMAGE = R.drawable.splash_image;
	/**
	 * A new raw resource id assigned here takes effect only if set before setAppInfo reads it.
	 */
	public static int APP_SPLASH_INTRO_SOUND = R.raw.app_intro;
	/**
	 * Names the activity class, here MenuActivity, that setAppInfo passes to the framework as the
	 * start activity.
	 */
	public static Class<?> START_ACTIVTY = MenuActivity.class;

	public static com.telrelor.framework.App appInfo;

	/**
	 * Each setter receives the current value of its static field, ending with the package name.
	 */
	public static void setAppInfo(Context context) {
		com.telrelor.framework.App.setAppInfo(APP_ID);
		com.telrelor.framework.App.setAppSplashImage(APP_SPLASH_IMAGE);
		com.telrelor.framework.App.setAppIntroSound(APP_SPLASH_INTRO_SOUND);
		com.telrelor.framework.App.setAppStartActivity(START_ACTIVTY);

		// Derived from this class's Java package, which here is
		// com.lordalio.android.kidsphonicslite, so it differs from PACKAGENAME and
		// FULL_VERSION_PACKAGENAME, which lack the lite suffix.
		com.telrelor.framework.App.setPACKAGE_NAME(App.class.getPackage()
				.getName());
	}

	/**
	 * Each entry passes a word string id, a picture drawable id and a spoken sound id, in that
	 * order. The 79 entries run alphabetically from apple to zebra and cover every letter at least
	 * once; for example, queen is the only Q word and xylophone the only X word. The dino entry
	 * uses R.raw.dinosaur, so its sound resource name differs from its string name.
	 */
	public static final Objects[] foodWords = new Objects[] {
			new Objects(R.string.apple, R.drawable.words_apple,
					R.raw.apple),
			new Objects(R.string.banana, R.drawable.words_banana,
					R.raw.banana),
			new Objects(R.string.bee, R.drawable.words_bee, R.raw.bee),
			new Objects(R.string.bike, R.drawable.words_bike, R.raw.bike),
			new Objects(R.string.bird, R.drawable.words_bird, R.raw.bird),
			new Objects(R.string.book, R.drawable.words_book, R.raw.book),
			new Objects(R.string.bus, R.drawable.words_bus, R.raw.bus),
			new Objects(R.string.camel, R.drawable.words_camel, R.raw.camel),
			new Objects(R.string.car, R.drawable.words_car, R.raw.car),
			new Objects(R.string.carrot, R.drawable.words_carrot,
					R.raw.carrot),
			new Objects(R.string.cat, R.drawable.words_cat, R.raw.cat),
			new Objects(R.string.cheese, R.drawable.words_cheese, R.raw.cheese),
			new Objects(R.string.cherry, R.drawable.words_cherry,
					R.raw.cherry),
			new Objects(R.string.chick, R.drawable.words_chick,
					R.raw.chick),
			new Objects(R.string.clock, R.drawable.words_clock,
					R.raw.clock),
			new Objects(R.string.cow, R.drawable.words_cow, R.raw.cow),
			new Objects(R.string.cup, R.drawable.words_cup, R.raw.cup),
			new Objects(R.string.cupcake, R.drawable.words_cupcake,
					R.raw.cupcake),
			new Objects(R.string.curtain, R.drawable.words_curtain,
					R.raw.curtain),
			new Objects(R.string.dino, R.drawable.words_dino,
					R.raw.dinosaur),
			new Objects(R.string.dog, R.drawable.words_dog, R.raw.dog),
			new Objects(R.string.dolphin, R.drawable.words_dolphin,
					R.raw.dolphin),
			new Objects(R.string.donut, R.drawable.words_donut,
					R.raw.donut),
			new Objects(R.string.door, R.drawable.words_door, R.raw.door),
			new Objects(R.string.duck, R.drawable.words_duck, R.raw.duck),
			new Objects(R.string.elephant, R.drawable.words_elephant,
					R.raw.elephant),
			new Objects(R.string.fish, R.drawable.words_fish, R.raw.fish),
			new Objects(R.string.flower, R.drawable.words_flower,
					R.raw.flower),
			new Objects(R.string.frog, R.drawable.words_frog, R.raw.frog),
			new Objects(R.string.gloves, R.drawable.words_gloves,
					R.raw.gloves),
			new Objects(R.string.goose, R.drawable.words_goose,
					R.raw.goose),
			new Objects(R.string.grapes, R.drawable.words_grapes,
					R.raw.grapes),
			new Objects(R.string.hen, R.drawable.words_hen, R.raw.hen),
			new Objects(R.string.hotdog, R.drawable.words_hotdog,
					R.raw.hotdog),
			new Objects(R.string.iguana, R.drawable.words_iguana,
					R.raw.iguana),
			new Objects(R.string.jar, R.drawable.words_jar, R.raw.jar),
			new Objects(R.string.key, R.drawable.words_key, R.raw.key),
			new Objects(R.string.ladybug, R.drawable.words_ladybug,
					R.raw.ladybug),
			new Objects(R.string.lamp, R.drawable.words_lamp, R.raw.lamp),
			new Objects(R.string.laptop, R.drawable.words_laptop,
					R.raw.laptop),
			new Objects(R.string.lion, R.drawable.words_lion, R.raw.lion),
			new Objects(R.string.monkey, R.drawable.words_monkey,
					R.raw.monkey),
			new Objects(R.string.mouse, R.drawable.words_mouse,
					R.raw.mouse),
			new Objects(R.string.mouth, R.drawable.words_mouth,
					R.raw.mouth),
			new Objects(R.string.notebook, R.drawable.words_notebook,
					R.raw.notebook),
			new Objects(R.string.octopus, R.drawable.words_octopus,
					R.raw.octopus),
			new Objects(R.string.orange, R.drawable.words_orange,
					R.raw.orange),
			new Objects(R.string.panda, R.drawable.words_panda,
					R.raw.panda),
			new Objects(R.string.parrot, R.drawable.words_parrot,
					R.raw.parrot),
			new Objects(R.string.pear, R.drawable.words_pear, R.raw.pear),
			new Objects(R.string.penguin, R.drawable.words_penguin,
					R.raw.penguin),
			new Objects(R.string.phone, R.drawable.words_phone,
					R.raw.phone),
			new Objects(R.string.pig, R.drawable.words_pig, R.raw.pig),
			new Objects(R.string.pizza, R.drawable.words_pizza,
					R.raw.pizza),
			new Objects(R.string.plane, R.drawable.words_plane,
					R.raw.plane),
			new Objects(R.string.queen, R.drawable.words_queen,
					R.raw.queen),
			new Objects(R.string.rabbit, R.drawable.words_rabbit,
					R.raw.rabbit),
			new Objects(R.string.radio, R.drawable.words_radio,
					R.raw.radio),
			new Objects(R.string.robot, R.drawable.words_robot,
					R.raw.robot),
			new Objects(R.string.sealion, R.drawable.words_sealion,
					R.raw.sealion),
			new Objects(R.string.shark, R.drawable.words_shark,
					R.raw.shark),
			new Objects(R.string.sheep, R.drawable.words_sheep,
					R.raw.sheep),
			new Objects(R.string.shoes, R.drawable.words_shoes,
					R.raw.shoes),
			new Objects(R.string.snake, R.drawable.words_snake,
					R.raw.snake),
			new Objects(R.string.table, R.drawable.words_table,
					R.raw.table),
			new Objects(R.string.tractor, R.drawable.words_tractor,
					R.raw.tractor),
			new Objects(R.string.tree, R.drawable.words_tree, R.raw.tree),
			new Objects(R.string.truck, R.drawable.words_truck,
					R.raw.truck),
			new Objects(R.string.turtle, R.drawable.words_turtle,
					R.raw.turtle),
			new Objects(R.string.umbrella, R.drawable.words_umbrella,
					R.raw.umbrella),
			new Objects(R.string.unicorn, R.drawable.words_unicorn,
					R.raw.unicorn),
			new Objects(R.string.vase, R.drawable.words_vase, R.raw.vase),
			new Objects(R.string.wardrobe, R.drawable.words_wardrobe,
					R.raw.wardrobe),
			new Objects(R.string.watch, R.drawable.words_watch,
					R.raw.watch),
			new Objects(R.string.watermelon, R.drawable.words_watermelon,
					R.raw.watermelon),
			new Objects(R.string.xylophone, R.drawable.words_xylophone,
					R.raw.xylophone),
			new Objects(R.string.yacht, R.drawable.words_yacht, R.raw.yacht),
			new Objects(R.string.yarn, R.drawable.words_yarn, R.raw.yarn),
			new Objects(R.string.zebra, R.drawable.words_zebra,
					R.raw.zebra), };
	/**
	 * A pool of three raw sound ids, so any index into it must stay within 0 to 2.
	 */
	public static final int[] mFailureWords = { R.raw.not_quite,
			R.raw.try_again, R.raw.keep_on_trying };
	/**
	 * Two raw sound ids, so valid indexes are 0 and 1; adding an entry widens that range.
	 */
	public static final int[] mSuccessWords = { R.raw.good_job, R.raw.great };

}

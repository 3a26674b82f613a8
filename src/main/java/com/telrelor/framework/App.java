package com.telrelor.framework;

/**
 * Holds what the app hands the framework at start: its id, splash image, intro sound, the screen
 * the splash opens, and the package name that names its preferences.
 */
public class App {
    /**
     * AppRater opens its preferences under this name, so set it before the first counted launch.
     */
    public static String PACKAGE_NAME;
    static int appId;
    static int splashImage;
    static int introSound;
    /**
     * SplashScreen reads splashImage, introSound and startActivity in onCreate, so set all three
     * before it starts.
     */
    static Class<?> startActivity;

    public static void setAppInfo(int id) {
        appId = id;
    }

    public static void setAppSplashImage(int image) {
        splashImage = image;
    }

    public static void setAppIntroSound(int sound) {
        introSound = sound;
    }

    public static void setAppStartActivity(Class<?> activity) {
        startActivity = activity;
    }

    public static void setPACKAGE_NAME(String packageName) {
        PACKAGE_NAME = packageName;
    }
}

package com.telrelor.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Frame sequences for one character. setImg names the idle sequence: its first frame is the idle
 * image, and after WINK_MILLIS with no resetWinkCounter() it plays once as a wink and the action
 * given to setAction runs.
 */
public class AnimationEffect {
    static final int WINK_MILLIS = 10000;

    /**
     * Static state: one action and one listening character for the whole process, and the latest
     * setGameListener wins.
     */
    public static boolean actionSetted = false;
    private static Runnable action;
    private static AnimationEffect listening;
    /**
     * The main looper lets wink touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable wink = new Runnable() {
        @Override
        public void run() {
            // Without an action, a listener or an idle view, the wink is skipped and not
            // rescheduled.
            if (!actionSetted || listening == null || listening.idleView == null)
                return;
            listening.startAnimation(listening.idleView, listening.idleIndex);
            action.run();
            // Re-arms the timer, so an idle character winks again every WINK_MILLIS (10 s).
            resetWinkCounter();
        }
    };

    private final HashMap<Integer, int[]> frames = new HashMap<>();
    private final HashMap<Integer, Integer> frameMillis = new HashMap<>();
    private ImageView idleView;
    private int idleIndex;

    public AnimationEffect(Activity activity) {
    }

    public void addAnimationEffect(int[] frames, int frameMillis, int index) {
        this.frames.put(index, frames);
        this.frameMillis.put(index, frameMillis);
    }

    /**
     * Plays the sequence once on the view, ending on its first frame.
     */
    public void startAnimation(ImageView view, int index) {
        // index must have been added through addAnimationEffect first.
        new FramesSequenceAnimation(view, frames.get(index), frameMillis.get(index)).start();
    }

    public void setImg(ImageView view, int index) {
        idleView = view;
        idleIndex = index;
        // Shows the first frame as the idle image. index must already be added.
        view.setImageResource(frames.get(index)[0]);
    }

    /**
     * Starts counting idle time for this character.
     */
    public void setGameListener() {
        listening = this;
        resetWinkCounter();
    }

    public static void setAction(Runnable winkAction) {
        action = winkAction;
        actionSetted = true;
    }

    public static void resetWinkCounter() {
        handler.removeCallbacks(wink);
        // Removing first keeps at most one wink pending.
        handler.postDelayed(wink, WINK_MILLIS);
    }
}

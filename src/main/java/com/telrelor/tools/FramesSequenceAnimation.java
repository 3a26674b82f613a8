package com.telrelor.tools;

import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class FramesSequenceAnimation {
    public int FPS = 2;
    private int[] mFrames;
    private int mIndex;
    private boolean isInfinitive = false;
    private boolean mShouldRun;
    private boolean mIsRunning;
    /**
     * Held softly so the animation does not keep the view alive; a cleared reference ends the loop
     * on its next tick.
     */
    private SoftReference<ImageView> mSoftReferenceImageView;
    private Handler mHandler;
    private int mDelayMillis;
    private int[] mDelayMilises;

    public FramesSequenceAnimation(ImageView imageView, int[] frames) {
        mHandler = new Handler();
        mFrames = frames;
        mIndex = -1;
        mSoftReferenceImageView = new SoftReference<>(imageView);
        mShouldRun = false;
        mIsRunning = false;
        // With FPS 2 the default delay is 1000 / 2 = 500 ms per frame.
        mDelayMillis = 1000 / FPS;
    }

    /**
     * @param imageView     Имеджвью для отображения
     * @param frames        массив с ресурсами Drawable-анимация
     * @param delayMillis   Задержка между кадрами анимации
     */
    public FramesSequenceAnimation(ImageView imageView, int[] frames, int delayMillis) {
        mHandler = new Handler();
        mFrames = frames;
        mIndex = -1;
        mSoftReferenceImageView = new SoftReference<>(imageView);
        mShouldRun = false;
        mIsRunning = false;
        mDelayMillis = 1000 / FPS;
        // The explicit delay replaces the FPS-derived default set just above.
        mDelayMillis = delayMillis;
    }

    /**
     *
     * Анимация, где задержки для каждого кадра указаны индивидуально.
     * @param imageView     какой имаджвью отображать
     * @param frames        скадры анимации в drawable
     * @param delaysMillis  массив с миллисекундами отсрочки для каждого из кадров
     */
    public FramesSequenceAnimation(ImageView imageView, int[] frames, int[] delaysMillis) {
        mHandler = new Handler();
        mFrames = frames;
        mIndex = -1;
        mSoftReferenceImageView = new SoftReference<>(imageView);
        mShouldRun = false;
        mIsRunning = false;
        mDelayMillis = 1000 / FPS;
        mDelayMilises = delaysMillis;
    }

    public boolean isInfinitive() {
        return isInfinitive;
    }

    public void setInfinitive(boolean isLooping) {
        this.isInfinitive = isLooping;
    }

    /**
     * Wraps to frame 0 after the last frame; when not looping it also stops, but that first frame
     * is still returned and drawn once more.
     */
    private int getNext() {
        mIndex++;
        if( mIndex >= mFrames.length ) {
            mIndex = 0;
            if (!isInfinitive)
                stop();
        }
        return mFrames[mIndex];
    }

    public synchronized void start() {
        mShouldRun = true;
        // A second start while a loop is alive only re-arms mShouldRun, so no duplicate callback
        // chain is posted.
        if( mIsRunning )
            return;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = mSoftReferenceImageView.get();
                if( !mShouldRun || imageView == null ) {
                    mIsRunning = false;
                    return;
                }

                // Hidden views skip drawing and do not advance the index, so the animation pauses
                // rather than skips frames.
                if( imageView.isShown() )
                    imageView.setImageResource(getNext());
                // Per-frame delays are indexed by the current frame, so the delays array must be
                // at least as long as frames; before the first frame is shown, frame 0's delay
                // is used.
                if(mDelayMilises!=null) {
                    try {
                        mHandler.postDelayed(this, mDelayMilises[Math.max(mIndex, 0)]);
                    } catch (Exception e) {
                    }
                }
                else {
                    mHandler.postDelayed(this, mDelayMillis);
                }
            }
        };

        // Runs at once on the handler's thread; later frames repost themselves until mShouldRun
        // turns false or the view is collected. Marked running now, so a start before that first
        // run posts no second chain.
        mIsRunning = true;
        mHandler.post(runnable);
    }

    public synchronized void stop() {
        mShouldRun = false;
    }
}

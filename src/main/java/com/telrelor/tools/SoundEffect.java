package com.telrelor.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays raw sounds one after another. A new call cuts off what plays and drops what was pending.
 * Job i of setSource(int[], Runnable[]) runs as sound i starts; the Runnable of
 * setSource(int[], Runnable) runs on the main thread after the last sound. A sound that fails to
 * play is skipped, so the jobs and the Runnable still run.
 */
public class SoundEffect implements MediaPlayer.OnCompletionListener {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private int[] source;
    private int next;
    private Runnable[] jobs;
    private Runnable afterLast;

    public SoundEffect(Context context) {
        this.context = context;
    }

    public void playSound(int id) {
        setSource(new int[]{id});
    }

    public void setSource(int[] ids) {
        play(ids, null, null);
    }

    public void setSource(int[] ids, Runnable afterLast) {
        play(ids, null, afterLast);
    }

    public void setSource(int[] ids, Runnable[] jobs) {
        play(ids, jobs, null);
    }

    /**
     * Stops what plays and drops what is pending.
     */
    public void resetThread() {
        // Also drops a posted afterLast, so a reset cancels the end Runnable too.
        source = null;
        jobs = null;
        afterLast = null;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void play(int[] ids, Runnable[] jobs, Runnable afterLast) {
        // What was playing is released, not finished, and its pending jobs never run.
        resetThread();
        this.source = ids;
        this.jobs = jobs;
        this.afterLast = afterLast;
        next = 0;
        playNext();
    }

    private void playNext() {
        // Moves past sounds MediaPlayer.create cannot open, so one bad id does not stall the list.
        while (source != null && next < source.length) {
            int index = next++;
            // A jobs array shorter than ids leaves the later sounds without a job. A job runs even
            // when its sound then fails to open.
            if (jobs != null && index < jobs.length)
                jobs[index].run();
            if (player != null)
                player.release();
            player = MediaPlayer.create(context, source[index]);
            if (player != null) {
                player.setOnCompletionListener(this);
                player.start();
                // Waits for onCompletion, which continues from next.
                return;
            }
        }
        // An empty ids array reaches here at once and still posts afterLast.
        if (afterLast != null)
            handler.post(afterLast);
        source = null;
        afterLast = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ignores completions from a player already replaced.
        if (mp == player)
            playNext();
    }
}

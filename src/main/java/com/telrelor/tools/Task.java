package com.telrelor.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a job on the main thread after a delay.
 */
public class Task {
    private final Runnable job;
    private final int start;
    private final int delay;

    /**
     * The job's first run comes start + delay milliseconds after it is executed.
     */
    public Task(Runnable job, int start, int delay) {
        this.job = job;
        this.start = start;
        this.delay = delay;
    }

    public void execute1Time() {
        // Posts once, and start and delay simply add: Task(job, 500, 1000) runs the job after 1500
        // ms.
        new Handler(Looper.getMainLooper()).postDelayed(job, start + delay);
    }
}

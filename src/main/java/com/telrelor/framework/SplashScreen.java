package com.telrelor.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.telrelor.tools.SoundEffect;

/**
 * Shows the app's splash image while its intro sound plays, then opens the app's start activity.
 * A sound that cannot play is skipped, so the start activity still opens.
 */
public class SplashScreen extends Activity {
    private SoundEffect sound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((ImageView) findViewById(R.id.SplashImageView)).setImageResource(App.splashImage);

        sound = new SoundEffect(this);
        // The Runnable runs after the sound ends or fails to open, unless onDestroy's reset drops
        // it first.
        sound.setSource(new int[]{App.introSound}, new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, App.startActivity));
                // finish takes the splash off the back stack, so Back does not return to it.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending start, so a splash closed early opens nothing.
        sound.resetThread();
    }
}

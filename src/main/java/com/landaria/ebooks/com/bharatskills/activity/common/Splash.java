/*
 * Shows three logo images, hidden at first, then replaces itself with SplashScreenActivity after a
 * fixed delay. onCreate hides the views, loads three animations and posts the single delayed
 * transition. onResume starts the animations and makes only imgLogo1View visible after 1000 ms.
 * onPause hides all three views again, so each resume starts over from the hidden state.
 */
package com.landaria.ebooks.com.bharatskills.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.landaria.ebooks.R;

public class Splash extends Activity
{
         /**
          * Loaded once in onCreate and started again on every onResume.
          */
         Animation infoPopupAnim,slideDownAnim,slideMoveAnim;
    ImageView imgLogoView,nimiLogoView,imgLogo1View;

    /*
     Splash screen timer
     */
    private static int splashDelay = 3000;

    private void openSplashScreen()
    {
        Intent intent = new Intent(Splash.this,SplashScreenActivity.class);
        startActivity(intent);
        // Finishing here removes the splash from the back stack, so Back on the next screen does
        // not return to it.
        finish();//kill current activity
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.splash1);

            imgLogoView = findViewById(R.id.imgLogo);
            nimiLogoView = findViewById(R.id.nimiLogo);
            imgLogo1View = findViewById(R.id.imgLogo1);
            // All three views start hidden; of these, only imgLogo1View is ever made visible
            // again, by the reveal posted in onResume.
            nimiLogoView.setVisibility(View.INVISIBLE);
            imgLogo1View.setVisibility(View.INVISIBLE);
            imgLogoView.setVisibility(View.INVISIBLE);
        infoPopupAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_info_popup);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown);
        slideMoveAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidemove);


            // Posted only once, in onCreate, so resuming the screen never queues a second
            // transition. The 3000 ms delay is counted from creation, whatever state the
            // animations are in. Once Back has closed the screen, nothing opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) openSplashScreen();
                }
            }, splashDelay);

    }
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        nimiLogoView.startAnimation(infoPopupAnim);
        imgLogo1View.startAnimation(slideDownAnim);
        imgLogoView.startAnimation(slideMoveAnim);
        // Each resume posts its own reveal. The isFinishing check stops it from touching views
        // after the screen has been closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if (!isFinishing())
                {
                    imgLogo1View.setVisibility(View.VISIBLE);
                }

            }
        }, 1000);



    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Resetting visibility here means a return from the background replays the reveal from
        // scratch.
        nimiLogoView.setVisibility(View.INVISIBLE);
        imgLogo1View.setVisibility(View.INVISIBLE);
        imgLogoView.setVisibility(View.INVISIBLE);
    }
}

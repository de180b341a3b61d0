package com.landaria.ebooks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import c.b.a.a.f0;
import c.b.a.a.g0;
import c.b.a.a.o0.o;
import c.b.a.a.r0.j;
import c.b.a.a.r0.k;
import c.b.a.a.s0.z;
import c.b.a.a.w;
import c.b.a.a.y;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * Plays the URI passed under "video_uri" full screen. The spinner is driven only by d(boolean,
 * int).
 */
public class ExoPlayerActivity extends AppCompatActivity implements y.b_2 {

    SimpleExoPlayerView playerView;
    f0 player;
    String videoUri;
    ProgressBar spinnerView;
    ImageView exitButton;

    Runnable pendingTask;
    Handler handler;


    private void preparePlayback(Uri videoUri) {
        k bandwidthMeter = new k();
        c.b.a.a.r0.m dataSourceFactory = new c.b.a.a.r0.m(this, z.y(this,
                getString(R.string.app_name)), bandwidthMeter);

        c.b.a.a.o0.e_2 mediaSource = new c.b.a.a.o0.e_2.b_2(dataSourceFactory).a(videoUri);
        player.d0(mediaSource);
        player.d(true);
        player.s(this);
    }

    /**
     * The extra key must match the one onCreate reads.
     */
    public static Intent createIntent(Context context, String videoUri) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("video_uri", videoUri);
        return intent;
    }

    private void initializePlayer() {
        // The guard makes repeated calls reuse the existing player.
        if (player == null) {

            c.b.a.a.e_2 loadControl = new c.b.a.a.e_2(
                    new j(true, 16),
                    3000,
                    5000,
                    1500,
                    5000,
                    -1,
                    true);

            k bandwidthMeter = new k();
            c.b.a.a.q0.a_2.a_3 videoTrackSelectionFactory =
                    new c.b.a.a.q0.a_2.a_3(bandwidthMeter);
            c.b.a.a.q0.c_2 trackSelector =
                    new c.b.a.a.q0.c_2(videoTrackSelectionFactory);

            c.b.a.a.g renderersFactory = new c.b.a.a.g(this);

            player = c.b.a.a.j.a(renderersFactory,
                    trackSelector, loadControl);

            playerView.setPlayer(player);
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.d(false);
            player.m();
        }
    }


    private void releasePlayer() {
        if (player != null) {
            player.a();
            // Set to null so later pause, resume and release calls do nothing.
            player = null;
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.d(true);
            player.m();
        }
    }

    private void startPlayback() {
        // The player is created even when no URI was given. In that case the view holds an idle
        // player.
        initializePlayer();
        if (videoUri == null) {
            return;
        }
        Uri uri = Uri.parse(videoUri);
        preparePlayback(uri);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);


        playerView = findViewById(R.id.videoFullScreenPlayer);
        spinnerView = findViewById(R.id.spinnerVideoDetails);
        exitButton = findViewById(R.id.imageViewExit);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Intent intent = getIntent();
        if(intent.hasExtra("video_uri")) {
            videoUri = intent.getStringExtra("video_uri");
        }

        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        // The callback is removed only when one was posted.
        if(pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only after the activity was stopped. Once onDestroy has released the player, this
        // does nothing.
        resumePlayer();
    }



    /**
     * The remaining listener callbacks are left empty on purpose.
     */
    @Override
    public void f(int i) {

    }

    @Override
    public void e(boolean z) {

    }

    @Override
    public void i(int i) {

    }

    @Override
    public void D(boolean z) {

    }

    /**
     * State 2 shows the spinner and 3 hides it. Any other value leaves it as it is.
     */
    @Override
    public void d(boolean z, int i) {{
        switch (i) {
            case 2:
                spinnerView.setVisibility(View.VISIBLE);
                break;
            case 3:
                spinnerView.setVisibility(View.GONE);
                break;
        }

    }
    }

    @Override
    public void p() {

    }

    @Override
    public void c(w error) {

    }

    @Override
    public void m(g0 data, Object extra, int i) {

    }

    @Override
    public void A(o groups, c.b.a.a.q0.g selections) {

    }

    @Override
    public void n(c.b.a.a.h h) {

    }
}

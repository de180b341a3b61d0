/*
 * Full-screen video player that builds one ExoPlayer, feeds it a progressive source from the
 * "video_uri" extra and starts playing at once. onCreate reads the extra and calls startPlayback.
 * startPlayback creates the player through initializePlayer and, when a URI is present, hands it
 * to preparePlayback, which also registers this activity as the player listener. onPause pauses,
 * onRestart resumes and onDestroy releases the same player, and the exit icon finishes the
 * activity.
 */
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

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays the URI passed under "video_uri" full screen. The spinner is driven only by onPlayerStateChanged(boolean,
 * int).
 */
public class ExoPlayerActivity extends AppCompatActivity implements Player.EventListener {

    PlayerView playerView;
    SimpleExoPlayer player;
    /**
     * String form of the URI from the "video_uri" extra. It stays null when the extra is missing,
     * and then no media is prepared.
     */
    String videoUri;
    ProgressBar spinnerView;
    ImageView exitButton;

    Runnable pendingTask;
    Handler handler;


    /**
     * Wraps the URI in a progressive source, read through a default data source factory whose user
     * agent is built from the app_name string. Play-when-ready is set, so playback begins as soon
     * as enough is buffered. Each call adds this activity as a listener again, and only
     * startPlayback calls it, once per onCreate.
     */
    private void preparePlayback(Uri videoUri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                getString(R.string.app_name)), bandwidthMeter);

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        player.addListener(this);
    }

    /**
     * Builds the launch intent with the URI under "video_uri", the key onCreate reads. Callers
     * that build the intent themselves must use the same key.
     */
    public static Intent createIntent(Context context, String videoUri) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("video_uri", videoUri);
        return intent;
    }

    /**
     * Builds the player only when none exists, so a second call reuses the current instance. After
     * releasePlayer has nulled the field, a call would build a fresh one.
     */
    private void initializePlayer() {
        if (player == null) {

            // Durations are in ms. The player keeps loading until 5000 ms is buffered and starts
            // loading again below 3000 ms. Playback starts after 1500 ms, or after 3000 ms when
            // recovering from a rebuffer. Because the byte target is unset and time thresholds
            // take priority, these durations rather than a byte size decide when loading stops.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 16)).setBufferDurationsMs(
                    3000,
                    5000,
                    1500,
                    3000) // may not exceed minBufferMs
                    .setTargetBufferBytes(C.LENGTH_UNSET)
                    .setPrioritizeTimeOverSizeThresholds(true).build();

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(this, videoTrackSelectionFactory);

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

            // Combines the renderers, bandwidth meter, adaptive track selector and load control
            // built above. The view is then attached so it renders this player.
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setBandwidthMeter(bandwidthMeter)
                    .setTrackSelector(trackSelector).setLoadControl(loadControl).build();

            playerView.setPlayer(player);
        }
    }

    /**
     * Clears play-when-ready without releasing, so the position and buffer are kept for
     * resumePlayer.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }


    /**
     * Nulls the field after release, so the null checks in pausePlayer and resumePlayer skip a
     * released player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * If the extra was missing, the player still exists but has no source to play.
     */
    private void startPlayback() {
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

        // The title removal and full-screen flags come before setContentView, because a window
        // feature must be requested before content is set.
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

        // Runs after the views are bound, because initializePlayer attaches the player to
        // playerView.
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player and nulls the field, so no later lifecycle call uses the released
        // instance.
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than releases, so the position is kept. A pending runnable, when set, is
        // removed from handler so it cannot run while paused.
        pausePlayer();
        if(pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumePlayer();
    }



    /**
     * This and the other empty listener callbacks below leave the screen unchanged when their
     * events fire.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Buffering shows the spinner and ready hides it. Any other state leaves it as it is.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                spinnerView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                spinnerView.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
}

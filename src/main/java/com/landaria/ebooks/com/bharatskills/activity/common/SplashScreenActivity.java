/*
 * Plays a bundled video full screen and chooses the next screen when playback completes. If the
 * user_details preferences hold both email and mobileno, it opens MainActivity. Otherwise
 * checkPinAndLogin reads the PIN value from DatabaseHelper and opens LoginActivity only when that
 * value is "1". In any other case the activity stays on the finished video.
 */
package com.landaria.ebooks.com.bharatskills.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.landaria.ebooks.MainActivity;
import com.landaria.ebooks.R;
import com.landaria.ebooks.LoginActivity;
import com.landaria.ebooks.database.DatabaseHelper;

public class SplashScreenActivity extends AppCompatActivity {

    VideoView splashVideo;
    DatabaseHelper sessionManager;
    SharedPreferences userPrefs;

    private void checkPinAndLogin()
    {
        // Guards against a completion callback that arrives after the screen is already closing.
        if (isFinishing())
        {
            return;
        }
        // Only the exact string "1" routes to login; any other stored value does nothing.
        if (sessionManager.queryValue("PIN","PIN_VALUE").equals("1"))
        {
            Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activity);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        sessionManager = new DatabaseHelper (this);

        userPrefs = getSharedPreferences("user_details", MODE_PRIVATE);

        splashVideo = findViewById(R.id.splashvideo);

        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131820545");
        splashVideo.setVideoURI(uri);

        splashVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Both keys must be present; if only one is stored, the flow falls through to the
                // PIN check.
                if (userPrefs.contains("email") && userPrefs.contains("mobileno"))
                {
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    checkPinAndLogin();
                }

            }
        });


        splashVideo.start();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("Tesd", "onResume called");
        // Playback starts again each time the screen returns to the foreground. On the first
        // launch, start runs both in onCreate and here.
        splashVideo.start();

    }
}

/*
 * An activity that builds the embed address from the intent's id and loads it into the layout's
 * WebView. The back image finishes the activity.
 */
package com.landaria.ebooks;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the YouTube video whose id comes as "book_value", in a WebView on its embed address.
 */
public class YouTubeVideoPlayActivity extends AppCompatActivity {
    ImageView backButton;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        // The embed player runs on JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // The extra is appended as it is, so it must be a bare video id. For the id abc123, the
        // loaded address ends in /embed/abc123.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("book_value"));
    }
}

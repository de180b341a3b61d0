/*
 * An activity that fills the shared about_page layout with either the course texts or the about
 * texts, chosen from the launching intent, and closes itself when its back image is tapped.
 */
package com.landaria.ebooks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "Course" page when the "title" extra is "Course", else the "About_us" page.
 */
public class AboutFragment extends AppCompatActivity {
    ImageView backButton;
    TextView titleView;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        titleView = findViewById(R.id.title);
        textView = findViewById(R.id.text);
        // Calling equals on the literal means a missing extra gives false instead of an exception,
        // so null or any other value shows the about texts.
        if ("Course".equals(getIntent().getStringExtra("title"))) {
            titleView.setText(R.string.course_title);
            textView.setText(R.string.course_text);
        } else {
            titleView.setText(R.string.about_title);
            textView.setText(R.string.about_text);
        }
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

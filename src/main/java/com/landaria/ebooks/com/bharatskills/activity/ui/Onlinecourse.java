/*
 * A static page activity for the onlinecourse_page layout that wires only the back image to
 * finish, returning to the screen that opened it. The home grid tests reach it from the fifth
 * cell.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.landaria.ebooks.R;

/**
 * Shows the Blended Learning Course page; its texts are set in onlinecourse_page.
 */
public class Onlinecourse extends AppCompatActivity {
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinecourse_page);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

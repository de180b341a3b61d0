/*
 * A static page activity that shows the arapp_page layout and wires only the back image, whose
 * click finishes the activity and returns to the screen below it.
 */
package com.landaria.ebooks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the AR APPS page; its texts are set in arapp_page.
 */
public class ArAppActivity extends AppCompatActivity {
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arapp_page);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

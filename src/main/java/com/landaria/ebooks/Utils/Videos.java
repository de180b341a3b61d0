/*
 * Activity that only sets the vidoes layout as its content and does nothing else.
 */
package com.landaria.ebooks.Utils;

import android.app.Activity;
import android.os.Bundle;

import com.landaria.ebooks.R;

public class Videos extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vidoes);
    }
}

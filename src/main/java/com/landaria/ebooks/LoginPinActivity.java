/*
 * Inflates loginpin_layout in onCreate and adds no behaviour beyond the base Activity.
 */
package com.landaria.ebooks;

import android.app.Activity;
import android.os.Bundle;

public class LoginPinActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.loginpin_layout);
    }
}

/*
 * Inflates forgetpassword_layout in onCreate and then calls initViews. LoginActivity opens this
 * screen without finishing itself, so Back returns to login.
 */
package com.landaria.ebooks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener  {

    private void initViews()
    {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.forgetpassword_layout);
        initViews();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}

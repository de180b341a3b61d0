/*
 * Lets the user type a PIN twice and, when both entries match, passes it to
 * DatabaseHelper.updateField with "PIN" and "PIN_VALUE". FLAG_SECURE on the window keeps its
 * content out of screenshots and off non-secure displays.
 */
package com.landaria.ebooks;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.landaria.ebooks.database.DatabaseHelper;

public class CreatePinActivity extends AppCompatActivity {
EditText pinInput,rePinInput;
Button submitButton;
String pin,rePin;
CheckBox showPinCheckBox;
DatabaseHelper databaseHelper;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pinlayout);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    pinInput = findViewById(R.id.create_pin);
    rePinInput = findViewById(R.id.re_pin);
    submitButton = findViewById(R.id.pin_submit);
    showPinCheckBox = findViewById(R.id.show_hide_pin);
    databaseHelper = new DatabaseHelper(this);

    // Only rePinInput switches between visible and masked digits; pinInput keeps whatever input
    // type the layout gives it.
    showPinCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if(isChecked){
                showPinCheckBox.setText(R.string.hide_pin);
                rePinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                rePinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                showPinCheckBox.setText(R.string.show_pin);
                // Both the number-password input type and the password transformation are
                // restored, which is what masks the digits again after they were shown.
                rePinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                rePinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }}
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pin = pinInput.getText().toString();
            rePin = rePinInput.getText().toString();

            // Rejects only an empty entry or a single space, so values like "12 " still pass this
            // check.
            if(pin.isEmpty() || pin.equals(" ")){
                Toast.makeText(getApplicationContext(), "Please Enter PIN", Toast.LENGTH_LONG).show();
            }
            else if(rePin.isEmpty() || rePin.equals(" ")){
                Toast.makeText(getApplicationContext(), "Please Enter RE-PIN", Toast.LENGTH_LONG).show();

            }
            else if(pin.equals(rePin)){

                // On a match the value is stored with no toast and the screen stays open; "1234"
                // twice reaches here, while "1234" and "1243" fall through to the error toast.
                databaseHelper.updateField("PIN", "PIN_VALUE", rePin);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Please Enter Correct PIN", Toast.LENGTH_LONG).show();
            }
        }
    });
}
}

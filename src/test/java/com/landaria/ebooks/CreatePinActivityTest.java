/*
 * Robolectric tests of PIN creation. The submit helper fills both PIN fields on a fresh activity
 * and clicks submit, and the stored value is read back with DatabaseHelper.queryValue.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.landaria.ebooks.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatePinActivityTest {

    private CreatePinActivity submit(String pin, String rePin) {
        CreatePinActivity activity = Robolectric.buildActivity(CreatePinActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.create_pin)).setText(pin);
        ((EditText) activity.findViewById(R.id.re_pin)).setText(rePin);
        activity.findViewById(R.id.pin_submit).performClick();
        return activity;
    }

    @Test
    public void twoEqualPinsAreStored() {
        CreatePinActivity activity = submit("4321", "4321");
        assertEquals("4321", new DatabaseHelper(activity).queryValue("PIN", "PIN_VALUE"));
    }

    @Test
    public void differentPinsAreNotStored() {
        CreatePinActivity activity = submit("4321", "1234");
        assertEquals("Please Enter Correct PIN", ShadowToast.getTextOfLatestToast());
        // The stored value stays "1", the same value an upgrade leaves, so unequal PINs change
        // nothing.
        assertEquals("1", new DatabaseHelper(activity).queryValue("PIN", "PIN_VALUE"));
    }

    @Test
    public void schemaUpgradeMakesTheTablesAfresh() {
        DatabaseHelper helper = new DatabaseHelper(submit("4321", "4321"));
        // Moving the schema from version 1 to 2 drops the stored 4321, and "1" is read again.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals("1", helper.queryValue("PIN", "PIN_VALUE"));
    }
}

/*
 * Robolectric tests of profile editing, driven from a real home screen. A member is registered and
 * verified on the local server, the home activity refreshes that member's details, and the
 * drawer's Edit profile entry opens the screen under test. A picture goes through the system
 * picker and then CropImageActivity. It is stored in user_profile as Base64 under path, and the
 * home drawer shows it again on return.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences profile = app.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
    /**
     * Kept so that a test can restart the home screen after editing and check its drawer picture.
     */
    private ActivityController<MainActivity> home;

    /** A verified member's home, refreshed from the server, then Edit profile from its drawer. */
    private EditProfileActivity editProfile(String name, String mobile) throws Exception {
        Backend.register(name, name + "7@mail.example", mobile, "cts", true);
        SharedPreferences details = app.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Storing email and mobile as after login makes the home screen fetch the member. It adds
        // ctype once that fetch is done, which is what the await below waits for.
        details.edit().putString("email", name + "7@mail.example").putString("mobileno", mobile).commit();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Backend.await(() -> details.contains("ctype")));
        MainActivityTest.tap(home.get().findViewById(R.id.navigationDrawer), app.getString(R.string.label_edit_profile));
        // Pausing and stopping home is what happens when the user leaves it for the edit screen,
        // so a later restart and resume run the path of a real return.
        home.pause().stop();
        // The edit screen is built from the intent that home started for a result.
        return Robolectric.buildActivity(EditProfileActivity.class, shadowOf(home.get()).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Taps edit and picks this image in the system picker. */
    private static void pick(EditProfileActivity activity, Uri picked) {
        activity.findViewById(R.id.edit).performClick();
        // Tapping edit must start a content picker for a result. receiveResult then hands back the
        // chosen Uri as if the user had picked it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Lets the crop screen the activity started answer it. */
    private static void crop(EditProfileActivity activity) {
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop activity is built from its own intent and sets its own result code and data,
        // and these are handed back unchanged.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static int width(ImageView view) {
        // Assumes the view holds a BitmapDrawable. Any other drawable type makes the cast throw.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsProfileAndStoresCroppedPicture() throws Exception {
        EditProfileActivity activity = editProfile("Lata", "9800007081");
        assertEquals("Lata", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("Lata7@mail.example", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        assertEquals("9800007081", ((TextView) activity.findViewById(R.id.mobileNumber)).getText().toString());
        assertEquals("Female", ((TextView) activity.findViewById(R.id.gender)).getText().toString());
        assertEquals("Kerala", ((TextView) activity.findViewById(R.id.state)).getText().toString());
        assertFalse(activity.findViewById(R.id.state).isEnabled());

        File photo = new File(app.getCacheDir(), "photo.png");
        // A 40 by 20 image. The assertions below expect a 20 by 20 result, the shorter side
        // squared.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(activity, Uri.fromFile(photo));
        crop(activity);
        // The stored string is Base64 of the encoded image, so decoding both layers gives the
        // bitmap back.
        byte[] stored = Base64.decode(profile.getString("path", ""), Base64.DEFAULT);
        Bitmap square = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
        assertEquals(20, width(activity.findViewById(R.id.profile)));
        assertEquals("Cropping successful, Sample: 1", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // Restarting home after the edit checks that the drawer reloads the stored picture, here
        // with width 20.
        home.restart().resume();
        assertEquals(20, width(home.get().findViewById(R.id.navigationDrawer).findViewById(R.id.userprofile)));
    }

    /** The user answers the storage permission the activity asked. */
    private static void answer(EditProfileActivity activity, int grant) {
        String[] read = {"android.permission.READ_EXTERNAL_STORAGE"};
        // An unreadable pick makes the activity ask for read storage, and only for that.
        assertArrayEquals(read, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Clears the one started-for-result intent queued before the answer, so the later checks
        // see only what the answer starts.
        shadowOf(activity).getNextStartedActivityForResult();
        activity.onRequestPermissionsResult(0, read, new int[]{grant});
    }

    @Test
    public void unreadablePictureAsksPermissionAndIsNotStored() throws Exception {
        EditProfileActivity activity = editProfile("Sita", "9800007082");
        // gone.png is never written, so reading it fails and the activity has to ask for
        // permission.
        Uri gone = Uri.fromFile(new File(app.getCacheDir(), "gone.png"));
        pick(activity, gone);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        pick(activity, gone);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        crop(activity);
        // After a grant the crop still fails on the missing file, and nothing is stored under
        // path.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: "));
        assertFalse(profile.contains("path"));
    }
}

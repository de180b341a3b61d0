/*
 * Shows the saved user details as read-only fields and lets the user replace the profile picture.
 * Details come from the "user_details" preferences that LoginActivity fills. The picture is kept
 * as a Base64 JPEG string under "path" in the "user_profile" preferences and is redrawn in
 * onCreate. Tapping the edit icon calls startImagePicker, and results arrive in onActivityResult.
 * For request code 200 it either calls startCrop at once or first asks for storage-read permission
 * and continues in onRequestPermissionsResult. For request code 203 it decodes the returned image,
 * stores it and shows it.
 */
package com.landaria.ebooks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.d_2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EditProfileActivity extends Activity {


    TextView nameView;
    EditText usernameInput;
    EditText emailInput;
    EditText mobileInput;
    EditText genderInput;
    EditText stateInput;
    CircleImageView profileImage;
    ImageView editButton;


    /**
     * Holds the image Uri while storage-read permission is requested, so that
     * onRequestPermissionsResult can pass it to startCrop. It stays null until the request-code
     * 200 branch needs the permission.
     */
    Uri pendingImageUri;

    /**
     * The "user_profile" file, whose "path" key holds the profile picture itself as a Base64 JPEG
     * string, not a file path.
     */
    SharedPreferences userProfilePrefs;
    /**
     * The "user_details" file, which LoginActivity writes after a successful login and which this
     * screen only reads.
     */
    SharedPreferences userDetailsPrefs;
    ProgressDialog progressDialog ;


    /**
     * Any exception from d_2.m is printed and swallowed, so a failing tap on the edit icon leaves
     * the screen unchanged.
     */
    private void startImagePicker() {
        try {
           d_2.m(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached either directly from the request-code 200 branch or from onRequestPermissionsResult
     * once read permission is granted. The chain ends by passing this activity to f.
     */
    private void startCrop(Uri imageUri) {
        Log.e("fsdfd","dfsdfd");
        d_2.a(imageUri).c(CropImageView.d_2.ON).e(true).d(Color.parseColor("#000000")).f((EditProfileActivity.this));
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two request-code checks are separate ifs, but 200 and 203 cannot both match, so at
        // most one branch runs for each result.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri = d_2.h(this, data);
            // When d_2.k returns true, the Uri is parked and startCrop is put off until the
            // permission reply. That reply does not check request code 0 and relies on
            // pendingImageUri instead.
            if (d_2.k(this, imageUri)) {
                this.pendingImageUri = imageUri;
                // requestPermissions exists only from API 23, which is what the NewApi suppression
                // on this method covers.
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
            } else {
                startCrop(imageUri);
            }
        }
        if (requestCode == 203) {
            // Read before resultCode is tested, because both the success branch and the 204 branch
            // use it.
            CropImageView.b_2 result = d_2.b(data);
            if (resultCode == RESULT_OK) {
                Log.e("result", "" + result.p());

                Uri imageUri = result.p();

                Bitmap bitmap = null;
                try {
                    // The Uri is read into a Bitmap, re-encoded as JPEG at quality 80, turned into
                    // Base64 and saved. Reading it back later therefore does not need the returned
                    // Uri.
                    InputStream imageStream = getContentResolver().openInputStream(imageUri);
                    bitmap = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

                    byte[] imageBytes = byteArrayOutputStream.toByteArray();

                    // onCreate decodes this string with the same DEFAULT flag.
                    String imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                    SharedPreferences.Editor edit = this.userProfilePrefs.edit();
                    edit.putString("path",imageString);
                    // commit writes synchronously, so the image is stored before the new bitmap is
                    // shown.
                    edit.commit();

                    profileImage.setImageBitmap(bitmap);


                } catch (IOException e) {
                    e.printStackTrace();
                }



                Log.e("path","" + result.p().getPath());
                
                // Also runs after an IOException, because the catch above does not
                // return.
                Toast.makeText(this, "Cropping successful, Sample: " + result.o(), Toast.LENGTH_LONG).show();
                
            } else if (resultCode == 204) {
                Toast.makeText(this, "Cropping failed: " + result.l(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editprofile);



        userDetailsPrefs = EditProfileActivity.this.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        userProfilePrefs = EditProfileActivity.this.getSharedPreferences("user_profile", Context.MODE_PRIVATE);

        nameView = findViewById(R.id.name);
        this.usernameInput = findViewById(R.id.username);
        this.emailInput = findViewById(R.id.email);
        this.mobileInput = findViewById(R.id.mobileNumber);
        this.genderInput = findViewById(R.id.gender);
        this.stateInput = findViewById(R.id.state);
        this.profileImage = findViewById(R.id.profile);
        this.editButton = findViewById(R.id.edit);
        ImageView back = findViewById(R.id.back);
        progressDialog = new ProgressDialog(this);




        // Guarded by contains, so getString never falls back to the null default here. The string
        // is the Base64 JPEG saved by onActivityResult.
        if(this.userProfilePrefs.contains("path")) {
            byte[] imageBytes = Base64.decode(this.userProfilePrefs.getString("path", null), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            this.profileImage.setImageBitmap(bitmap);
        }

        progressDialog.setMessage("Uploading...");



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditProfileActivity.this.finish();
            }
        });

        // These keys match what LoginActivity writes. A missing key gives null, which setText
        // shows as empty text.
        this.usernameInput.setText(userDetailsPrefs.getString("username", null));
        this.emailInput.setText(userDetailsPrefs.getString("email", null));
        this.mobileInput.setText(userDetailsPrefs.getString("mobileno", null));
        this.genderInput.setText(userDetailsPrefs.getString("gender", null));
        // The key "state " has a trailing space, matching the key LoginActivity writes. Changing
        // either side alone loses the value.
        this.stateInput.setText(userDetailsPrefs.getString("state ", null));
        nameView.setText(userDetailsPrefs.getString("username", null));


        // All text fields are read-only. The only change this screen offers is the picture,
        // through editButton.
        usernameInput.setEnabled(false);
        emailInput.setEnabled(false);
        mobileInput.setEnabled(false);
        genderInput.setEnabled(false);
        stateInput.setEnabled(false);

        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditProfileActivity.this.startImagePicker();
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Proceeds only when onActivityResult has parked a Uri and the first result is a grant.
        // Otherwise it shows the cancel toast.
        Uri uri = this.pendingImageUri;
        if (uri == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        } else {
            startCrop(uri);
        }
    }
}

// Stand-in for the image pick-and-crop library: the system picker picks (request 200) and
// CropImageActivity crops to the centred square (request 203).
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.InputStream;

public final class d_2 {
    private d_2() {
    }

    public static void m(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 200);
    }

    public static Uri h(Context context, Intent data) {
        return data.getData();
    }

    // True when the image cannot be read now and the storage permission is not granted.
    public static boolean k(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return false;
        } catch (Exception e) {
            return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        }
    }

    public static Builder a(Uri uri) {
        return new Builder(uri);
    }

    // The result CropImageActivity returned; null when it returned no data.
    public static CropImageView.b_2 b(Intent data) {
        if (data == null) return null;
        return new CropImageView.b_2(data.getData(), data.getIntExtra("sample", 1), (Exception) data.getSerializableExtra("error"));
    }

    /** The crop settings, passed on to the crop screen. */
    public static final class Builder {
        private final Intent intent = new Intent();

        Builder(Uri uri) {
            intent.setData(uri);
        }

        public Builder c(CropImageView.d_2 guidelines) {
            intent.putExtra("guidelines", guidelines.name());
            return this;
        }

        public Builder e(boolean value) {
            intent.putExtra("e", value);
            return this;
        }

        public Builder d(int color) {
            intent.putExtra("color", color);
            return this;
        }

        public void f(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), 203);
        }
    }
}

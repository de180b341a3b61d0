// Stand-in for the image pick-and-crop library's guideline setting (d_2) and crop result (b_2).
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {
    private CropImageView() {
    }

    public enum d_2 { ON }

    public static class b_2 {
        private final Uri uri;
        private final int sampleSize;
        private final Exception error;

        b_2(Uri uri, int sampleSize, Exception error) {
            this.uri = uri;
            this.sampleSize = sampleSize;
            this.error = error;
        }

        public Uri p() { return uri; }
        public int o() { return sampleSize; }
        public Exception l() { return error; }
    }
}

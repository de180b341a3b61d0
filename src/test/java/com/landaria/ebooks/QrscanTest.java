/*
 * Runs QR scanning end to end from an image file. image() draws a QR code into a PNG in the app
 * cache. scan() plays the scanner's part: it takes the QrCodeActivity intent the screen started,
 * builds that activity, answers its image picker with the file, and passes the scanner's result
 * back to the screen. The tests check that a decoded URL opens in the browser package and that an
 * image with no code shows a Scan Error dialog, both from Qrscan and from the home grid's scanner
 * cell.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QrscanTest {

    // A PNG file holding the text as a QR code, or a blank one for null.
    private static Uri image(String text) throws Exception {
        BufferedImage png = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // A new BitMatrix has every bit unset, so the null case paints a plain white square with
        // nothing to decode.
        BitMatrix code = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set bits become black pixels and unset bits white.
                png.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        // createTempFile gives each image a unique name, so two scans in one test do not overwrite
        // each other.
        File file = File.createTempFile("scan", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(png, "png", file);
        return Uri.fromFile(file);
    }

    // Lets the scanner the screen started read the picked image and hands its result back.
    private static void scan(Activity screen, Uri picked) {
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scanner.getComponent().getClassName());
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, scanner).setup().get();
        Intent picker = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The scanner asks for an image with GET_CONTENT, and answering RESULT_OK with the file
        // URI hands it the picture to decode.
        shadowOf(qr).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // The scanner must have finished, so its result code and intent are final before they are
        // forwarded.
        assertTrue(qr.isFinishing());
        // Replying to the original start intent delivers the result to the screen as the answer to
        // its own scanner request.
        shadowOf(screen).receiveResult(scanner, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
    }

    private static Qrscan scan(Uri picked) {
        Qrscan qrscan = Robolectric.buildActivity(Qrscan.class).setup().get();
        scan(qrscan, picked);
        return qrscan;
    }

    private static void assertOpensInChrome(String url, Intent open) {
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The intent names the browser package explicitly instead of leaving the choice to the
        // system.
        assertEquals("com.android.chrome", open.getPackage());
        assertEquals(Uri.parse(url), open.getData());
    }

    @Test
    public void scannedUrlOpensInChrome() throws Exception {
        Qrscan qrscan = scan(image("https://www.portal.example/notice"));
        assertOpensInChrome("https://www.portal.example/notice", shadowOf(qrscan).getNextStartedActivity());
        assertTrue(qrscan.isFinishing());
    }

    @Test
    public void imageWithoutCodeShowsScanError() throws Exception {
        Qrscan qrscan = scan(image(null));
        assertEquals("Scan Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A failed scan starts nothing.
        assertNull(shadowOf(qrscan).getNextStartedActivity());
    }

    // The home screen's QR Scanner cell handles the scanner's result in HomeFragment itself.
    @Test
    public void homeCellScanOpensTheUrlOrShowsScanError() throws Exception {
        Backend.register("Qr Home", "qrhome@mail.example", "9800009101", "cts", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // A stored verified login lets home start normally, with ctype and tradeid in place for
        // the grid.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).edit()
                .putString("email", "qrhome@mail.example").putString("mobileno", "9800009101")
                .putString("ctype", "cts").putString("tradeid", "1").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start-up check against Backend has to finish before the grid is used.
        assertTrue(Backend.await(() -> !home.progressDialog.isShowing()));
        GridView grid = home.findViewById(R.id.simpleGridView);

        // Position and id are both 5 for the scanner cell; each tap starts a new scanner for
        // scan() to pick up.
        grid.performItemClick(null, 5, 5);
        scan(home, image("https://www.portal.example/notice"));
        assertOpensInChrome("https://www.portal.example/notice", shadowOf(home).getNextStartedActivity());

        grid.performItemClick(null, 5, 5);
        scan(home, image(null));
        assertEquals("Scan Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}

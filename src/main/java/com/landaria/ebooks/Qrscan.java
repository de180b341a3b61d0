/*
 * Opens the QR scanner activity as soon as this screen is created and waits for its result under
 * request code 101. A successful scan's text is opened as a web address in Chrome and this screen
 * closes. A failed scan shows its error text and a dialog while the screen stays open, and a
 * cancel with no data closes the screen. Pressing back also closes a scanner still running under
 * code 101.
 */
package com.landaria.ebooks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.blikoon.qrcodescanner.QrCodeActivity;

public class Qrscan extends Activity {
    private final String TAG = "QRCScanner-MainActivity";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Came","dfsd");
        // Every non-OK result lands here whatever the request code, and returns before the scan
        // branch below.
        if (resultCode != RESULT_OK) {
            Log.d(TAG,"COULD NOT GET A GOOD RESULT.");
            // Cancelled: nothing to show, so this waiting screen closes too.
            if (data==null) {
                finish();
                return;
            }
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            if( result!=null)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(Qrscan.this).create();
                alertDialog.setTitle("Scan Error");
                alertDialog.setMessage("QR Code could not be scanned");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
            // There is no finish here, so after an error this screen stays on the sample layout
            // behind the dialog.
            return;
        }
        if (requestCode == 101) {
            if (data==null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
            Log.d(TAG,"Have scan result in your app activity :"+ result);
            if( result!=null){


                Log.e("resu",""+result);

                Intent i = new Intent(Intent.ACTION_VIEW);
                // The new-task flag and the fixed package send the scanned text, parsed as a Uri,
                // to that browser only.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setPackage("com.android.chrome" );

                i.setData(Uri.parse(result));
                startActivity(i);

                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        finishActivity(101);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample);


        Intent i = new Intent(Qrscan.this, QrCodeActivity.class);
        startActivityForResult(i, 101);
    }
}

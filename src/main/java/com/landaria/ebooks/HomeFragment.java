/*
 * Shows the home grid of learning menu entries and routes each tap to the matching screen.
 * onCreateView rebuilds the title list, reads the saved trade id and course type from the
 * user_details preferences, and hands the icons and titles to a FrontAdapter for the grid. The
 * click listener picks a target by the tapped title. For most entries it checks connectivity
 * first, and when offline it shows a toast and stops. The QR Scanner entry starts the scanner for
 * a result under request code 101, and onActivityResult either opens the scanned text as a link or
 * reports a failed scan.
 */
package com.landaria.ebooks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.landaria.ebooks.Utils.ConnectionChecker;
import com.landaria.ebooks.Utils.Videos;
import com.landaria.ebooks.Youtube.YouTubeList;
import com.landaria.ebooks.com.bharatskills.activity.ui.AtsCtsCits;
import com.landaria.ebooks.com.bharatskills.activity.ui.Onlinecourse;
import com.landaria.ebooks.com.bharatskills.activity.ui.QuestionTradeList;
import com.landaria.ebooks.com.bharatskills.activity.ui.TradeCourseActiviry;
import com.landaria.ebooks.com.bharatskills.activity.ui.TradeCourseActiviry1;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    GridView gridView;
    /**
     * Holds the "user_details" store, from which tradeid and ctype are read each time the view is
     * created.
     */
    SharedPreferences userPrefs;
    SharedPreferences profilePrefs;
    /**
     * The saved trade id, or null if none was saved. It is forwarded as the "tradeid" extra when
     * the course type is neither "trainer" nor "other".
     */
    String tradeId;
    /**
     * Selects the E-Books and YouTube Videos targets. "trainer" and "other" lead to the same
     * screens; any other value leads to the trade-specific screens.
     */
    String courseType;
    private final String logTag = "QRCScanner-MainActivity";
    /**
     * Grid labels. The click listener looks up the label at the tapped position and dispatches on
     * its text, so each label here must match a string compared in onItemClick exactly.
     */
    ArrayList<String> menuTitles =new ArrayList<>();
    /**
     * Drawable ids in grid order, handed to the adapter together with menuTitles.
     */
    int[] menuIcons = {R.drawable.ebooks_icon, R.drawable.videos_icon,
            R.drawable.qbank_icon, R.drawable.interactive_icon, R.drawable.onlinecourse_icon,
           R.drawable.qr_scan_icon, R.drawable.ar_icon,R.drawable.tv_icon,R.drawable.mock };


    public HomeFragment() {
    }

    /**
     * Receives the scanner's answer for the QR Scanner entry. A successful result is acted on only
     * for request code 101, while the failure branch runs for any non-OK result that carries data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Came","dfsd");

        if (resultCode == Activity.RESULT_OK) {
            // 101 matches the code passed to startActivityForResult in the QR Scanner branch of
            // the click listener.
            if (requestCode == 101) {
                if (data == null)
                    return;
                //Getting the passed result
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                Log.d(logTag, "Have scan result in your app activity :"+ result);
                if(result!=null)
                {
                    // The scanned text is parsed as a URI and opened with a view intent, so a
                    // scanned web address opens in a browser. FLAG_ACTIVITY_NEW_TASK starts it in
                    // its own task.
                    String url = result;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Pins the intent to one browser package. If no activity in that package
                    // matches, startActivity throws ActivityNotFoundException.
                    i.setPackage("com.android.chrome");
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        }
        else
        {
            Log.d(logTag, "COULD NOT GET A GOOD RESULT.");
            if (data == null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
            Toast.makeText(requireContext(), result, Toast.LENGTH_LONG).show();
            if (result != null)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Scan Error");
                alertDialog.setMessage("QR Code could not be scanned");
                // The neutral button only dismisses the dialog; nothing else follows the tap.
                alertDialog.setButton( AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    } });
                alertDialog.show();
            }

        }

    }


    /**
     * Rebuilds the grid each time the view is created, so preference values saved elsewhere are
     * read again when the user comes back to this screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.newmainscreen, null);
        // The view is made again when Back returns to this screen: start the titles afresh.
        menuTitles.clear();
        menuTitles.add("E-Books");
        menuTitles.add("YouTube Videos");
        menuTitles.add("Question Bank");
        menuTitles.add("Interactive Ebook");
        menuTitles.add("Blended Learning Course");
        menuTitles.add("QR Scanner");
        menuTitles.add("AR APPS");
        menuTitles.add("Bharat Skills TV");
        // Both stores are opened in private mode. tradeid and ctype come back as null when they
        // were never saved.
        userPrefs = requireContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        profilePrefs = requireContext().getSharedPreferences("user_profile", Context.MODE_PRIVATE);
        tradeId = userPrefs.getString("tradeid",null);
        courseType = userPrefs.getString("ctype",null);

        gridView = (GridView) rootView.findViewById(R.id.simpleGridView);
        // The adapter gets the same list instance that the click listener reads later, so both see
        // the same order.
        FrontAdapter customAdapter = new FrontAdapter(requireContext(), menuIcons, menuTitles);
        gridView.setAdapter(customAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Left unassigned here. Every branch below either sets it or returns early, which
                // satisfies Java's definite-assignment rule at the final startActivity.
                Intent intent;
                String value = menuTitles.get(position).toString();
                // Example: with ctype "trainer" and a connection, E-Books opens
                // TradeCourseActiviry, and ctype "other" opens the same screen. Any other ctype
                // opens AtsCtsCits with the saved trade id.
                if (value.equals("E-Books"))
                {
                    if (courseType.equals("trainer")) {
                        // When offline, a toast is shown and the method returns, so no screen
                        // opens.
                        if(ConnectionChecker.isNetworkAvailable(getActivity()))
                        {
                            intent = new Intent(requireContext(), TradeCourseActiviry.class);

                        }
                        else
                        {
                            Toast.makeText(getActivity(),"Please check your Internet connection",Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    else if (courseType.equals("other")) {
                        if (ConnectionChecker.isNetworkAvailable(getActivity())) {
                            intent = new Intent(requireContext(), TradeCourseActiviry.class);

                        } else {
                            Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else {
                        if (ConnectionChecker.isNetworkAvailable(getActivity())) {
                            intent = new Intent(requireContext(), AtsCtsCits.class);
                            // The trade-specific screen receives the trade id, passed as it stands
                            // even when it is null.
                            intent.putExtra("tradeid", tradeId);


                        } else {
                            Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                }
                else if (value.equals("YouTube Videos"))
                {
                    // Same split as E-Books: "trainer" and "other" open TradeCourseActiviry1, and
                    // any other type opens YouTubeList with the trade id, which that screen uses
                    // to fetch its videos.
                    if (courseType.equals("trainer")) {
                        if(ConnectionChecker.isNetworkAvailable(getActivity()))
                        {
                            intent = new Intent(requireContext(), TradeCourseActiviry1.class);

                        }
                        else
                        {
                            Toast.makeText(getActivity(),"Please check your Internet connection",Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    else if (courseType.equals("other")) {
                        if (ConnectionChecker.isNetworkAvailable(getActivity())) {
                            intent = new Intent(requireContext(), TradeCourseActiviry1.class);

                        } else {
                            Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else {
                        if (ConnectionChecker.isNetworkAvailable(getActivity())) {
                            intent = new Intent(requireContext(), YouTubeList.class);
                            intent.putExtra("tradeid", tradeId);


                        } else {
                            Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                else if (value.equals("Question Bank"))
                {
                    if (ConnectionChecker.isNetworkAvailable(getActivity())) {
                        intent = new Intent(requireContext(), QuestionTradeList.class);

                    } else {
                        Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (value.equals("Interactive Ebook"))
                {
                    if (ConnectionChecker.isNetworkAvailable(getActivity())) {
                        intent = new Intent(requireContext(), CourseActivity.class);

                    } else {
                        Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                else if (value.equals("Blended Learning Course"))
                {
                    // This entry and the TV entry further down skip the connectivity check and
                    // open directly.
                    intent = new Intent(requireContext(), Onlinecourse.class);
                }
                else if (value.equals("QR Scanner"))
                {
                    // Started for a result under code 101, then the method returns at once so the
                    // shared startActivity below is skipped. The answer arrives in
                    // onActivityResult.
                    Intent i = new Intent(getActivity() , QrCodeActivity.class);
                    startActivityForResult(i, 101);
                    return;
                }
                else if (value.equals("AR APPS"))
                {
                    if (ConnectionChecker.isNetworkAvailable(getActivity())) {
                        intent = new Intent(requireContext(), ArAppActivity.class);

                    } else {
                        Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (value.equals("Bharat Skills TV"))
                {
                    intent = new Intent(requireContext(), Videos.class);
                }
                else
                {
                    // A label with no matching branch does nothing.
                    return;
                }
                startActivity(intent);
            }
        });

        return rootView;
    }

}

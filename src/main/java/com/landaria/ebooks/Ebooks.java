/*
 * Shows one book chosen in Ebook: the title from "book_value1" goes in the header, an animated GIF
 * fills the placeholder, and the URL from "book_value" is handed to a callback chain. Its first
 * callback hides the placeholder and shows "Error". Its second takes a File from the response,
 * stores it in bookFile, hides the placeholder and passes the file to pdfViewer's configuration
 * chain. The placeholder stays visible until one of those two callbacks runs.
 */
package com.landaria.ebooks;

import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.j.b_2;
import com.github.barteksc.pdfviewer.j.f;
import com.github.barteksc.pdfviewer.j.g;
import com.github.barteksc.pdfviewer.j.j;

import java.io.File;

public class Ebooks extends AppCompatActivity {
public PDFView pdfViewer ;
ImageView backButton;
TextView titleView;
File bookFile;
ImageView placeholderImage;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ebook);

        pdfViewer = (PDFView) findViewById(R.id.pdf_viewer);
        backButton = findViewById(R.id.back);
    titleView = findViewById(R.id.booktitle);
    placeholderImage = findViewById(R.id.ima);

    // Glide plays the bookflip drawable as a GIF in placeholderImage until a callback below sets
    // it to GONE.
    Glide
            .with(this)
            .asGif()
            .load(R.drawable.bookflip)
            .into(placeholderImage);
        //Get the data from intent
    Bundle extras = getIntent().getExtras();
    // Logged under the tag "url", then used only as the argument to d(...) below.
    String bookvalue = extras.getString("book_value");
    Log.e("url" , ""+bookvalue);
    // "book_value1" holds the book's title.
    String bookTitle = extras.getString("book_value1");
    titleView.setText(bookTitle);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // A failed download hides the placeholder and says so; a downloaded file opens in the
            // viewer.
            c.c.a.a_2.m(this).d(bookvalue).c("doc_download", 3)
                    .a(new c.c.a.c.a_2() {
                        @Override
                        public void a(c.c.a.f.a_2 request, Throwable error) {
                            // The Throwable is never shown; the user sees only the generic toast,
                            // and pdfViewer is left unconfigured.
                            placeholderImage.setVisibility(View.GONE);
                            Toast.makeText(Ebooks.this, "Error", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void b(c.c.a.f.a_2 request, c.c.a.e.b_2 response) {
                            // The response's a() is cast to File, so anything else there throws
                            // ClassCastException at run time.
                            bookFile = (File) response.a();
                            placeholderImage.setVisibility(View.GONE);
                            // Every option in this chain is a literal, so each book gets the same
                            // settings; the i and j handlers draw nothing, and the k handler
                            // ignores the page and count it receives.
                            pdfViewer.u(bookFile)
                                    .p(null)
                                    .a(0)
                                    .e(true)
                                    .s(true)
                                    .d(true)
                                    .b(false)
                                    .c(true)
                                    .r(10)
                                    .q(null)
                                    .f(false)
                                    .o(false)
                                    .n(false)
                                    .h(false)
                                    .i(new b_2() {
                                        @Override
                                        public void a(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                                        }
                                    })
                                    .j(new b_2() {
                                        @Override
                                        public void a(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                                        }
                                    })
                                    .l(new g() {
                                        @Override
                                        public void a(int page, Throwable t) {

                                            // A page-level Throwable gets the same generic toast;
                                            // neither the page number nor the error text is shown.
                                            Toast.makeText(Ebooks.this, "Error", Toast.LENGTH_LONG).show();
                                        }
                                    })
                                    .k(new f() {
                                        @Override
                                        public void a(int page, int pageCount) {

                                        }
                                    })

                                    .m(new j() {
                                        @Override
                                        public boolean a(MotionEvent event) {
                                            // Returns true for every MotionEvent and does nothing
                                            // else.
                                            return true;
                                        }
                                    })
                                    .g();

                        }
                    });
}



}

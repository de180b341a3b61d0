/*
 * Lists the books chosen on CourseActivity. It reads the parallel "title" and "url" lists plus the
 * language, course and semester names from the intent extras, shows the names in the header and
 * the lists through EbookListAdapter. Tapping a row opens Ebooks with that row's URL and title.
 */
package com.landaria.ebooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Ebook extends Activity {
ListView bookList;
ArrayList<String> titleList = new ArrayList<>();
ArrayList<String> urlList = new ArrayList<>();
String languageName;
String courseName;
String semesterName;
TextView languageView;
TextView courseView;
TextView titleView;
ImageView backButton;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ebooks);
    Bundle extras = getIntent().getExtras();
    // Without extras the lists stay empty and the names stay null, so the list shows no rows.
    if (extras != null) {
        titleList = extras.getStringArrayList("title");
        urlList = extras.getStringArrayList("url");
        languageName = extras.getString("languages");
        courseName = extras.getString("courses");
        semesterName = extras.getString("semesters");
    }
    backButton = findViewById(R.id.back);
    backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    languageView = findViewById(R.id.lang);
    courseView = findViewById(R.id.cour);
    titleView = findViewById(R.id.booktitle);
    languageView.setText(languageName);
    courseView.setText(courseName);
    // The view with id booktitle shows the semester name, not a book title.
    titleView.setText(semesterName);
    bookList = (ListView) findViewById(R.id.simplelistview);
    // The adapter takes the URL list before the title list; both must keep the same order, since
    // position i in one matches position i in the other.
    EbookListAdapter adapter = new EbookListAdapter(
            getApplicationContext(),urlList,titleList);
    bookList.setAdapter(adapter);

    //Code for onClick item into the ListView

    bookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                final View view, int position, long id) {
            // Position indexes both lists, so the toast and the extras refer to the same entry;
            // "book_value" carries the URL and "book_value1" the title, as Ebooks reads them.
            Toast.makeText(getApplicationContext(),titleList.get(position),Toast.LENGTH_LONG).show();

            Intent myIntent = new Intent(Ebook.this, Ebooks.class);
            myIntent.putExtra("book_value", urlList.get(position));
            myIntent.putExtra("book_value1", titleList.get(position));
            Ebook.this.startActivity(myIntent);
        }
    });
}

}

/*
 * Manages the local SQLite file "ebooksnimi.db" at version 1, with three tables: user images, user
 * details and a PIN table seeded with one row. queryValue reads one column from the first row of a
 * table, updateField writes one column in every row, and insertUser appends a user-details row.
 * Table and column names are placed directly into the SQL text, so callers must pass real
 * identifiers. When the version changes, onUpgrade drops all three tables and rebuilds them
 * through onCreate.
 */
package com.landaria.ebooks.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        super(context, "ebooksnimi.db", null , 1);
        Log.e("dv","ebooksnimi.db");
    }

    /**
     * Returns the column's value from whichever row the query yields first, or null when the table
     * has no rows; the database is closed before returning.
     */
    public String queryValue(String tableName, String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT "+id+" FROM "+tableName;

        Cursor cursor = db.rawQuery(query, null);
        String result = null;
        if (cursor != null && cursor.moveToFirst()) {
            int pos = cursor.getColumnIndex(id);
            result = cursor.getString(pos);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns the new row id, or -1 if SQLite reports that the insert failed.
     */
    public long insertUser(String NAME, String MOBILE_NUMBER, String EMAIL, String GENDER, String STATE) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues insertValues = new ContentValues();
        insertValues.put("NAME", NAME);
        insertValues.put("MOBILE_NUMBER", MOBILE_NUMBER);
        insertValues.put("EMAIL", EMAIL);
        insertValues.put("GENDER", GENDER);
        insertValues.put("STATE", STATE);

        // Insert into database
        long id = db.insert("USER_DETAILS", null, insertValues);
        return id;
    }



    @Override
    public void close() {
        super.close();
    }

    /**
     * With no WHERE clause, the value is written to every row of the table; only the value is
     * bound as a parameter. The method always returns 1, whatever the number of rows changed.
     */
    public long updateField(String tableName, String column, String value){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String query = "update "+tableName+" set "+column+"=?";
        Log.d("query", ""+query);
        sqLiteDatabase.execSQL(query, new Object[]{value});
        sqLiteDatabase.close();
        return 1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {

            // Runs when the database file is first created and again from onUpgrade; any SQL error
            // is printed and the remaining statements are skipped.
            db.execSQL("CREATE TABLE IF NOT EXISTS USER_IMAGE(ID INTEGER PRIMARY KEY AUTOINCREMENT,IMAGE BLOB);");
            db.execSQL("CREATE TABLE IF NOT EXISTS USER_DETAILS(ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME String, MOBILE_NUMBER String, EMAIL String, GENDER String, STATE String);");
            db.execSQL("CREATE TABLE IF NOT EXISTS PIN(ID INTEGER PRIMARY KEY AUTOINCREMENT,PIN_VALUE BLOB);");
            // Seeds the one PIN row, so a later queryValue on PIN finds a value and updateField
            // has a row to overwrite.
            db.execSQL("INSERT INTO PIN(PIN_VALUE)VALUES('"+"1"+"')");

        }catch (SQLException e){
            e.printStackTrace();
        }



    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping all three tables deletes every stored user, image and PIN before onCreate
        // rebuilds them with a fresh seed row.
        db.execSQL("DROP TABLE IF EXISTS USER_IMAGE;");
        db.execSQL("DROP TABLE IF EXISTS PIN;");
        db.execSQL("DROP TABLE IF EXISTS USER_DETAILS;");
        onCreate(db);

    }

}

/*
 * Owns the favorites database. It creates the favJokes table, drops and rebuilds it on a version
 * change, and inserts and deletes favorites, while DataAccessFav does the reading. Each write
 * fetches the writable database through this helper.
 */
package com.home.harith.nokat2020;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelperFav extends SQLiteOpenHelper {

    private static final String DbName = "favJokesDbNew1.db";
    private static final String tblName = "favJokes";
    private static final String Col1 = "id";
    private static final String Col2 = "joke";
    private static final String Col3 = "date";
    private static final String Col4 = "dbID";
    private static final String Col5 = "imageUri";
    private static final String Col6 = "videoUri";
    private static final String Col7 = "imageThumbnailUri";

    DatabaseHelperFav(Context context) {
        super(context,DbName,null,1);
        // Fetching the writable database here creates the file and table as soon as the helper is
        // built, before any read.
        this.getWritableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // id is an autoincrement key local to this table, while the joke's own id is stored in
        // dbID.
        String createTable = "create table " + tblName + " (" + Col1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ Col2 +" TEXT, "+ Col3 +" TEXT," + Col4 +" INTEGER, "+ Col5 + " TEXT, "+ Col6 + " TEXT, "+ Col7 + " TEXT"+")";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1)
    {
        // Any version change drops the table, so every stored favorite is lost before onCreate
        // rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + tblName);
        onCreate(db);
    }

    void insertFavJokes(String joke, String date, int id, String imageUri, String videoUri, String imageThumbnailUri){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Col2, joke);
        values.put(Col3, date);
        values.put(Col4, id);
        values.put(Col5, imageUri);
        values.put(Col6, videoUri);
        values.put(Col7, imageThumbnailUri);

        db.insert(tblName, null, values);
    }

    void deleteFavJoke(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by the local autoincrement id, not by dbID; an id with no matching row deletes
        // nothing.
        db.delete(tblName,Col1 + " = " + id,null);
    }
}

/*
 * Opens a prebuilt offline jokes database through SQLiteAssetHelper, which supplies the file from
 * the app's assets, and writes into its jokesTbl table by id.
 */
package com.home.harith.nokat2020;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelperOff extends SQLiteAssetHelper {

    private static final String DbName = "JokesOffDbNew.db";

    DatabaseHelperOff(Context context) {
        super(context,DbName,null,1);
        // Opening writable at construction puts the asset database in place as soon as the helper
        // exists.
        this.getWritableDatabase();

    }

    void insertJokes(String JokesOff, int id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("joke", JokesOff);
        values.put("id", id);

        db.insert("jokesTbl", null, values);
    }

    void updatetJokes(Integer id, String JokesOff){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("joke", JokesOff);
        values.put("id", id);
        // Matches on id, so an id with no row changes nothing and adds nothing.
        db.update("jokesTbl",values,"id = ?",new String[]{id.toString()});
    }
}

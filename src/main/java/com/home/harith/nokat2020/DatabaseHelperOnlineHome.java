/*
 * Keeps a local copy of the home feed in the JokesHome table of JokesDbNewHome.db, at version 4.
 * Ids are supplied by the caller, not generated. This helper handles inserts, updates and deletes,
 * while DataAccessOnlineHome reads the same table, and each write fetches the writable database
 * itself.
 */
package com.home.harith.nokat2020;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelperOnlineHome extends SQLiteOpenHelper {

    private static final String DbName = "JokesDbNewHome.db";
    private static final String tblName = "JokesHome";
    private static final String Col1 = "id";
    private static final String Col2 = "joke";
    private static final String Col3 = "imageUri";
    private static final String Col4 = "UploadId";
    private static final String Col5 = "UserId";
    private static final String Col6 = "favsCount";
    private static final String Col7 = "videoUri";
    private static final String Col8 = "imageThumbnailUri";
    private static final String Col9 = "numOfViews";

    DatabaseHelperOnlineHome(Context context) {
        super(context,DbName,null,4);
        // Fetching the writable database at construction runs onCreate or onUpgrade right away.
        this.getWritableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it holds the id the caller passes,
        // and a second row with the same id is rejected. UploadId and UserId are read back as
        // uploadId and userId, which works because SQLite matches column names without regard to
        // case.
        String createTable = "create table " + tblName + " (" + Col1 + " INTEGER PRIMARY KEY, "+ Col2 +" TEXT, "+ Col3 +" TEXT,"
                + Col4 +" TEXT, "+ Col5 + " TEXT, "+ Col6 + " INTEGER, "+ Col7 + " TEXT, "+ Col8 + " TEXT, "+ Col9 + " INTEGER" +")";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1)
    {
        // Moving from any older version to 4 drops the cached table, so all rows are lost and the
        // table comes back empty.
        db.execSQL("DROP TABLE IF EXISTS " + tblName);
        onCreate(db);
    }

    void insertJokes(Integer id, String JokesHome, String imageUri, String UploadId, String UserId, Integer favsCount, String videoUri, String imageThumbnailUri, int numOfViews){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Col1, id);
        values.put(Col2, JokesHome);
        values.put(Col3, imageUri);
        values.put(Col4, UploadId);
        values.put(Col5, UserId);
        values.put(Col6, favsCount);
        values.put(Col7, videoUri);
        values.put(Col8, imageThumbnailUri);
        values.put(Col9, numOfViews);

        // For an id already stored, the primary-key conflict makes insert return -1 without adding
        // a row, so an existing row has to go through updatetJokes.
        db.insert(tblName, null, values);
    }

    void updatetJokes(Integer id, String JokesHome, String imageUri, String UploadId, String UserId, Integer favsCount,String videoUri,String imageThumbnailUri, int numOfViews){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Col1, id);
        values.put(Col2, JokesHome);
        values.put(Col3, imageUri);
        values.put(Col4, UploadId);
        values.put(Col5, UserId);
        values.put(Col6, favsCount);
        values.put(Col7, videoUri);
        values.put(Col8, imageThumbnailUri);
        values.put(Col9, numOfViews);
        // id appears in both the values and the where clause, so the key stays the same. id must
        // not be null because toString is called on it.
        db.update(tblName,values,Col1 + " = ?",new String[]{id.toString()});
    }

    void deleteJoke(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Because id is the key, at most one row is removed, and an unknown id removes nothing.
        db.delete(tblName,Col1 + " = " + id,null);
    }
}

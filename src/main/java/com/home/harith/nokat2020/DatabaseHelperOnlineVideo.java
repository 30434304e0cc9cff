/*
 * Keeps a local SQLite table of video jokes, one row per joke keyed by an integer id. Each row
 * holds the joke text, image, video and thumbnail URIs, upload and user ids, a favourites count
 * and a view count. The insert, update and delete methods each fetch the writable database from
 * the helper and change the table directly.
 */
package com.home.harith.nokat2020;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelperOnlineVideo extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLite call onUpgrade on the next open, which discards every
     * stored row.
     */
    private static final int VERSION = 4;
    private static  final String DbName= "JokesDbNewVideo.db";
    private static final String tblName= "JokesVideo";
    private static final String Col1 = "id";
    private static final String Col2 = "joke";
    private static final String Col3 = "imageUri";
    private static final String Col4 = "UploadId";
    private static final String Col5 = "UserId";
    private static final String Col6 = "favsCount";
    private static final String Col7 = "videoUri";
    private static final String Col8 = "imageThumbnailUri";
    private static final String Col9 = "numOfViews";


    /**
     * Calling getWritableDatabase here opens the file at once, so onCreate or onUpgrade runs
     * during construction rather than on the first write.
     */
    DatabaseHelperOnlineVideo(Context context){
        super(context,DbName,null,VERSION );
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // id is INTEGER PRIMARY KEY, so it aliases the rowid and no two rows can share an id.
      db.execSQL("create table " + tblName + " (" + Col1 + " INTEGER PRIMARY KEY, " + Col2 + " TEXT, " + Col3 + " TEXT," + Col4 + " TEXT, " + Col5 + " TEXT, " + Col6 + " INTEGER, " + Col7 + " TEXT, " + Col8 + " TEXT, " + Col9 + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // No migration is done: any version change drops the table and rebuilds it empty.
       db.execSQL("DROP TABLE IF EXISTS " + tblName);
        onCreate(db);
    }

    void insertJokes(Integer id, String joke,String imageUri,String jokeUid, String uid, Integer count, String videoUri, String imageThumbnail, int numOfViews){
        SQLiteDatabase mdatabase=getWritableDatabase();
        ContentValues values =new ContentValues();
        values.put(Col1, id);
        values.put(Col2,joke);
        values.put(Col3,imageUri);
        values.put(Col4,jokeUid);
        values.put(Col5,uid);
        values.put(Col6,count);
        values.put(Col7,videoUri);
        values.put(Col8,imageThumbnail);
        values.put(Col9,numOfViews);

        // If a row with the same id already exists, insert returns -1 instead of throwing, so the
        // old row stays and these values are not stored.
        mdatabase.insert(tblName, null,values);

    }
    void updatetJokes(Integer id, String joke,String imageUri,String jokeUid,String uid,Integer count, String videoUri, String imageThumbnail, int numOfViews){
        SQLiteDatabase mdatabase=getWritableDatabase();
        ContentValues values =new ContentValues();
        values.put(Col1, id);
        values.put(Col2,joke);
        values.put(Col3,imageUri);
        values.put(Col4,jokeUid);
        values.put(Col5,uid);
        values.put(Col6,count);
        values.put(Col7,videoUri);
        values.put(Col8,imageThumbnail);
        values.put(Col9,numOfViews);

        // Matches on id through a bound argument; if no row has that id, nothing changes and no
        // row is added. A null id makes toString throw.
        mdatabase.update(tblName, values,Col1 + " = ?", new String[]{id.toString()});


    }


    void deleteJoke(int id){
        SQLiteDatabase mdatabase=getWritableDatabase();
        // The int id is concatenated into the where clause; an id with no matching row deletes
        // nothing.
        mdatabase.delete(tblName,Col1+" = "+id, null);
    }

    void deleteDatabase(Context context){
        context.deleteDatabase("exoplayer_internal.db");
    }

}

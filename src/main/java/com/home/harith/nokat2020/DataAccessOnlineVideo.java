/*
 * Reads the video feed's cached jokes from JokesVideo in DatabaseHelperOnlineVideo and also offers
 * checks on the database itself. getInstances keeps a single instance, open must run before
 * anything that touches db, and each query closes its cursor. getDatabaseName, doesDatabaseExist
 * and checkDataBase answer whether the database is there: by its name, by its file, or by actually
 * opening it.
 */
package com.home.harith.nokat2020;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

class DataAccessOnlineVideo {

    private SQLiteDatabase db;
    private SQLiteOpenHelper openHelper;
    private Cursor c = null;
    private static DataAccessOnlineVideo instances;

    private DataAccessOnlineVideo(Context context){
        this.openHelper = new DatabaseHelperOnlineVideo(context);
    }

    static DataAccessOnlineVideo getInstances(Context context){
        if(instances==null){
            instances = new DataAccessOnlineVideo(context);
        }
        return instances;
    }

    void open(){
        this.db = openHelper.getWritableDatabase();
    }

    void close(){
        if(db!=null){
            this.db.close();
        }
    }

    boolean chkDb(){
        // True once at least one row with an id of 0 or more is stored.
        c = db.rawQuery("select id from JokesVideo where id >=0",null);
        boolean found = c.moveToNext();
        c.close();
        return found;
    }

    String getDatabaseName(){
        return  openHelper.getDatabaseName();
    }

    /**
     * Only tests for the file in the app's database directory and does not open it, so a file that
     * exists but cannot be opened still gives true.
     */
    boolean doesDatabaseExist(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * Opens a second, read-only handle at db's path, so open must have run first. When
     * openDatabase throws SQLiteException, checkDB stays null and the result is false.
     */
    boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(db.getPath(),null,SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        } catch (SQLiteException e) {
            // database does't exist yet.
        }
        return checkDB != null;
    }

    ArrayList<Jokers> getJokes(){
        c = db.rawQuery("select id, joke, imageUri, uploadId, userId, favsCount, videoUri, imageThumbnailUri, numOfViews from JokesVideo order by id desc",null);
        ArrayList<Jokers> jokers = new ArrayList<>();

        while(c.moveToNext()){
            // Maps the nine columns onto Jokers by position, the same as the other online readers.
            Jokers joker = new Jokers(c.getInt(0),c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5),c.getString(6),c.getString(7),c.getInt(8));
            jokers.add(joker);
        }
        c.close();
        return jokers;
    }

    //Check is record exists or not
    public boolean recordExists(int id) {
        // The single EXISTS row holds 1 for a stored id and 0 otherwise.
        String query = "SELECT EXISTS (SELECT id FROM JokesVideo WHERE id = " + id + ")";
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        boolean exists = c.getInt(0) == 1;
        c.close();
        return exists;
    }
}

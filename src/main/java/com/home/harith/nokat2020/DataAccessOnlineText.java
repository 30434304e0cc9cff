/*
 * Reads the JokesText table of DatabaseHelperOnlineText in the same way the home-feed reader does.
 * It gets one instance from getInstances, needs open before any query, and closes the cursor after
 * each query. Rows come back as Jokers objects built from nine columns in a fixed order. The
 * constructor here is package-private, so classes in the package can build an instance outside the
 * shared one.
 */
package com.home.harith.nokat2020;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

class DataAccessOnlineText {

    private SQLiteDatabase db;
    private SQLiteOpenHelper openHelper;
    private Cursor c = null;
    private static DataAccessOnlineText instances;

    DataAccessOnlineText(Context context){

        this.openHelper = new DatabaseHelperOnlineText(context);
    }

    static DataAccessOnlineText getInstances(Context context){

        if(instances==null){
            instances = new DataAccessOnlineText(context);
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
        // Negative ids are excluded, so a table holding only negative ids reads as empty.
        c = db.rawQuery("select id from JokesText where id >=0",null);
        boolean found = c.moveToNext();
        c.close();
        return found;
    }

    ArrayList<Jokers> getJokes(){
        // Sorted by id descending. The nine selected columns must stay in the order the Jokers
        // constructor takes them.
        c = db.rawQuery("select id, joke, imageUri, uploadId, userId, favsCount, videoUri, imageThumbnailUri, numOfViews from JokesText order by id desc",null);
        ArrayList<Jokers> jokers = new ArrayList<>();


        while(c.moveToNext()){

            Jokers joker = new Jokers(c.getInt(0),c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5),c.getString(6),c.getString(7),c.getInt(8));
            jokers.add(joker);
        }
        c.close();

        return jokers;
    }

    //Check is record exists or not
    public boolean recordExists(int id) {
        // SELECT EXISTS returns exactly one row, holding 1 when the id is stored and 0 otherwise.
        String query = "SELECT EXISTS (SELECT id FROM JokesText WHERE id = " + id + ")";
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        boolean exists = c.getInt(0) == 1;
        c.close();
        return exists;
    }
}

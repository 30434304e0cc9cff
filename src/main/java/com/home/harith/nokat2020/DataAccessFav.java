/*
 * Reads saved favorites from the favJokes table through one shared instance. getInstances builds
 * it around a DatabaseHelperFav. open must run before any query, because db stays null until then.
 * Each query runs raw SQL on db, walks the shared cursor field c and closes it before returning.
 * Favorites are written through DatabaseHelperFav rather than through this class.
 */
package com.home.harith.nokat2020;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

class DataAccessFav {

    private SQLiteDatabase db;
    private SQLiteOpenHelper openHelper;
    private Cursor c = null;
    private static DataAccessFav instances;

    private DataAccessFav(Context context){
        this.openHelper = new DatabaseHelperFav(context);
    }

    /**
     * Creates the single instance on the first call. The context from that call is the one the
     * helper keeps, and contexts passed later are ignored.
     */
    static DataAccessFav getInstances(Context context){
        if(instances==null){
            instances = new DataAccessFav(context);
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
        c = db.rawQuery("select joke from favJokes",null);
        boolean found = c.moveToNext();
        c.close();
        return found;
    }

    ArrayList<FavJokes> getJokes(){
        // Newest first: rows with ids 1, 2 and 3 come back as 3, 2, 1.
        c = db.rawQuery("select id, joke, imageUri, videoUri, imageThumbnailUri from favJokes order by id desc",null);
        ArrayList<FavJokes> favJokes = new ArrayList<>();

        while(c.moveToNext()){
            FavJokes FavJokes = new FavJokes(c.getInt(0),c.getString(1), c.getString(2), c.getString(3), c.getString(4));
            favJokes.add(FavJokes);
        }
        c.close();
        return favJokes;
    }

    boolean alreadyFav(int id){
        // Matches on dbID, which holds the id passed to insertFavJokes, not on the table's own
        // autoincrement id.
        c = db.rawQuery("select dbID from favJokes where dbID = "+id,null);
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }
}

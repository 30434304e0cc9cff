/*
 * Reads jokes from the packaged offline database through DatabaseHelperOff. getInstances hands out
 * a shared instance, open must be called before any query, and each query closes its cursor before
 * returning. Because the constructor and the instances field are public, an object built with new
 * gets its own helper apart from the shared one.
 */
package com.home.harith.nokat2020;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DataAccessOff {

    private SQLiteDatabase db;
    private SQLiteOpenHelper openHelper;
    private Cursor c = null;
    public static DataAccessOff instances;

    public DataAccessOff(Context context){

        this.openHelper = new DatabaseHelperOff(context);
    }

    static DataAccessOff getInstances(Context context){

        if(instances==null){

            instances = new DataAccessOff(context);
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

    boolean chkDbOff(){
        // True when jokesTbl holds at least one row; an empty table gives false.
        c = db.rawQuery("select joke from jokesTbl",null);
        boolean found = c.moveToNext();
        c.close();
        return found;
    }

    ArrayList<JokersOff> getJokes(){
        c = db.rawQuery("select id, joke, imageUri from jokesTbl order by id desc",null);
        ArrayList<JokersOff> Jokers = new ArrayList<>();


        while(c.moveToNext()){

            // Each JokersOff is built from id and joke only, in descending id order.
            JokersOff Joker = new JokersOff(c.getInt(0),c.getString(1));
            Jokers.add(Joker);
        }
        c.close();




        return Jokers;
    }

    //Check is record exists or not
    public boolean recordExists(int id) {
        // EXISTS always yields exactly one row holding 1 or 0, so moveToFirst always lands on a
        // row. For a stored id 7 the row holds 1 and the method returns true.
        String query = "SELECT EXISTS (SELECT id FROM jokesTbl WHERE id = " + id + ")";
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        boolean exists = c.getInt(0) == 1;
        c.close();
        return exists;
    }
}

/*
 * SQLite helper for MusicPlayer.db, holding one AllSONGS table of song name, path, artist and
 * album id. entry inserts a row, getall returns a cursor over every row, and DeleteValues empties
 * the table.
 */
package com.telsalor.anujb_000.musicplayer.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class MusicDB extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "MusicPlayer.db";
    public static final String TABLE_NAME = "AllSONGS";
    public static final String COL1 = "ID";
    public static final String COL2 = "SONG_NAME";
    public static final String COL3 = "PATH";
    public static final String COL4 = "ARTIST_NAME";
    public static final String COL5 = "ALBUM_ID";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, losing every stored row.
     */
    public static final int DATABASE_VERSION = 2;
    private Context mcontext;


    public MusicDB(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mcontext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String SQL_CREATE_ENTRIES ="create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,SONG_NAME TEXT,PATH TEXT,ARTIST_NAME TEXT , ALBUM_ID TEXT)";
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
     {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create tables again
         Toast.makeText(mcontext, "ON UPGRADE " + String.valueOf(oldVersion) + " " + newVersion, Toast.LENGTH_LONG).show();
         // Recreates the table with the same schema as a fresh install, after the drop above has
         // removed all rows.
         onCreate(db);
    }

    public void  entry(String name,String path,String artist,String album_id)
    {

        // Opening the database here runs onCreate or onUpgrade on first use or after a version
        // change.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues  cv = new ContentValues();
        cv.put(COL2,name);
        cv.put(COL3,path);
        cv.put(COL4,artist);
        cv.put(COL5,album_id);

        // ID is filled by AUTOINCREMENT, so it is left out of the values.
        db.insert(TABLE_NAME,null,cv);
    }

    public Cursor getall()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller owns this cursor and must close it.
        Cursor res =db.rawQuery("select * from "+TABLE_NAME,null);
         return res;

    }


    public void  DeleteValues()
    {


        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(MusicDB.TABLE_NAME,null,null);
        // Closing here is safe for later calls, since getWritableDatabase reopens the database.
        db.close();

    }

}

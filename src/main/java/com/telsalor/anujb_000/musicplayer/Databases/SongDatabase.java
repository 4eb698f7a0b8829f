/*
 * SQLite helper for "songs_database" with two tables: songs_table, where song_path is unique, and
 * playlist_table, where each row ties one song to a playlist name, so a playlist exists only as
 * its rows. The constructor opens the writable database once and keeps it in db for the insert and
 * query methods. AllTable and AllTableplalist only log rows, and the Getting methods return open
 * cursors that the caller must close.
 */
package com.telsalor.anujb_000.musicplayer.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class SongDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME ="songs_database";

    /**
     * Raising this number makes onUpgrade drop and recreate both tables, so all songs and
     * playlists are lost.
     */
    public static final int DATABASE_VERSION = 128;
    public  static String TABLE_NAME = "songs_table";
    public  static String TABLE_NAME_2 = "playlist_table";

    public  static String UID = "uid ";
    public  static String SONG_NAME ="song_name ";
    public  static String SONG_PATH ="song_path";
    public  static String ARTIST_NAME ="artist_name";
    public  static String PlAYLIST_NAME = "playlist_name";
    public  static String ALBUM_ID = "album_id";

     /**
      * Because song_path is unique, inserting a path that is already stored fails;
      * SQLiteDatabase.insert returns -1 instead of throwing, so the duplicate is skipped.
      */
     static String CREATE_TABLE = " CREATE TABLE  " +TABLE_NAME+" ( "  +  UID + "  INTEGER PRIMARY KEY    AUTOINCREMENT  , "+SONG_NAME +" TEXT    ,  "+SONG_PATH+" TEXT unique  , "+ARTIST_NAME+" TEXT  ,"+ALBUM_ID+" TEXT  ); " ;

     /**
      * No unique constraint here, so the same song can be added to the same playlist more than
      * once.
      */
     static String CREATE_TABLE_2 = " CREATE TABLE  " +TABLE_NAME_2+" ( "  +  UID + "  INTEGER PRIMARY KEY    AUTOINCREMENT  , "+ SONG_NAME +" TEXT    ,  "+SONG_PATH+" TEXT  , "+ARTIST_NAME+" TEXT , "+PlAYLIST_NAME+" TEXT , "+ALBUM_ID+" TEXT  ); " ;

    Context mcontext ;
    SQLiteDatabase db;

    public ArrayList<String> AdapterSongs = new ArrayList<>();

    public ArrayList<String> AdapterPaths = new ArrayList<>();



    public SongDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mcontext =context;
        // Opening the database in the constructor runs onCreate or onUpgrade as soon as the helper
        // is built.
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
     db.execSQL(CREATE_TABLE);
     db.execSQL(CREATE_TABLE_2);
     }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_2);
        Toast.makeText(mcontext, "ON UPGRADE " + String.valueOf(oldVersion) + " " + newVersion, Toast.LENGTH_LONG).show();
        onCreate(db);


    }

    public void  insertSongs(String songname, String path,String artistname,String albumid)
    {
        ContentValues cv = new ContentValues();
        cv.put(SONG_NAME,songname);
        cv.put(SONG_PATH,path);
        cv.put(ARTIST_NAME,artistname);
        cv.put(ALBUM_ID,albumid);

        db.insert(TABLE_NAME,null,cv);
    }

    public void  AllTable()
    {
        // Only columns 0 and 1, name and path, are logged; the artist is queried but not printed.
        String arg[]={SONG_NAME,SONG_PATH,ARTIST_NAME};
        Cursor cr = db.query(TABLE_NAME,arg,null,null,null,null,null );
        while (cr.moveToNext())
        {
            String n= cr.getString(0);
            String p = cr.getString(1);
            Log.e("normal  table" ,n +"  "+p );
        }
        cr.close();



    }

    public Cursor  GettingAllSongs()
    {

        // Callers read columns by position: 0 name, 1 path, 2 artist, 3 album id.
        String arg[]={SONG_NAME,SONG_PATH,ARTIST_NAME,ALBUM_ID};
        Cursor cr = db.query(TABLE_NAME,arg,null,null,null,null,null );
        return cr;

    }

    public void DeletingSong()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties songs_table only; playlist rows are kept because they carry their own copy of
        // each song's data.
        db.delete(TABLE_NAME,null,null);

    }



    public void  insert_playlist_Songs(String songname, String path,String artistname,String playlistname,String albumid)
    {

        Log.e("Inserting",songname);

        ContentValues cv = new ContentValues();
        cv.put(SONG_NAME,songname);
        cv.put(SONG_PATH,path);
        cv.put(ARTIST_NAME,artistname);
        cv.put(PlAYLIST_NAME,playlistname);
        cv.put(ALBUM_ID,albumid);
        db.insert(TABLE_NAME_2,null,cv);
    }




    public void  AllTableplalist()
    {

        String arg[]={SONG_NAME,SONG_PATH,ARTIST_NAME,PlAYLIST_NAME};
        Cursor cr = db.query(TABLE_NAME_2,arg,null,null,null,null,null );

        while (cr.moveToNext())
        {
            String n= cr.getString(0);
            String p = cr.getString(1);
            Log.e("playlist  table" ,n +"  "+p );
        }
        cr.close();



    }


    public Cursor  GettingAllPlaylistSong()
    {

        // Album id is not in this projection, so callers get four columns: 0 name, 1 path, 2
        // artist, 3 playlist name.
        String arg[]={SONG_NAME,SONG_PATH,ARTIST_NAME,PlAYLIST_NAME};
        Cursor cr  = db.query(TABLE_NAME_2,arg,null,null,null,null,null );
        return cr;

    }



    public void DeletingPlaylist(String p)
    {
        Log.e("Deleting" ," playlist : "+p);

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this playlist name, which removes the playlist itself.
        db.delete(TABLE_NAME_2,"playlist_name=?",new String[]{p});

    }

    public void DeletingPlaylistSong(String n , String p)
    {
        Log.e("Deleting" , "name :" +n +" playlist : "+p);

        SQLiteDatabase db = this.getWritableDatabase();
        // Matches by name and playlist, not path, so every row of that name in the playlist goes,
        // including duplicates and same-named songs with other paths.
        db.delete(TABLE_NAME_2,SONG_NAME+"=? and playlist_name=?", new String[]{n,p});
    }

}

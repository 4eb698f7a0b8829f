/*
 * Reads song, queue and playlist rows from the app's SQLite stores and turns each row into a
 * MusicValues or PlaylistEntity object. Each reader opens its own database helper, walks the
 * cursor from first row to last, closes the cursor and the helper, then returns the list it built.
 * Most results are also kept in static fields that the next call of the same method replaces.
 * GetLastQueue uses the context stored by SetContext, so SetContext must run first; the other
 * readers take a context argument.
 */
package com.telsalor.anujb_000.musicplayer.Entity;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicDB;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;

import java.util.ArrayList;
import java.util.List;

public class ServiceHelper {

    /**
     * Set only by SetContext and read only by GetLastQueue.
     */
    private static Context _context;
    private static MusicDB musicDB;
    private static List<MusicValues> musicValuesList;
    private static List<PlaylistEntity> playlistEntityList;
    private static SongDatabase songDatabase;
    private static SQLiteDatabase db;
    private static List<MusicValues> songsLIst;
    private static Constants constants;

    public static void SetContext(Context context){
        _context=context;
    }
    /**
     * Reads columns by position: 1 is the name, 2 the path, 3 the artist and 4 the album id, and
     * column 0 is not read. Rows keep the cursor's order, and a null cursor gives an empty list.
     */
    public static List<MusicValues> GetLastQueue() {
        musicDB = new MusicDB(_context);
        musicValuesList = new ArrayList<>();
        Cursor cr = musicDB.getall();
        if (cr != null) {
            while (cr.moveToNext()) {
                MusicValues musicValues = new MusicValues();
                String n = cr.getString(1), p = cr.getString(2), a = cr.getString(3), id = cr.getString(4);
                musicValues.setSongName(n);
                musicValues.setSongPath(p);
                musicValues.setAlbumID(id);
                musicValues.setArtistName(a);
                musicValuesList.add(musicValues);
            }
            cr.close();
        }
        musicDB.close();
        return musicValuesList;
    }
    /**
     * Returns a new list on each call; GridViewAdapter replaces Constants.PlaylistList with it
     * after a delete.
     */
    public static List<PlaylistEntity> GetAllPlaylist(Context context){

        songDatabase=new SongDatabase(context);
        db=songDatabase.getWritableDatabase();
        playlistEntityList=new ArrayList<>();
        Cursor cursor=db.rawQuery("select * from playlist_table ",null);
        if (cursor != null) {

            if(cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    PlaylistEntity playlistEntity = new PlaylistEntity();
                    String name = cursor.getString(cursor.getColumnIndex("song_name")), path = cursor.getString(cursor.getColumnIndex("song_path"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist_name")), playlist = cursor.getString(cursor.getColumnIndex("playlist_name"));
                    String album = cursor.getString(cursor.getColumnIndex("album_id"));
                    // Rows whose path is null or empty are skipped, so a playlist name held only
                    // by such rows contributes nothing to the list.
                    if (path != null && !path.equals("")) {
                        playlistEntity.setSongName(name);
                        playlistEntity.setArtistName(artist);
                        playlistEntity.setAlbumID(album);
                        playlistEntity.setPlaylistName(playlist);
                        playlistEntity.setSongPath(path);

                        playlistEntityList.add(playlistEntity);
                    }
                    cursor.moveToNext();

                }
            }
            cursor.close();
        }
        songDatabase.close();
        return playlistEntityList;
    }
    /**
     * Reads every song row in table order, looking columns up by name so their position in the
     * table does not matter.
     */
    public static List<MusicValues> GetALLSongs(Context context){

        songDatabase=new SongDatabase(context);
        db=songDatabase.getWritableDatabase();
        Cursor cursor=db.rawQuery("select * from songs_table",null);
        songsLIst=new ArrayList<>();

        if(cursor.moveToFirst()){
            while (!cursor.isAfterLast()) {

                MusicValues musicValues=new MusicValues();

                String name = cursor.getString(cursor.getColumnIndex("song_name")), path = cursor.getString(cursor.getColumnIndex("song_path"));
                String artist = cursor.getString(cursor.getColumnIndex("artist_name")), albumid = cursor.getString(cursor.getColumnIndex("album_id"));
                musicValues.setAlbumID(albumid);
                musicValues.setArtistName(artist);
                musicValues.setSongName(name);
                musicValues.setSongPath(path);
                songsLIst.add(musicValues);

                cursor.moveToNext();

            }
        }
        cursor.close();
        songDatabase.close();
        return songsLIst;
    }
    public static List<MusicValues> GetSongAlphabatecally(Context context){

        songDatabase=new SongDatabase(context);
        db=songDatabase.getWritableDatabase();

        // SQLite sorts with its binary collation unless the column declares another, so names
        // starting with capitals come before lower-case ones, for example Zebra before apple.
        Cursor cursor=db.rawQuery("select * from songs_table ORDER BY song_name  ASC",null);
        // Unlike GetALLSongs, this method builds a local list and changes no static field.
        List<MusicValues> songslist=new ArrayList<>();
        if(cursor.moveToFirst()){
            while (!cursor.isAfterLast()){
                String name = cursor.getString(cursor.getColumnIndex("song_name")), path = cursor.getString(cursor.getColumnIndex("song_path"));
                String artist = cursor.getString(cursor.getColumnIndex("artist_name")), albumid = cursor.getString(cursor.getColumnIndex("album_id"));
                MusicValues musicValues=new MusicValues();
                musicValues.setAlbumID(albumid);
                musicValues.setArtistName(artist);
                musicValues.setSongName(name);
                musicValues.setSongPath(path);
                songslist.add(musicValues);
                cursor.moveToNext();
            }
        }
        cursor.close();
        songDatabase.close();
        return songslist;
    }

    /**
     * Appends the album id as the last path segment of the album-art content URI, so an id of 42
     * ends the URI with /42.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
    /**
     * Logs the song names in list order as one bracketed string at error level, for example [A,
     * B].
     */
    public static void printQueue(List<MusicValues> list){
        ArrayList<String > songname=new ArrayList<>();
        for(MusicValues m : list){
            songname.add(m.SongName);
        }
        Log.e("MyLISt", songname.toString());
    }


}

/*
 * Shows the user's playlists as a two-column grid of cards, each with a name and a cover picture.
 * onCreateView reads the distinct playlist names from playlist_table in alphabetical order. For
 * each name it scans the shared Constants.PlaylistList of playlist songs for the first song in
 * that playlist whose file has an embedded picture, and gives the names and covers to
 * GridViewAdapter as two lists in the same order. refresh repeats the read and scan into the same
 * lists while Constants.new_song_added_to_playlist is set, then redraws the grid. onDestroyView
 * closes the database and metadata reader that onCreateView opened.
 */
package com.telsalor.anujb_000.musicplayer.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.MyMusicService;
import com.telsalor.anujb_000.musicplayer.R;

import java.io.IOException;
import java.util.ArrayList;

public class PlaylistFragment extends Fragment{
    private RecyclerView gridView;
    private ArrayList<MusicValues> musicList;
    private GridViewAdapter mAdapter;
    private MusicValues musicValues;
    private SongDatabase songDatabase;
    private MediaMetadataRetriever metadataRetriever;
    private Constants constants;
    /**
     * db is opened in onCreateView and used again by refresh, so it is valid only between
     * onCreateView and onDestroyView.
     */
    SQLiteDatabase db,db_noti;
    /**
     * Playlist names in alphabetical order; index i here belongs to the same playlist as index i
     * in Bitmaps.
     */
    ArrayList<String > playlistdistinct;
    private Intent serviceintent;
    private Button play_all,shuffle_play;
    private String listype="ALL_SONGS";
    /**
     * Holds the bytes of the last picture read; both scans share it and overwrite it for each song
     * tried.
     */
    private byte[] rawArt = null;
    /**
     * One cover per playlist, null when no song of that playlist yielded a decodable picture.
     */
    private ArrayList<Bitmap> Bitmaps;
    private RecyclerView.LayoutManager mLayoutManager;

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview=inflater.inflate(R.layout.playlist_fragment_layour,container,false);
        musicValues=new MusicValues();
        musicList=new ArrayList<>();
        constants=new Constants();
        playlistdistinct=new ArrayList<>();
        Bitmaps=new ArrayList<>();

        gridView=rootview.findViewById(R.id.gridview);
        songDatabase=new SongDatabase(getContext());

        serviceintent=new Intent(getActivity(),MyMusicService.class);

        db=songDatabase.getWritableDatabase();
        metadataRetriever=new MediaMetadataRetriever();
        // DISTINCT collapses the one row per song into one row per playlist name: rows (Rock,
        // a.mp3), (Rock, b.mp3), (Jazz, c.mp3) give Jazz, Rock.
        Cursor cr=db.rawQuery("select distinct playlist_name from playlist_table ORDER BY playlist_name ASC",null);
        // moveToFirst returns false on an empty table, which leaves the name list empty and the
        // grid with no cards.
        if(cr.moveToFirst()){
            while(!cr.isAfterLast()){
                String name=cr.getString(0);
               playlistdistinct.add(name);
                cr.moveToNext();
            }
        }
        cr.close();
        Log.e("playlist_size",String.valueOf(playlistdistinct.size()));

        // One cover per playlist: the first embedded picture among its songs, or null
        for(int i=0;i<playlistdistinct.size();i++){
            Log.e("PlaylistFragment","outer loop");
            // When PlaylistList is not empty, each outer pass adds exactly one entry to Bitmaps:
            // either at the break after the first song with picture bytes, or as a null at the
            // last index j. Example: with three entries and Rock owning entries 0 and 2, neither
            // with a picture, j=2 takes the matching branch and adds null.
            for(int j=0;j<Constants.PlaylistList.size();j++){
                if(playlistdistinct.get(i).equals(Constants.PlaylistList.get(j).PlaylistName)) {

                    final BitmapFactory.Options bfo = new BitmapFactory.Options();
                    try {
                        metadataRetriever.setDataSource(Constants.PlaylistList.get(j).SongPath);
                        rawArt = metadataRetriever.getEmbeddedPicture();
                    } catch (IllegalArgumentException e) {
                        // A song whose file was deleted or moved has no picture.
                        rawArt = null;
                    }
                    // The search stops once bytes are found, even if decoding them fails. A
                    // playlist whose first pictured song cannot be decoded therefore gets null,
                    // and its later songs are not tried.
                    if (rawArt != null) {
                        Bitmap art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, bfo);
                        if(art!=null){
                            Bitmaps.add(art);
                        }
                        else{
                            Bitmaps.add(null);
                        }
                        Log.e("PlaylistFragment","break called");
                        break;
                    } else {
                        // Reaching the last entry without a break means no song of this playlist
                        // had a picture, so a null keeps the two lists aligned.
                        if(j==Constants.PlaylistList.size()-1){
                            Log.e("PlaylistFragment","elsecalled");
                            Bitmaps.add(null);
                        }
                    }
                }
                else{
                    if(j==Constants.PlaylistList.size()-1){
                        Log.e("PlaylistFragment","elsecalled");
                        Bitmaps.add(null);
                    }
                }
            }
        }
        Log.e("bitmap size",String.valueOf(Bitmaps.size()));
        // Both lists are built in the same order, so position i in each refers to the same
        // playlist.
        mAdapter=new GridViewAdapter(getActivity(),playlistdistinct,Bitmaps);
        gridView.setLayoutManager(new GridLayoutManager(getContext(),2));
        gridView.setAdapter(mAdapter);
        return rootview;
    }

    /** The view's database and metadata reader go with it; onCreateView makes new ones. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        songDatabase.close();
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds names and covers only while Constants.new_song_added_to_playlist is set; otherwise
     * it does nothing. onCreateView must have run first, and onDestroyView not since, because db,
     * the lists and mAdapter are created there.
     */
    public void refresh(){
       Log.e("REFRESH","CALLED");
       if(Constants.new_song_added_to_playlist){
           Log.e("REFRESH","INSIDE");
           // Same query as onCreateView, so the names stay distinct and alphabetical.
           Cursor cr=db.rawQuery("select distinct playlist_name from playlist_table ORDER BY playlist_name ASC",null);
          // The lists are emptied and refilled in place rather than replaced, so they stay the
          // same objects that onCreateView handed to GridViewAdapter.
          playlistdistinct.clear();
          musicList.clear();
          Bitmaps.clear();

           if(cr.moveToFirst()){
               while(!cr.isAfterLast()){
                   String name=cr.getString(0);
                   playlistdistinct.add(name);
                   cr.moveToNext();
               }
           }
           cr.close();
           // Same cover search as onCreateView: one entry per playlist, and the first song with
           // picture bytes wins.
           for(int i=0;i<playlistdistinct.size();i++){
               Log.e("PlaylistFragment","outer loop");
               for(int j=0;j<constants.PlaylistList.size();j++){
                   if(playlistdistinct.get(i).equals(constants.PlaylistList.get(j).PlaylistName)) {

                       final BitmapFactory.Options bfo = new BitmapFactory.Options();
                       try {
                           metadataRetriever.setDataSource(constants.PlaylistList.get(j).getSongPath());
                           rawArt = metadataRetriever.getEmbeddedPicture();
                       } catch (IllegalArgumentException e) {
                           rawArt = null;
                       }
                       if (rawArt != null) {
                           Bitmap art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, bfo);
                           if(art!=null){
                               Bitmaps.add(art);
                           }
                           else{
                               Bitmaps.add(null);
                           }
                           Log.e("PlaylistFragment","break called");
                           break;
                       } else {
                           if(j==constants.PlaylistList.size()-1){
                               Log.e("PlaylistFragment","elsecalled");
                               Bitmaps.add(null);
                           }
                       }
                   }
                   else{
                       if(j==constants.PlaylistList.size()-1){
                           Log.e("PlaylistFragment","elsecalled");
                           Bitmaps.add(null);
                       }
                   }
               }

           }
           // The number of playlists may have grown or shrunk, so every card is bound anew.
           mAdapter.notifyDataSetChanged();
           // Clearing the flag makes later calls do nothing until the flag is set again, so files
           // are not rescanned on every call.
           constants.new_song_added_to_playlist=false;
       }
    }
}

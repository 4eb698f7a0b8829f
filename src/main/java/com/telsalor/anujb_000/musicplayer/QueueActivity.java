/*
 * Shows a song list in a RecyclerView through NormalListAdapter, filled in one of two ways chosen
 * by the launching intent's action. For PLAYLIST it reads the playlist_table rows whose
 * playlist_name matches the PLAYLIST extra, keeping only rows with a non-empty song path; any
 * other action shows the list held in constants.CurrentQueue. Either list is reversed before
 * display and passed to the adapter with a type string, which is the playlist name or QUEUE.
 */
package com.telsalor.anujb_000.musicplayer;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.Fragment.NormalListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueueActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<MusicValues> songList;
    private NormalListAdapter mAdapter;
    private TextView textView;
    private SongDatabase songdatabase;
    private SQLiteDatabase db;
    private String listtype;
    private Constants constants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist_layout);

        constants =  new Constants();

        toolbar = (Toolbar) findViewById(R.id.toolbar_playlist);
        textView = (TextView) findViewById(R.id.heading_playlist);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.playlist_list);
        songdatabase = new SongDatabase(this);
        db= songdatabase.getWritableDatabase();
        songList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        Intent intent = getIntent();
        // getAction is dereferenced directly, so the launching intent needs an action set.
        if(intent.getAction().equals("PLAYLIST")) {
            String header = intent.getStringExtra("PLAYLIST");
            listtype = header;
            textView.setText(header);
            // The name is bound as a query argument; a missing extra reaches String.valueOf as
            // null and is queried as the text "null".
            Cursor cursor = db.rawQuery("select * from playlist_table where playlist_name = ?", new String[]{String.valueOf(header)});
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(cursor.getColumnIndex("song_name"));
                    String path = cursor.getString(cursor.getColumnIndex("song_path"));
                    String artist = cursor.getString(cursor.getColumnIndex("artist_name"));
                    String albumid = cursor.getString(cursor.getColumnIndex("album_id"));
                    // Rows with a null or empty path are skipped, so the list can hold fewer songs
                    // than the cursor has rows.
                    if (path != null && !path.equals("")) {
                        MusicValues musicValues = new MusicValues();
                        musicValues.setAlbumID(albumid);
                        musicValues.setArtistName(artist);
                        musicValues.setSongPath(path);
                        musicValues.setSongName(name);
                        songList.add(musicValues);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        else {
            listtype="QUEUE";
            // songList now refers to the same list object as constants.CurrentQueue, so the
            // reverse below reorders that shared list itself.
            songList = constants.CurrentQueue;
        }
        // Reversing puts the last stored row or queue entry at the top of the list.
        Collections.reverse(songList);
        mAdapter = new NormalListAdapter(this,songList,listtype);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen, returning to whichever screen is beneath
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

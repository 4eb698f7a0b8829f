/*
 * Shows every song as a vertical list in alphabetical order. onCreateView opens the song database
 * and a metadata reader, and sets up a bitmap memory cache sized to an eighth of the heap limit.
 * It then loads the sorted list from ServiceHelper.GetSongAlphabatecally and binds it through
 * SongsAdapter in ALL_SONGS mode. onDestroyView closes the database and releases the metadata
 * reader that onCreateView created.
 */
package com.telsalor.anujb_000.musicplayer.Fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.Entity.ServiceHelper;
import com.telsalor.anujb_000.musicplayer.MyMusicService;
import com.telsalor.anujb_000.musicplayer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public  class SongFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<MusicValues> musicList;
    private RecyclerView.Adapter mAdapter;
    private MusicValues musicValues;
    private SongDatabase songDatabase;
    private Constants constants;
    SQLiteDatabase db,db_noti;
    private Intent serviceintent;
    private Button play_all,shuffle_play;
    private String listype="ALL_SONGS";
    private MediaMetadataRetriever metaRetriever;
    private LruCache<String, Bitmap> mMemoryCache;
    private ArrayList<Bitmap> bitmaps;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview=inflater.inflate(R.layout.fragment_layout,container,false);
        musicValues=new MusicValues();
        musicList=new ArrayList<>();
        constants=new Constants();
        bitmaps=new ArrayList<>();

        recyclerView=(RecyclerView) rootview.findViewById(R.id.songs_list);
        songDatabase=new SongDatabase(getContext());

        serviceintent=new Intent(getActivity(),MyMusicService.class);

        db=songDatabase.getWritableDatabase();

        // maxMemory is in bytes, so dividing by 1024 gives KiB, the same unit sizeOf returns.
        // Example: a 256 MiB heap limit is 262144 KiB, and an eighth of that, 32768 KiB, becomes
        // the cache capacity.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        // Once the summed sizeOf of the entries exceeds cacheSize, the least recently used bitmaps
        // are evicted.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf (String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return (bitmap.getByteCount() / 1024);
            }
        };

        metaRetriever=new MediaMetadataRetriever();

        // The list comes back already sorted, so this class does no ordering of its own.
        musicList=ServiceHelper.GetSongAlphabatecally(getContext());
        Log.e("LIST SIZE",String.valueOf(musicList.size()));
        recyclerView.setAdapter(mAdapter);
        mLayoutManager =new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip full relayouts.
        recyclerView.setHasFixedSize(true);


        // listype stays ALL_SONGS, the mode this full-library list passes to the adapter.
        mAdapter=new SongsAdapter(getContext(),musicList,listype);
        recyclerView.setAdapter(mAdapter);
        return rootview;
    }

    /** The view's database and metadata reader go with it; onCreateView makes new ones. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        songDatabase.close();
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

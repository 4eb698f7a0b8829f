/*
 * Shows the current play queue as a vertical list with the newest entry first. onCreateView copies
 * Constants.CurrentQueue into a new list, reverses the copy and binds it through NormalListAdapter
 * in QUEUE mode. onDestroyView closes the database that onCreateView opened.
 */
package com.telsalor.anujb_000.musicplayer.Fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueueFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<MusicValues> songsList;
    private NormalListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private String listtype;
    private TextView textView;
    private SQLiteDatabase db;
    private Toolbar toolbar;
    private SongDatabase songdatabase;
    private Constants constants;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview=inflater.inflate(R.layout.queuelayout,container,false);

        constants=new Constants();
        recyclerView=(RecyclerView) rootview.findViewById(R.id.queue_list);
        songdatabase=new SongDatabase(getActivity());
        db=songdatabase.getWritableDatabase();
        songsList=new ArrayList<MusicValues>();

        // A LinearLayoutManager gives a single vertical column with one row per song.
        mLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        listtype="QUEUE";
        // Songs are copied into a separate list, so the reverse below leaves the order of the
        // shared CurrentQueue untouched.
        for(MusicValues song:constants.CurrentQueue){

            songsList.add(song);
        }
        // Reversal puts the last queued song on top: a queue A, B, C is listed as C, B, A.
        Collections.reverse(songsList);
        // The list is complete before the adapter is built, so the adapter sees the whole reversed
        // queue from its first bind.
        mAdapter=new NormalListAdapter(getActivity(),songsList,listtype);
        recyclerView.setAdapter(mAdapter);
        return rootview;
    }

    /** The view's database goes with it; onCreateView opens a new one. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        songdatabase.close();
    }
}

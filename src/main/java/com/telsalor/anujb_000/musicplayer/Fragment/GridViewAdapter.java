/*
 * Shows each playlist as a card built from a name list and a bitmap list that share positions, so
 * both lists must keep the same length and order. Tapping a card opens QueueActivity for that
 * playlist name. The card's image button opens a menu: play all refills the shared
 * Constants.CurrentQueue from the Constants.PlaylistList entries whose playlist name matches, then
 * starts MyMusicService with PLAY_ALL. Delete removes the playlist from the database, reloads
 * Constants.PlaylistList and drops the card.
 */
package com.telsalor.anujb_000.musicplayer.Fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.Entity.PlaylistEntity;
import com.telsalor.anujb_000.musicplayer.Entity.ServiceHelper;
import com.telsalor.anujb_000.musicplayer.MyMusicService;
import com.telsalor.anujb_000.musicplayer.QueueActivity;
import com.telsalor.anujb_000.musicplayer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder_Tabs> {

    private Context mcontext;
    private List<String> playlist;
    private List<Bitmap> Bitmaps;
    private Constants constants;
    private SongDatabase songDatabase;
    private SQLiteDatabase db;
    private Intent serviceintent;

    /**
     * Both lists are kept by reference and edited in place by delete and swap, so the caller's
     * lists change too. The writable database opened here stays with the adapter and is used by
     * the delete action.
     */
    public GridViewAdapter(Context context, List<String> playlist, List<Bitmap> Bitmaps) {

        mcontext = context;
        this.playlist = playlist;
        this.Bitmaps = Bitmaps;
        constants = new Constants();
        songDatabase = new SongDatabase(context);
        db = songDatabase.getWritableDatabase();
        serviceintent = new Intent(context, MyMusicService.class);
    }

    @Override
    public ViewHolder_Tabs onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.grid_layout, parent, false);
        ViewHolder_Tabs vh = new ViewHolder_Tabs(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder_Tabs holder,int position) {
        // The listeners created below keep this bind-time position, and they stay correct only
        // because a removal triggers a rebind.
        int Position = position;
        holder.textView.setText(playlist.get(position));
        // A null bitmap at this position shows the placeholder image instead, which Picasso scales
        // to fit the view.
        if (Bitmaps.get(position)!=null){
        holder.imageView.setImageBitmap(Bitmaps.get(position));}else{
            Picasso.with(mcontext).load(R.mipmap.infinitybg).fit().into(holder.imageView);
        }


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, QueueActivity.class);
                intent.setAction("PLAYLIST");
                // The activity receives the playlist's name as the PLAYLIST extra, not its songs.
                intent.putExtra("PLAYLIST", playlist.get(Position));
                mcontext.startActivity(intent);
            }
        });
        holder.button_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mcontext, holder.button_play);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.grid_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        MusicValues musicValues;
                        switch (item.getItemId()) {
                            case R.id.grid_play_all:
                                // Clearing first makes the queue hold only this playlist, in the
                                // order its entries appear in Constants.PlaylistList, and names
                                // are compared case-sensitively. If nothing matches, the queue is
                                // left empty and the service is still started.
                                Constants.CurrentQueue.clear();
                                for (PlaylistEntity playlistEntity : Constants.PlaylistList) {
                                    if (playlist.get(Position).equals(playlistEntity.PlaylistName)) {
                                        musicValues = new MusicValues();
                                        musicValues.setAlbumID(playlistEntity.getAlbumID());
                                        musicValues.setArtistName(playlistEntity.getArtistName());
                                        musicValues.setSongName(playlistEntity.getSongName());
                                        musicValues.setSongPath(playlistEntity.getSongPath());
                                        Constants.CurrentQueue.add(musicValues);
                                    }
                                }
                                Constants.IsSongAdded = true;
                                serviceintent.setAction("PLAY_ALL");
                                mcontext.startService(serviceintent);
                                Log.e("QUEUE CHANGED", String.valueOf(Constants.CurrentQueue.size()));
                                break;

                            case R.id.grid_delete:
                                // Deletes by name in the database, then reloads the shared
                                // playlist entries so play all no longer finds the removed songs.
                                songDatabase.DeletingPlaylist(playlist.get(Position));
                                Constants.PlaylistList.clear();
                                Constants.PlaylistList= ServiceHelper.GetAllPlaylist(mcontext);
                                Log.e("PLAYLIST NAMES", String.valueOf(Constants.PlaylistList.size()));
                                // Because position is an int, List.remove(int) removes by index,
                                // and removing the same index from both lists keeps names and
                                // bitmaps aligned.
                                playlist.remove(position);
                                Bitmaps.remove(position);

                                // The range and full notifications that follow rebind the cards
                                // that moved up and refresh the positions their listeners hold.
                                // For example, after card 1 of 4 is deleted, the old card 2
                                // rebinds with position 1.
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, playlist.size());
                                notifyDataSetChanged();
                                break;


                        }
                        return true;
                    }
                });
                popup.show();
            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts names only, so the bitmap list must have at least as many entries or binding the
        // last cards fails.
        return playlist.size();
    }

    public void swap(List<String> newlist, List<Bitmap> newbitmaps) {
        // Both lists are cleared and refilled rather than replaced, so the adapter keeps the same
        // list objects.
        Bitmaps.clear();
        playlist.clear();
        playlist.addAll(newlist);
        Bitmaps.addAll(newbitmaps);

        // The old cards go and the new ones come, in any number, so every card is bound anew.
        notifyDataSetChanged();
    }

    /**
     * Looks up the card's four views once when it is inflated; button_play is an image view that
     * anchors the popup menu.
     */
    public static class ViewHolder_Tabs extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView textView;
        public ImageView imageView, button_play;

        public ViewHolder_Tabs(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.playlist_card);
            textView = (TextView) v.findViewById(R.id.grid_item_label);
            imageView = (ImageView) v.findViewById(R.id.grid_item_image);
            button_play = (ImageView) v.findViewById(R.id.grid_play);
        }
    }
}

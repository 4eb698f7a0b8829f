/*
 * Shows songs from songsList as cards with name, artist and album art, and acts on taps according
 * to listtype. When listtype is "QUEUE", a row's queue index is computed as size-1-position;
 * tapping it sets CurrentSongIndex and sends PLAY to MyMusicService. In any other list, tapping
 * moves or appends the song to the end of CurrentQueue and sends LIST_REFRESH_PLAY. The row menu
 * removes songs from the queue or from a playlist, or opens showDialog and createplaylist, which
 * read the song through the Position field set when the menu opens. State is shared with the
 * service through static Constants fields (SongName, IsMediaplayerisPlaying, CurrentQueue,
 * PlaylistList and flags), which this adapter both reads and writes.
 */
package com.telsalor.anujb_000.musicplayer.Fragment;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicDB;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.Entity.PlaylistEntity;
import com.telsalor.anujb_000.musicplayer.Entity.ServiceHelper;
import com.telsalor.anujb_000.musicplayer.MyMusicService;
import com.telsalor.anujb_000.musicplayer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class NormalListAdapter extends RecyclerView.Adapter<NormalListAdapter.ViewHolder_Tabs> {
    private Context mcontext;
    private List<MusicValues> songsList;
    /**
     * Target size in pixels that BitmapWorkerTask passes to decodeSampledBitmapFromResource.
     */
    private int Width = 50;
    private int height = 50;
    private String listtype;
    private MediaMetadataRetriever metaRetriever;
    /**
     * Row index captured when a row's menu icon is tapped; showDialog and createplaylist read it,
     * so they act on the row whose menu was opened last.
     */
    private int Position;
    /**
     * One intent is reused for every service start; its action is overwritten just before each
     * startService call.
     */
    private final Intent Serviceintent;
    private Constants constants;
    /**
     * Written only by CheckIfSongExist, with the index in CurrentQueue of the first entry whose
     * name matches.
     */
    private  int posToDELETE;
    private MusicDB musicDB;
    private MusicValues musicValues;
    private SongDatabase playlistDB;
    /**
     * Writable handle opened once in the constructor; showDialog queries it for playlist names.
     */
    private SQLiteDatabase db;
    /**
     * Keyed by image key; written by addBitmapToMemoryCache and read by getBitmapFromMemCache.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Bound to the thread that builds the adapter; used to post delayed refreshes of the whole
     * list.
     */
    final Handler handler;

    public NormalListAdapter(Context context, List<MusicValues> songsList, String listtype) {
        this.mcontext = context;
        this.songsList = songsList;
        this.listtype = listtype;
        this.metaRetriever = new MediaMetadataRetriever();
        Serviceintent = new Intent(mcontext, MyMusicService.class);
        constants = new Constants();
        musicDB = new MusicDB(mcontext);
        playlistDB = new SongDatabase(mcontext);
        db = playlistDB.getWritableDatabase();
        handler = new Handler();

        //Initializing Universal Image loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mcontext));

    }

    @Override
    public NormalListAdapter.ViewHolder_Tabs onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(mcontext).inflate(R.layout.songs_row, parent, false);
        ViewHolder_Tabs vh = new ViewHolder_Tabs(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder_Tabs holder, final int position) {

        {

            // The name is compared with Constants.SongName below to find the row that is playing.
            final String current = songsList.get(position).SongName;

            holder.songname.setText(current);
            holder.artist.setText(songsList.get(position).getArtistName());

            // The playing song's row is drawn bold with the visualizer showing. Every other branch
            // resets the typeface and visibility, because recycled holders keep the previous row's
            // state.
            if (Constants.SongName.equals(current) && Constants.IsMediaplayerisPlaying) {

                holder.artist.setTypeface(null, Typeface.BOLD);
                holder.songname.setTypeface(null, Typeface.BOLD);
                holder.visualizerView.setVisibility(View.VISIBLE);

            } else {

                holder.songname.setTypeface(null, Typeface.NORMAL);
                holder.artist.setTypeface(null, Typeface.NORMAL);
                holder.visualizerView.setVisibility(View.GONE);
            }
            // Long.parseLong throws NumberFormatException if the album ID is not numeric.
            // resetViewBeforeLoading clears a recycled ImageView so it does not show the
            // previous row's art while loading, the playing row's too.
            ImageLoader.getInstance().displayImage(getAlbumArtUri(Long.parseLong(songsList.get(position).getAlbumID())).toString(), holder.app_Icon
                    , new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .showImageOnFail(R.mipmap.infinitybg)
                            .resetViewBeforeLoading(true)
                            .build());

            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Worked example: with 5 rows, tapping row 1 sets CurrentSongIndex to 4 - 1 =
                    // 3.
                    if (listtype.equals("QUEUE")) {
                        int listsize = songsList.size() - 1;
                        constants.CurrentSongIndex = listsize - position;

                        Serviceintent.setAction("PLAY");
                        mcontext.startService(Serviceintent);
                        // Half a second after the service is started, every row is rebound, so the
                        // bold text and the visualizer are read again from Constants.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                notifyDataSetChanged();
                            }
                        }, 500);


                    } else {

                        // A song already in the queue has its first matching entry removed before
                        // it is appended, so it ends up once, at the end; only the first match is
                        // removed.
                        if (CheckIfSongExist(position)) {
                            int pos = posToDELETE;
                            Log.e("Position delted", String.valueOf(pos));
                            constants.CurrentQueue.remove(pos);
                        }


                        // Builds a new entry holding only album ID, artist, name and path; this
                        // local variable hides the field of the same name.
                        MusicValues musicValues = new MusicValues();

                        musicValues.setAlbumID(songsList.get(position).AlbumID);
                        musicValues.setArtistName(songsList.get(position).ArtistName);
                        musicValues.setSongName(songsList.get(position).SongName);
                        musicValues.setSongPath(songsList.get(position).SongPath);

                        constants.CurrentQueue.add(musicValues);

                        // Records which list the queued song came from.
                        Constants.ListType = listtype;

                        Serviceintent.setAction("LIST_REFRESH_PLAY");
                        mcontext.startService(Serviceintent);

                        handler.postDelayed(new Runnable() {
                            public void run() {
                                notifyDataSetChanged();
                            }
                        }, 500);
                        // Set after the service has been started.
                        Constants.IsSongAdded = true;

                        Log.e("CurrentSongQueue", String.valueOf(constants.CurrentQueue.size()));

                    }
                }
            });
            holder.menuicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the row for the menu handlers and the dialogs they open.
                    Position = position;
                    PopupMenu popup = new PopupMenu(mcontext, holder.menuicon);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.playlist_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        public boolean onMenuItemClick(final MenuItem item) {

                            if (listtype.equals("QUEUE")) {
                                if (item.getItemId() == R.id.remove_men) {

                                    int listsize = songsList.size() - 1;

                                    // The last remaining queue entry cannot be removed; the user
                                    // sees a toast instead.
                                    if (constants.CurrentQueue.size() == 1) {
                                        Toast.makeText(mcontext, "Queue Cannot be empty.", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // The row's entry leaves CurrentQueue. When it is the
                                        // current song, playback restarts only if the player was
                                        // already playing, on the song before it (or, for the
                                        // first entry, the one after it). An entry before the
                                        // current song moves the index down with the song.
                                        int removed = listsize - Position;
                                        constants.CurrentQueue.remove(removed);
                                        if (Constants.CurrentSongIndex == removed) {
                                            if (Constants.IsMediaplayerisPlaying) {
                                                Serviceintent.setAction("PLAY");
                                                mcontext.startService(Serviceintent);
                                            }
                                        }
                                        Constants.IsSongAdded = true;
                                        // Worked example: queue of 5 with current index 3.
                                        // Removing row 3 gives removed = 1, which is at most 3, so
                                        // the index becomes 2. Removing row 0 gives removed = 4,
                                        // so the index stays 3. If removed is 0 and the index is
                                        // 0, the index stays 0.
                                        if (removed <= Constants.CurrentSongIndex && Constants.CurrentSongIndex > 0)
                                            constants.CurrentSongIndex--;

                                        // songsList and CurrentQueue are edited separately;
                                        // Position equals position here because it was set when
                                        // this menu opened.
                                        songsList.remove(position);
                                        notifyItemRemoved(Position);
                                        notifyItemRangeChanged(Position, songsList.size());
                                        notifyDataSetChanged();

                                    }

                                } else if (item.getItemId() == R.id.playlist_men) {
                                    showDialog();
                                }
                            } else {
                                // Outside the queue, listtype is passed as the playlist name. The
                                // row is deleted by song name, PlaylistList is reloaded from the
                                // database, and the row is then dropped from the adapter.
                                if (item.getItemId() == R.id.remove_men) {
                                    Log.e(listtype, songsList.get(position).SongName);

                                    playlistDB.DeletingPlaylistSong(songsList.get(position).SongName, listtype);
                                    Constants.PlaylistList = ServiceHelper.GetAllPlaylist(mcontext);
                                    songsList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, songsList.size());
                                    notifyDataSetChanged();

                                } else if (item.getItemId() == R.id.playlist_men) {
                                    showDialog();
                                }
                            }
                            return true;
                        }

                    });
                    popup.show(); //showing popup menu
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return songsList.size();
    }

    /**
     * Offers every distinct playlist name, sorted A to Z, as a single-choice list. Picking one
     * adds the song at Position; "NEW PLAYLIST" opens createplaylist.
     */
    public void showDialog() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(mcontext);
        alertdialog.setTitle("Add to playlist");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mcontext,
                android.R.layout.select_dialog_singlechoice);

        Cursor cr = db.rawQuery("select distinct playlist_name from playlist_table ORDER BY playlist_name ASC", null);

        // Reads the first column of each row, which is the playlist name.
        while (cr.moveToNext()) {
            String n = cr.getString(0);
            arrayAdapter.add(n);
        }
        cr.close();

        alertdialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertdialog.setPositiveButton("NEW PLAYLIST", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createplaylist();
                dialog.dismiss();
            }
        });

        alertdialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // The flag is set for any chosen name except "No Playlist".
                if (!strName.equals("No Playlist")) {
                    Constants.new_song_added_to_playlist = true;
                }

                // i tracks the entry being checked. The song is inserted only when the last entry
                // is reached with no earlier match. Example: 3 entries and no match, so i goes 0,
                // 1, 2; at the third entry i equals size - 1 and the insert runs. A match is
                // tested first, so a match on the last entry still only shows the dialog. If
                // PlaylistList is empty the loop body never runs and nothing is inserted.
                int i = 0;
                for (PlaylistEntity playlistEntity : Constants.PlaylistList) {

                    if (strName.equals(playlistEntity.PlaylistName) && songsList.get(Position).SongName.equals(playlistEntity.SongName)) {

                        Log.e("ALREADY EXIST", songsList.get(Position).SongName);
                        dialog.dismiss();
                        AlreadyExistDailog(strName);
                        break;

                    } else if (i != (Constants.PlaylistList.size() - 1)) {
                        i++;
                    } else {
                        // Reached the last entry without a match: add the song to the playlist
                        playlistDB.insert_playlist_Songs(songsList.get(Position).SongName, songsList.get(Position).SongPath, songsList.get(Position).ArtistName, strName, songsList.get(Position).AlbumID);

                        Log.e("inside", "else");


                        // Mirrors the database row in PlaylistList, so later duplicate checks in
                        // this loop see it without a reload.
                        PlaylistEntity pEntity = new PlaylistEntity();
                        pEntity.setPlaylistName(strName);
                        pEntity.setArtistName(songsList.get(Position).ArtistName);
                        pEntity.setSongName(songsList.get(Position).SongName);
                        pEntity.setSongPath(songsList.get(Position).SongPath);
                        pEntity.setAlbumID(songsList.get(Position).AlbumID);

                        Constants.PlaylistList.add(pEntity);

                        Toast.makeText(mcontext, "Added to " + strName, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                Log.e("ITEM clicked", strName);

            }
        });
        alertdialog.show();
    }

    /**
     * Builds and shows a dialog with a single CANCEL button naming the playlist that already holds
     * the song.
     */
    public void AlreadyExistDailog(String playlistname) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
        // set title
        alertDialogBuilder.setTitle("ALREADY EXIST");
        alertDialogBuilder
                .setMessage(playlistname + " already contains this Song.")
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds a dialog holding one EditText for the new playlist name. The playlist comes into
     * existence by inserting the song at Position under that name.
     */
    public void createplaylist() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
        LinearLayout layout = new LinearLayout(mcontext);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);

        // Read only when the positive button is pressed.
        final EditText tv = new EditText(mcontext);

        tv.setHint("Name");
        tv.setPadding(40, 40, 40, 40);
        tv.setGravity(Gravity.START);
        tv.setTextSize(20);
        layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setTitle("New playlist");
        alertDialogBuilder
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                    }

                });
        alertDialogBuilder
                .setPositiveButton("CREATE NEW PLAYLIST", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name does nothing and the dialog simply closes. The name is not
                        // compared with existing playlists.
                        if (!tv.getText().toString().equals("")) {
                            Constants.new_song_added_to_playlist = true;
                            playlistDB.insert_playlist_Songs(songsList.get(Position).SongName, songsList.get(Position).SongPath, songsList.get(Position).ArtistName, String.valueOf(tv.getText()), songsList.get(Position).AlbumID);

                            // Adds the new row to PlaylistList as well, so showDialog's duplicate
                            // check sees it.
                            PlaylistEntity pEntity = new PlaylistEntity();
                            pEntity.setAlbumID(songsList.get(Position).AlbumID);
                            pEntity.setArtistName(songsList.get(Position).ArtistName);
                            pEntity.setPlaylistName(String.valueOf(tv.getText()));
                            pEntity.setSongName(songsList.get(Position).SongName);
                            pEntity.setSongPath(songsList.get(Position).SongPath);
                            Constants.PlaylistList.add(pEntity);
                            Log.e("Playlist name ", String.valueOf(tv.getText()));

                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


    /**
     * Returns the largest power of two that keeps the sampled image at least as large as the
     * request in both dimensions; it returns 1 if the image is already within the request.
     * Example: 1000x800 with a 50x50 request gives halves 500x400; the factor doubles to 2, 4, 8
     * and then 16 (62x50 still fits), and it stops because 31x25 is too small, so the result is
     * 16.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            //Calculate the largest inSampleSize value that is a power of 2 and keeps both
            //height and width larger than the requested height and width.

            while ((halfHeight / inSampleSize) >= reqHeight &&
                    (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes twice. The first pass only fills outWidth and outHeight, which calculateInSampleSize
     * needs; the second pass decodes pixels at the reduced size.
     */
    public static Bitmap decodeSampledBitmapFromResource(byte[] res, int reqWidth, int reqHeight) {

        //First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call allocates no pixels; it only measures.
        BitmapFactory.decodeByteArray(res, 0, res.length, options);

        //Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        Log.e("Reqsample", String.valueOf(options.inSampleSize));

        return BitmapFactory.decodeByteArray(res, 0, res.length, options);
    }

    /**
     * An existing entry for the key is kept, not replaced.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }


    /**
     * Expects params[0] as raw image bytes and params[1] as the cache key. It decodes at Width by
     * height off the main thread and stores the result in the memory cache before returning it.
     */
    class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Object... params) {
            byte[] rawart = (byte[]) params[0];
            String imagekey = (String) params[1];
            Bitmap bitmap = decodeSampledBitmapFromResource(rawart, Width, height);
            addBitmapToMemoryCache(imagekey, bitmap);
            return bitmap;
        }
    }
    /**
     * Appends the album ID as the last path segment of the media store album-art URI; for example,
     * ID 12 ends the URI with /albumart/12.
     */
    public static Uri getAlbumArtUri(long albumId)
    {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * Scans CurrentQueue in order and stops at the first entry whose SongName is this row's
     * SongName, recording that entry's index in posToDELETE. Entries with a null SongName are
     * skipped. Returns false, leaving posToDELETE unchanged, when nothing matches.
     */
    boolean CheckIfSongExist(int position) {
        // i is counted for every entry, including skipped null names, so it stays equal to the
        // entry's index in CurrentQueue.
        int i = 0;
        for (MusicValues musicValues : constants.CurrentQueue) {
            if (musicValues.SongName != null) {
                if (musicValues.SongName.equals(songsList.get(position).SongName)) {
                    posToDELETE = i;
                    return true;
                }
            }
            i++;
        }
        return false;
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the layout again; play
     * and play_all are not assigned here and stay null.
     */
    public static class ViewHolder_Tabs extends RecyclerView.ViewHolder {

        public TextView songname;
        public Button play;
        public Button play_all;
        public CardView mCardView;
        public TextView artist;
        public ImageView menuicon;
        public ImageView app_Icon;
        public MusicVisualizer visualizerView;

        public ViewHolder_Tabs(View v) {
            super(v);
            mCardView = (CardView) v.findViewById(R.id.Cardview);
            songname = (TextView) v.findViewById(R.id.song_name_list);
            app_Icon = (ImageView) v.findViewById(R.id.album_art);
            artist = (TextView) v.findViewById(R.id.artist_name_list);
            menuicon = (ImageView) v.findViewById(R.id.list_menu_button);
            visualizerView = (MusicVisualizer) v.findViewById(R.id.visualizerview);
        }
    }
}

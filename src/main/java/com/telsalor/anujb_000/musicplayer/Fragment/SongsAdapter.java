/*
 * A RecyclerView adapter that shows a song list under one header row, so adapter position p shows
 * songList entry p-1. Taps on the header and on rows change the play queue and flags held in
 * Constants, then start MyMusicService with an action string on one reused Intent. A row's popup
 * menu first stores that row's song index in Position; the queue action, showDialog and
 * createplaylist all read it later. Playlist membership is written to SongDatabase and mirrored
 * into Constants.PlaylistList, which the duplicate checks read. The static bitmap helpers decode
 * album art at a reduced sample size for BitmapWorkerTask, which stores results in the memory
 * cache.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicDB;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.Entity.PlaylistEntity;
import com.telsalor.anujb_000.musicplayer.MyMusicService;
import com.telsalor.anujb_000.musicplayer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Item count is songList.size() + 1 because position 0 is always the header, so every row lookup
 * subtracts one.
 */
public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ViewHolder_Tabs> {

    /**
     * The constructor replaces this initial list with the caller's list, and the adapter then
     * reads and indexes that same list.
     */
    private List<MusicValues> songList = new ArrayList<MusicValues>();
    private Context mcontext;
    /**
     * Width and height are the target size, 50 by 50, that BitmapWorkerTask passes to
     * decodeSampledBitmapFromResource.
     */
    private int Width = 50;
    private int height = 50;
    /**
     * Keyed bitmap store read and written by getBitmapFromMemCache and addBitmapToMemoryCache.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Reassigned in onCreateViewHolder and in the shuffle handler; after a shuffle, CurrentQueue
     * refers to the same list object.
     */
    private List<MusicValues> musicList;
    /**
     * Created in the constructor and used only to post the delayed notifyDataSetChanged after a
     * row tap.
     */
    final Handler handler;

    /*DataBase*/
    private MusicDB musicDB;
    /**
     * Insert target for playlist rows; db is its writable database, which showDialog queries for
     * playlist names.
     */
    private SongDatabase playlistDB;
    private MusicValues musicValues;
    private SQLiteDatabase db;
    private Constants constants;

    /**
     * Position is the song index of the row whose menu was opened last, and the dialogs use it
     * after they open. posToDelte is set only by IfSongExist.
     */
    private int Position,posToDelte;
    /**
     * When this equals "CURRENT_QUEUE", a row tap plays that queue index; any other value is
     * copied to constants.ListType when a song is queued.
     */
    private String listtype;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * One Intent reused for every service call; its action is set just before each startService.
     */
    private final Intent Serviceintent;
    private MediaMetadataRetriever metaRetriever;

    public SongsAdapter(Context context, List<MusicValues> songList, String listtype) {
        mcontext = context;
        this.songList = songList;
        this.listtype = listtype;
        handler = new Handler();
        metaRetriever = new MediaMetadataRetriever();
        Serviceintent = new Intent(mcontext, MyMusicService.class);
        constants = new Constants();

        musicDB = new MusicDB(mcontext);
        playlistDB = new SongDatabase(mcontext);
        db = playlistDB.getWritableDatabase();
        // The image loader is initialized with default settings each time an adapter is built,
        // before any row calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mcontext));

    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder_Tabs extends RecyclerView.ViewHolder {
        public CardView mCardView;
        public TextView songname;
        public TextView artist;
        public ImageView app_Icon;
        public MusicVisualizer visualizerView;
        public Button play;
        private final ImageView menuicon;

        /**
         * The same holder serves both layouts; for the header only play is used, and for a row
         * every view except play is used.
         */
        public ViewHolder_Tabs(View v) {
            super(v);
            mCardView = (CardView) v.findViewById(R.id.Cardview);
            songname = (TextView) v.findViewById(R.id.song_name_list);
            app_Icon = (ImageView) v.findViewById(R.id.album_art);
            artist = (TextView) v.findViewById(R.id.artist_name_list);
            menuicon = (ImageView) v.findViewById(R.id.list_menu_button);
            play = (Button) v.findViewById(R.id.play_shuffle);
            visualizerView = (MusicVisualizer) v.findViewById(R.id.visualizerview);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SongsAdapter.ViewHolder_Tabs onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v;
        ViewHolder_Tabs vh;
        musicList = new ArrayList<>();

        // viewType comes from getItemViewType, which returns TYPE_HEADER only for position 0.
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(mcontext).inflate(R.layout.songs_row, parent, false);
            vh = new ViewHolder_Tabs(v);

        }else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(mcontext).inflate(R.layout.header_layout, parent, false);
            vh = new ViewHolder_Tabs(v);
        } else {
            // Any view type other than the two constants is rejected here.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder_Tabs holder, final int position) {
        // The header binds only the shuffle-play button; none of the row views are set for it.
        if (position==0){
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    musicList = new ArrayList<>();
                    // musicList is a copy of songList, so the shuffle below leaves the Songs page
                    // in its order and the queue holds its own list.
                    musicList.addAll(songList);
                    Collections.shuffle(musicList);
                    // The old queue is emptied before CurrentQueue is pointed at the shuffled copy.
                    constants.CurrentQueue.clear();
                    // Later queue edits, such as a card tap or Add to queue, change this shuffled
                    // list in place.
                    constants.CurrentQueue = musicList;
                    constants.IsSongAdded = true;
                    // PLAY_ALL is sent only after the queue and the IsSongAdded flag are set, so
                    // the service is started with the new queue already in place.
                    Serviceintent.setAction("PLAY_ALL");
                    mcontext.startService(Serviceintent);
                    Log.e("music Values", String.valueOf(constants.CurrentQueue));

                }
            });

        }else{
            // Get Song at this position
            String current = songList.get(position-1).getSongName();
            holder.songname.setText(current);
            holder.artist.setText(songList.get(position-1).getArtistName());
            /*Set the current playing song name to bold*/
            if (Constants.SongName.equals(current) && Constants.IsMediaplayerisPlaying){
                holder.artist.setTypeface(null, Typeface.BOLD);
                holder.songname.setTypeface(null, Typeface.BOLD);
                holder.visualizerView.setVisibility(View.VISIBLE);
            }else{
                holder.songname.setTypeface(null, Typeface.NORMAL);
                holder.artist.setTypeface(null, Typeface.NORMAL);
                holder.visualizerView.setVisibility(View.GONE);
            }
            // Long.parseLong throws NumberFormatException if the album ID is not numeric. Every
            // row, the playing one too, loads its own art over what a recycled view showed.
            ImageLoader.getInstance().displayImage(
                    getAlbumArtUri(Long.parseLong(songList.get(position - 1).getAlbumID())).toString(),holder.app_Icon,new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .showImageOnFail(R.mipmap.default_coverart)
                            .resetViewBeforeLoading(true)
                            .build());
            // Each bind sets a fresh listener that captures this bind's position.
            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In the current-queue view, rows map to queue indices in reverse, after the
                    // header: index = (size - 1) - (position - 1). With 5 songs, tapping adapter
                    // position 1 selects index 4, and the last row, position 5, index 0.
                    if (listtype.equals("CURRENT_QUEUE")){
                        int listsize =songList.size()-1;
                        constants.CurrentSongIndex =listsize-(position-1);
                        Serviceintent.setAction("PLAY");
                        mcontext.startService(Serviceintent);

                    }else{
                        /*Removes this song from the current queue if it is already there*/
                        if(IfSongExist(songList.get(position-1).SongName)){
                            // posToDelte was set by the IfSongExist call just above, so it points
                            // at the earlier copy of this song.
                            int pos =posToDelte;
                            Log.e("Position delted",String.valueOf(pos));
                            // pos is an int, so this removes by index, not by object.
                            constants.CurrentQueue.remove(pos);
                        }

                        /*Adds to the current queue*/
                        constants.CurrentQueue.add(songList.get(position-1));
                        constants.ListType =listtype;
                        Serviceintent.setAction("LIST_REFRESH_PLAY");
                        mcontext.startService(Serviceintent);
                        constants.IsSongAdded =true;
                        // Rows are redrawn 500 ms after the service is started, so the bold and
                        // visualizer state is recomputed from Constants.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        }, 500);

                        Log.e("CurrentSongQueue",String.valueOf(constants.CurrentQueue));
                    }
                }
            });

            holder.menuicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured when the menu opens; it stays the target of the queue or playlist
                    // action until another row's menu is opened.
                    Position = position-1;
                    PopupMenu popup = new PopupMenu(mcontext, holder.menuicon);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.popup_menu,popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.add_to_queue) {
                                // Unlike a card tap, this appends without removing an earlier
                                // copy, so the same song can appear in the queue twice.
                                constants.CurrentQueue.add(songList.get(Position));
                                constants.IsSongAdded = true;
                                printQueue(constants.CurrentQueue);
                            }else if (item.getItemId() == R.id.add_to_playlist) {
                                // showDialog reads Position, which was set when this menu opened.
                                showDialog();
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // An empty songList still gives one item, the header.
        return songList.size() + 1;
    }

    /**
     * Builds a single-choice dialog listing each playlist name once, sorted by name, from
     * playlist_table, plus buttons to cancel or create a playlist.
     */
    public void showDialog() {
        AlertDialog.Builder alertdialog;
        alertdialog = new AlertDialog.Builder(mcontext);

        alertdialog.setTitle("Add to playlist");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                mcontext, android.R.layout.select_dialog_singlechoice);
        Cursor cr = db.rawQuery(
                "select distinct playlist_name from playlist_table ORDER BY playlist_name ASC",
                null);
        // The cursor is read to the end before the dialog is shown, and it is closed afterwards.
        while (cr.moveToNext()) {
            String n = (cr.getString(0));
            arrayAdapter.add(n);
        }
        cr.close();

        alertdialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Opens the name-entry dialog, which adds the song at Position to the new playlist.
        alertdialog.setPositiveButton("NEW PLAYLIST",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createplaylist();
                        dialog.dismiss();

                    }
                });

        alertdialog.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String strName = arrayAdapter.getItem(which);
                        // Picking the name "No Playlist" leaves the new_song_added_to_playlist
                        // flag unchanged; every other name sets it.
                        if (!strName.equals("No Playlist")) {
                            constants.new_song_added_to_playlist = true;
                        }
                        // Each PlaylistList entry is one song in one playlist. A matching playlist
                        // and song name shows the exists dialog and stops. Insertion happens only
                        // when the loop reaches the last index without a match. With 3 entries and
                        // a match at i = 1, nothing is inserted; with no match, the insert runs at
                        // i = 2. With an empty PlaylistList the loop body never runs, so nothing
                        // is inserted.
                        for (int i = 0; i < constants.PlaylistList.size(); i++) {
                            if (strName.equals(constants.PlaylistList.get(i).PlaylistName)) {
                                // Membership is compared by song name only, not by path.
                                if (songList.get(Position).SongName
                                        .equals(constants.PlaylistList.get(i).SongName)) {
                                    Log.e("ALREADY EXIST", songList.get(Position).SongName);
                                    AlreadyExistDailog(strName);
                                    dialog.dismiss();
                                    break;
                                }
                            }
                            if (i == constants.PlaylistList.size() - 1) {
                                // The row is written to the database and mirrored into
                                // PlaylistList, so later duplicate checks see it without querying
                                // again.
                                playlistDB.insert_playlist_Songs(
                                        songList.get(Position).SongName,
                                        songList.get(Position).SongPath,
                                        songList.get(Position).ArtistName, strName,
                                        songList.get(Position).AlbumID);
                                Log.e("inside", "else");
                                PlaylistEntity playlistEntity = new PlaylistEntity();
                                playlistEntity.setAlbumID(songList.get(Position).AlbumID);
                                playlistEntity.setPlaylistName(strName);
                                playlistEntity.setSongPath(songList.get(Position).SongPath);
                                playlistEntity.setSongName(songList.get(Position).SongName);
                                playlistEntity.setArtistName(songList.get(Position).ArtistName);
                                constants.PlaylistList.add(playlistEntity);
                                Toast.makeText(mcontext, "Added to " + strName, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                break;
                            }
                        }
                        Log.e("ITEM clicked", strName);
                    }
                });
        alertdialog.show();
    }

    /**
     * Shows a non-cancelable dialog with one text field; its create button makes a playlist from
     * the song at Position.
     */
    public void createplaylist() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
        LinearLayout layout = new LinearLayout(mcontext);
        LayoutParams parms = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);
        final EditText tv = new EditText(mcontext);
        tv.setHint("Name");
        tv.setPadding(40, 40, 40, 40);
        tv.setGravity(Gravity.START);
        tv.setTextSize(20);
        layout.addView(tv, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setTitle("New playlist");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setPositiveButton("CREATE NEW PLAYLIST",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // An empty name does nothing; the dialog still closes, as AlertDialog
                        // buttons do.
                        if (!tv.getText().toString().equals("")) {
                            Log.e("EXIST?",
                                    String.valueOf(IfPlaylistExist(tv.getText().toString())));
                            /*
                             * if playlist doesn't exist
                             */
                            if (!IfPlaylistExist(tv.getText().toString())) {
                                constants.new_song_added_to_playlist = true;
                                // A playlist exists only as rows carrying its name, so it is
                                // created by inserting its first song row.
                                playlistDB.insert_playlist_Songs(
                                        songList.get(Position).SongName,
                                        songList.get(Position).SongPath,
                                        songList.get(Position).ArtistName,
                                        String.valueOf(tv.getText()),
                                        songList.get(Position).AlbumID);
                                PlaylistEntity playlistEntity = new PlaylistEntity();
                                playlistEntity
                                        .setAlbumID(songList.get(Position).AlbumID);
                                playlistEntity
                                        .setArtistName(songList.get(Position).ArtistName);
                                playlistEntity
                                        .setPlaylistName(String.valueOf(tv.getText()));
                                playlistEntity
                                        .setSongName(songList.get(Position).SongName);
                                playlistEntity
                                        .setSongPath(songList.get(Position).SongPath);
                                constants.PlaylistList.add(playlistEntity);

                            }

                            /*
                             * if playlist exist
                             */
                            else {

                                Toast.makeText(
                                        mcontext,
                                        "This playlist name already exist", Toast.LENGTH_LONG).show();
                            }

                            Log.e("Playlist name ",
                                    String.valueOf(tv.getText()));

                        }
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * A message dialog naming the playlist that already contains the song; its only button closes
     * it.
     */
    public void AlreadyExistDailog(String playlistname) {
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(mcontext);
        alertDialogBuilder.setTitle("ALREADY EXIST");
        alertDialogBuilder.setMessage(playlistname
                + " already contains this Song.");
        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay at or above the
     * target. For a 400x300 image and a 50x50 target, halves are 200 and 150. The size goes 1 to 2
     * to 4, then 150/4 = 37 is below 50, so it returns 4 and the image decodes at 100x75. A 40x40
     * image returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions into options, and the second
     * decodes the pixels at the computed sample size. rawArt must be non-null, because its length
     * is read.
     */
    public static Bitmap decodeSampledBitmapFromResource(byte[] rawArt,
                                                         int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight are
        // filled, or set to -1 if the bytes cannot be decoded, which leaves the sample size at 1.
        BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, options);

        // Decode bitmap with inSampleSize set
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // This must be cleared, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        Log.e("Reqsample", String.valueOf(options.inSampleSize));
        return BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, options);
    }

    /**
     * The first bitmap stored under a key is kept; later puts under the same key are skipped.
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
     * Expects params[0] to be the raw art bytes and params[1] the cache key. It decodes off the
     * main thread at Width by height and caches the result only when both key and bitmap are
     * non-null.
     */
    class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Object... params) {
            final byte[] rawart = (byte[]) params[0];
            final String imagekey = (String) params[1];

            Bitmap BitmapImage = decodeSampledBitmapFromResource(rawart,
                    Width, height);
            if (imagekey != null && BitmapImage != null)
                addBitmapToMemoryCache(imagekey, BitmapImage);

            return BitmapImage;
        }
    }

    /**
     * Exact, case-sensitive name match over PlaylistList. Entries with a null name are skipped,
     * and a null list gives false.
     */
    boolean IfPlaylistExist(String playlist) {
        if (constants.PlaylistList != null) {
            for (PlaylistEntity p : constants.PlaylistList) {
                if (p.getPlaylistName() != null)
                    if (p.getPlaylistName().equals(playlist))
                        return true;
            }
        }
        return false;
    }

    /**
     * Logs only the song names in queue order, for example [A, C, B].
     */
    void printQueue(List<MusicValues> list){
        ArrayList<String> songname =new ArrayList<>();
        for (MusicValues m :list){
            songname.add(m.SongName);
        }
        Log.e("MyLISt",songname.toString());
    }
    


    /**
     * Appends the album ID as the last path segment of the media store's album-art URI, so ID 12
     * gives that URI ending in /12.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * Returns true for the first queued song whose name is the given name, and records its
     * index in posToDelte. For example, "Song" does not match a queued "Song 2". On a miss,
     * posToDelte keeps its previous value.
     */
    boolean IfSongExist(String songname) {
        // c is the queue index. It is incremented for entries with a null name too, so posToDelte
        // still matches the index that remove(int) expects.
        int c =0;
        for (MusicValues m : constants.CurrentQueue) {
            if (m.getSongName() != null )
                if (m.SongName.equals(songname)){
                    posToDelte =c;
                    return true;}
            c = c+1;
        }

        return false;
    }

}

/*
 * Runs music playback as an Android service that is both started and bound. It owns one
 * MediaPlayer that plays songs from the queue held in the shared Constants object. onStartCommand
 * dispatches on intent action strings, and most of them end in playSong. playSong resets the
 * player, loads the queued path and prepares it asynchronously, then calls initUI to copy the
 * song's details into constants, broadcast the change, pick an equalizer preset and refresh the
 * notification. Audio focus changes and headphone unplugging pause playback, and a Timer stops the
 * service after five idle minutes. onCreate restores the last song and settings from
 * SharedPreferences, and onDestroy saves them along with the queue.
 */
package com.telsalor.anujb_000.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.DatabaseManager;
import com.telsalor.anujb_000.musicplayer.Databases.EquilizerData;
import com.telsalor.anujb_000.musicplayer.Databases.MusicDB;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.Databases.Utilities;
import com.telsalor.anujb_000.musicplayer.Entity.PlaylistEntity;
import com.telsalor.anujb_000.musicplayer.Entity.ServiceHelper;
import com.telsalor.anujb_000.musicplayer.SoundFile.CheapSoundFile;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MyMusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    private TelephonyManager telephonyManager;
    /**
     * Action of seekIntent, which initUI broadcasts every time the current song's details change.
     */
    public static final String BROADCAST_ACTION = "com.telsalor.devuser.m_player.MyMusicService.SEEKPROGRESS";
    public static final String DELETE_ACTION = "com.telsalor.devuser.m_player.MyMusicService.DELETEACTION";
    private IntentFilter intentFilter;
    private BecomingNoisyReceiver myNoisyAudioStreamReceiver;

    private final IBinder mBinder = new LocalBinder();

    /**
     * True while the service is in the foreground. initNotification sets it and
     * Stop_foreground_notification clears it, and both the focus listener and the notification
     * handler read it to decide whether to call startForeground again.
     */
    private static boolean IsForegroundOn = false;

    private EquilizerData eq;
    private MusicDB musicDB;
    private SongDatabase songDatabase;
    private String listtype;
    Intent seekIntent;
    private DatabaseManager databaseManager;
    private SQLiteDatabase db;
    private ArrayList<String> pathlist;
    private MediaMetadataRetriever metaRetriever;
    private Utilities utils;
    SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the preferences file is readable only by this
     * app.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "songs_database";
    private static final String NOTIFICATION_PP_ACTION = "NOTIFICATION_PP";
    private static final String NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED";
    private NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    private RemoteViews smallview;
    Notification notification;
    /**
     * Size in pixels that Picasso resizes album art to before drawing it into the notification.
     */
    private int Width = 100, height = 100;
    private static final int NOTIFICATION_ID = 1;
    Constants constants;
    private String Image;
    MediaPlayer mp;
    /**
     * Reset to empty in onCreate. Songname is also set by initUI from the current queue entry and
     * shown in the notification.
     */
    static String SongArtist, SongPath;
    public static String Songname;
    CheapSoundFile mSoundFile;

    String CurrentDuration;
    /**
     * Kept current by mUpdateTimeTask. totalDuration is set only in onPrepared, so the percentage
     * uses the length of the song that was last prepared.
     */
    int progress, totalDuration;

    private Handler mHandler;
    /**
     * Becomes true once initNotification has built smallview and notification. Every branch that
     * touches those two fields checks it first, because both stay null until then.
     */
    private Boolean IsNotificationset = false;
    private List<PlaylistEntity> playlistList;

    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    private Intent deleteIntent;

    public ArrayList<String> AdapterSongs;
    public ArrayList<String> AdapterPaths;
    public ArrayList<String> AdapterArtists;
    public ArrayList<String> AdapterAlbumId;

    private String All_Songs = "ALL_SONGS";
    private String RECENT_SONGS = "RECENT_SONGS";
    private String CUSTOM_PLAYLIST = "CUSTOM_PLAYLIST";

    /**
     * 300000 ms is five minutes, the delay before reScheduleTimer's task stops the service.
     */
    private final long INTERVAL = 300000;

    /**
     * Avoids asking for focus again while it is held. The focus listener clears it on loss, and
     * requestAudioFocus sets it when the request is granted.
     */
    private boolean mAudioFocusGranted = false;
    private long previousTimestamp = 0;
    private short MAX_STRENGTH_FOR_BASS = 1000;
    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        constants = new Constants();
        // A new player is idle. reset keeps it in a known state before the listeners below are
        // attached.
        mp = new MediaPlayer();
        mp.reset();
        SongArtist = "";
        Songname = "";
        SongPath = "";
        metaRetriever = new MediaMetadataRetriever();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnSeekCompleteListener(this);
        myNoisyAudioStreamReceiver = new BecomingNoisyReceiver();
        // Records the player's session id in constants before any song is loaded.
        constants.sessionId = mp.getAudioSessionId();
        // Pauses on headphone unplug for the whole life of the service. onDestroy unregisters it.
        registerReceiver(myNoisyAudioStreamReceiver, intentFilter);
        mHandler = new Handler();
        // Gives cancelTask and reScheduleTimer a Timer to cancel even before any stop has been
        // scheduled.
        myTimer = new Timer();
        utils = new Utilities();
        eq = new EquilizerData();
        // Loss pauses playback and starts the 5-minute stop timer. Transient loss only pauses.
        // Ducking lowers the volume. Gain brings the volume back, and resumes playback only if
        // WasInPlayingState was recorded when focus was lost.
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if(!constants.IsMediaPlayerNull && constants.IsMediaplayerisPlaying) {
                        constants.WasInPlayingState = true;
                        mp.pause();
                        constants.IsMediaplayerisPlaying = false;
                        // Sets IsScheduled after arming the timer, because cancelTask cancels only
                        // when that flag is set.
                        reScheduleTimer();
                        constants.IsScheduled = true;
                    }
                    else constants.WasInPlayingState = false;
                    if (IsNotificationset) {
                        smallview.setImageViewResource(R.id.button_play, R.drawable.play);
                        notification.contentView = smallview;
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        // stopForeground(false) leaves the paused notification visible, but the
                        // service is no longer foreground.
                        Stop_foreground_notification();
                    }
                    mAudioFocusGranted = false;
                    Log.e("focuschange","AUDIOFOCUS_LOSS");
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if(!constants.IsMediaPlayerNull && constants.IsMediaplayerisPlaying) {
                        constants.WasInPlayingState = true;
                        mp.pause();
                        constants.IsMediaplayerisPlaying = false;
                    }
                    else constants.WasInPlayingState = false;
                    if (IsNotificationset) {
                        smallview.setImageViewResource(R.id.button_play, R.drawable.play);
                        notification.contentView = smallview;
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        Stop_foreground_notification();
                    }
                    mAudioFocusGranted = false;
                    Log.e("focuschange","AUDIOFOCUS_LOSS_TRANSIENT");
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    if(!constants.IsMediaPlayerNull && constants.IsMediaplayerisPlaying) {
                        // Ducking plays at 10% volume on both channels. Gain restores 1.0 below.
                        mp.setVolume(0.1f, 0.1f);
                        constants.WasInPlayingState = true;
                    }else constants.WasInPlayingState = false;
                    Log.e("focuschange","AUDIOFOCUS_DUCK");
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    Log.e("Isplaying", String.valueOf(constants.IsMediaplayerisPlaying));
                    // Regaining focus before the five minutes are up cancels the pending stop.
                    cancelTask();
                    mp.setVolume(1, 1);
                    if (constants.WasInPlayingState && !constants.IsMediaPlayerNull && !constants.IsMediaplayerisPlaying){
                        mp.start();
                        constants.IsMediaplayerisPlaying = true;
                        if (IsNotificationset) {
                            smallview.setImageViewResource(R.id.button_play, R.drawable.pause);
                            notification.contentView = smallview;
                            notificationManager.notify(NOTIFICATION_ID, notification);
                            if (!IsForegroundOn)
                                try {
                                    initNotification();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                        }
                    }
                    else if(constants.WasInPlayingState && constants.IsMediaPlayerNull){
                        playSong(constants.CurrentSongIndex);
                        constants.IsMediaplayerisPlaying = true;
                        }
                    Log.e("focuschange","AUDIOFOCUS_Gained");
                }
            }
        };
        seekIntent = new Intent(BROADCAST_ACTION);
        // Explicit intent to the activity's receiver. Stop_Service_Reciever sends it with action
        // DELETE when the notification is dismissed.
        deleteIntent = new Intent(this, PlayerActivity.delete_broadcast_Receiver.class);

        songDatabase = new SongDatabase(this);
        musicDB = new MusicDB(this);
        databaseManager = new DatabaseManager(this);
        db = songDatabase.getWritableDatabase();

        LoadDB loadDB = new LoadDB();
        // Called directly instead of through execute, so it runs here on the calling thread.
        // PlaylistList and CurrentQueue are therefore filled before the preferences below are read
        // and before the fallback appends to the queue.
        loadDB.doInBackground();

        pref = this.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

        // A saved song name marks that SaveLastSongData has run before. Otherwise the first row
        // from the song database becomes the current song.
        if (pref.getString("SONG_NAME", null) != null) {
            constants.SongName = pref.getString("SONG_NAME", null);
            constants.ArtistName = pref.getString("ARTIST_NAME", null);
            constants.SongPath = pref.getString("SONG_PATH", null);
            constants.SongDuration = pref.getString("SONG_DURATION", null);
            constants.AlbumID = pref.getString("ALBUM_ID", null);
            // Any key missing from the file falls back to the defaults given here, such as index 0
            // and presets off.
            constants.CurrentSongIndex = pref.getInt("CURRENT_SONG_INDEX", 0);
            constants.REPEAT = pref.getInt("REPEAT", 0);
            constants.SHUFFLE = pref.getInt("SHUFFLE", 0);
            constants.IsAutoModeOn = pref.getBoolean("AUTOMODE",false);
            constants.IsBassBoostOn = pref.getBoolean("BASSBOOST",false);
            constants.CurrentPreset = pref.getInt("CurrentPreset",0);
        } else {
            Cursor cursosongs = songDatabase.GettingAllSongs();
            // Columns are read by position: 0 name, 1 path, 2 artist, 3 album id. The song is
            // appended to whatever queue LoadDB restored, and with no rows the current song stays
            // unset.
            if (cursosongs.moveToFirst()) {
                MusicValues mvalues = new MusicValues();
                String songName = cursosongs.getString(0);
                String songPath = cursosongs.getString(1);
                String artistName = cursosongs.getString(2);
                String id = cursosongs.getString(3);

                constants.SongName = songName;
                constants.ArtistName = artistName;
                constants.SongPath = songPath;
                constants.AlbumID = id;
                constants.CurrentSongIndex = 0;

                mvalues.setSongName(songName);
                mvalues.setArtistName(artistName);
                mvalues.setAlbumID(id);
                mvalues.setSongPath(songPath);
                constants.CurrentQueue.add(mvalues);

                metaRetriever.setDataSource(constants.SongPath);
                // The duration comes from the file's own metadata, as a string of milliseconds.
                constants.SongDuration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            }
            cursosongs.close();
        }
        // Skipped when constants reports the equalizer was already initialised, so the
        // EquilizerData instance keeps its state.
        if(!constants.IsEquilizerInitialised)
            eq.InitEquilizer();

        equilizer = eq.getEqualizer();
        equilizer.setEnabled(true);
        // The restored preset is the one the equalizer plays from the start.
        eq.SetPreset((short) constants.CurrentPreset);
        Log.e("ISBassBoostOn", String.valueOf(constants.IsBassBoostOn));
    }

    public void cancelTask() {
         // A Timer that has been cancelled can never schedule again, so reScheduleTimer replaces
         // it before the next stop is armed.
         if(constants.IsScheduled){
             myTimer.cancel();
             constants.IsScheduled = false;
             Log.e("Task Canceled","True");
         }
    }

    private Equalizer equilizer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The LocalBinder lets a bound client in the same process call this service's public
        // methods directly.
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each action is compared with its own if, and an intent carries one action, so at most
        // one branch runs per start request.
        if(intent.getAction().equals("INITUI"))
            initUI();
        if(intent.getAction().equals("BASS_BOOST")){
            // Sends this player's output to the bass boost effect at full send level, 1.0.
            mp.attachAuxEffect(eq.GetBassBoost().getId());
            mp.setAuxEffectSendLevel(1.0f);
        }
        if(intent.getAction().equals("PLAY_ALL")){
            constants.CurrentSongIndex = 0;
            playSong(constants.CurrentSongIndex);
            // playSong sets IsMediaplayerisPlaying true after it queues the song and false if the
            // file fails to load, so WasInPlayingState records whether the new song started.
            if(!constants.IsMediaplayerisPlaying)
                constants.WasInPlayingState = false;
            else constants.WasInPlayingState = true;
        }
        if (intent.getAction().equals("LIST_REFRESH_PLAY")) {
            // Plays the last queue entry, which is the one appended most recently. For example, a
            // queue of 6 plays index 5.
            constants.CurrentSongIndex = constants.CurrentQueue.size() - 1;
            if(!constants.IsMediaplayerisPlaying)
                constants.WasInPlayingState = false;
            else constants.WasInPlayingState = true;
            constants.IsMediaPlayerNull = false;
            constants.IsMediaplayerisPlaying = true;
            playSong(constants.CurrentSongIndex);
        }
        if(intent.getAction().equals("PAUSE_STOP")){
            // Arms only the five-minute stop. It does not touch the player.
            reScheduleTimer();
            constants.IsScheduled = true;
        }
        if (intent.getAction().equals("START_NOTIFICATION")) {
            try {
                initNotification();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (intent.getAction().equals("STOP_NOTIFICATION")) {
            cancelNotification();
        }
        if (intent.getAction().equals("STOP")) {
                if(!constants.IsMediaPlayerNull) {
                    mp.stop();
                    // A stopped player must be prepared again, so the next play loads the song anew.
                    constants.IsMediaplayerisPlaying = false;
                    constants.IsMediaPlayerNull = true;
                }
        }
        if (intent.getAction().equals("PLAY")) {
            constants.IsMediaPlayerNull = false;
            constants.IsMediaplayerisPlaying = true;
            Log.e("Song Index", String.valueOf(constants.CurrentSongIndex));
            playSong(constants.CurrentSongIndex);
        }
        if (intent.getAction().equals("PAUSE_PLAY")) {
            // Toggles on the player's real isPlaying state rather than the flag in constants.
            // Before resuming, it requests focus and cancels any pending stop.
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    constants.IsMediaplayerisPlaying = false;
                }
            } else {
                if (mp != null) {
                    if (!mAudioFocusGranted)
                        requestAudioFocus();
                    cancelTask();
                    mp.start();
                    constants.IsMediaplayerisPlaying = true;
                }
            }
        }
        if (intent.getAction().equals("NEXT")) {
            Log.e("media playing", String.valueOf(constants.IsMediaplayerisPlaying));
            constants.IsMediaPlayerNull = false;
            constants.IsMediaplayerisPlaying = true;
            // A nonzero REPEAT leaves the index unchanged, so playSong restarts the same song. In
            // order, the index wraps: with 5 songs, index 4 moves to 0.
            if (constants.REPEAT == 0) {
                if (constants.SHUFFLE == 0) {
                    if (constants.CurrentSongIndex < (constants.CurrentQueue.size() - 1))
                        constants.CurrentSongIndex++;
                    else constants.CurrentSongIndex = 0;
                } else {
                    int endIndex = constants.CurrentQueue.size();
                    int startindex = 0;
                    Random random = new Random();
                    // nextInt(size) returns an index from 0 to size - 1, and it can pick the song
                    // that is already playing.
                    constants.CurrentSongIndex = random.nextInt(endIndex + startindex) + startindex;
                }
            }
            Log.e("Song Index", String.valueOf(constants.CurrentSongIndex));
            playSong(constants.CurrentSongIndex);
        }
        if (intent.getAction().equals("PREVIOUS")) {
            Log.e("media playing", String.valueOf(constants.IsMediaplayerisPlaying));
            constants.IsMediaPlayerNull = false;
            constants.IsMediaplayerisPlaying = true;
            if (constants.REPEAT == 0) {
                if (constants.SHUFFLE == 0) {
                    // Moving back from index 0 wraps to the last song. With 5 songs that is index
                    // 4.
                    if (constants.CurrentSongIndex > 0)
                        constants.CurrentSongIndex--;
                    else constants.CurrentSongIndex = constants.CurrentQueue.size() - 1;
                } else {
                    int endIndex = constants.CurrentQueue.size();
                    int startindex = 0;
                    Random random = new Random();
                    constants.CurrentSongIndex = random.nextInt(endIndex + startindex) + startindex;
                }
            }
            Log.e("Song Index", String.valueOf(constants.CurrentSongIndex));
            playSong(constants.CurrentSongIndex);
        }
        // The intent for this action is built only in initNotification, which also creates
        // smallview and notification, so they exist whenever a click arrives from it.
        if (intent.getAction().equals("NOTIFICATION_PAUSE_PLAY")) {
            if(constants.IsScheduled)
                cancelTask();
            if (mp.isPlaying()) {
                if (mp != null) {
                    mp.pause();
                    // Pausing drops foreground status but keeps the notification showing the play
                    // icon.
                    Stop_foreground_notification();
                    smallview.setImageViewResource(R.id.button_play, R.drawable.play);
                    notification.contentView = smallview;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    Log.e("media playing", String.valueOf(constants.IsMediaplayerisPlaying));
                    constants.IsMediaplayerisPlaying = false;
                }
            } else {
                if (mp != null) {
                    if (!mAudioFocusGranted)
                        requestAudioFocus();
                    cancelTask();
                    mp.start();
                    smallview.setImageViewResource(R.id.button_play, R.drawable.pause);
                    notification.contentView = smallview;
                    notificationManager.notify(NOTIFICATION_ID, notification);
                    // Resuming puts the service back in the foreground by rebuilding the
                    // notification.
                    if (!IsForegroundOn)
                        try {
                            initNotification();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    Log.e("media playing", String.valueOf(constants.IsMediaplayerisPlaying));
                    constants.IsMediaplayerisPlaying = true;
                }
            }
        }
        // After the system kills the service, it is not restarted until a new start intent
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("OnCompletion","called");
        // Uses the same rules as the NEXT action. With REPEAT set, the finished song plays again,
        // and otherwise the index advances in order (wrapping to 0) or at random.
        if (constants.REPEAT == 0) {
            if (constants.SHUFFLE == 0) {
                if (constants.CurrentSongIndex < (constants.CurrentQueue.size() - 1))
                    constants.CurrentSongIndex++;
                else constants.CurrentSongIndex = 0;
            } else {
                int endIndex = constants.CurrentQueue.size();
                int startindex = 0;
                Random random = new Random();
                constants.CurrentSongIndex = random.nextInt(endIndex + startindex) + startindex;
            }
        }
        playSong(constants.CurrentSongIndex);
    }

    public void playSong(int songIndex) {
        Log.e("ISFOCUEd", String.valueOf(mAudioFocusGranted));
        Log.e("TASKSCHEDULED?", String.valueOf(constants.IsScheduled));
        Log.e("ISFOREGROUND ON", String.valueOf(IsForegroundOn));
        Log.e("INDEX", String.valueOf(constants.CurrentSongIndex));
        // With no queue or an empty queue, nothing is played and no flag changes.
        if (constants.CurrentQueue != null && constants.CurrentQueue.size() > 0) {
            cancelTask();
            try {
                // Pulls an index past the end back to the last song. For example, index 7 in a
                // queue of 5 plays index 4.
                while (songIndex >= constants.CurrentQueue.size()) {
                    songIndex--;
                }
                if (!mAudioFocusGranted) {
                    requestAudioFocus();
                }
                String path = constants.CurrentQueue.get(songIndex).SongPath;
                Log.e("MediaPla","above reset");
                // reset returns the player to idle from any state, which setDataSource requires.
                mp.reset();
                Log.e("MediaPlaer","below reset");
                mp.setDataSource(path);
                Log.e("path", path);
                // The listener is replaced on each call. Playback starts only once preparation
                // finishes, and totalDuration is read there because it is known only then.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        totalDuration = mp.getDuration();
                        constants.IsMediaplayerisPlaying = true;
                        constants.IsMediaPlayerNull = false;
                    }
                });
                // prepareAsync returns at once. The flags below are set before onPrepared runs so
                // that initUI and the notification already show the song as playing.
                mp.prepareAsync();
                Log.e("NOTIFICATIONSET", String.valueOf(IsNotificationset));
                constants.IsMediaPlayerNull = false;
                constants.IsMediaplayerisPlaying = true;
                // initUI reads constants.CurrentSongIndex, not the local songIndex, to pick the
                // song whose details it shows.
                initUI();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // setDataSource throws this or IOException for a path that cannot be opened. An
                // IllegalStateException is only logged and leaves the flags as they were.
                songNotPlayed(songIndex);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                songNotPlayed(songIndex);
            }
        }
    }

    /**
     * A song whose file is gone or unreadable: nothing plays, the flags say so, so that the next
     * play loads a song anew, and the user is told.
     */
    private void songNotPlayed(int songIndex) {
        constants.IsMediaplayerisPlaying = false;
        constants.IsMediaPlayerNull = true;
        Toast.makeText(this, "Cannot play " + constants.CurrentQueue.get(songIndex).SongName, Toast.LENGTH_SHORT).show();
    }

    public void initUI() {
        // Copies the queue entry into constants and the static Songname, which the notification
        // text and SaveLastSongData read later.
        Songname = constants.CurrentQueue.get(constants.CurrentSongIndex).SongName;
        constants.SongName = constants.CurrentQueue.get(constants.CurrentSongIndex).SongName;
        constants.SongPath = constants.CurrentQueue.get(constants.CurrentSongIndex).SongPath;
        constants.ArtistName = constants.CurrentQueue.get(constants.CurrentSongIndex).ArtistName;
        constants.AlbumID = constants.CurrentQueue.get(constants.CurrentSongIndex).AlbumID;
        try {
            metaRetriever.setDataSource(constants.SongPath);
        } catch (IllegalArgumentException e) {
            // A file deleted or moved since it was queued has no metadata to read.
            e.printStackTrace();
        }
        constants.SongDuration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Listeners for BROADCAST_ACTION are told to refresh as soon as the new duration is known.
        sendBroadcast(seekIntent);
        if(constants.IsAutoModeOn){
            String thisGenre = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            if(thisGenre != null){
                Log.e("Genere",thisGenre);
                // In auto mode the genre tag picks the equalizer preset by case-sensitive
                // substring tests, and the first match wins. For example, "Hip Hop" matches "Hip"
                // and gives preset 7, while "pop" in lowercase matches nothing and gives preset 1.
                if (thisGenre.contains("Hindi") || thisGenre.contains("Bollywood") || thisGenre.contains(".com") || thisGenre.contains(".Com") || thisGenre.contains(".net") || thisGenre.contains(".In")) {
                    eq.SetPreset((short) 2);
                    constants.CurrentPreset = 2;
                }
                else if(thisGenre.contains("Rap") || thisGenre.contains("Hip")|| thisGenre.contains("R&B")){
                    eq.SetPreset((short) 7);
                    constants.CurrentPreset = 7;
                }
                else if(thisGenre.contains("Electro") || thisGenre.contains("Bass")|| thisGenre.contains("step")){
                    eq.SetPreset((short) 3);
                    constants.CurrentPreset = 3;
                }
                else if(thisGenre.contains("POP") || thisGenre.contains("Club")){
                    eq.SetPreset((short) 9);
                    constants.CurrentPreset = 9;
                }
                else{
                    eq.SetPreset((short) 1);
                    constants.CurrentPreset = 1;
                }
            }
            else{
                // A file with no genre tag gets preset 1, the same as an unmatched genre.
                eq.SetPreset((short) 1);
                constants.CurrentPreset = 1;
            }
        }
        // Once a notification exists, it gets the new art, the title and the pause icon, and the
        // service returns to the foreground if it had left it.
        if (IsNotificationset) {
            smallview.setImageViewResource(R.id.button_play, R.drawable.pause);
            setImageintoView();
            notification.contentView = smallview;
            notificationManager.notify(NOTIFICATION_ID, notification);
            if (!IsForegroundOn)
                try {
                    initNotification();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public void updateProgressBar() {
        // Removing any queued run first keeps a single update chain going, so repeated calls do
        // not stack.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    Runnable mUpdateTimeTask = new Runnable() {
        // Reposts itself every 100 ms until onDestroy removes it from the handler.
        public void run() {
            long currentDuration = mp.getCurrentPosition();
            CurrentDuration = "" + utils.milliSecondsToTimer(currentDuration);
            progress = (int) (utils.getProgressPercentage(currentDuration, totalDuration));
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Writes the same keys that onCreate reads back. The preset comes from eq, so a preset chosen
     * by auto mode is the one saved.
     */
    public void SaveLastSongData() {
        editor.putString("SONG_NAME", constants.SongName);
        editor.putString("ARTIST_NAME", constants.ArtistName);
        editor.putString("ALBUM_ID", constants.AlbumID);
        editor.putString("SONG_PATH", constants.SongPath);
        editor.putString("SONG_DURATION", constants.SongDuration);
        editor.putInt("CURRENT_SONG_INDEX", constants.CurrentSongIndex);
        editor.putInt("REPEAT", constants.REPEAT);
        editor.putInt("SHUFFLE", constants.SHUFFLE);
        editor.putString("LIST_TYPE", constants.ListType);
        editor.putBoolean("AUTOMODE",constants.IsAutoModeOn);
        editor.putBoolean("BASSBOOST", constants.IsBassBoostOn);
        editor.putInt("CurrentPreset",eq.GetCurrentPreset());
        // commit writes synchronously, so the values are on disk before onDestroy goes on.
        editor.commit();
    }

    private void setImageintoView() {
        metaRetriever.setDataSource(constants.SongPath);
        try {
            // getBitmap throws IOException when the album has no art at that URI, which sends
            // control to the placeholder image below.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getAlbumArtUri(Long.parseLong(constants.AlbumID)));
            if (bitmap != null) {
                // Picasso loads and resizes the image in the background, then updates notification
                // NOTIFICATION_ID itself, so the art may appear after the text.
                Picasso.with(this)
                        .load(getAlbumArtUri(Long.parseLong(constants.AlbumID)))
                        .resize(Width, height)
                        .into(smallview, R.id.Small_image, NOTIFICATION_ID, notification);
            }
        } catch (IOException e) {
            Picasso.with(this)
                    .load(R.mipmap.infinitybg)
                    .resize(Width, height)
                    .into(smallview, R.id.Small_image, NOTIFICATION_ID, notification);
            e.printStackTrace();
        }
        // The text is set synchronously, so it is in smallview before the caller posts the
        // notification.
        smallview.setTextViewText(R.id.song_name, Songname);
        smallview.setTextViewText(R.id.artist_name, constants.ArtistName);
    }
    private void initNotification() throws IOException {
        // Each call builds a new view with the pause icon, because the service is entering the
        // playing, foreground state.
        smallview = new RemoteViews(getPackageName(), R.layout.noti_remoteview);
        smallview.setImageViewResource(R.id.button_next, R.drawable.next_notification);
        smallview.setImageViewResource(R.id.button_play, R.drawable.pause);
        smallview.setImageViewResource(R.id.button_previous, R.drawable.previous_notification);

        Context context = getApplicationContext();
        Intent DeleteIntent = new Intent(NOTIFICATION_DELETED_ACTION);
        // The system fires this broadcast when the user dismisses the notification.
        // Stop_Service_Reciever then stops the service.
        PendingIntent PDeleteIntent = PendingIntent.getBroadcast(context, 0, DeleteIntent, 0);
        registerReceiver(Stop_Service_Reciever, new IntentFilter(NOTIFICATION_DELETED_ACTION));

        Intent notificationIntent = new Intent(this, PlayerActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        Intent playpauseintent = new Intent(this, MyMusicService.class);
        playpauseintent.setAction("NOTIFICATION_PAUSE_PLAY");
        // All three service PendingIntents use request code 0, but they stay distinct because
        // their actions differ and actions count when intents are matched.
        PendingIntent Pplaypauseintent = PendingIntent.getService(context, 0, playpauseintent, 0);

        Intent nextintent = new Intent(this, MyMusicService.class);
        nextintent.setAction("NEXT");
        PendingIntent Pnextintent = PendingIntent.getService(context, 0, nextintent, 0);

        Intent previousintent = new Intent(this, MyMusicService.class);
        previousintent.setAction("PREVIOUS");
        PendingIntent Ppreviousintent = PendingIntent.getService(context, 0, previousintent, 0);

        smallview.setOnClickPendingIntent(R.id.button_play, Pplaypauseintent);
        smallview.setOnClickPendingIntent(R.id.button_next, Pnextintent);
        smallview.setOnClickPendingIntent(R.id.button_previous, Ppreviousintent);

        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.iconblackwhite)
                .setCustomContentView(smallview)
                .setAutoCancel(true)
                .setDeleteIntent(PDeleteIntent)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        notification = notificationBuilder.build();
        // Fills the art and the text before startForeground posts the notification for the first
        // time.
        setImageintoView();
        startForeground(NOTIFICATION_ID, notification);
        IsForegroundOn = true;
        IsNotificationset = true;
    }

    private void Stop_foreground_notification() {
        // Passing false leaves the notification on screen, so the user can still resume from it.
        stopForeground(false);
        IsForegroundOn = false;
    }

    private void cancelNotification() {
        // The flag makes sure unregisterReceiver runs only after initNotification has registered
        // Stop_Service_Reciever.
        if (IsNotificationset) {
            Log.e("MusicService - CANCEL", "NOTIFICATION");
            stopForeground(true);
            unregisterReceiver(Stop_Service_Reciever);
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
            mNotificationManager.cancel(NOTIFICATION_ID);
            IsNotificationset = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("MusicService - Destroy", "called");
        if (mp != null) {
            // stop is called only while playing. release then frees the native player, and mp is
            // set to null so later handler callbacks find no released player to use.
            if(constants.IsMediaplayerisPlaying)
                mp.stop();
            mp.reset();
            mp.release();
            mp = null;
            Log.e("mediaplayer", "released");
        }
        unregisterReceiver(myNoisyAudioStreamReceiver);
        abandonAudioFocus();
        // The queue and the current song are saved before the flags below are cleared, so the next
        // onCreate can restore them.
        SaveQueueToDatabase();
        SaveLastSongData();
        constants.IsMediaPlayerNull = true;
        Log.e("ISmediaPlayer NUll", String.valueOf(constants.IsMediaPlayerNull));
        constants.IsMediaplayerisPlaying = false;
        Log.e("ISmediaPlayerPLAYING", String.valueOf(constants.IsMediaplayerisPlaying));
        databaseManager.setStatus(false);
        editor.putBoolean("firstTime", false);
        editor.commit();

        songDatabase.DeletingSong();

        cancelNotification();
        // Stops the progress updates and any pending stop task so neither runs after the service
        // is gone.
        mHandler.removeCallbacks(mUpdateTimeTask);
        myTimer.cancel();
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the notification is dismissed. It tells the activity's receiver with action DELETE
     * and then stops the service, which leads to onDestroy.
     */
    private final BroadcastReceiver Stop_Service_Reciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            deleteIntent.setAction("DELETE");
            sendBroadcast(deleteIntent);
            Log.e("broadcasted", "intent");
            stopSelf();
        }
    };

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Shows a toast for the three known error codes and stays silent for others. In every case
        // it then moves to the next song in queue order, ignoring shuffle and repeat.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(this, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra, Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(this, "MEDIA ERROR SERVER DIED " + extra, Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(this, "MEDIA ERROR UNKNOWN " + extra, Toast.LENGTH_SHORT).show();
                break;
        }
        Log.e("onError","Called");
        // With 5 songs, an error on index 4 wraps to index 0.
        if (constants.CurrentSongIndex < (constants.CurrentQueue.size() - 1))
            constants.CurrentSongIndex++;
        else constants.CurrentSongIndex = 0;
        playSong(constants.CurrentSongIndex);

        // Handled: the player then calls no onCompletion, which would skip a second song.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.e("onSeekComplete","Called");
    }

    public class LocalBinder extends Binder {
        public MyMusicService getService() {
            return MyMusicService.this;
        }
    }
    private boolean requestAudioFocus() {
        // While focus is held, it returns true without asking the system again.
        if (!mAudioFocusGranted) {
            final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int result = am.requestAudioFocus(afChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Focus is requested for the music stream and with no time limit. afChangeListener
            // then gets every later change.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocusGranted = true;
            } else {
                Log.e("AUDIOFOCUS", ">>>>>>>>>>>>> FAILED TO GET AUDIO FOCUS <<<<<<<<<<<<<<<<<<<<<<<<");
            }
        }
        return mAudioFocusGranted;
    }
    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Called only from onDestroy. The listener is dropped afterwards, so no focus callback can
        // reach a destroyed service.
        if (am.abandonAudioFocus(afChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocusGranted = false;
        } else {
            Log.e("AUDIOFOCUS", ">>>>>>>>>>>>> FAILED TO ABANDON AUDIO FOCUS <<<<<<<<<<<<<<<<<<<<<<<<");
        }
        afChangeListener = null;
    }

    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends this when audio is about to move to the loudspeaker, for example
            // when headphones are unplugged.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                Log.e("Headset disconected", String.valueOf(constants.IsMediaplayerisPlaying));
                if(constants.IsMediaplayerisPlaying) {
                    mp.pause();
                    constants.IsSongAdded = true;
                    constants.IsMediaplayerisPlaying = false;
                    // Clearing WasInPlayingState keeps a later focus gain from resuming through
                    // the speaker.
                    constants.WasInPlayingState = false;
                    if (IsNotificationset) {
                        smallview.setImageViewResource(R.id.button_play, R.drawable.play);
                        notification.contentView = smallview;
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        Stop_foreground_notification();
                    }
                    initUI();
                }
            }
        }
    }
    public class LoadDB extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // ServiceHelper is given the context before the two queries that follow.
            ServiceHelper.SetContext(MyMusicService.this);
            constants.PlaylistList = ServiceHelper.GetAllPlaylist(getBaseContext());
            constants.CurrentQueue = ServiceHelper.GetLastQueue();
            return null;
        }
    }

    private void ClearDb() {
        musicDB.DeleteValues();
    }

    private void SaveQueueToDatabase() {
        // Clearing first leaves the table holding only the current queue, written in queue order.
        ClearDb();
        for (int i = 0; i < constants.CurrentQueue.size(); i++) {
            musicDB.entry(
                    constants.CurrentQueue.get(i).SongName,
                    constants.CurrentQueue.get(i).SongPath,
                    constants.CurrentQueue.get(i).ArtistName,
                    constants.CurrentQueue.get(i).AlbumID

            );
        }
        Log.e("Saving Data", "MusicDB");
    }
    /**
     * Used by cancelTask, reScheduleTimer and onDestroy. IsScheduled in constants tells whether it
     * holds a pending stop.
     */
    Timer myTimer;
    /**
     * A daemon Timer named "alertTimer" calls stopSelf after INTERVAL. The one before is cancelled
     * and replaced, because a cancelled Timer cannot schedule again.
     */
    public void reScheduleTimer() {
        myTimer.cancel();
        myTimer = new Timer("alertTimer", true);
        TimerTask myTask = new TimerTask() {
            public void run() {
                Log.e("OntaskKill","Called");
                stopSelf();
            }
        };
        myTimer.schedule(myTask, INTERVAL);
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app away from recent tasks stops the service, so onDestroy saves the queue
        // and the last song.
        stopSelf();
    }

    public Uri getAlbumArtUri(long albumId){
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);

    }
}

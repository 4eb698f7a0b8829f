/*
 * On creation it copies the media store's music rows into songs_table, binds MyMusicService at
 * each start and unbinds at each stop. Buttons send commands to the service only as intent actions
 * through SendToService. Repeat, shuffle and the now-playing fields are shared through the static
 * Constants. Once bound, a 100 ms loop copies the service's progress into the seek bar, time
 * labels and waveform. Each service broadcast refreshes the song labels, and a new file also
 * reloads the waveform read by CheapSoundFile. The pager's adapter is set only after the first
 * bind.
 */
package com.telsalor.anujb_000.musicplayer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.Databases.Utilities;
import com.telsalor.anujb_000.musicplayer.Fragment.PlaylistFragment;
import com.telsalor.anujb_000.musicplayer.Fragment.QueueFragment;
import com.telsalor.anujb_000.musicplayer.Fragment.SongFragment;
import com.telsalor.anujb_000.musicplayer.Fragment.VisualizerView;
import com.telsalor.anujb_000.musicplayer.SoundFile.CheapSoundFile;
import com.telsalor.anujb_000.musicplayer.SoundFile.WavFileException;

import java.io.IOException;

/**
 * The launcher: loads the device's music into songs_table, binds MyMusicService and shows the
 * Songs, Playlists and Queue pages with the current song and the player's controls under them.
 */
public class PlayerActivity extends AppCompatActivity {

    /** As many waveform bars as VisualizerView draws across its width. */
    private static final int WAVEFORM_BARS = 200;
    /** The player screen while it is open, for delete_broadcast_Receiver to close. */
    private static PlayerActivity openPlayer;

    /**
     * Null until the bind completes and again after a disconnect. ShowProgress and the seek bar
     * check it before use.
     */
    private MyMusicService musicService;
    private ViewPager viewPager;
    private PlaylistFragment playlistFragment;
    private QueueFragment queueFragment;
    private TextView songName, artistName, elapsed, total;
    private Button playPause;
    private ToggleButton repeat, shuffle;
    private SeekBar progressBar;
    private VisualizerView visualizer;
    /**
     * Path whose waveform was last loaded, so a broadcast for the same song does not read its file
     * again. It starts null, so the first known song always loads.
     */
    private String waveformPath;
    /**
     * True while a finger drags the seek bar, so the progress loop does not pull the thumb back
     * under it.
     */
    private boolean IsTouching = false;
    private final Utilities utils = new Utilities();
    private final Handler handler = new Handler();

    /**
     * Reposts itself every 100 ms until onStop removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            ShowProgress();
            handler.postDelayed(this, 100);
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MyMusicService.LocalBinder) service).getService();
            // With an empty queue there is nothing for the service to show, so INITUI is sent only
            // when the queue has songs.
            if (!Constants.CurrentQueue.isEmpty()) {
                SendToService("INITUI");
            }
            // The pages come after the service, whose start sets Constants.SongName that the song
            // rows read as they bind.
            if (viewPager.getAdapter() == null) {
                // The connection repeats at every onStart, so the adapter is created only once.
                viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
            }
            ShowSong();
            musicService.updateProgressBar();
            // Removing first keeps a reconnect from starting a second loop, which would refresh
            // twice as often.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so the progress loop and seek bar stop calling a service that is gone.
            musicService = null;
        }
    };

    private final BroadcastReceiver songReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on MyMusicService.BROADCAST_ACTION means the song or its settings may
            // have changed.
            ShowSong();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        songName = (TextView) findViewById(R.id.song_name);
        artistName = (TextView) findViewById(R.id.artist_name);
        elapsed = (TextView) findViewById(R.id.elapsed);
        total = (TextView) findViewById(R.id.total);
        visualizer = (VisualizerView) findViewById(R.id.visualizer);
        progressBar = (SeekBar) findViewById(R.id.progress);
        playPause = (Button) findViewById(R.id.play_pause);
        repeat = (ToggleButton) findViewById(R.id.repeat);
        shuffle = (ToggleButton) findViewById(R.id.shuffle);
        // Stored for delete_broadcast_Receiver, which has no other way to reach the open screen.
        openPlayer = this;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A playlist made or grown on another page shows once the Playlists page does.
                if (position == 1 && playlistFragment.getView() != null) {
                    playlistFragment.refresh();
                }
                // The Queue page is built again from a queue that changed since it was built.
                if (position == 2 && Constants.IsSongAdded) {
                    // commitNow rebuilds the Queue page's view at once, before the flag is cleared
                    // below.
                    getSupportFragmentManager().beginTransaction().detach(queueFragment).attach(queueFragment).commitNow();
                    Constants.IsSongAdded = false;
                }
            }
        });
        // Runs on every creation of the screen, not only the first.
        LoadSongs();
        registerReceiver(songReceiver, new IntentFilter(MyMusicService.BROADCAST_ACTION));

        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.IsMediaPlayerNull) {
                    SendToService("PLAY");
                } else {
                    // Read before PAUSE_PLAY goes out, so it tells whether this click pauses or
                    // resumes.
                    boolean pausing = Constants.IsMediaplayerisPlaying;
                    SendToService("PAUSE_PLAY");
                    // A pause starts the service's 5-minute stop timer.
                    if (pausing) {
                        SendToService("PAUSE_STOP");
                    }
                }
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendToService("NEXT");
            }
        });
        findViewById(R.id.equalizer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PlayerActivity.this, Equilizers.class));
            }
        });
                findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendToService("PREVIOUS");
            }
        });
        repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // ShowSong sets the toggle from Constants.REPEAT, so a change made there comes
                // back here as the same value.
                Constants.REPEAT = isChecked ? 1 : 0;
            }
        });
        shuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Constants.SHUFFLE = isChecked ? 1 : 0;
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Holds off the progress loop's setProgress until the finger lifts.
                IsTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                IsTouching = false;
                if (musicService != null && !Constants.IsMediaPlayerNull) {
                    // The bar runs from 0 to 100, so the position is scaled to the song's length.
                    // For example, 40 of a 200000 ms song seeks to 80000 ms. Nothing happens while
                    // unbound or with no player.
                    musicService.mp.seekTo(seekBar.getProgress() * musicService.totalDuration / 100);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unbindService in onStop, so the screen stays bound only while visible.
        bindService(new Intent(this, MyMusicService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back in the foreground, the notification that onStop may have started is removed.
        SendToService("STOP_NOTIFICATION");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // In the background a playing song goes on under the service's notification.
        if (Constants.IsMediaplayerisPlaying) {
            SendToService("START_NOTIFICATION");
        }
        // The loop stops before unbinding, since it reads musicService.
        handler.removeCallbacks(progressTask);
        unbindService(serviceConnection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(songReceiver);
        // A newer player screen may already have replaced openPlayer. Only this screen's own
        // reference is cleared.
        if (openPlayer == this) {
            openPlayer = null;
        }
    }

    private void SendToService(String action) {
        // startService also starts the service if it is not running, so any action works whether
        // or not the screen is bound.
        startService(new Intent(this, MyMusicService.class).setAction(action));
    }

    /**
     * Stores every song of the media store in songs_table. Without a media store answer there are
     * no songs.
     */
    private void LoadSongs() {
        SongDatabase songDatabase = new SongDatabase(this);
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};
        // Only rows the media store marks as music are read, with the columns in the order the
        // array gives.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Indices 0 to 3 follow the columns array: title, file path, artist, album id.
                songDatabase.insertSongs(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            }
            cursor.close();
        }
    }

    private void ShowSong() {
        songName.setText(Constants.SongName);
        artistName.setText(Constants.ArtistName);
        repeat.setChecked(Constants.REPEAT == 1);
        shuffle.setChecked(Constants.SHUFFLE == 1);
        // A null path, or the same path as last time, keeps the current waveform.
        if (Constants.SongPath != null && !Constants.SongPath.equals(waveformPath)) {
            waveformPath = Constants.SongPath;
            LoadWaveform(waveformPath);
        }
    }

    private void ShowProgress() {
        // The button text follows the shared playing flag even before the service is bound.
        playPause.setText(Constants.IsMediaplayerisPlaying ? "Pause" : "Play");
        if (musicService == null) {
            return;
        }
        if (!IsTouching) {
            progressBar.setProgress(musicService.progress);
        }
        elapsed.setText(musicService.CurrentDuration);
        // Formatted by Utilities, so 187000 ms shows as 3:07.
        total.setText(utils.milliSecondsToTimer(musicService.totalDuration));
        // The bars up to the part played are highlighted.
        visualizer.SetProgress(musicService.progress * Constants.Amplitudes.size() / 100);
        visualizer.invalidate();
    }

    /**
     * Fills Constants.Amplitudes with the song's loudness, 0 to 1, one value a bar across the
     * view: the loudest frame of the bar's part of the song over the loudest frame of the song. A file that
     * CheapSoundFile cannot read leaves the waveform empty.
     */
    private void LoadWaveform(String path) {
        // Cleared before reading, so a file that fails leaves no waveform from the previous song.
        Constants.Amplitudes.clear();
        try {
            int[] gains = new CheapSoundFile(path).getFrameGains();
            // A song with no frames gets no bars, which also keeps the divisions by bars below
            // from running.
            int bars = gains.length == 0 ? 0 : WAVEFORM_BARS;
            // Starting at 1 lets an all-silent song divide by 1 and show flat bars instead of
            // dividing by zero.
            int loudest = 1;
            for (int gain : gains) {
                loudest = Math.max(loudest, gain);
            }
            for (int bar = 0; bar < bars; bar++) {
                int peak = 0;
                // A song of fewer frames than bars gives each frame to several bars.
                int last = Math.max(bar * gains.length / bars + 1, (bar + 1) * gains.length / bars);
                for (int frame = bar * gains.length / bars; frame < last; frame++) {
                    peak = Math.max(peak, gains[frame]);
                }
                Constants.Amplitudes.add((float) peak / loudest);
            }
        } catch (IOException | WavFileException e) {
            // String.valueOf keeps a null message from failing the log call.
            Log.e("Waveform", String.valueOf(e.getMessage()));
        }
        // The view is told the new bar count, zero when the read failed.
        visualizer.SetCount(Constants.Amplitudes.size());
        visualizer.invalidate();
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"Songs", "Playlists", "Queue"};

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager holds no fragment for the position; position 2
            // falls to the default.
            switch (position) {
                case 0:
                    return new SongFragment();
                case 1:
                    return new PlaylistFragment();
                default:
                    return new QueueFragment();
            }
        }

        /** Keeps the pages that the activity refreshes, new or restored by the fragment manager. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            if (position == 1) {
                // Positions 1 and 2 always hold these types, as getItem creates them.
                playlistFragment = (PlaylistFragment) page;
            } else if (position == 2) {
                queueFragment = (QueueFragment) page;
            }
            return page;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /**
     * MyMusicService sends DELETE here when its notification is dismissed and it stops: the player
     * screen, if open, closes.
     */
    public static class delete_broadcast_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, or no open screen, is ignored.
            if ("DELETE".equals(intent.getAction()) && openPlayer != null) {
                openPlayer.finish();
            }
        }
    }
}

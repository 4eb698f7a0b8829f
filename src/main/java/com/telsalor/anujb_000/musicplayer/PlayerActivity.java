package com.telsalor.anujb_000.musicplayer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.SongDatabase;
import com.telsalor.anujb_000.musicplayer.Fragment.PlaylistFragment;
import com.telsalor.anujb_000.musicplayer.Fragment.QueueFragment;
import com.telsalor.anujb_000.musicplayer.Fragment.SongFragment;

/**
 * The launcher: loads the device's music into songs_table, binds MyMusicService and shows the
 * Songs, Playlists and Queue pages with the current song.
 */
public class PlayerActivity extends AppCompatActivity {

    private MyMusicService musicService;
    private ViewPager viewPager;
    private TextView songName, artistName;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MyMusicService.LocalBinder) service).getService();
            if (!Constants.CurrentQueue.isEmpty()) {
                startService(new Intent(PlayerActivity.this, MyMusicService.class).setAction("INITUI"));
            }
            // The pages come after the service, whose start sets Constants.SongName that the song
            // rows read as they bind.
            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
            }
            ShowSong();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    private final BroadcastReceiver songReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
        LoadSongs();
        registerReceiver(songReceiver, new IntentFilter(MyMusicService.BROADCAST_ACTION));
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, MyMusicService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(serviceConnection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(songReceiver);
    }

    /**
     * Stores every song of the media store in songs_table. Without a media store answer there are
     * no songs.
     */
    private void LoadSongs() {
        SongDatabase songDatabase = new SongDatabase(this);
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songDatabase.insertSongs(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            }
            cursor.close();
        }
    }

    private void ShowSong() {
        songName.setText(Constants.SongName);
        artistName.setText(Constants.ArtistName);
    }

    private static class PagesAdapter extends FragmentPagerAdapter {
        private static final String[] TITLES = {"Songs", "Playlists", "Queue"};

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new SongFragment();
                case 1:
                    return new PlaylistFragment();
                default:
                    return new QueueFragment();
            }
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
     * MyMusicService sends DELETE here when its notification is dismissed.
     */
    public static class delete_broadcast_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}

package com.telsalor.anujb_000.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.MusicValues;
import com.telsalor.anujb_000.musicplayer.Entity.PlaylistEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.PlayerHost;

/**
 * Starts the app as a user would, on .wav files made here, with the process-wide state of
 * Constants back at its first values (Robolectric keeps static fields from test to test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerFixture {
    static final int SAMPLE_RATE = 8000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected PlayerHost host;

    @Before
    public void freshProcess() {
        Constants.IsMediaplayerisPlaying = false;
        Constants.IsMediaPlayerNull = true;
        Constants.REPEAT = 0;
        Constants.SHUFFLE = 0;
        Constants.IsScheduled = false;
        Constants.IsSongAdded = false;
        Constants.SongName = Constants.ArtistName = Constants.SongPath = Constants.AlbumID = null;
        Constants.CurrentSongIndex = 0;
        Constants.CurrentQueue = new ArrayList<>();
        Constants.PlaylistList = new ArrayList<PlaylistEntity>();
        Constants.Amplitudes = new ArrayList<>();
        Constants.WasInPlayingState = false;
        Constants.new_song_added_to_playlist = false;
        Constants.IsEquilizerInitialised = false;
        Constants.IsAutoModeOn = false;
        Constants.IsBassBoostOn = false;
        Constants.IsBassBoostInitialized = false;
        Constants.CurrentPreset = 1;
    }

    /** Starts the player on one 3-second song a name, in the music folder. */
    protected PlayerHost startWith(String... songs) throws IOException {
        for (String song : songs) {
            wav(song + ".wav", 3000);
        }
        host = PlayerHost.start(folder.getRoot());
        return host;
    }

    /** Closes the app, its service stopping too, and starts it again in a new process. */
    protected void restart() throws IOException {
        host.activity.pause().stop().destroy();
        host.service.destroy();
        freshProcess();
        host = PlayerHost.start(folder.getRoot());
    }

    /** A 16-bit mono PCM WAV file: a tone that grows louder over its length. */
    protected File wav(String name, int millis) throws IOException {
        File file = new File(folder.getRoot(), name);
        int samples = SAMPLE_RATE * millis / 1000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                double loudness = 30000.0 * i / samples;
                out.writeShort(Short.reverseBytes((short) (loudness * Math.sin(i * 0.3))));
            }
        }
        return file;
    }

    /** Deletes a song's file; Android's player and metadata reader then refuse it as a missing file. */
    protected void deleteSong(String song) {
        File file = new File(folder.getRoot(), song + ".wav");
        file.delete();
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaPlayer.addException(source, new FileNotFoundException(file.getPath()));
        ShadowMediaMetadataRetriever.addException(source, new IllegalArgumentException(file.getPath() + " does not exist"));
    }

    protected PlayerActivity player() {
        return host.activity.get();
    }

    protected MyMusicService service() {
        return host.service.get();
    }

    /** Clicks a view of the player screen and lets the app and its service do what follows. */
    protected void click(int id) {
        player().findViewById(id).performClick();
        host.deliver();
    }

    /** Taps the song's row on the Songs page. */
    protected void tapSong(String song) {
        row(player(), R.id.songs_list, song).performClick();
        host.deliver();
    }

    /** The row of a list on the screen that shows the song or playlist name. */
    protected static View row(android.app.Activity screen, int listId, String name) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(listId == R.id.gridview ? R.id.grid_item_label : R.id.song_name_list);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    /** Shows one of the player's pages, as a swipe does. */
    protected void showPage(int page) {
        ((ViewPager) player().findViewById(R.id.pager)).setCurrentItem(page, false);
        playFor(50);
    }

    /** Clicks a menu button and picks the item with that title from the menu it opens. */
    protected void menu(View button, String title) {
        button.performClick();
        ListView items = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        pick(items, title);
    }

    /** Picks the row with that text from a list in a dialog or a menu. */
    protected void pick(ListView items, String text) {
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            Object item = items.getAdapter().getItem(i);
            if (text.equals(item instanceof MenuItem ? ((MenuItem) item).getTitle().toString() : item)) {
                items.performItemClick(null, i, i);
                playFor(600);
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    protected View songMenuButton(String song) {
        return row(player(), R.id.songs_list, song).findViewById(R.id.list_menu_button);
    }

    protected void songMenu(String song, String item) {
        menu(songMenuButton(song), item);
    }

    /** Adds a row's song to a new playlist of that name, through the row's menu. */
    protected void newPlaylist(View menuButton, String name) {
        menu(menuButton, "Add to playlist");
        press(DialogInterface.BUTTON_POSITIVE);
        find(dialog().getWindow().getDecorView(), EditText.class).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The songs of a playlist, as the app holds it to play it. */
    protected static List<String> playlist(String name) {
        List<String> songs = new ArrayList<>();
        for (PlaylistEntity entry : Constants.PlaylistList) {
            if (name.equals(entry.PlaylistName)) {
                songs.add(entry.SongName);
            }
        }
        return songs;
    }

    protected static List<String> names(List<MusicValues> songs) {
        List<String> names = new ArrayList<>();
        for (MusicValues song : songs) {
            names.add(song.SongName);
        }
        return names;
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected void press(int dialogButton) {
        dialog().getButton(dialogButton).performClick();
        playFor(600);
    }

    /** The first view of that kind in a view's tree. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the given time pass while the app runs. */
    protected void playFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.deliver();
    }

    /** Waits up to 2 seconds for an image that the app's image loader sets off the main thread. */
    protected void awaitImage(android.widget.ImageView image) throws InterruptedException {
        for (int wait = 0; wait < 100 && image.getDrawable() == null; wait++) {
            Thread.sleep(20);
            playFor(10);
        }
    }

    /** The texts of a list's rows, as the user reads them, for one TextView id of the row. */
    protected static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(textId);
            if (row != null) {
                texts.add(((TextView) row).getText().toString());
            }
        }
        return texts;
    }
}

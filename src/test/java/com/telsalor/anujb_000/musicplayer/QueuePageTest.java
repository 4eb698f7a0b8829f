/*
 * Tests the Queue page, page 2 of the pager, which lists Constants.CurrentQueue newest first. Taps
 * there pick the song, row menus remove entries or make playlists, and the Songs page menu adds to
 * the queue. queueOfThree builds the queue through song taps and shows page 1, then page 2, before
 * any queue row is read.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class QueuePageTest extends PlayerFixture {

    /**
     * Song names on the queue list's rows, top to bottom.
     */
    private List<String> queueShown() {
        return rows((RecyclerView) player().findViewById(R.id.queue_list), R.id.song_name_list);
    }

    private View queueMenuButton(String song) {
        return row(player(), R.id.queue_list, song).findViewById(R.id.list_menu_button);
    }

    /** Starts on A, B, C, D with the queue A, B, C and C playing, and shows the Queue page. */
    private void queueOfThree() throws Exception {
        startWith("A", "B", "C", "D");
        tapSong("B");
        tapSong("C");
        showPage(1);
        showPage(2);
    }

    @Test
    public void theQueueNewestFirstATapPlaysAndAChangedQueueIsShown() throws Exception {
        queueOfThree();
        // The queue A, B, C shows reversed, with C on top; tapping A makes it the current song.
        assertEquals(Arrays.asList("C", "B", "A"), queueShown());
        row(player(), R.id.queue_list, "A").performClick();
        host.deliver();
        assertEquals("A", Constants.SongName);

        showPage(1);
        songMenu("D", "Add to queue");
        showPage(2);
        assertEquals(Arrays.asList("D", "C", "B", "A"), queueShown());

        // With the queue A, B, C, D, tapping B makes index 1 current. Removing C, which comes
        // after it, keeps index 1, and next then moves to D.
        row(player(), R.id.queue_list, "B").performClick();
        host.deliver();
        menu(queueMenuButton("C"), "Remove");
        assertEquals("a later entry going leaves the song that plays", 1, Constants.CurrentSongIndex);
        click(R.id.next);
        assertEquals("D", Constants.SongName);
    }

    @Test
    public void removeTakesTheEntryOutKeepsThePlayingSongAndNeverEmptiesTheQueue() throws Exception {
        queueOfThree();
        // Removing A, ahead of the playing C, shifts C from index 2 to 1 without changing the song
        // that plays.
        menu(queueMenuButton("A"), "Remove");
        assertEquals(Arrays.asList("B", "C"), names(Constants.CurrentQueue));
        assertEquals(Arrays.asList("C", "B"), queueShown());
        playFor(100);
        assertEquals("another row going leaves the song that plays", "C", Constants.SongName);
        assertEquals(1, Constants.CurrentSongIndex);

        row(player(), R.id.queue_list, "B").performClick();
        host.deliver();
        // With B at index 0 playing, removing B makes C, the next entry, current at index 0.
        menu(queueMenuButton("B"), "Remove");
        assertEquals(0, Constants.CurrentSongIndex);
        assertEquals("the playing first entry goes: the next one plays", "C", Constants.SongName);

        // The only entry left can't be removed: a toast says so and C stays in the queue.
        menu(queueMenuButton("C"), "Remove");
        assertEquals("Queue Cannot be empty.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("C"), names(Constants.CurrentQueue));
    }

    @Test
    public void aPlaylistMadeOnTheQueuePagePlaysWithPlayAll() throws Exception {
        queueOfThree();
        // A playlist made from a queue row holds just that row's song. Play all on its card
        // replaces the queue with it and plays B.
        newPlaylist(queueMenuButton("B"), "Picks");
        assertEquals(Arrays.asList("B"), playlist("Picks"));
        showPage(1);
        menu(row(player(), R.id.gridview, "Picks").findViewById(R.id.grid_play), "Play all");
        host.deliver();
        assertEquals(Arrays.asList("B"), names(Constants.CurrentQueue));
        assertEquals("B", Constants.SongName);
    }
}

/*
 * Tests the Songs page: the order of its list and its art, and what a tap, the shuffle button and
 * each row menu item do. It checks their effect on Constants.CurrentQueue, Constants.SongName and
 * Constants.PlaylistList, and that the playing song's row is bold with its visualizer shown. Songs
 * are written out of order to check the sorting, and names that contain one another check that
 * songs and playlists are matched by whole name.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SongsPageTest extends PlayerFixture {

    /**
     * Song names on the Songs list's rows, in layout order.
     */
    private List<String> songsShown() {
        return rows((RecyclerView) player().findViewById(R.id.songs_list), R.id.song_name_list);
    }

    @Test
    public void everySongByNameWithArtAndShufflePlaysThemAll() throws Exception {
        startWith("C", "A", "B");
        // Written as C, A, B, the rows are expected in name order: A, B, C.
        assertEquals(Arrays.asList("A", "B", "C"), songsShown());
        ImageView art = (ImageView) row(player(), R.id.songs_list, "A").findViewById(R.id.album_art);
        // Art is set off the main thread, so awaitImage waits until the view holds a drawable.
        awaitImage(art);
        assertTrue("the placeholder shows where a song has no art", art.getDrawable() != null);

        player().findViewById(R.id.play_shuffle).performClick();
        host.deliver();
        // The shuffled order can't be known ahead, so a TreeSet sorts the names and drops repeats;
        // the check is that each song is in the queue. The current song is expected to be the
        // queue's first.
        assertEquals(Arrays.asList("A", "B", "C"), new ArrayList<>(new java.util.TreeSet<>(names(Constants.CurrentQueue))));
        assertTrue(service().mp.isPlaying() || Constants.IsMediaplayerisPlaying);
        assertEquals(names(Constants.CurrentQueue).get(0), Constants.SongName);
    }

    @Test
    public void aTappedSongMovesToTheQueuesEndPlaysAndIsBold() throws Exception {
        startWith("A", "B");
        // A is queued from the start, so tapping B gives A, B, and tapping A moves A to the end:
        // B, A.
        tapSong("B");
        tapSong("A");
        assertEquals(Arrays.asList("B", "A"), names(Constants.CurrentQueue));
        // After 600 ms the playing row A is bold with its visualizer visible, while B's typeface
        // is null or normal.
        playFor(600);
        View row = row(player(), R.id.songs_list, "A");
        assertEquals(Typeface.BOLD, ((TextView) row.findViewById(R.id.song_name_list)).getTypeface().getStyle());
        assertEquals(View.VISIBLE, row.findViewById(R.id.visualizerview).getVisibility());
        Typeface other = ((TextView) row(player(), R.id.songs_list, "B").findViewById(R.id.song_name_list)).getTypeface();
        assertTrue(other == null || other.getStyle() == Typeface.NORMAL);
    }

    @Test
    public void namesInsideOtherNamesAreTheirOwnSongsAndPlaylists() throws Exception {
        startWith("Intro", "Rain", "Rain Dance");
        // The three taps give a queue in exactly that order, so tapping Rain moves neither Rain
        // Dance nor its position.
        tapSong("Intro");
        tapSong("Rain Dance");
        tapSong("Rain");
        assertEquals(Arrays.asList("Intro", "Rain Dance", "Rain"), names(Constants.CurrentQueue));

        newPlaylist(songMenuButton("Intro"), "Road Trip");
        // Road is made after Road Trip, and it holds only Rain, its own song.
        newPlaylist(songMenuButton("Rain"), "Road");
        assertEquals(Arrays.asList("Rain"), playlist("Road"));
    }

    @Test
    public void afterShuffleATapPlaysTheTappedSongAndThePageKeepsItsSongs() throws Exception {
        startWith("A", "B", "C", "D");
        // Shuffle, a tap on B, then shuffle again: B plays after the tap. Afterwards the page
        // still lists all four songs sorted, and the queue holds four entries.
        player().findViewById(R.id.play_shuffle).performClick();
        host.deliver();
        tapSong("B");
        assertEquals("B", Constants.SongName);
        player().findViewById(R.id.play_shuffle).performClick();
        host.deliver();
        playFor(600);
        assertEquals(Arrays.asList("A", "B", "C", "D"), songsShown());
        assertEquals(4, Constants.CurrentQueue.size());
    }

    @Test
    public void addToQueueAppendsTheSong() throws Exception {
        startWith("A", "B");
        // Add to queue appends even a song already queued: the start's A, then B, then A again.
        songMenu("B", "Add to queue");
        songMenu("A", "Add to queue");
        assertEquals(Arrays.asList("A", "B", "A"), names(Constants.CurrentQueue));
    }

    @Test
    public void addToPlaylistNewExistingAlreadyThereEmptyAndTakenNames() throws Exception {
        startWith("A", "B");
        newPlaylist(songMenuButton("A"), "Mix");
        assertEquals(Arrays.asList("A"), playlist("Mix"));

        // Picking Mix for B adds B with a toast. Picking it again for B opens a dialog titled
        // ALREADY EXIST and leaves Mix as it was.
        songMenu("B", "Add to playlist");
        pick(dialog().getListView(), "Mix");
        assertEquals("Added to Mix", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("A", "B"), playlist("Mix"));

        songMenu("B", "Add to playlist");
        pick(dialog().getListView(), "Mix");
        assertEquals("ALREADY EXIST", ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(Arrays.asList("A", "B"), playlist("Mix"));

        // An empty name and the taken name Mix both leave PlaylistList at its two entries; the
        // taken name also shows a toast.
        newPlaylist(songMenuButton("B"), "");
        assertEquals(2, Constants.PlaylistList.size());
        newPlaylist(songMenuButton("B"), "Mix");
        assertEquals("This playlist name already exist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Constants.PlaylistList.size());
    }
}

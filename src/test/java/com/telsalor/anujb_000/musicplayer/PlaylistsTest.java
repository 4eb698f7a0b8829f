/*
 * Tests the Playlists page, where each playlist is a card in a grid, and the QueueActivity screen
 * that a card opens. Playlists are made through the song rows' menus and dialogs. The tests then
 * read the cards, the playlist screen's rows, Constants.CurrentQueue, Constants.SongName and,
 * through the fixture's playlist helper, Constants.PlaylistList. Page 1 of the pager is shown
 * before any card is read. openCard builds the started screen itself, because under Robolectric a
 * click only records the intent.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class PlaylistsTest extends PlayerFixture {

    /**
     * Names on the grid's cards, in the order the grid lays them out.
     */
    private List<String> cards() {
        return rows((RecyclerView) player().findViewById(R.id.gridview), R.id.grid_item_label);
    }

    /**
     * Opens the menu behind a card's grid_play view and picks an item by its title.
     */
    private void cardMenu(String playlist, String item) {
        menu(row(player(), R.id.gridview, playlist).findViewById(R.id.grid_play), item);
    }

    /** Taps a playlist's card and opens the playlist screen it starts. */
    private QueueActivity openCard(String playlist) {
        // The tap records an intent that is checked to target QueueActivity. That intent is then
        // built with setup, which takes the screen up to resumed, and 50 ms pass so its list
        // fills.
        row(player(), R.id.gridview, playlist).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QueueActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<QueueActivity> screen = Robolectric.buildActivity(QueueActivity.class, started).setup();
        playFor(50);
        return screen.get();
    }

    /**
     * Makes Mix holding B through the new-name dialog, then adds C by picking Mix from the list
     * dialog.
     */
    private void mixOfBAndC() {
        newPlaylist(songMenuButton("B"), "Mix");
        songMenu("C", "Add to playlist");
        pick(dialog().getListView(), "Mix");
    }

    @Test
    public void aCardForEachPlaylistAndANewOneWhenThePageShowsAgain() throws Exception {
        startWith("A", "B");
        newPlaylist(songMenuButton("A"), "Mix");
        showPage(1);
        assertEquals(Arrays.asList("Mix"), cards());
        ImageView cover = (ImageView) row(player(), R.id.gridview, "Mix").findViewById(R.id.grid_item_image);
        // The cover is set off the main thread, so awaitImage polls until the view holds a
        // drawable.
        awaitImage(cover);
        assertTrue("the placeholder shows where a playlist has no cover", cover.getDrawable() != null);

        newPlaylist(songMenuButton("B"), "Road");
        // Road is made while page 1 is showing, and its card is expected only after switching to
        // page 0 and back.
        showPage(0);
        showPage(1);
        assertEquals(Arrays.asList("Mix", "Road"), cards());
    }

    @Test
    public void aCardOpensItsPlaylistPlaysItAllAndDeletesIt() throws Exception {
        startWith("A", "B", "C");
        mixOfBAndC();
        showPage(1);

        QueueActivity screen = openCard("Mix");
        // The playlist screen lists the newest entry first, C then B, while Play all below queues
        // them in the order added, B then C, and plays B.
        assertEquals(Arrays.asList("C", "B"), rows((RecyclerView) screen.findViewById(R.id.playlist_list), R.id.song_name_list));

        cardMenu("Mix", "Play all");
        host.deliver();
        assertEquals(Arrays.asList("B", "C"), names(Constants.CurrentQueue));
        assertEquals("B", Constants.SongName);

        // Delete is expected to remove both the card and every Mix entry in
        // Constants.PlaylistList.
        cardMenu("Mix", "Delete");
        assertTrue(cards().isEmpty());
        assertTrue(playlist("Mix").isEmpty());
    }

    @Test
    public void onThePlaylistScreenATapPlaysRemoveDropsAndAddToAnotherAdds() throws Exception {
        startWith("A", "B", "C");
        mixOfBAndC();
        newPlaylist(songMenuButton("A"), "Road");
        showPage(1);
        QueueActivity screen = openCard("Mix");

        // A tap on a row of the playlist screen makes that song current.
        row(screen, R.id.playlist_list, "C").performClick();
        host.deliver();
        assertEquals("C", Constants.SongName);

        // Add to playlist from this screen appends C after A in Road.
        menu(row(screen, R.id.playlist_list, "C").findViewById(R.id.list_menu_button), "Add to playlist");
        pick(dialog().getListView(), "Road");
        assertEquals(Arrays.asList("A", "C"), playlist("Road"));

        // Remove takes C off both the screen and the stored playlist. Play all then queues only B,
        // and C can be added back from the Songs page.
        menu(row(screen, R.id.playlist_list, "C").findViewById(R.id.list_menu_button), "Remove");
        assertEquals(Arrays.asList("B"), rows((RecyclerView) screen.findViewById(R.id.playlist_list), R.id.song_name_list));
        assertEquals(Arrays.asList("B"), playlist("Mix"));
        cardMenu("Mix", "Play all");
        host.deliver();
        assertEquals("a removed song no longer plays with the playlist", Arrays.asList("B"), names(Constants.CurrentQueue));
        songMenu("C", "Add to playlist");
        pick(dialog().getListView(), "Mix");
        assertEquals("and can be added back", Arrays.asList("B", "C"), playlist("Mix"));
    }

    @Test
    public void aTapOnThePlaylistScreenMovesOnlyThatSongInTheQueue() throws Exception {
        // Rain's name sits inside Rain Dance's. Tapping Intro, Rain Dance, Rain queues them in
        // that order, so tapping Rain on the playlist screen must leave Rain Dance in its place.
        startWith("Intro", "Rain", "Rain Dance");
        tapSong("Intro");
        tapSong("Rain Dance");
        tapSong("Rain");
        newPlaylist(songMenuButton("Rain Dance"), "Mix");
        songMenu("Rain", "Add to playlist");
        pick(dialog().getListView(), "Mix");
        showPage(1);
        QueueActivity screen = openCard("Mix");

        row(screen, R.id.playlist_list, "Rain").performClick();
        host.deliver();
        assertEquals(Arrays.asList("Intro", "Rain Dance", "Rain"), names(Constants.CurrentQueue));
    }

    @Test
    public void aPlaylistEmptiedOnItsScreenGoesFromThePage() throws Exception {
        startWith("A", "B");
        newPlaylist(songMenuButton("A"), "Mix");
        newPlaylist(songMenuButton("B"), "Road");
        showPage(1);
        QueueActivity screen = openCard("Mix");
        // Removing A, Mix's only song, empties Mix. When A is then added to Road and the page
        // shows again, only Road's card is expected.
        menu(row(screen, R.id.playlist_list, "A").findViewById(R.id.list_menu_button), "Remove");

        showPage(0);
        songMenu("A", "Add to playlist");
        pick(dialog().getListView(), "Road");
        showPage(1);
        assertEquals(Arrays.asList("Road"), cards());
    }

    @Test
    public void aPlaylistWhoseSongFileIsGoneKeepsItsCard() throws Exception {
        // Mix's only song file is deleted before Road is made. Both cards are expected before and
        // after restart, which resets Constants and starts the app again on the same folder.
        startWith("A", "B");
        newPlaylist(songMenuButton("A"), "Mix");
        deleteSong("A");
        newPlaylist(songMenuButton("B"), "Road");
        showPage(1);
        assertEquals(Arrays.asList("Mix", "Road"), cards());

        restart();
        showPage(1);
        assertEquals(Arrays.asList("Mix", "Road"), cards());
    }
}

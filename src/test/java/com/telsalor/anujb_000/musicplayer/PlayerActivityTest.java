/*
 * Starts the app on two songs written out of name order, then checks the Songs list and the
 * current song name it shows.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class PlayerActivityTest extends PlayerFixture {

    @Test
    public void startShowsTheDevicesSongsAndTheCurrentSong() throws Exception {
        startWith("Blue", "Amber");
        PlayerActivity player = host.activity.get();

        RecyclerView songs = (RecyclerView) player.findViewById(R.id.songs_list);
        // Blue is written first, yet the rows are expected as Amber then Blue, and Amber, the
        // first by name, is the song shown as current.
        assertEquals(Arrays.asList("Amber", "Blue"), rows(songs, R.id.song_name_list));
        assertEquals("Amber", ((TextView) player.findViewById(R.id.song_name)).getText().toString());
    }
}

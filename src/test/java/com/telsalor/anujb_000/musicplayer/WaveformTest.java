/*
 * Checks Constants.Amplitudes, the loudness values drawn for the current song. A real WAV whose
 * tone grows gives 200 values rising to 1, and a text file named .wav gives none.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import host.PlayerHost;

public class WaveformTest extends PlayerFixture {

    @Test
    public void theSongsLoudnessIsDrawnAndAFileThatIsNotWavLeavesItEmpty() throws Exception {
        // A sorts before Broken, so it is the song current at start and the one whose amplitudes
        // are checked first.
        wav("A.wav", 3000);
        File broken = new File(folder.getRoot(), "Broken.wav");
        try (Writer notWav = new FileWriter(broken)) {
            notWav.write("This file holds words, not sound, though its name ends in .wav.");
        }
        host = PlayerHost.start(folder.getRoot());
        // the player still plays it, as a device may play a file whose name is wrong
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        assertEquals(200, Constants.Amplitudes.size());
        // wav() writes samples whose loudness rises in a straight line from 0. The first of the
        // 200 values is therefore expected under 0.1 and the last at exactly 1, the loudest.
        float first = Constants.Amplitudes.get(0), last = Constants.Amplitudes.get(199);
        assertTrue("the tone grows louder: " + first + " to " + last, first < 0.1f && last == 1f);

        // Tapping Broken makes it the song shown, and its amplitudes are expected to be empty.
        tapSong("Broken");
        assertEquals("Broken", ((TextView) player().findViewById(R.id.song_name)).getText().toString());
        assertTrue(Constants.Amplitudes.isEmpty());
    }
}

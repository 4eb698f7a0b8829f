/*
 * Tests of the music service's playback rules: moving through the queue when a song ends or fails,
 * pausing on lost focus or unplugged headphones, keeping the song, queue and repeat across a
 * service restart, a missing file, and replacing the pause stop timer. Song files live under
 * folder, and playFor advances playback time.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackRulesTest extends PlayerFixture {

    @Test
    public void aSongThatEndsOrFailsMovesOnThroughTheQueue() throws Exception {
        startWith("A", "B", "C");
        tapSong("B");
        tapSong("C");
        // B's file is given 3000 ms of sound with an error at 500 ms.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3000, 0);
        failing.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder.getRoot(), "B.wav").getAbsolutePath()), failing);

        // C, the last song in the queue, ends, and playback wraps to A.
        playFor(3100);
        assertEquals("the last song ends: the queue starts over", "A", Constants.SongName);
        playFor(3000);
        assertEquals("B", Constants.SongName);
        // B fails 500 ms in; an error moves on like an end does.
        playFor(600);
        assertEquals("B fails: the next song plays", "C", Constants.SongName);
        assertTrue(service().mp.isPlaying());
    }

    @Test
    public void interruptionsPauseAndOnlyFocusGainResumes() throws Exception {
        startWith("A");
        click(R.id.play_pause);
        playFor(100);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        // A transient loss pauses, and focus gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service().mp.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service().mp.isPlaying());

        // A full loss also pauses, but also starts the stop timer, which the next focus gain
        // cancels.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service().mp.isPlaying());
        assertTrue("a lost focus starts the 5-minute stop timer", Constants.IsScheduled);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service().mp.isPlaying());
        assertFalse(Constants.IsScheduled);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.deliver();
        assertFalse("headphones unplugged pause", service().mp.isPlaying());
        // Focus gain resumes only pauses caused by losing focus, not the pause from unplugged
        // headphones.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service().mp.isPlaying());
    }

    @Test
    public void aStoppedServiceLeavesItsSongSettingsAndQueueToTheNextStart() throws Exception {
        startWith("A", "B", "C");
        tapSong("C");
        tapSong("B");
        click(R.id.repeat);
        restart();
        assertEquals("B", Constants.SongName);
        // After tapping C then B, B sits at index 2 and C at 1 of a three-song queue, and a
        // restart keeps all of this.
        assertEquals(2, Constants.CurrentSongIndex);
        assertEquals("C", Constants.CurrentQueue.get(1).SongName);
        assertEquals(3, Constants.CurrentQueue.size());
        assertEquals(1, Constants.REPEAT);
        assertTrue(((android.widget.ToggleButton) player().findViewById(R.id.repeat)).isChecked());
    }

    @Test
    public void aSongWhoseFileIsGoneIsNotShownAsPlayingAndTheAppStillStarts() throws Exception {
        startWith("A", "B");
        tapSong("B");
        deleteSong("A");
        // Next after B wraps to A, whose file was deleted.
        click(R.id.next);
        playFor(200);
        assertEquals("Cannot play A", ShadowToast.getTextOfLatestToast());
        // A song that could not start leaves the button on Play.
        assertEquals("Play", ((android.widget.TextView) player().findViewById(R.id.play_pause)).getText().toString());

        restart();
        assertEquals("A", Constants.SongName);
        click(R.id.next);
        // The missing A is still the current song after the restart, and next plays B.
        assertEquals("B", Constants.SongName);
        assertTrue(service().mp.isPlaying());
    }

    @Test
    public void aSecondStopTimerReplacesTheFirstSoResumingCancelsBoth() throws Exception {
        startWith("A");
        click(R.id.play_pause);
        // Pausing starts the first stop timer.
        click(R.id.play_pause);
        Timer first = service().myTimer;
        // A second PAUSE_STOP, sent straight to the service, replaces that timer.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), MyMusicService.class).setAction("PAUSE_STOP"));
        host.deliver();
        click(R.id.play_pause);
        assertTrue(service().mp.isPlaying());
        // Timer.schedule throws IllegalStateException once a timer is cancelled, so this shows the
        // replaced timer was cancelled too.
        assertThrows("the first timer would stop the playing service", IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() {
            }
        }, 60000));
    }
}

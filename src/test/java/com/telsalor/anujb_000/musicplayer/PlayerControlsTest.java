/*
 * Presses the player's buttons and drags its progress bar through the fixture's click and playFor
 * helpers, then checks the results. It reads the service's MediaPlayer, the shown texts and the
 * static fields of Constants to check play, pause, seek, next, previous, repeat and shuffle.
 * Within a test the order of taps and clicks builds the queue that next and previous move through.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;

import org.junit.Test;

public class PlayerControlsTest extends PlayerFixture {

    /**
     * Reads the text of a TextView on the current player screen by its id.
     */
    private String shown(int id) {
        return ((TextView) player().findViewById(id)).getText().toString();
    }

    @Test
    public void playPauseAndProgressWithSeek() throws Exception {
        startWith("A", "B");
        click(R.id.play_pause);
        playFor(1500);
        assertTrue(service().mp.isPlaying());
        assertEquals("Pause", shown(R.id.play_pause));
        SeekBar progress = (SeekBar) player().findViewById(R.id.progress);
        // After 1.5 s of a 3 s song the bar is expected at about 50, give or take 10, with the
        // clock texts at 0:01 and 0:03.
        assertEquals(50, progress.getProgress(), 10);
        assertEquals("0:01", shown(R.id.elapsed));
        assertEquals("0:03", shown(R.id.total));

        // dragging the progress near its end seeks the song there
        long now = SystemClock.uptimeMillis();
        // A down and an up at 90% of the bar's width: 90% of 3000 ms is 2700 ms, checked to within
        // 200 ms.
        float x = progress.getWidth() * 0.9f, y = progress.getHeight() / 2f;
        progress.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        progress.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        host.deliver();
        assertEquals(2700, service().mp.getCurrentPosition(), 200);

        click(R.id.play_pause);
        assertFalse(service().mp.isPlaying());
        assertTrue("a pause starts the 5-minute stop timer", Constants.IsScheduled);
        click(R.id.play_pause);
        assertTrue(service().mp.isPlaying());
        assertFalse(Constants.IsScheduled);
    }

    @Test
    public void nextAndPreviousWrapAndFollowRepeatAndShuffle() throws Exception {
        startWith("A", "B", "C");
        // With A current from the start, tapping B then C builds the queue A, B, C with C playing,
        // so next wraps to A and previous wraps to C.
        tapSong("B");
        tapSong("C");
        assertEquals("C", shown(R.id.song_name));

        click(R.id.next);
        assertEquals("after the last comes the first", "A", shown(R.id.song_name));
        click(R.id.previous);
        assertEquals("before the first comes the last", "C", shown(R.id.song_name));
        click(R.id.previous);
        assertEquals("B", shown(R.id.song_name));

        // The first repeat click is expected to set Constants.REPEAT to 1, so next stays on B; the
        // second click turns repeat off before shuffle is tried.
        click(R.id.repeat);
        assertEquals(1, Constants.REPEAT);
        click(R.id.next);
        assertEquals("repeat plays the song again", "B", shown(R.id.song_name));
        click(R.id.repeat);

        click(R.id.shuffle);
        assertEquals(1, Constants.SHUFFLE);
        // Each of the 40 next clicks marks the queue index that Constants.CurrentSongIndex
        // reaches, with one slot for each of the three songs.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 40; i++) {
            click(R.id.next);
            seen[Constants.CurrentSongIndex] = true;
        }
        assertTrue("shuffle reaches every song", seen[0] && seen[1] && seen[2]);
    }
}

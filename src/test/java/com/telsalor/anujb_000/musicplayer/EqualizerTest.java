/*
 * Robolectric tests of the equalizer screen, opened through the player's equalizer button. They
 * check that the preset label matches the preset the device equalizer applies, and that slider
 * levels, the last preset and auto mode survive reopening or a restart. They also check that the
 * bass boost switch reaches the service's player. The preset and band levels are read from the
 * static EquilizerData.equalizer.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;
import com.telsalor.anujb_000.musicplayer.Databases.EquilizerData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import host.DeviceEqualizer;

public class EqualizerTest extends PlayerFixture {
    private ActivityController<Equilizers> screen;

    private Equilizers openEqualizer() {
        click(R.id.equalizer);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is built from the very intent the button started, as the system would launch
        // it.
        screen = Robolectric.buildActivity(Equilizers.class, started).setup();
        return screen.get();
    }

    private Equilizers reopenEqualizer() {
        // The old screen is closed fully first, so the new one reads its state from what was
        // saved, not from a live screen.
        screen.pause().stop().destroy();
        return openEqualizer();
    }

    private String label() {
        return ((TextView) screen.get().findViewById(R.id.texter)).getText().toString();
    }

    /** The name of the preset the device's equalizer applies. */
    private static String applied() {
        // getCurrentPreset indexes DeviceEqualizer.PRESETS, giving the name of the preset in
        // effect.
        return DeviceEqualizer.PRESETS[EquilizerData.equalizer.getCurrentPreset()];
    }

    private static short[] bands() {
        short[] levels = new short[5];
        for (short band = 0; band < 5; band++) {
            levels[band] = EquilizerData.equalizer.getBandLevel(band);
        }
        return levels;
    }

    private void pickPreset(String name) {
        screen.get().findViewById(R.id.spinner).performClick();
        pick(dialog().getListView(), name);
    }

    @Test
    public void theLabelNamesThePresetThatIsAppliedForEveryPick() throws Exception {
        startWith("A");
        openEqualizer();
        assertEquals("Normal", label());
        assertEquals("Normal", applied());

        pickPreset("Pop");
        assertEquals("Pop", label());
        assertEquals("Pop", applied());
        assertArrayEquals(DeviceEqualizer.PRESET_LEVELS[8], bands());
        pickPreset("Rock");
        assertEquals("Rock", applied());

        pickPreset("Custom");
        assertEquals("Custom", label());
        // Picking Custom after Rock changes no band levels.
        assertArrayEquals("Custom keeps the bands", DeviceEqualizer.PRESET_LEVELS[9], bands());
        reopenEqualizer();
        // A reopened screen names the last real preset, not the Custom pick.
        assertEquals("Rock", label());
    }

    /** Drags a band's slider to that share of its width, as a finger does. */
    private SeekBar drag(int slider, float share) {
        SeekBar bar = (SeekBar) screen.get().findViewById(slider);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x set the slider to that share of its width, as a tap does.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * share, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * share, bar.getHeight() / 2f, 0));
        return bar;
    }

    @Test
    public void slidersSetTheirBandsAndTheScreenReopensOnTheDraggedLevels() throws Exception {
        startWith("A");
        openEqualizer();
        pickPreset("Rock");
        SeekBar first = drag(R.id.mySeekBar1, 0.8f);
        drag(R.id.mySeekBar3, 0.3f);
        short level = bands()[0];
        // A band's level is its slider's progress minus 1500.
        assertEquals(first.getProgress() - 1500, level);
        assertTrue(level > 500);
        // Moving a slider switches the label to Custom.
        assertEquals("Custom", label());
        short[] dragged = bands();

        reopenEqualizer();
        assertEquals("Custom", label());
        assertArrayEquals(dragged, bands());

        screen.pause().stop().destroy();
        // A different preset overwrites the bands, so that LoadSettings has to restore the dragged
        // level from saved settings.
        EquilizerData.equalizer.usePreset((short) 3);
        new EquilizerData().LoadSettings();
        assertEquals(level, bands()[0]);
    }

    @Test
    public void thePresetLeftAtClosingIsAppliedAtTheNextStart() throws Exception {
        startWith("A");
        openEqualizer();
        pickPreset("Jazz");
        screen.pause().stop().destroy();
        restart();
        // The shared current-preset value is restored by the restart along with the applied
        // preset.
        assertEquals(8, Constants.CurrentPreset);
        assertEquals("Jazz", applied());
    }

    @Test
    public void autoModeLocksTheControlsAndThePresetFollowsTheGenre() throws Exception {
        startWith("A", "B");
        // Gives B's file the genre "Rap" for the auto mode to read.
        ShadowMediaMetadataRetriever.addMetadata(new File(folder.getRoot(), "B.wav").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_GENRE, "Rap");
        openEqualizer();
        screen.get().findViewById(R.id.switch1).performClick();
        assertTrue(Constants.IsAutoModeOn);
        assertFalse(screen.get().findViewById(R.id.mySeekBar3).isEnabled());
        assertFalse(screen.get().findViewById(R.id.spinner).isEnabled());

        tapSong("B");
        // The "Rap" genre maps to the "Hip Hop" preset when B starts.
        assertEquals("Hip Hop", applied());
        reopenEqualizer();
        assertEquals("Hip Hop", label());
        assertTrue(((android.widget.Switch) screen.get().findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void theBassBoostSwitchTurnsTheEffectOnInTheServiceAndOff() throws Exception {
        startWith("A");
        openEqualizer();
        assertFalse("a fresh install starts with the effect off, as its switch", new EquilizerData().GetBassBoost().getEnabled());
        screen.get().findViewById(R.id.switch2).performClick();
        // Turning on is a command to the service, which acts only once host.deliver runs it.
        assertEquals("BASS_BOOST", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getAction());
        host.deliver();
        assertTrue(Constants.IsBassBoostOn);
        assertTrue(EquilizerData.equalizer != null && new EquilizerData().GetBassBoost().getEnabled());
        // The service's player uses the bass boost as its auxiliary effect.
        assertEquals(new EquilizerData().GetBassBoost().getId(), shadowOf(service().mp).getAuxEffect());

        screen.get().findViewById(R.id.switch2).performClick();
        // Turning off is checked with no delivery to the service.
        assertFalse(Constants.IsBassBoostOn);
        assertFalse(new EquilizerData().GetBassBoost().getEnabled());
    }
}

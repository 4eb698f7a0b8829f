/*
 * Checks that DatabaseManager reports a first launch on a fresh install until the music service is
 * destroyed.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telsalor.anujb_000.musicplayer.Databases.DatabaseManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FirstLaunchTest extends PlayerFixture {

    @Test
    public void aFreshInstallIsAFirstLaunchUntilTheServiceHasStopped() throws Exception {
        startWith("A");
        DatabaseManager flag = new DatabaseManager(RuntimeEnvironment.getApplication());
        assertTrue(flag.checkStatus());
        // Destroying the service is what clears the first-launch flag.
        host.service.destroy();
        assertFalse(flag.checkStatus());
    }
}

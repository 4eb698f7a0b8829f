/*
 * Tests the playback notification: it appears when the player screen stops while a song plays, and
 * its buttons drive the service. It goes away when the screen returns, and dismissing it stops the
 * service and closes the player.
 */
package com.telsalor.anujb_000.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends PlayerFixture {

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void press(Notification notification, int button) {
        Context context = RuntimeEnvironment.getApplication();
        // The notification's RemoteViews are inflated into real views so a button can be clicked.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        view.findViewById(button).performClick();
        // The click's pending intent reaches the service only when delivered.
        host.deliver();
    }

    @Test
    public void inTheBackgroundTheNotificationControlsThePlayer() throws Exception {
        startWith("A", "B");
        tapSong("B");
        tapSong("A");
        host.activity.pause().stop();
        host.deliver();
        // After tapping B and then A, A is playing, and stopping the screen posts notification 1.
        Notification notification = notifications().getNotification(1);
        assertNotNull(notification);
        assertEquals(PlayerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        press(notification, R.id.button_play);
        assertFalse(service().mp.isPlaying());
        press(notification, R.id.button_play);
        assertTrue(service().mp.isPlaying());
        press(notification, R.id.button_next);
        assertEquals("B", Constants.SongName);
        press(notification, R.id.button_previous);
        assertEquals("A", Constants.SongName);

        host.activity.restart().start().resume();
        host.deliver();
        // Returning to the screen sends STOP_NOTIFICATION, which removes it.
        assertNull("back on the player screen the notification goes", notifications().getNotification(1));
    }

    @Test
    public void dismissingTheNotificationStopsTheServiceAndClosesThePlayer() throws Exception {
        startWith("A");
        click(R.id.play_pause);
        host.activity.pause().stop();
        host.deliver();

        // Sending the delete intent acts as a swipe-away.
        notifications().getNotification(1).deleteIntent.send();
        host.deliver();
        assertTrue(shadowOf(service()).isStoppedBySelf());
        // The player screen is closed along with the service.
        assertTrue(player().isFinishing());
    }
}

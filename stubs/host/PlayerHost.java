/*
 * Stand-in for Android's part in running the app under Robolectric: the media store listing a
 * music folder, the media player and metadata knowing each .wav file's length, MyMusicService
 * created when PlayerActivity binds it and handed to it, and each startService intent delivered
 * to that service in order.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.telsalor.anujb_000.musicplayer.MyMusicService;
import com.telsalor.anujb_000.musicplayer.PlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PlayerHost {
    public ActivityController<PlayerActivity> activity;
    public ServiceController<MyMusicService> service;
    private final Application application = RuntimeEnvironment.getApplication();
    private int startId;

    /** Lists the folder's .wav files as the device's music and starts the player on them. */
    public static PlayerHost start(File musicDir) throws IOException {
        System.setProperty(MediaStoreProvider.MUSIC_DIR, musicDir.getAbsolutePath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File[] files = musicDir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".wav")) {
                int duration = wavMillis(file);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
                ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
            }
        }
        PlayerHost host = new PlayerHost();
        host.activity = Robolectric.buildActivity(PlayerActivity.class).create();
        host.bindService();
        host.activity.start().resume().visible();
        host.deliver();
        return host;
    }

    /** Creates MyMusicService for the activity's bindService, as Android does on the first bind. */
    public void bindService() {
        service = Robolectric.buildService(MyMusicService.class).create();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MyMusicService.class), service.get().onBind(null));
    }

    /** Runs the main looper, handing every startService intent to the service, until all is done. */
    public void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            // bindService records its intent there too; binding starts no command
            if (intent.getAction() != null) {
                service.get().onStartCommand(intent, 0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The length of a plain PCM WAV file: its data bytes over the byte rate of its header. */
    private static int wavMillis(File file) throws IOException {
        try (RandomAccessFile wav = new RandomAccessFile(file, "r")) {
            wav.seek(28);
            int byteRate = Integer.reverseBytes(wav.readInt());
            return byteRate <= 0 ? 0 : (int) ((wav.length() - 44) * 1000 / byteRate);
        }
    }
}

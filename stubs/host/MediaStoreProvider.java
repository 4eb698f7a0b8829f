/*
 * Stand-in for Android's media store (authority "media"), which Robolectric does not have. It
 * answers audio queries with the .wav files of the folder that the system property music.dir
 * names: title from the file name, the absolute path, artist <unknown>, the folder's album id and
 * is_music 1. Album art and every other part of the media store are not there.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
    public static final String MUSIC_DIR = "music.dir";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File folder = new File(System.getProperty(MUSIC_DIR, "music")).getAbsoluteFile();
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".wav"));
        MatrixCursor cursor = new MatrixCursor(projection);
        if (files == null) {
            return cursor;
        }
        Arrays.sort(files);
        for (File file : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Audio.Media.TITLE:
                        row[i] = file.getName().substring(0, file.getName().length() - 4);
                        break;
                    case MediaStore.Audio.Media.DATA:
                        row[i] = file.getAbsolutePath();
                        break;
                    case MediaStore.Audio.Media.ARTIST:
                        row[i] = MediaStore.UNKNOWN_STRING;
                        break;
                    case MediaStore.Audio.Media.ALBUM_ID:
                        row[i] = folder.getPath().hashCode() & 0x7fffffff;
                        break;
                    case MediaStore.Audio.Media.IS_MUSIC:
                        row[i] = 1;
                        break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

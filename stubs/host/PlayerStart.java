/*
 * The start command: runs PlayerActivity under Robolectric, Android's host here, on the .wav
 * files of the folder that -Dmusic.dir names, prints what the screen shows and saves it as
 * target/player.png. Run by the README's start command only; it is not one of the tests.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerStart {

    @Test
    public void start() throws Exception {
        // Databases the app leaves to the garbage collector would have Android's leak reports
        // printed in the middle of the screen's text.
        dalvik.system.CloseGuard.setEnabled(false);
        PlayerHost host = PlayerHost.start(new File(System.getProperty(MediaStoreProvider.MUSIC_DIR, "music")));
        View screen = host.activity.get().getWindow().getDecorView();
        System.out.println("---- the screen shows ----");
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/player.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath() + " ----");
    }

    /** Prints the text of every view on screen, top to bottom as the views are laid out. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

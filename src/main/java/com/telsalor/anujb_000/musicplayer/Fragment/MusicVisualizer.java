package com.telsalor.anujb_000.musicplayer.Fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small now-playing sign on the playing song's row: three bars that rise and fall while the
 * view is shown.
 */
public class MusicVisualizer extends View {
    private static final int BARS = 3;
    private static final long FRAME_DELAY = 150;
    private final Paint paint = new Paint();

    public MusicVisualizer(Context context) {
        super(context);
        paint.setColor(Color.rgb(5, 179, 188));
    }

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(5, 179, 188));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BARS * 2f);
        long step = SystemClock.uptimeMillis() / FRAME_DELAY;
        for (int i = 0; i < BARS; i++) {
            // Each bar takes one of four heights, shifted per bar, and moves on every frame.
            float share = 0.25f * (1 + (step + i * 2) % 4);
            float left = barWidth * (i * 2 + 0.5f);
            canvas.drawRect(left, getHeight() * (1 - share), left + barWidth, getHeight(), paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}

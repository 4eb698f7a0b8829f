/*
 * Draws a waveform as vertical bars, each with an upper stroke and a half-length stroke below the
 * centre line. Bar spacing and stroke width come from the view width, so the paints are rebuilt on
 * each size change. SetCount sets how many bars are drawn, and their heights come from the
 * Amplitudes list in Constants. SetCount and SetProgress do not redraw on their own, but clearview
 * does.
 */
package com.telsalor.anujb_000.musicplayer.Fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.telsalor.anujb_000.musicplayer.Databases.Constants;

import java.util.ArrayList;
import java.util.List;

public class VisualizerView extends View {
    private static final int LINE_WIDTH = 10;
    private static final int LINE_SCALE = 55;
    private List<Float> amplitudes;
    /**
     * Horizontal step between bars, width / 200, so 200 steps span the view. For example, a width
     * of 1000 gives 5 px.
     */
    private float ratio;
    private int width;
    private int height;
    private Paint linePaintBottom, linePaint, currentpaint, currentBottompaint, PaintSelect, PaintSelectBottom;

    private Constants constant;

    private int count;
    private int progress;


    public VisualizerView(Context context) {
        super(context);

        init();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        constant = new Constants();
        // The constructors run this while width is still 0, so ratio and stroke width only become
        // meaningful when onSizeChanged calls it again.
        ratio = width / 200.0f;
        // The stroke is 0.8 px narrower than the step to leave a gap, so width 1000 gives 4.2 px
        // strokes.
        float wd = ratio - 0.8f;
        currentpaint = new Paint();
        currentBottompaint = new Paint();
        linePaint = new Paint();
        linePaint.setStrokeWidth(wd);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.rgb(229, 229, 229));
        linePaintBottom = new Paint();
        linePaintBottom.setStrokeWidth(wd);
        linePaintBottom.setAntiAlias(true);
        linePaintBottom.setColor(Color.rgb(159, 159, 159));
        PaintSelect = new Paint();
        PaintSelect.setStrokeWidth(wd);
        PaintSelect.setAntiAlias(true);
        PaintSelect.setColor(Color.rgb(139, 247, 252));
        PaintSelectBottom = new Paint();
        PaintSelectBottom.setStrokeWidth(wd);
        PaintSelectBottom.setAntiAlias(true);
        PaintSelectBottom.setColor(Color.rgb(5, 179, 188));
        Log.e("Width", String.valueOf(width));
        Log.e("ratio", String.valueOf(ratio));
        Log.e("initialised?", "yes");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // The list is first created here, so clear and addAmplitude need a prior layout pass.
        amplitudes = new ArrayList<>(width / LINE_WIDTH);
        init();
    }

    public void SetProgress(int progres) {
        progress = progres;
    }

    public void clear() {
        amplitudes.clear();
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);
    }

    public void SetCount(int Count) {
        count = Count;
    }

    /** Erases the bars on screen until SetCount gives a number again. */
    public void clearview() {
        count = 0;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        int middle = height / 2;
        float curX = 0;
        // count must not exceed the size of constant.Amplitudes.
        for (int i = 0; i < count; i++) {
            // With height 400 the middle is 200, so amplitude 0.5 gives 100: the top stroke runs
            // from y 200 to 100 and the lower one from 203 to 253.
            float scaledHeight = (constant.Amplitudes.get(i) * middle);
            // Stepping before drawing puts bar i at (i+1)*ratio.
            curX = curX + ratio;
            // bars up to the current progress get the highlight colours
            if (i <= progress) {
                currentpaint = PaintSelect;
                currentBottompaint = PaintSelectBottom;
            } else {
                currentpaint = linePaint;
                currentBottompaint = linePaintBottom;
            }
            canvas.drawLine(curX, middle, curX, middle - scaledHeight, currentpaint);
            canvas.drawLine(curX, middle + 3, curX, middle + 3 + (scaledHeight / 2), currentBottompaint);
        }
    }
}

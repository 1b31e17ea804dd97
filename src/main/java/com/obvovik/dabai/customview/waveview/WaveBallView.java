/*
 * Draws a grey disc and, inside it, water up to waveY px below the disc's top. onDraw works out
 * where the surface lies relative to the centre and fills the circular segment under it. It then
 * clips to the disc and draws a sine-wave band along the surface, all rotated by -zOffset about
 * the centre. The setters only store values and nothing here requests a redraw; the waves advance
 * through phase only when onDraw runs.
 */
package com.obvovik.dabai.customview.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水球：圆球中的水位按等级进度绘制，水面为波浪，球体按设备倾斜角度(zOffset)转动使水面保持水平。
 */
public class WaveBallView extends View {
    private float zOffset;
    private float waveHeight = 10;
    // Water level in px from the top of the ball; the ball starts empty.
    private float waveY = Float.MAX_VALUE;
    /**
     * Wave offset in radians, grown by 0.3 per draw.
     */
    private float phase;
    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();

    public WaveBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ballPaint.setColor(Color.parseColor("#E7E7E7"));
        waterPaint.setColor(Color.parseColor("#007CFF"));
    }

    /** 设备横滚角（度）。 */
    public void setzOffset(float zOffset) {
        this.zOffset = zOffset;
    }

    /** 波浪的振幅（像素）。 */
    public void setWaveHeight(float waveHeight) {
        this.waveHeight = waveHeight;
    }

    /** 水面距球顶的高度（像素），0为满，直径为空。 */
    public void setWaveY(float waveY) {
        this.waveY = waveY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, ballPaint);
        // A view with no size draws nothing more, which also avoids dividing by r = 0.
        if (r <= 0) {
            return;
        }
        // Example: with r = 100 and waveY = 100 the surface lies at cy, so cos is 0. waveY = 0
        // gives -1 (full) and waveY = 200 gives 1 (empty).
        float level = cy - r + waveY;
        // cos of the angle between straight down and the point where the surface meets the ball.
        double cos = (level - cy) / r;
        if (cos >= 1) {
            return;
        }
        canvas.save();
        // restore undoes this rotation along with the clip set below.
        canvas.rotate(-zOffset, cx, cy);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        if (cos <= -1) {
            canvas.drawCircle(cx, cy, r, waterPaint);
        } else {
            // The segment below the surface, then the waves along it, kept inside the ball.
            float angle = (float) WaveAngleSolver.solveAngle(cos);
            // Android angles run clockwise from the positive x axis, so 90 is straight down and
            // the arc spans angle on either side of it. With the default fill style and no centre,
            // it fills the segment between arc and chord.
            canvas.drawArc(oval, 90 - angle, 2 * angle, false, waterPaint);
            path.reset();
            path.addCircle(cx, cy, r, Path.Direction.CW);
            canvas.clipPath(path);
            path.reset();
            path.moveTo(cx - r, level);
            for (float x = cx - r; x <= cx + r; x += 4) {
                // One full sine period spans the diameter: the argument runs from phase at the
                // left edge to 2π + phase at the right. waveHeight is the amplitude in px, sampled
                // every 4 px.
                path.lineTo(x, level + waveHeight * (float) Math.sin((x - cx + r) / r * Math.PI + phase));
            }
            // Returning to the flat surface makes the filled shape the band between the flat line
            // and the wave, and the clip trims that band to the disc.
            path.lineTo(cx + r, level);
            path.close();
            canvas.drawPath(path, waterPaint);
        }
        canvas.restore();
        // Each redraw moves the waves on a little.
        phase += 0.3f;
    }
}

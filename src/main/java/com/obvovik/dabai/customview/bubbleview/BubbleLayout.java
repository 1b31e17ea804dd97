/*
 * View that animates rising circles by redrawing itself about every 30 ms. The bubble list and the
 * finished and isStopped flags are static, so every instance shares them. Each constructor resets
 * both flags but keeps the list. Each frame may add a bubble, moves every bubble up by its speed
 * and drops those that have passed the top.
 */
package com.obvovik.dabai.customview.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 气泡效果：气泡从底部随机位置升起，直到finished（不再产生新气泡）或isStopped（立即停止）。
 */
public class BubbleLayout extends View {
    /** 正在上升的气泡，每个为 {x, y, 半径, 速度}。 */
    public static List<float[]> bubbles = new ArrayList<float[]>();
    public static boolean isStopped;
    public static boolean finished;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new screen starts a new run.
        isStopped = false;
        finished = false;
        paint.setColor(Color.parseColor("#99FFFFFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before drawing and before scheduling the next frame, so the loop ends at once.
        if (isStopped) {
            return;
        }
        // About one frame in three adds a bubble, with at most 30 alive: radius 6 to 19, speed 4
        // to 11 pixels per frame, starting just below the bottom edge.
        if (!finished && bubbles.size() < 30 && random.nextInt(3) == 0) {
            float radius = 6 + random.nextInt(14);
            bubbles.add(new float[] {random.nextFloat() * getWidth(), getHeight() + radius, radius, 4 + random.nextInt(8)});
        }
        // The loop runs backward so that remove(i) does not skip the next entry.
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            float[] b = bubbles.get(i);
            b[1] -= b[3];
            // A bubble is removed once its whole circle is above the top, that is, when y is below
            // minus its radius.
            if (b[1] < -b[2]) {
                bubbles.remove(i);
            } else {
                canvas.drawCircle(b[0], b[1], b[2], paint);
            }
        }
        // Redrawing stops only after finished is set and the last bubble has left.
        if (!finished || !bubbles.isEmpty()) {
            postInvalidateDelayed(30);
        }
    }
}

/*
 * Full-screen overlay that animates views breaking apart. attach adds it over the activity's
 * content. explode samples a 10×10 grid of the target view's drawn colours into an Explosion,
 * shrinks the view away and drives that Explosion's time from 0 to 1 with a ValueAnimator. onDraw
 * paints every live Explosion's particles at its current time. The explosions list is the only
 * shared state: explode adds to it and the animator removes from it, and each update invalidates
 * the field.
 */
package com.obvovik.dabai.customview.explosionfield;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 爆炸效果：覆盖在界面内容之上，把指定控件碎成带其颜色的粒子向四周飞散并淡出，控件本身缩小消失。
 */
public class ExplosionField extends View {
    /**
     * Particles per side, so each explosion has GRID*GRID = 100 particles.
     */
    private static final int GRID = 10;
    /**
     * Particle animation length in ms, far longer than the 150 ms shrink of the source view.
     */
    private static final long DURATION = 1000;

    private final List<Explosion> explosions = new ArrayList<Explosion>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public ExplosionField(Context context) {
        super(context);
    }

    /** 在界面的内容区域上加一层全屏的爆炸视图。 */
    public static ExplosionField attach(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        // Appended last, so it draws above the existing content and covers all of it.
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        Rect rect = new Rect();
        // Views that are off screen or fully clipped produce no explosion.
        if (!view.getGlobalVisibleRect(rect) || rect.isEmpty()) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Moves the rect by minus this field's on-screen position so that particle positions are
        // relative to the field.
        rect.offset(-location[0], -location[1]);
        // The particles take the colours of the view as drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        final Explosion explosion = new Explosion();
        // Cells divide the visible rect: for a 200×100 rect each cell is 20×10 px, particle 0
        // starts at (10, 5) from the rect's corner and particle 99 at (190, 95).
        float cellW = (float) rect.width() / GRID, cellH = (float) rect.height() / GRID;
        for (int i = 0; i < GRID * GRID; i++) {
            float x = (i % GRID + 0.5f) * cellW, y = (i / GRID + 0.5f) * cellH;
            // The bitmap covers the whole view while the cells cover only its visible part, so the
            // sample point is clamped into the bitmap.
            int color = bitmap.getPixel((int) Math.min(x, bitmap.getWidth() - 1), (int) Math.min(y, bitmap.getHeight() - 1));
            // Stores {x, y, vx, vy}, with vx in [-w, w) and vy in [-1.4h, 0.6h), so most particles
            // start moving up. Velocities are px per full animation.
            explosion.particles[i] = new float[] {rect.left + x, rect.top + y,
                    (random.nextFloat() - 0.5f) * rect.width() * 2, (random.nextFloat() - 0.7f) * rect.height() * 2};
            // Fully transparent pixels would give invisible particles, so they are drawn grey
            // instead.
            explosion.colors[i] = Color.alpha(color) == 0 ? Color.GRAY : color;
        }
        // The pixels are already copied into colors, so the bitmap is no longer needed.
        bitmap.recycle();
        // The view keeps its place in the layout and only becomes invisible and zero-scale.
        view.animate().alpha(0).scaleX(0).scaleY(0).setDuration(150).start();

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.time = (Float) animation.getAnimatedValue();
                // On the last frame the explosion is dropped, and the invalidate that follows
                // redraws without it.
                if (explosion.time >= 1) {
                    explosions.remove(explosion);
                }
                invalidate();
            }
        });
        // Added before start so that the first update already finds it in the list.
        explosions.add(explosion);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            float t = explosion.time;
            for (int i = 0; i < GRID * GRID; i++) {
                float[] p = explosion.particles[i];
                paint.setColor(explosion.colors[i]);
                // Opacity and radius shrink linearly while gravity adds 400·t² px downwards: at t
                // = 0.5 alpha is 127, the radius is 3 px and the drop is 100 px.
                paint.setAlpha((int) (255 * (1 - t)));
                // Thrown outwards, then falling.
                canvas.drawCircle(p[0] + p[2] * t, p[1] + p[3] * t + 400 * t * t, 4 * (1 - t) + 1, paint);
            }
        }
    }

    /** One explosion: each particle's {x, y, vx, vy} and colour, and the time passed (0..1). */
    static class Explosion {
        /**
         * Indexed like the grid: particle i sits in column i % GRID and row i / GRID.
         */
        final float[][] particles = new float[GRID * GRID][];
        final int[] colors = new int[GRID * GRID];
        float time;
    }
}

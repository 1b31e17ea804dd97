/*
 * Draws the shared letter list as equal-height cells down the view and maps every touch to a cell.
 * dispatchTouchEvent claims the whole gesture, updates the chosen index and calls the listener
 * only when the finger enters a new cell, and onDraw then highlights that cell. Lifting or
 * cancelling clears the highlight without a callback.
 */
package com.obvovik.dabai.customview.sortletterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引条：从上到下等分排列索引字母，手指按下或滑过哪一格就选中哪个字母。
 */
public class MyLetterSortView extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }

    private static List<String> listIndex = new ArrayList<String>();
    private OnLetterChangedListener listener;
    /**
     * -1 means no cell is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 当前的索引字母，所有索引条共用。 */
    public static void setListIndex(List<String> index) {
        listIndex = index;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listIndex.isEmpty()) {
            return;
        }
        // Example: 27 letters in 540 px give 20 px cells, and letter i's baseline sits at 20i +
        // 15.
        float cell = (float) getHeight() / listIndex.size();
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < listIndex.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#CD302F") : Color.parseColor("#A7A7A7"));
            canvas.drawText(listIndex.get(i), getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: y = 100 in a 540 px view with 27 letters gives cell 5. Touches above or below
        // the view clamp to the first or last letter, and an empty list gives -1.
        int index = listIndex.isEmpty() ? -1
                : Math.max(0, Math.min(listIndex.size() - 1, (int) (event.getY() / getHeight() * listIndex.size())));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (index != choose && index >= 0) {
            choose = index;
            if (listener != null) {
                listener.onLetterChanged(listIndex.get(index));
            }
        }
        invalidate();
        // Always true, so this view keeps receiving the gesture even when it sends no callback.
        return true;
    }
}

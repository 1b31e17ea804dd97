package com.obvovik.dabai.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.baseactivity.ActivityStack;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.customview.dialog.ConfirmCallback;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.editview.ClearEditText;
import com.obvovik.dabai.customview.refreshheader.RefreshListView;
import com.obvovik.dabai.customview.sortletterview.MyLetterSortView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    public static class Screen extends BaseActivity {
        @Override
        public void onClick(View v) {
        }
    }

    private final Activity activity = Robolectric.buildActivity(Screen.class).setup().get();

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void letterIndexPicksTheLetterUnderTheFinger() {
        MyLetterSortView view = new MyLetterSortView(activity, null);
        MyLetterSortView.setListIndex(Arrays.asList("A", "D", "K"));
        final List<String> picked = new ArrayList<String>();
        view.setOnTouchingLetterChangedListener(new MyLetterSortView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                picked.add(s);
            }
        });
        layout(view, 30, 300);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 15, 150));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 160));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 299));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 15, 299));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 15, 5));
        assertEquals(Arrays.asList("D", "K", "A"), picked);
    }

    @Test
    public void clearButtonShowsWithTextAndClearsIt() {
        ClearEditText edit = new ClearEditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("13800000000");
        assertNotNull(edit.getCompoundDrawables()[2]);
        layout(edit, 400, 80);
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 40));
        assertEquals("13800000000", edit.getText().toString());
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, 400 - edit.getTotalPaddingRight() + 2, 40));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void onlyALongEnoughPullRefreshes() {
        RefreshListView list = new RefreshListView(activity, null);
        final int[] refreshes = {0};
        list.setInterface(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        layout(list, 400, 800);
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 10));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(0, refreshes[0]);
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 10));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 300));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 400));
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void loadingShowsItsMessageThenDismisses() {
        DialogManager manager = new DialogManager(activity);
        manager.showLoading(activity, "正在提交");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在提交", ((TextView) dialog.findViewById(R.id.tips_loading_msg)).getText().toString());
        manager.dismissLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachConfirmShowsItsOwnTipsAndConfirmRunsTheCallback() {
        DialogManager manager = new DialogManager(activity);
        manager.showConfirm(activity, 0, R.layout.dialog_custom_confirm, "13800000001", "是否拨打");
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        manager.showConfirm(activity, 0, R.layout.dialog_custom_confirm, "13800000002", "是否拨打");
        final boolean[] confirmed = {false};
        manager.setConfirmCallback(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000002", ((TextView) dialog.findViewById(R.id.txt_tips)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishAllFinishesEveryScreen() {
        Activity second = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(ActivityStack.activities.contains(activity));
        ActivityStack.finishAll();
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
    }
}

package com.obvovik.dabai.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.baseactivity.ActivityStack;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.bean.TaxiServiceBean;
import com.obvovik.dabai.customview.dialog.ConfirmCallback;
import com.obvovik.dabai.customview.dialog.DialogGamePoints;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.dialogdizform.BizformDialog;
import com.obvovik.dabai.customview.dialogdizform.DialogBizformCoffee;
import com.obvovik.dabai.customview.editview.ClearEditText;
import com.obvovik.dabai.customview.refreshheader.RefreshListView;
import com.obvovik.dabai.customview.sortletterview.MyLetterSortView;
import com.obvovik.dabai.model.bean.Category;
import com.obvovik.dabai.model.bean.Clinic;
import com.obvovik.dabai.model.bean.ClinicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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
    public void loadingClosesWhileItsScreenFinishes() {
        DialogManager manager = new DialogManager(activity);
        manager.showLoading(activity, "正在提交");
        Dialog dialog = ShadowDialog.getLatestDialog();
        activity.finish();
        manager.dismissLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondTapOnThePointsStopsTheFirstCount() {
        DialogGamePoints points = new DialogGamePoints(activity);
        points.show();
        View click = points.findViewById(R.id.tv_click);
        click.performClick();
        Timer first = ReflectionHelpers.getField(points, "timer");
        click.performClick();
        points.dismiss();
        try {
            first.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the first count still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    /** A bottom sheet of the taxi form that keeps what the user picks. */
    private BizformDialog sheet(final List<Object> picked) {
        BizformDialog sheet = new BizformDialog(activity, new LinearLayout(activity));
        sheet.setSelectionListener(new BizformDialog.SelectionListener() {
            @Override
            public void onSelected(int position, Object result) {
                picked.add(result);
            }
        });
        sheet.setDismissListener(new BizformDialog.DismissListener() {
            @Override
            public void onDismissed() {
            }
        });
        return sheet;
    }

    private static void tap(int listId, int row) {
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(listId)).performItemClick(null, row, row);
    }

    @Test
    public void aCouponRowPicksTheCouponItShows() {
        List<Object> picked = new ArrayList<Object>();
        TaxiCouponBean bare = new TaxiCouponBean();
        TaxiCouponBean shown = new TaxiCouponBean();
        TaxiCouponBean.CouponTemplate template = shown.createTemplate();
        template.setName("5元打车代金券");
        shown.setTemplate(template);
        sheet(picked).showCouponSelector(5, new ArrayList<TaxiCouponBean>(Arrays.asList(bare, shown)));
        tap(R.id.lv, 0);
        assertSame(shown, picked.get(0));
    }

    private static TaxiServiceBean.ServiceItem day(String title, String code, String time) {
        TaxiServiceBean.ServiceItem day = new TaxiServiceBean.ServiceItem();
        day.setTitle(title);
        day.setCode(code);
        day.setTags(Arrays.asList(time));
        return day;
    }

    @Test
    public void reopenedTimesStartAtTheFirstDay() {
        List<Object> picked = new ArrayList<Object>();
        BizformDialog sheet = sheet(picked);
        List<TaxiServiceBean.ServiceItem> days = Arrays.asList(day("今天", "2026-12-16", "09:00"), day("明天", "2026-12-17", "10:00"));
        sheet.showTimeSlots(2, days);
        tap(R.id.lv_h, 1);
        ShadowDialog.getLatestDialog().dismiss();
        sheet.showTimeSlots(2, days);
        tap(R.id.lv_v, 0);
        assertEquals(Arrays.asList("今天 09:00", "2026-12-16 09:00:00"), picked.get(0));
    }

    @Test
    public void aMenuWithOneSizeShowsIt() {
        ClinicInfo info = new ClinicInfo();
        info.setTags(Arrays.asList("中杯"));
        info.setCategories(new ArrayList<Category>());
        Clinic clinic = new Clinic();
        clinic.setInfo(info);
        new DialogBizformCoffee(activity).showMenuDialog(5, clinic);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("中杯", ((TextView) menu.findViewById(R.id.tv_small)).getText().toString());
        assertEquals("", ((TextView) menu.findViewById(R.id.tv_normal)).getText().toString());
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

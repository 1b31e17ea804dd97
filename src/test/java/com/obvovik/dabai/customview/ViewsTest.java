/*
 * Exercises the app's custom views, dialogs and list adapters under Robolectric, each against a
 * Screen activity created fresh for every test. Touch-driven views are first given an exact size
 * with layout and then fed MotionEvents built by touch. Dialogs are found through
 * ShadowDialog.getLatestDialog, so a test reads whichever dialog was shown last. The recycled
 * helper binds one row and then another into the same view, so adapter checks catch state left
 * over from the earlier row. After each test, TestSupport.settle waits for work the test started.
 */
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
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.adapter.ChatAdapter;
import com.obvovik.dabai.adapter.CoffeeMenuAdapter;
import com.obvovik.dabai.adapter.CouponInfoAdapter;
import com.obvovik.dabai.adapter.DrawerMenuAdapter;
import com.obvovik.dabai.adapter.HorizontalDateAdapter;
import com.obvovik.dabai.adapter.MenuAdapter;
import com.obvovik.dabai.adapter.PassCodeAdapter;
import com.obvovik.dabai.adapter.StringListAdapter;
import com.obvovik.dabai.baseactivity.ActivityStack;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.bean.TaxiExtraBean;
import com.obvovik.dabai.bean.TaxiOrderBean;
import com.obvovik.dabai.bean.TaxiServiceBean;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.bean2.ChatMessage;
import com.obvovik.dabai.bean2.CouponBean;
import com.obvovik.dabai.bean2.PassCodeBean;
import com.obvovik.dabai.bean2.ResultBean;
import com.obvovik.dabai.customview.dialog.ConfirmCallback;
import com.obvovik.dabai.customview.dialog.DialogGamePoints;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.dialogdizform.BizformDialog;
import com.obvovik.dabai.customview.dialogdizform.DialogBizformCoffee;
import com.obvovik.dabai.customview.editview.ClearEditText;
import com.obvovik.dabai.customview.refreshheader.RefreshListView;
import com.obvovik.dabai.customview.sortletterview.MyLetterSortView;
import com.obvovik.dabai.model.bean.BookingDetail;
import com.obvovik.dabai.model.bean.Category;
import com.obvovik.dabai.model.bean.Clinic;
import com.obvovik.dabai.model.bean.ClinicInfo;
import com.obvovik.dabai.model.bean.Option;
import com.obvovik.dabai.model.bean.OrderItem;
import com.obvovik.dabai.model.bean.ServiceItem;
import com.obvovik.dabai.util.AppConstants;

import org.junit.After;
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

    /**
     * The smallest concrete BaseActivity. Its onClick does nothing because the tests drive views
     * directly.
     */
    public static class Screen extends BaseActivity {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity, already
     * taken through setup.
     */
    private final Activity activity = Robolectric.buildActivity(Screen.class).setup().get();

    /**
     * Down time and event time are both now, and meta state is 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * EXACTLY specs force the given size, and layout places the view at the origin. Touch handling
     * that depends on the view's height or width needs this before any event is sent.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void letterIndexPicksTheLetterUnderTheFinger() {
        MyLetterSortView view = new MyLetterSortView(activity, null);
        // Called on the class rather than on the view, so the letters are not tied to this
        // instance.
        MyLetterSortView.setListIndex(Arrays.asList("A", "D", "K"));
        final List<String> picked = new ArrayList<String>();
        view.setOnTouchingLetterChangedListener(new MyLetterSortView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                picked.add(s);
            }
        });
        // With 300 px of height and three letters, the expected picks show each letter owning
        // about a 100 px band.
        layout(view, 30, 300);
        // y=150 falls on D. The move to y=160 stays on D and adds nothing, so the expected list
        // shows only a change of letter is reported. y=299 then gives K, and a fresh down at y=5
        // gives A.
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
        // Focus comes before typing because the expected clear icon appears only on the focused
        // field.
        edit.requestFocus();
        // Index 2 of the compound drawables is the right-hand one, where the clear icon sits.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("13800000000");
        assertNotNull(edit.getCompoundDrawables()[2]);
        layout(edit, 400, 80);
        // A tap far left of the icon leaves the text alone.
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 40));
        assertEquals("13800000000", edit.getText().toString());
        // The total right padding includes the drawable, so width minus that padding plus 2 lands
        // just inside the icon. Tapping there clears the text and hides the icon again.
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
        // Down and up 90 px apart with no move in between must not refresh.
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(0, refreshes[0]);
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 10));
        // A move pulls 290 px before the up, and the expected single refresh shows that this pull
        // counts.
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 300));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 400));
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void loadingShowsItsMessageThenDismisses() {
        DialogManager manager = new DialogManager(activity);
        manager.showLoading(activity, "正在提交");
        // Runs anything posted to the main thread before the dialog is looked up.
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
        // The screen is finishing but not yet destroyed when dismissLoading runs, and the dialog
        // must still close.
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
        // The private timer field is read after the first tap so the test keeps a handle on that
        // first count.
        Timer first = ReflectionHelpers.getField(points, "timer");
        click.performClick();
        points.dismiss();
        try {
            // java.util.Timer throws IllegalStateException when scheduling on a cancelled timer,
            // so reaching fail means the first timer was never cancelled.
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
                // Results are kept in the order they are picked, so picked.get(0) is the first
                // selection.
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

    /**
     * Clicks a row of the list with that id inside the dialog shown last. The clicked view is
     * null, and the row number doubles as the item id.
     */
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
        // The bare coupon has no template, and the expected pick shows it gets no row. Row 0 must
        // be the named coupon, even though it is second in the list.
        sheet(picked).showCouponSelector(5, new ArrayList<TaxiCouponBean>(Arrays.asList(bare, shown)));
        tap(R.id.lv, 0);
        assertSame(shown, picked.get(0));
    }

    /**
     * One day of time slots: its title, its code and a single time tag.
     */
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
        // Picks the second day in the horizontal day list, then closes the sheet.
        tap(R.id.lv_h, 1);
        ShadowDialog.getLatestDialog().dismiss();
        sheet.showTimeSlots(2, days);
        // Reopening must start from the first day, so the first time comes from the first day, not
        // the one picked before. The result pairs the title plus the time with the code plus the
        // time and ":00" seconds.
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
        // With one size tag, that tag fills the small-size label and the normal-size label stays
        // empty. Categories are an empty list rather than null.
        new DialogBizformCoffee(activity).showMenuDialog(5, clinic);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("中杯", ((TextView) menu.findViewById(R.id.tv_small)).getText().toString());
        assertEquals("", ((TextView) menu.findViewById(R.id.tv_normal)).getText().toString());
    }

    @Test
    public void eachConfirmShowsItsOwnTipsAndConfirmRunsTheCallback() {
        DialogManager manager = new DialogManager(activity);
        manager.showConfirm(activity, 0, R.layout.dialog_custom_confirm, "13800000001", "是否拨打");
        // The first confirm is cancelled, and its tips text must not carry over to the second one.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        manager.showConfirm(activity, 0, R.layout.dialog_custom_confirm, "13800000002", "是否拨打");
        final boolean[] confirmed = {false};
        // The callback is set after showConfirm, and the test expects it to run anyway. So the
        // callback is looked up when confirm is tapped, not when the dialog is shown.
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
        // Confirming also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Binds row {@code first} into a fresh view, then row {@code second} into that same view, as a scrolling list does. */
    private View recycled(BaseAdapter adapter, int first, int second) {
        ListView parent = new ListView(activity);
        // The view returned for the first row is passed back as convertView for the second. This
        // is how a scrolling list reuses rows.
        return adapter.getView(second, adapter.getView(first, null, parent), parent);
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    private static Option option(String id, String label) {
        Option option = new Option();
        option.setId(id);
        option.setLabel(label);
        return option;
    }

    private static Category category(Option... options) {
        Category category = new Category();
        category.setOptions(Arrays.asList(options));
        category.setServices(new ArrayList<ServiceItem>());
        return category;
    }

    @Test
    public void recycledRowsShowTheirOwnItem() {
        CouponBean none = new CouponBean("打车", "暂无");
        CouponBean coupon = new CouponBean("5元", "2");
        coupon.setCouponName("打车代金券");
        // Each first row here is an empty or default item, so each check asserts that the second
        // row undoes what the first row set. For coupons, the name shows again and the count
        // colour returns to #333333.
        View row = recycled(new CouponInfoAdapter(activity, Arrays.asList(none, coupon)), 0, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_coupon_name).getVisibility());
        assertEquals(Color.parseColor("#333333"), text(row, R.id.tv_count).getCurrentTextColor());

        ResultBean zero = new ResultBean();
        ResultBean coupons = new ResultBean();
        coupons.setCount(3);
        // A zero-count row followed by a count of 3 must show the number badge with "3".
        row = recycled(new DrawerMenuAdapter(activity, Arrays.asList(zero, coupons)), 0, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_number).getVisibility());
        assertEquals("3", text(row, R.id.tv_number).getText().toString());

        row = recycled(new HorizontalDateAdapter(activity, Arrays.asList("今天", "明天"), null), 0, 1);
        assertEquals(Color.parseColor("#A7A7A7"), text(row, R.id.tv).getCurrentTextColor());

        // The first category has three options and the second has one. The recycled row must show
        // "单份" in the small slot and clear the big slot left over from the first row.
        row = recycled(new MenuAdapter(activity, Arrays.asList(category(option("0", "小杯"), option("1", "中杯"), option("2", "大杯")),
                category(option("0", "单份"))), 0), 0, 1);
        assertEquals("单份", text(row, R.id.tv_price_small).getText().toString());
        assertEquals("", text(row, R.id.tv_price_big).getText().toString());

        List<OrderItem> items = new ArrayList<OrderItem>();
        for (int i = 0; i < 3; i++) {
            items.add(new OrderItem());
            items.get(i).setQuantity(i + 1);
        }
        row = recycled(new CoffeeMenuAdapter(items, activity), 0, 2);
        assertEquals("", text(row, R.id.tv_coffee_number).getText().toString());

        row = recycled(new PassCodeAdapter(activity, Arrays.asList(new PassCodeBean("暂无"), new PassCodeBean("DB1234"))), 0, 1);
        assertEquals(Color.parseColor("#333333"), text(row, R.id.tv_code_num).getCurrentTextColor());
    }

    @Test
    public void theSameListPassedBackKeepsItsRows() {
        List<String> slots = new ArrayList<String>(Arrays.asList("09:00-10:00"));
        StringListAdapter adapter = new StringListAdapter(activity, slots);
        slots.add("10:00-11:00");
        // The very list the adapter was built with is passed back after an entry was added to it,
        // and both entries must remain.
        adapter.setItems(slots);
        assertEquals(2, adapter.getCount());
    }

    private static ChatMessage taxi(String status) {
        TaxiExtraBean extra = new TaxiExtraBean();
        extra.setStatus(status);
        TaxiOrderInfo info = new TaxiOrderInfo();
        // An empty BizFormItem is attached so the order card has form data to bind.
        info.setBizFormItem(new TaxiOrderInfo.BizFormItem());
        TaxiOrderBean order = new TaxiOrderBean();
        order.setExtra(extra);
        order.setOrderInfo(info);
        return new ChatMessage(ChatMessage.ChatItemType.ACCTION_BIZ_FROM_TAXI, order);
    }

    @Test
    public void chatCardsShowTheirOwnState() {
        // A driver-accepted card is bound first, then a call-OK card into the same view. The
        // second must hide the driver info (INVISIBLE) and show the from/to block.
        View row = recycled(new ChatAdapter(activity, Arrays.asList(
                taxi(AppConstants.DRIVER_ACCEPT_STATUS), taxi(AppConstants.CALL_OK_STATUS))), 0, 1);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.lin_driverinfo).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_form_and_to).getVisibility());

        BookingDetail paid = new BookingDetail();
        // PAY_OK goes into createTime, and the expected status text for that card is "已支付".
        paid.setCreateTime(AppConstants.PAY_OK);
        ChatAdapter coffee = new ChatAdapter(activity,
                Arrays.asList(new ChatMessage(ChatMessage.ChatItemType.ACCTION_BIZ_FROM_COFFEE, paid)));
        assertEquals("已支付", text(coffee.getView(0, null, new ListView(activity)), R.id.tv_status).getText().toString());
    }

    @Test
    public void finishAllFinishesEveryScreen() {
        Activity second = Robolectric.buildActivity(Screen.class).setup().get();
        // BaseActivity puts each screen on ActivityStack during setup, so both screens are listed
        // before finishAll runs.
        assertTrue(ActivityStack.activities.contains(activity));
        ActivityStack.finishAll();
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
    }
}

/*
 * Exercises the task list, both coupon screens, the points dialog and the level-up screen, each
 * test with a user freshly signed in by AcctTestSupport. Server state is arranged in one of two
 * ways: store helpers such as addExp, createBizForm and giveCoupon write it directly, and call()
 * sends real requests through the app's dispatcher. A test then builds the activity and waits on
 * the main looper until the HTTP answers have filled its views. Timed animations are moved forward
 * with later(), which advances the looper's clock. Results are checked both on screen and in the
 * store's customer record.
 */
package com.obvovik.dabai.activity;

import static com.obvovik.dabai.activity.AcctTestSupport.call;
import static com.obvovik.dabai.activity.AcctTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.coupon.CouponCategories;
import com.obvovik.dabai.coupon.GameLevel;
import com.obvovik.dabai.coupon.OrderDetail;
import com.obvovik.dabai.coupon.OrderGroup;
import com.obvovik.dabai.customview.dialog.DialogLoading;
import com.obvovik.dabai.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Tasks, coupons, the points dialog and the level-up pick of a newly signed-in user, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountGameTest extends AcctTestSupport {
    /**
     * JUnit 4 runs the superclass's signInNewUser first, so this level is set after the new user
     * has signed in and before any screen is built.
     */
    @Before
    public void keepLevel() {
        MyApplication.setAddress("1"); // the level, as ChatActivity keeps it from 6639
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task posted within that span; the
     * 600 ms steps below let each card flip finish before the card is read.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Casts whatever view has the id to TextView, so the id must name a text view inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The task answer arrives over HTTP, so the wait lasts until at least one system or finished
     * card has been added; a user with neither would never satisfy it.
     */
    private TaskActivity openTasks() {
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        waitFor(() -> a.llTaskSystem.getChildCount() + a.llTaskFinish.getChildCount() > 0);
        return a;
    }

    /** Gives the user the "完善地址" task (swapping one) and two addresses, so it is finished. */
    private void finishAddressTask() {
        // The first system task's id goes to tag 6642, which gives the user the address task in
        // that task's place.
        CouponCategories tasks = (CouponCategories) call(6641, RequestParamBuilder.buildCustomerStatusParams(customerId));
        call(6642, RequestParamBuilder.buildTaskIdParams(tasks.getSystemTasks().get(0).getId()));
        // Two addresses, because the address task counts to 2, as the "0/2" progress in the flip
        // test shows.
        for (String place : new String[]{"国贸", "中关村"}) {
            call(6608, RequestParamBuilder.buildCustomerInfoParams(customerId, "大白", "13812345678", place));
        }
    }

    @Test
    public void taskCardsFlipAndChangeOnlyTheTappedOneUntilNextChangeAt() {
        // A new user has three system cards and nothing finished, so tvFinish stays hidden.
        TaskActivity a = openTasks();
        assertEquals(3, a.llTaskSystem.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_biz).getVisibility());
        assertEquals(View.GONE, a.tvFinish.getVisibility());
        // Card 1 is the one tapped; card 0's name is kept to prove later that the change leaves it
        // alone.
        View card = a.llTaskSystem.getChildAt(1);
        String first = text(a.llTaskSystem.getChildAt(0), R.id.tv_task_name);
        assertEquals("喝一杯咖啡", text(card, R.id.tv_task_name));
        assertEquals("+30", text(card, R.id.tv_exp));

        // The first tap flips the card to its detail side, hiding ll_task_card; the second tap
        // flips it back.
        card.performClick();
        later(600);
        assertEquals(View.GONE, card.findViewById(R.id.ll_task_card).getVisibility());
        assertEquals("用大白点一杯咖啡", text(card, R.id.tv_task_detail));
        card.performClick();
        later(600);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_task_card).getVisibility());

        // The third tap flips the card again so that btn_change_task can be clicked on the detail
        // side.
        card.performClick();
        later(600);
        card.findViewById(R.id.btn_change_task).performClick();
        // The swap is a server round trip, so the name is waited for rather than read at once;
        // afterwards the card flips back to its front.
        waitFor(() -> text(card, R.id.tv_task_name).equals("完善地址"));
        later(600);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_task_card).getVisibility());
        assertEquals(first, text(a.llTaskSystem.getChildAt(0), R.id.tv_task_name));
        assertEquals("0/2", text(card, R.id.tv_progress));

        // the swapped task may be changed again only after its next_change_at (an hour later)
        CouponCategories before = (CouponCategories) call(6641, RequestParamBuilder.buildCustomerStatusParams(customerId));
        // A second change before next_change_at is refused on the client with a toast, so neither
        // the card nor the server's task list changes.
        card.findViewById(R.id.btn_change_task).performClick();
        assertEquals("一小时后尝试", ShadowToast.getTextOfLatestToast());
        later(600);
        assertEquals("完善地址", text(card, R.id.tv_task_name));
        CouponCategories after = (CouponCategories) call(6641, RequestParamBuilder.buildCustomerStatusParams(customerId));
        assertEquals(before.getSystemTasks().size(), after.getSystemTasks().size());
    }

    @Test
    public void failedTaskListLeavesNoSpinnerAndSaysWhy() {
        // "gone" is no customer the server knows, so the task request fails.
        MyApplication.getDataHelper().setCustomerId("gone");
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on failure as well as on success.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof DialogLoading && d.isShowing());
        }
        assertEquals(0, a.llTaskSystem.getChildCount());
    }

    @Test
    public void finishedTaskCompletesWithItsPoints() throws Exception {
        finishAddressTask();
        TaskActivity a = openTasks();
        // The finished address task shows tvFinish and puts a row into llTaskFinish.
        assertEquals(View.VISIBLE, a.tvFinish.getVisibility());
        View row = a.llTaskFinish.getChildAt(0);
        assertEquals("完善地址", text(row, R.id.tv_task_name));
        // Claiming the row hides it, credits 20 exp and clears tvFinish once no finished rows
        // remain; 20 exp alone starts no level-up.
        row.performClick();
        waitFor(() -> row.getVisibility() == View.GONE);
        assertEquals("任务完成恭喜你获得20大白点数", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.tvFinish.getVisibility());
        assertEquals(20, store.customerByMobile(mobile).getInt("exp"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void completingATaskThatReachesTheLevelOpensTheLevelUp() throws Exception {
        // 80 here plus the 20 the address task gives makes 100 exp, which reaches the level that
        // 20 alone did not, so claiming starts the level-up.
        store.addExp(customerId, 80);
        finishAddressTask();
        TaskActivity a = openTasks();
        a.llTaskFinish.getChildAt(0).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponLevelActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the level keepLevel stored, "1", that is, the level before the rise.
        assertEquals("1", next.getStringExtra(AppConstants.GAME_LEVEL_KEY));
    }

    @Test
    public void eachFinishedRowClaimsItsOwnTaskAndTheMerchantOneItsCoupon() throws Exception {
        finishAddressTask();
        for (int i = 0; i < 2; i++) {
            // Two finished "点咖啡" orders at merchant "1" (status "2") finish both the system coffee
            // task and the merchant task for two coffees.
            store.setStatus(store.createBizForm(customerId, "1", "点咖啡"), "2");
        }
        TaskActivity a = openTasks();
        View address = a.llTaskFinish.getChildAt(0);
        View system = a.llTaskFinish.getChildAt(1);
        View merchant = a.llTaskFinish.getChildAt(2);
        assertEquals("完善地址", text(address, R.id.tv_task_name));
        assertEquals("喝一杯咖啡", text(system, R.id.tv_task_name));
        assertEquals("咖啡两杯送八折券", text(merchant, R.id.tv_task_name));
        assertEquals("8折", text(merchant, R.id.tv_short_name));
        address.performClick();
        waitFor(() -> address.getVisibility() == View.GONE);
        system.performClick();
        waitFor(() -> system.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, merchant.getVisibility());
        // 20 exp from the address task plus 30 from the coffee task (its "+30" card) gives 50; the
        // merchant row is still shown because each claim hides only its own row.
        assertEquals(50, store.customerByMobile(mobile).getInt("exp"));
        merchant.performClick();
        waitFor(() -> merchant.getVisibility() == View.GONE);
        // The merchant claim gives a coupon instead of exp, so the check reads the coupon list
        // through tag 6640.
        OrderGroup coupons = (OrderGroup) call(6640, RequestParamBuilder.buildCustomerIdParams(customerId));
        assertEquals("2", coupons.getSecondaryItems().get(0).getNum());
        assertEquals(View.GONE, a.tvFinish.getVisibility());
        assertEquals(CouponLevelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static String row(ListView list, int i) {
        // Section headers have no tv_coupon_name and are themselves TextViews, so their own text
        // is read instead.
        View v = list.getAdapter().getView(i, null, list);
        TextView name = v.findViewById(R.id.tv_coupon_name);
        return name != null ? name.getText().toString() : ((TextView) v).getText().toString();
    }

    /** The coupon screen's list, once the server's coupons are in. */
    private static ListView openCoupons() {
        // The activity is not returned; callers that need it take it from list.getContext().
        ListView list = Robolectric.buildActivity(CouponActivityNew.class).setup().get().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void couponsInSystemAndMerchantSectionsEachShownNumTimes() {
        ListView list = openCoupons();
        CouponActivityNew a = (CouponActivityNew) list.getContext();
        // Six rows: two section headers plus one row per unit of each coupon's num, so "打车代金券"
        // with num 2 appears twice.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("系统优惠券", row(list, 0));
        assertEquals("打车代金券", row(list, 1));
        assertEquals("打车代金券", row(list, 2));
        assertEquals("通用代金券", row(list, 3));
        assertEquals("商家优惠券", row(list, 4));
        assertEquals("咖啡八折券", row(list, 5));
        a.findViewById(R.id.imv_close).performClick();
        assertTrue(a.isFinishing());

        // The older coupon screen shows one row per coupon instead, with its num as a count
        // ("2张"), so it has 3 rows.
        CouponActivity old = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView oldList = old.findViewById(R.id.listview);
        waitFor(() -> oldList.getAdapter() != null);
        assertEquals(3, oldList.getAdapter().getCount());
        View first = oldList.getAdapter().getView(0, null, oldList);
        assertEquals("打车代金券", text(first, R.id.tv_coupon_name));
        assertEquals("2张", text(first, R.id.tv_count));
        // the list is as tall as its rows: all three show whole, each at the row's 56dp
        shadowOf(Looper.getMainLooper()).idle();
        View last = oldList.getChildAt(2);
        // Idling runs layout first; each row is 56dp, for example 84 px at density 1.5, and the
        // last one must end inside the list's padding.
        assertEquals(Math.round(56 * old.getResources().getDisplayMetrics().density), last.getHeight());
        assertTrue(last.getBottom() <= oldList.getHeight() - oldList.getPaddingBottom());
    }

    @Test
    public void merchantCouponsShowWithoutSystemOnes() throws Exception {
        // the system coupons of the welcome gift are used up
        store.giveCoupon("0", customerId, "1", -2);
        // Taking back 2 of coupon "1" and 1 of coupon "3" matches the 2 and 1 shown per system
        // coupon above, leaving no system coupon, so its header goes too.
        store.giveCoupon("0", customerId, "3", -1);
        ListView list = openCoupons();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("商家优惠券", row(list, 0));
        assertEquals("咖啡八折券", row(list, 1));
    }

    private DialogActivity pointsDialog(GameLevel level) {
        // The level object travels as an intent extra, together with a float WAVE_Y_KEY of 100.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra(AppConstants.GAME_LOGIN_INFO_KEY, level).putExtra(AppConstants.WAVE_Y_KEY, 100f);
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    @Test
    public void pointsDialogCountsUpAndOpensTheLevelUp() throws Exception {
        // With 120 exp added, the 6639 answer gives the GameLevel the dialog shows: LV1, "+120"
        // gained and 100 still needed.
        store.addExp(customerId, 120);
        GameLevel level = (GameLevel) call(6639, RequestParamBuilder.buildCustomerDetailParams(customerId));
        DialogActivity a = pointsDialog(level);
        assertEquals("LV1", text(a.getWindow().getDecorView(), R.id.tv_lv));
        assertEquals("升级还需100大白点数", text(a.getWindow().getDecorView(), R.id.tv_lv_points_need));
        assertEquals("+120", a.pointsGainText.getText().toString());
        // The tap starts the count-up: at 1500 ms points are counting and the dialog is open; by
        // 4500 ms it has finished and started the level-up.
        a.findViewById(R.id.lin_click).performClick();
        later(1500);
        assertTrue(a.extraPoints > 0 && !a.isFinishing());
        later(3000);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponLevelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(AppConstants.GAME_LEVEL_KEY));
    }

    @Test
    public void pointsDialogLevelsUpOnlyWhenTheGainReachesTheLevel() {
        // Level 2 starts at 150 exp with 250 needed: 150 + 99 = 249 stays below and 150 + 100 =
        // 250 reaches it, so only the second run starts CouponLevelActivity.
        for (int gain : new int[]{99, 100}) {
            GameLevel level = new GameLevel();
            level.setLevel("2");
            level.setCurrentExp("150");
            level.setGainExp(String.valueOf(gain));
            level.setLevelExp("250");
            level.setNextLevelExp("450");
            DialogActivity a = pointsDialog(level);
            a.findViewById(R.id.lin_click).performClick();
            later(5000);
            assertTrue(a.isFinishing());
            assertEquals(gain == 100, shadowOf(a).getNextStartedActivity() != null);
        }
    }

    @Test
    public void pointsDialogClosedRightAfterTheTapCountsNothing() {
        GameLevel level = new GameLevel();
        level.setLevel("2");
        level.setCurrentExp("150");
        level.setGainExp("100");
        level.setLevelExp("250");
        level.setNextLevelExp("450");
        DialogActivity a = pointsDialog(level);
        a.findViewById(R.id.lin_click).performClick();
        // Back arrives right after the tap; even a gain of 100 that would level up then counts no
        // points and starts nothing, however long the looper runs.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        later(5000);
        assertEquals(0, a.extraPoints);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static void clickTitle(ListView list, int i) {
        // A fresh view is built from the adapter each time, so a click acts through the adapter's
        // state, which the next getView call reflects.
        list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title).performClick();
    }

    @Test
    public void levelUpPicksOneCouponPerGroupAndKeepsTheNewLevel() throws Exception {
        // 100 exp raises the user to level 2; the intent passes the old level "1", and the screen
        // shows LV2.
        store.addExp(customerId, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponLevelActivity.class).putExtra(AppConstants.GAME_LEVEL_KEY, "1");
        CouponLevelActivity a = Robolectric.buildActivity(CouponLevelActivity.class, intent).setup().get();
        assertEquals("LV2", text(a.getWindow().getDecorView(), R.id.tv_level));
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("5元", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
        // Clicking group 0's title expands its content; the first lin_root in the screen then
        // picks an option, and the group title shows "9折" instead of "5元".
        clickTitle(list, 0);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.lin_content).getVisibility());
        a.findViewById(R.id.lin_root).performClick();
        assertEquals("9折", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
        // Once group 1 is clicked, the screen completes within the 4000 ms, raises the server
        // level to 2, replaces the kept level with "2" and adds the chosen coupon to primary
        // items.
        clickTitle(list, 1);
        later(4000);
        waitFor(a::isFinishing);
        assertEquals("恭喜你，升级完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store.customerByMobile(mobile).getInt("level"));
        assertEquals("2", MyApplication.getAddress());
        OrderGroup coupons = (OrderGroup) call(6640, RequestParamBuilder.buildCustomerIdParams(customerId));
        boolean chosen = false;
        for (OrderDetail d : coupons.getPrimaryItems()) {
            chosen |= d.getCoupon().getCouponName().equals("升级礼包代金券");
        }
        assertTrue(chosen);
    }
}

/*
 * Drives the coffee order form (CoffeeActivity) and its one-level variant (CoffeeLikeActivity)
 * under Robolectric, against a BackendServer started before each test whose store the tests read
 * and change. Static helpers open a form with the chat's intent and wait for its order to load.
 * They then act as a user would: clicking views, tapping rows of whichever showing dialog holds a
 * list, and idling the main looper after each step so posted work runs. Waiting is done by polling
 * with idleUntil until a condition holds, such as a field being set, no loading dialog showing or
 * a button label being reached. Payment runs WXPayEntryActivity, and its result is handed back to
 * the form by hand. Reopening a form reads what the previous instance saved on leaving.
 */
package com.obvovik.dabai.activity;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.bean.merchant.MerchantCouponTemplate;
import com.obvovik.dabai.customview.dialogdizform.DialogBizformCoffee;
import com.obvovik.dabai.customview.item.CustomItemLayout;
import com.obvovik.dabai.model.bean.AppointmentItem;
import com.obvovik.dabai.model.bean.BookingDetail;
import com.obvovik.dabai.model.bean.DateLabel;
import com.obvovik.dabai.model.bean.OrderItem;
import com.obvovik.dabai.model.bean.ServiceItem;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util2.DateUtil;
import com.obvovik.storage.SpCache;
import com.obvovik.dabai.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coffee order form (CoffeeActivity) as the chat opens it, against the replacement backend (form 101, customer 1). */
@RunWith(RobolectricTestRunner.class)
public class CoffeeActivityTest {
    /**
     * Reassigned before every test, so store.find and store.setStatus always act on the server the
     * current test started.
     */
    static BackendStore store;

    @Before
    public void startServer() {
        // Runs before each test, so every test begins with a fresh server; the static field lets
        // the static helpers and assertions reach it.
        store = BackendServer.start();
    }

    /** The intent the chat sends (request 103): form id, template id, title; reopen = a saved card tapped. */
    static Intent intent(Class<?> screen, boolean reopen) {
        // The component is set by class name inside the app's package, so the same intent serves
        // both form classes; reopen travels as a boolean extra that the form reads to decide
        // whether to restore its saved state.
        return new Intent().setClassName("com.obvovik.dabai", screen.getName()).putExtra(AppConstants.BIZ_FORM_ID_KEY, "101")
                .putExtra(AppConstants.BIZ_FORM_TEMPLATE_ID_KEY, "1").putExtra(AppConstants.BIZ_FORM_TITLE_KEY, "点咖啡")
                .putExtra(AppConstants.COFFEE_ITEM_CLICK_KEY, reopen);
    }

    static Activity open(boolean reopen) throws Exception {
        // Only the activity is kept; callers that must drive the lifecycle later (pause, stop,
        // restart) use form() and keep the controller instead.
        return form(reopen).get();
    }

    static ActivityController<CoffeeActivity> form(boolean reopen) throws Exception {
        // setup() runs create, start and resume, so the form has already sent its first requests
        // when this returns.
        ActivityController<CoffeeActivity> form = Robolectric.buildActivity(CoffeeActivity.class, intent(CoffeeActivity.class, reopen)).setup();
        // a reopened form also asks for its shops (6626), whose answer may close the loading dialog before the order's (6624)
        idleUntil("the order", () -> org.robolectric.util.ReflectionHelpers.getField(form.get(), "orderConfig") != null);
        // Having the order is not enough: a loading dialog may still be up for another request, so
        // the helper also waits for every dialog to close.
        settle();
        return form;
    }

    static ActivityController<CoffeeLikeActivity> likeForm(boolean reopen) throws Exception {
        ActivityController<CoffeeLikeActivity> form = Robolectric.buildActivity(CoffeeLikeActivity.class, intent(CoffeeLikeActivity.class, reopen)).setup();
        // The one-level form keeps its order in orderDetail rather than orderConfig, so the poll
        // reads that field; it waits for the same two things as form().
        idleUntil("the order", () -> org.robolectric.util.ReflectionHelpers.getField(form.get(), "orderDetail") != null);
        settle();
        return form;
    }

    /** Tomorrow's slot, as the time dialog hands it over. */
    static DateLabel slot(String text) {
        DateLabel d = new DateLabel();
        // An offset of 1 gives tomorrow's date, matching the tab that tomorrowsFirstSlot taps.
        d.setDate(DateUtil.getDateByOffset(1));
        d.setText(text);
        return d;
    }

    /** Runs the looper until no loading dialog shows, i.e. the server has answered. */
    static void settle() throws Exception {
        // Passes at once when no dialog was ever shown. It only looks at the latest dialog, so an
        // older dialog still showing behind it is not waited for.
        idleUntil("server answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The showing dialog holding the view. */
    static Dialog dialog(int viewId) {
        // The lookup goes by a view id inside the dialog, so callers name a list or button they
        // expect, not the dialog class.
        Dialog d = TaxiTestSupport.shownDialog(viewId);
        if (d == null) {
            throw new AssertionError("no dialog with " + viewId);
        }
        return d;
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // Item rows (CustomItemLayout) expose their value through getLeftTextString2; any other
        // view is cast to TextView, so an id of a view that is neither throws ClassCastException.
        return v instanceof CustomItemLayout ? ((CustomItemLayout) v).getLeftTextString2() : ((TextView) v).getText().toString();
    }

    /** Taps a row of a dialog's list as a touch would. */
    static void tapRow(int listId, int position) {
        // The row view is built fresh from the adapter rather than found on screen, since
        // Robolectric does not lay out list children; the position is passed as both position and
        // id.
        ListView list = (ListView) dialog(listId).findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling runs whatever the click posted, such as closing the dialog or starting a request,
        // before the next helper looks at the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String rowText(int listId, int position) {
        ListView list = (ListView) dialog(listId).findViewById(listId);
        // Reads the row's tv_common label the same way tapRow builds the row, so tapText can match
        // rows by their text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_common)).getText().toString();
    }

    static void click(Activity a, int id) {
        // performClick only fires the listener; the idle afterwards is what lets dialogs open and
        // posted callbacks run.
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Saved address (0 国贸 near m1, 1 中关村 near m2), then tomorrow's first slot. */
    static void addressAndTime(Activity a, int address) throws Exception {
        // Picking a saved address makes the form ask for that place's merchants, so settle() must
        // wait for the answer before a time slot can be matched to a merchant.
        click(a, R.id.ci_address);
        tapRow(R.id.lv_address, address);
        settle();
        tomorrowsFirstSlot(a);
    }

    static void tomorrowsFirstSlot(Activity a) {
        click(a, R.id.ci_time);
        // The date tabs sit one level below ll_date: child 1 is the second date tab, and its child
        // 0 is the view that takes the click.
        ViewGroup tabs = (ViewGroup) dialog(R.id.ll_date).findViewById(R.id.ll_date);
        ((ViewGroup) tabs.getChildAt(1)).getChildAt(0).performClick();
        // Row 0 of lv_time_segment is the first slot of that day; the tests below check it ends
        // with 09:30-10:00.
        tapRow(R.id.lv_time_segment, 0);
    }

    /** Category row of the menu, then the size row, then the menu is closed. */
    static void addDrink(Activity a, int category, int size) {
        click(a, R.id.ci_selected);
        // The menu dialog is captured before the taps because tapping a size may change which
        // dialog is latest, and the close button must be pressed on this one.
        Dialog menu = dialog(R.id.lv_menu1);
        tapRow(R.id.lv_menu1, category);
        tapRow(R.id.lv_menu2, size);
        // Closing the menu is what moves the chosen lines into the cart list and recomputes
        // tv_total_count.
        menu.findViewById(R.id.iv_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View cartRow(Activity a, int position) {
        ListView cart = (ListView) a.findViewById(R.id.lv_menu_list);
        // As in tapRow, the cart row is rebuilt from the adapter, so clicks on its plus, minus or
        // mark views go through the adapter's listeners.
        return cart.getAdapter().getView(position, null, cart);
    }

    @After
    public void awaitStartedWork() throws Exception {
        // JUnit runs this after every test, including failed ones, so TestSupport.settle always
        // gets its turn before the next test's server starts.
        TestSupport.settle();
    }

    @Test
    public void opensTheFormThenSavesItForTheChatAndReopensItAsLeft() throws Exception {
        // A new form starts with the pay row at its default label and the title from the intent's
        // extra.
        Activity a = open(false);
        assertEquals("点咖啡", text(a, R.id.tv_title));
        assertEquals("支付宝支付", text(a, R.id.ci_pay));
        addressAndTime(a, 1);
        addDrink(a, 0, 0);
        // Address 1 (m2) with row 0 size 0: 25 for the drink plus the delivery fee of 6 gives
        // 31.00.
        assertEquals("￥31.00", text(a, R.id.tv_total_count));

        click(a, R.id.imv_close);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Closing returns RESULT_OK with the BookingDetail card under the "address" extra; the
        // chat's card reuses its fields, with the total carried in phone.
        BookingDetail card = (BookingDetail) shadowOf(a).getResultIntent().getSerializableExtra("address");
        assertEquals("101", card.getBizFormId());
        assertEquals("摩卡", card.getItems().get(0).getCode());
        assertEquals("31.00", card.getPhone()); // the total the chat's card shows

        // Opened with reopen true, the form rebuilds address, merchant and cart from what the
        // closing form saved under form id 101.
        Activity again = open(true);
        assertEquals("北京市海淀区中关村大街27号", text(again, R.id.ci_address));
        assertEquals("大白咖啡(中关村店)", text(again, R.id.ci_service));
        assertEquals("￥31.00", text(again, R.id.tv_total_count));
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_menu_list)).getAdapter().getCount());
        // Back saves as well
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void addressPickedTypedOrLocatedFetchesItsMerchants() throws Exception {
        Activity a = open(false);
        click(a, R.id.ci_address);
        // Choosing a saved address also fills the name and phone rows from that entry.
        tapRow(R.id.lv_address, 1);
        settle();
        assertEquals("张三", ((CustomItemLayout) a.findViewById(R.id.ci_name)).getLeftEdit().getText().toString());
        assertEquals("13800000001", ((CustomItemLayout) a.findViewById(R.id.ci_phone)).getLeftNumEdit().getText().toString());
        tomorrowsFirstSlot(a);
        // The merchant row is only filled once a time slot is picked, since the merchant is
        // matched to the slot.
        assertEquals("大白咖啡(中关村店)", text(a, R.id.ci_service));

        // typed: leaving the field asks for the merchants of the typed place (朝阳 -> m1)
        click(a, R.id.ci_address);
        // tv_other_address turns the address row into a free text field; moving focus to the name
        // row is what sends the typed place to the server.
        dialog(R.id.tv_other_address).findViewById(R.id.tv_other_address).performClick();
        CustomItemLayout address = (CustomItemLayout) a.findViewById(R.id.ci_address);
        address.getLeftEdit().setText("北京市朝阳区光华路9号");
        ((CustomItemLayout) a.findViewById(R.id.ci_name)).getLeftEdit().requestFocus();
        settle();
        tomorrowsFirstSlot(a);
        assertEquals("大白咖啡(国贸店)", text(a, R.id.ci_service));

        // located
        MyApplication.setSessionKeyCache("北京市海淀区中关村大街1号");
        address.getRightImage().performClick();
        settle();
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        assertEquals("北京市海淀区中关村大街1号", text(a, R.id.ci_address));
        tomorrowsFirstSlot(a);
        assertEquals("大白咖啡(中关村店)", text(a, R.id.ci_service));
    }

    @Test
    public void timeMatchesTheOpenMerchantAndCashOnDeliveryHidesCouponAndPay() throws Exception {
        Activity a = open(false);
        addressAndTime(a, 1);
        // The first slot tomorrow is 09:30-10:00, which m2 serves, so the time row keeps it and
        // the fee row shows m2's fee of 6.
        assertTrue(text(a, R.id.ci_time).endsWith("09:30-10:00"));
        assertEquals("运费￥6", ((CustomItemLayout) a.findViewById(R.id.ci_delivery_cost)).getLeftText2().getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ci_coupon).getVisibility());

        // Switching to address 0 (m1) changes the merchant, and that merchant's order hides both
        // the coupon and pay rows, as cash on delivery does.
        addressAndTime(a, 0);
        assertEquals("大白咖啡(国贸店)", text(a, R.id.ci_service));
        assertEquals(View.GONE, a.findViewById(R.id.ci_coupon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ci_pay).getVisibility());
    }

    @Test
    public void menuQuantitiesMarksAndRemarkMakeTheTotal() throws Exception {
        Activity a = open(false);
        addressAndTime(a, 0);
        addDrink(a, 0, 0);
        assertEquals("拿铁 (中杯)", ((TextView) cartRow(a, 0).findViewById(R.id.tv_name)).getText().toString());
        // At m1 one 中杯 拿铁 costs 22.00 (the price sent in the foods string below), so 27.00 leaves
        // a fee of 5.
        assertEquals("￥27.00", text(a, R.id.tv_total_count));
        cartRow(a, 0).findViewById(R.id.iv_add).performClick();
        // One more cup: 2 × 22 + 5 = 49.00, so the fee is added once, not per cup.
        assertEquals("￥49.00", text(a, R.id.tv_total_count));
        cartRow(a, 0).findViewById(R.id.iv_cut).performClick();
        cartRow(a, 0).findViewById(R.id.iv_cut).performClick();
        // Minus twice takes the quantity from 2 to 0, and a line at zero leaves the cart instead
        // of staying at zero.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_menu_list)).getAdapter().getCount());

        addDrink(a, 0, 1);
        cartRow(a, 0).findViewById(R.id.tv_mark).performClick();
        Dialog marks = dialog(R.id.al_marks);
        // al_marks holds rows of mark views; child 0 of row 0 is the first mark, 少糖.
        TextView mark = (TextView) ((ViewGroup) ((ViewGroup) marks.findViewById(R.id.al_marks)).getChildAt(0)).getChildAt(0);
        assertEquals("少糖", mark.getText().toString());
        mark.performClick();
        marks.findViewById(R.id.tv_confirm_mark).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((CustomItemLayout) a.findViewById(R.id.ci_mark)).getLeftEdit().setText("少冰");
        assertEquals("￥31.00", text(a, R.id.tv_total_count));
    }

    static void idle() {
        // Used after clicks made directly on views that are not routed through click() or
        // tapRow().
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tapText(int listId, String text) {
        ListView list = (ListView) dialog(listId).findViewById(listId);
        // Searches by label so a test does not depend on the order in which the server lists
        // coupons or payment types.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowText(listId, i).equals(text)) {
                tapRow(listId, i);
                return;
            }
        }
        // Reaching the end means no row had the exact label, so the test fails here instead of
        // tapping a wrong row.
        throw new AssertionError("no row " + text);
    }

    /** Taps confirm and returns the payment screen's intent once the charge (6627, 6628) has come. */
    static Intent confirmToPayment(Activity a) throws Exception {
        click(a, R.id.tv_confirm_order);
        // A one-slot array lets the lambda store the intent it found, since a captured local must
        // be effectively final.
        final Intent[] pay = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the polled value is kept rather
        // than asked for again.
        idleUntil("payment screen", () -> (pay[0] = shadowOf(a).getNextStartedActivity()) != null);
        return pay[0];
    }

    /** Runs the Ping++ stand-in with the intent and hands its answer back to the form (request 101). */
    static void pay(Activity a, Intent pay) {
        // The payment screen is built with the form's own intent; its result code and result
        // intent are what the form would get back.
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
        // receiveResult delivers that result to the form as if it came back from
        // startActivityForResult with the same intent.
        shadowOf(a).receiveResult(pay, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    static void confirmUntil(Activity a, String button) throws Exception {
        click(a, R.id.tv_confirm_order);
        // Polls rather than checks once, because the button label only changes after the server
        // answers the confirm request.
        idleUntil("button " + button, () -> text(a, R.id.tv_confirm_order).equals(button));
    }

    @Test
    public void callTheMerchantChooseACouponAndThePayment() throws Exception {
        Activity a = open(false);
        addressAndTime(a, 1);
        addDrink(a, 0, 0);
        click(a, R.id.ci_service);
        // The phone info row opens a confirm dialog; confirming makes the form start an
        // ACTION_CALL intent with the merchant's number as a tel: URI.
        dialog(R.id.tv_phone_info).findViewById(R.id.tv_phone_info).performClick();
        idle();
        dialog(R.id.confirm_btn).findViewById(R.id.confirm_btn).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-62620002", call.getDataString());

        click(a, R.id.ci_coupon);
        tapText(R.id.lv_coupon, "8折咖啡八折券");
        // 20% of the goods and the fee (31), under the 10 cap
        assertTrue(text(a, R.id.tv_coupon_count).startsWith("已优惠￥6.2"));
        // 31 less 6.20 is 24.80; the charge below carries the same total in hundredths, 2480.
        assertEquals("￥24.80", text(a, R.id.tv_total_count));
        click(a, R.id.ci_pay);
        tapText(R.id.lv_pay_type, "微信支付");
        assertEquals("微信支付", text(a, R.id.ci_pay));
        // The charge JSON travels as a string extra; its channel follows the pay type chosen just
        // before.
        JSONObject charge = new JSONObject(confirmToPayment(a).getStringExtra(WXPayEntryActivity.EXTRA_CHARGE));
        assertEquals("wx", charge.getString("channel"));
        assertEquals(2480, charge.getInt("amount"));
    }

    @Test
    public void confirmPaysThroughThePaymentScreenAndAPaidOrderIsRefunded() throws Exception {
        Activity a = open(false);
        addressAndTime(a, 1);
        addDrink(a, 0, 0);
        Intent pay = confirmToPayment(a);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // Without a coupon the amount is 31.00 in hundredths, 3100.
        assertEquals(3100, new JSONObject(pay.getStringExtra(WXPayEntryActivity.EXTRA_CHARGE)).getInt("amount"));
        pay(a, pay);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A cancelled payment leaves the button at 确认 and the time row enabled, so the order can
        // still be changed and paid again.
        assertEquals("确认", text(a, R.id.tv_confirm_order));
        assertTrue(a.findViewById(R.id.ci_time).isEnabled());

        // Makes the next run of the payment screen report success; after it the button reads 申请退款
        // and the time row locks.
        WXPayEntryActivity.payNextChargeForTest();
        pay(a, confirmToPayment(a));
        assertEquals("申请退款", text(a, R.id.tv_confirm_order));
        assertTrue(!a.findViewById(R.id.ci_time).isEnabled());

        // paid on the server: the form left and opened again from its chat card reads it paid; its 申请退款 takes the refund path
        click(a, R.id.imv_close);
        Activity again = open(true);
        assertEquals("申请退款", text(again, R.id.tv_confirm_order));
        // On the reopened form, confirm takes the refund path, and the server's status for form
        // 101 ends at 9.
        confirmUntil(again, "等待退款");
        assertEquals("9", store.find("101").getString("status"));
    }

    @Test
    public void theFoodsStringSentWithTheOrderAndCashOnDeliveryPaysNothingNow() throws Exception {
        Activity a = open(false);
        addressAndTime(a, 0);
        addDrink(a, 0, 0);
        cartRow(a, 0).findViewById(R.id.tv_mark).performClick();
        Dialog marks = dialog(R.id.al_marks);
        ((ViewGroup) ((ViewGroup) marks.findViewById(R.id.al_marks)).getChildAt(0)).getChildAt(0).performClick();
        marks.findViewById(R.id.tv_confirm_mark).performClick();
        idle();
        addDrink(a, 1, 0);
        addDrink(a, 1, 0);
        // m1 needs no payment now, so confirm goes straight to the server and the button jumps to
        // 申请退款 with status 3.
        confirmUntil(a, "申请退款");
        JSONObject form = store.find("101");
        assertEquals("3", form.getString("status"));
        // sent: "f1-s1-1-(少糖),f2-s3-2"; the mark costs nothing
        assertEquals("[{\"id\":\"f1\",\"name\":\"拿铁\",\"num\":\"1\",\"spec_info\":\"中杯 (少糖)\",\"price\":\"22.00\"},"
                + "{\"id\":\"f2\",\"name\":\"美式\",\"num\":\"2\",\"spec_info\":\"中杯\",\"price\":\"18.00\"}]",
                form.getJSONObject("service").getJSONArray("foods").toString());
    }

    @Test
    public void confirmFollowsTheStatusCodes() throws Exception {
        Activity a = open(false);
        addressAndTime(a, 1);
        addDrink(a, 0, 0);
        // Each status is written to the server before confirm, so the label and toast the form
        // shows follow whatever status the server reports.
        store.setStatus("101", "3");
        confirmUntil(a, "等待退款");
        assertEquals("9", store.find("101").getString("status"));
        store.setStatus("101", "5");
        confirmUntil(a, "已取消");
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        store.setStatus("101", "10");
        confirmUntil(a, "等待退款");
        assertEquals("退款中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOneLevelFormWorksFromItsIntent() throws Exception {
        // Built without waiting for orderDetail; settle() alone covers the first loading dialog.
        Activity b = Robolectric.buildActivity(CoffeeLikeActivity.class, intent(CoffeeLikeActivity.class, false)).setup().get();
        settle();
        // 中关村 (m2): the menu shows each drink's first size price
        addressAndTime(b, 1);
        click(b, R.id.ci_selected);
        // The one-level menu shows one list instead of category and size lists, with each drink
        // priced at its first size.
        ListView like = (ListView) dialog(R.id.lv_menu_like).findViewById(R.id.lv_menu_like);
        assertEquals("￥25", ((TextView) like.getAdapter().getView(0, null, like).findViewById(R.id.tv_price_big)).getText().toString());
        // The menu is dismissed by hand so the next address pick finds no other dialog on top.
        dialog(R.id.lv_menu_like).dismiss();
        addressAndTime(b, 0);
        click(b, R.id.ci_selected);
        tapRow(R.id.lv_menu_like, 0);
        // At m1 tapping row 0 adds it at once: 22 plus the fee of 5 would make 27, so 22.00 means
        // this form's total at m1 carries no fee.
        assertEquals("￥22.00", text(b, R.id.tv_total_count));
        click(b, R.id.ci_service);
        assertEquals("联系商家 010-65050001", ((TextView) dialog(R.id.tv_phone_info).findViewById(R.id.tv_phone_info)).getText().toString());
        dialog(R.id.tv_phone_info).dismiss();
        // cash on delivery: nothing to pay now
        confirmUntil(b, "申请退款");
        assertEquals("3", store.find("101").getString("status"));
    }

    @Test
    public void belowTheMerchantsMinimumNothingIsOrdered() throws Exception {
        CoffeeActivity a = (CoffeeActivity) open(false);
        addressAndTime(a, 1);
        // a size priced under the merchant's minimum of 20, as the size list would report it
        ServiceItem size = new ServiceItem();
        size.setName("s5");
        size.setPrice("15");
        OrderItem line = new OrderItem();
        line.setName("f3");
        line.setCode("摩卡");
        line.setDescription("中杯");
        line.setService(size);
        line.setOptions(new ArrayList<String>());
        // Hands a cart line to the form the way the size list would; onDismiss then applies it as
        // closing the menu does.
        a.onSelect(13, line);
        a.onDismiss();
        click(a, R.id.tv_confirm_order);
        // With one line at 15 the order is under the minimum of 20, so confirm only shows a toast
        // and starts no activity.
        assertEquals("未达到配送金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // A second cup makes 30, which reaches the minimum, and confirm now opens the payment
        // screen.
        cartRow(a, 0).findViewById(R.id.iv_add).performClick();
        assertEquals(WXPayEntryActivity.class.getName(), confirmToPayment(a).getComponent().getClassName());
    }

    static AppointmentItem coupon(String type, String content, String min, String cap) {
        // Amounts in the template are in hundredths: "500" is a minimum of 5, "300" a cap of 3.
        MerchantCouponTemplate t = new MerchantCouponTemplate();
        t.setType(type);
        t.setContent(content);
        t.setConditionAmount(min);
        t.setMaxAmount(cap);
        t.setName("券");
        AppointmentItem c = new AppointmentItem();
        // The title is built from the content so each coupon row is distinct.
        c.setTitle("c" + content);
        c.setDetail(t);
        return c;
    }

    @Test
    public void couponMaths() throws Exception {
        CoffeeActivity a = (CoffeeActivity) open(false);
        addressAndTime(a, 1);
        addDrink(a, 0, 0);
        // goods 25 + fee 6: cash 3 above its minimum of 5
        a.onSelect(9, coupon("1", "3", "500", "0"));
        a.onDismiss();
        assertEquals("已优惠￥3.0", text(a, R.id.tv_coupon_count));
        assertEquals("￥28.00", text(a, R.id.tv_total_count));
        // minimum 50 not reached: refused, the coupon before stays
        a.onSelect(9, coupon("1", "10", "5000", "0"));
        a.onDismiss();
        assertEquals("未达到使用条件", ShadowToast.getTextOfLatestToast());
        assertEquals("￥28.00", text(a, R.id.tv_total_count));
        // 5折 of 31 is 15.5, capped at 3; 9折 gives 3.1 under its cap
        a.onSelect(9, coupon("2", "5", "0", "300"));
        // The coupon row updates on select alone, before onDismiss.
        assertEquals("已优惠￥3.0", text(a, R.id.tv_coupon_count));
        a.onSelect(9, coupon("2", "9", "0", "1000"));
        assertTrue(text(a, R.id.tv_coupon_count).startsWith("已优惠￥3.1"));
        // Type 0 with no fields clears the coupon: the row goes empty and the total returns to
        // 31.00.
        a.onSelect(9, coupon("0", null, null, null));
        a.onDismiss();
        assertEquals("", text(a, R.id.tv_coupon_count));
        assertEquals("￥31.00", text(a, R.id.tv_total_count));
        // the no-coupon pick is the one saved with the form
        click(a, R.id.imv_close);
        assertEquals("￥31.00", text(open(true), R.id.tv_total_count));
    }

    /** Stops the form while the payment screen is in front, then pays there. */
    static void payWhileStopped(ActivityController<? extends Activity> form, Intent pay) {
        // The form is only stopped, not finished, so the result must still reach it while it is in
        // the background.
        form.pause().stop();
        assertTrue(!form.get().isFinishing());
        WXPayEntryActivity.payNextChargeForTest();
        pay(form.get(), pay);
        // After restart and resume the button must read 申请退款, showing the paid result held across
        // the stop.
        form.restart().resume();
        assertEquals("申请退款", text(form.get(), R.id.tv_confirm_order));
    }

    @Test
    public void aPaymentScreenStartedFromTheFormHandsItsResultBack() throws Exception {
        ActivityController<CoffeeActivity> form = form(false);
        addressAndTime(form.get(), 1);
        addDrink(form.get(), 0, 0);
        payWhileStopped(form, confirmToPayment(form.get()));
    }

    @Test
    public void aPaymentScreenStartedFromTheOneLevelFormHandsItsResultBack() throws Exception {
        ActivityController<CoffeeLikeActivity> form = likeForm(false);
        addressAndTime(form.get(), 1);
        click(form.get(), R.id.ci_selected);
        tapRow(R.id.lv_menu_like, 0);
        payWhileStopped(form, confirmToPayment(form.get()));
    }

    /** Asks for the menu after a slot was picked: no merchant serves that slot. */
    static void noMerchantServes(Activity form) {
        // Cleared first so the assertion sees a toast raised by this click, not an earlier one.
        ShadowToast.reset();
        click(form, R.id.ci_selected);
        // The form refuses to open the menu while no merchant serves the picked slot.
        assertEquals("您选的时间没有商家服务", ShadowToast.getTextOfLatestToast());
    }

    /** Leaves the form with the back key and opens it again from its chat card. */
    static Activity reopened(Activity form) throws Exception {
        // The back key saves the form as it leaves, so open(true) rebuilds from that save.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return open(true);
    }

    /** Hands the form a slot of tomorrow as the time dialog would. */
    static void pick(Activity form, String slot) {
        ((DialogBizformCoffee.SelectCallback) form).onSelect(4, slot(slot));
    }

    @Test
    public void aSlotInTheGapBetweenTwoOpenRangesFindsNoMerchant() throws Exception {
        // 国贸 (m1) opens 08:00-11:00 and 13:00-20:00
        Activity a = open(false);
        addressAndTime(a, 0);
        // 11:30-12:00 lies between m1's two open ranges, so neither form finds a merchant for it.
        pick(a, "11:30-12:00");
        noMerchantServes(a);
        Activity b = likeForm(false).get();
        addressAndTime(b, 0);
        pick(b, "11:30-12:00");
        noMerchantServes(b);
    }

    @Test
    public void aNewSlotOnAReopenedFormDropsItsSavedMerchant() throws Exception {
        // 国贸 (m1) closes at 20:00: 21:30-22:00 finds no merchant
        Activity b = likeForm(false).get();
        addressAndTime(b, 0);
        click(b, R.id.ci_selected);
        tapRow(R.id.lv_menu_like, 0);
        click(b, R.id.imv_close);
        Activity likeAgain = likeForm(true).get();
        // A reopened form holds its saved merchant; picking a slot that merchant does not serve
        // must drop it rather than keep the old one.
        pick(likeAgain, "21:30-22:00");
        noMerchantServes(likeAgain);

        Activity a = open(false);
        addressAndTime(a, 0);
        addDrink(a, 0, 0);
        Activity again = reopened(a);
        pick(again, "21:30-22:00");
        noMerchantServes(again);
        // saved with its slot but no merchant, the form opens again
        assertTrue(text(reopened(again), R.id.ci_time).endsWith("21:30-22:00"));
    }

    /** The saved form's address becomes one no merchant serves (the shop list for it comes back empty). */
    static void moveSavedForm(Activity form) {
        // Forms are saved in SpCache under BIZ_FORM_ID_PREFIX plus the form id, here 101.
        String key = AppConstants.BIZ_FORM_ID_PREFIX + "101";
        BookingDetail saved = (BookingDetail) SpCache.getObject(key, form);
        // Writing a place no merchant serves into the saved card makes the next reopen get an
        // empty shop list.
        saved.setIdCard("上海市浦东新区世纪大道1号");
        SpCache.putObject(key, form, saved);
        // Cleared so the next idleUntil waits for the 此处没有商家 toast raised by the reopen, not an
        // older toast.
        ShadowToast.reset();
    }

    @Test
    public void aReopenedFormWhoseAddressLostItsMerchantsTakesASavedSlot() throws Exception {
        Activity a = open(false);
        addressAndTime(a, 0);
        click(a, R.id.imv_close);
        moveSavedForm(a);
        Activity again = open(true);
        // A reopened form with no shops for its address shows this toast, and a freshly picked
        // slot then finds no merchant.
        idleUntil("no shops", () -> "此处没有商家".equals(ShadowToast.getTextOfLatestToast()));
        tomorrowsFirstSlot(again);
        noMerchantServes(again);

        Activity b = likeForm(false).get();
        addressAndTime(b, 0);
        click(b, R.id.imv_close);
        moveSavedForm(b);
        Activity likeAgain = likeForm(true).get();
        idleUntil("no shops", () -> "此处没有商家".equals(ShadowToast.getTextOfLatestToast()));
        tomorrowsFirstSlot(likeAgain);
        noMerchantServes(likeAgain);
    }
}

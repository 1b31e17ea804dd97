/*
 * Tests the taxi order form opened with a form id: it loads the form, estimates the fare as
 * origin, destination, car type, time and coupon change, and sends the ride request. Before each
 * test the backend is started and given one coupon, the phone is signed in, and a fresh form is
 * created. The form is then built and waited on until its parent layout shows. The tests check the
 * estimate text after each choice, including where a coupon is applied, capped or refused. They
 * also check the result code and the record the store holds when the form closes.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.customview.horizontallistview.HorizontalListView;
import com.obvovik.dabai.util.AppConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static com.obvovik.dabai.activity.TaxiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taxi form as the chat opens it (request 102, the form id under BIZ_FORM_ID_KEY). */
@RunWith(RobolectricTestRunner.class)
public class TalkTaxiActivityTest {
    private static BackendStore store;
    private TalkTaxiActivity form;

    @Before
    public void openForm() throws Exception {
        // the server is started once; each test gets a fresh store from the seed
        store = BackendServer.start();
        store.giveCoupon("9001", "1", "4", 1);
        signedInOnAPhone();
        String id = store.createBizForm("1", "2", "叫车");
        Intent intent = new Intent().putExtra(AppConstants.BIZ_FORM_ID_KEY, id);
        form = Robolectric.buildActivity(TalkTaxiActivity.class, intent).setup().get();
        // The parent layout becoming visible is the sign that the form has loaded; tests start
        // only after it.
        idleUntil("the form", () -> form.findViewById(R.id.lin_parent).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the view shows the expected text; if idleUntil gives up, the assertEquals
     * repeats the check so the failure names both the expected and the actual text.
     */
    private void waitFor(String what, int id, String expected) throws Exception {
        try {
            idleUntil(what, () -> text(id).equals(expected));
        } catch (AssertionError e) {
            assertEquals(what, expected, text(id));
        }
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void orderARide() throws Exception {
        // Waits until the store's customer for this mobile number has the model MI 5 recorded.
        idleUntil("the phone's model on the server", () -> "MI 5".equals(store.customerByMobile("13800000001").getString("model")));
        assertEquals("滴滴快车", text(R.id.tv_car_service_type));
        assertEquals("天安门", text(R.id.tv_origin));
        // the destination sheet opens by itself: search for a new address
        tapSheetRow("新增地址");
        waitMs(600);
        ((EditText) form.findViewById(R.id.et_destination)).setText("机场");
        ListView found = form.findViewById(R.id.lv_destination);
        // Typing 机场 must narrow the destination list to exactly one match before its row is
        // tapped.
        idleUntil("the address matches", () -> found.getAdapter().getCount() == 1);
        tapRow(found, "首都机场T3");
        assertEquals("首都机场T3", text(R.id.tv_destination));
        waitFor("the estimate", R.id.tv_count, "约￥51.92");

        form.findViewById(R.id.rel_service).performClick();
        tapSheetRow("滴滴专车");
        waitFor("the estimate", R.id.tv_count, "约￥84.76");

        form.findViewById(R.id.rel_time).performClick();
        HorizontalListView days = (HorizontalListView) sheetList(R.id.lv_h);
        // Position 1 picks the second day column, which the time line then shows as 明天 together
        // with the 07:30 row.
        days.performItemClick(null, 1, 1);
        tapRow(sheetList(R.id.lv_v), "07:30");
        assertEquals("明天 07:30", text(R.id.tv_time));

        form.findViewById(R.id.rel_origion).performClick();
        tapSheetRow("中关村");
        assertEquals("中关村", text(R.id.tv_origin));
        waitFor("the estimate", R.id.tv_count, "约￥90.85");
        form.findViewById(R.id.lin_location).performClick();
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        // Locating replaces the picked origin with the located address, and the estimate is worked
        // out again for the new origin.
        assertEquals("北京市朝阳区建国门外大街1号", text(R.id.tv_origin));
        waitFor("the estimate", R.id.tv_count, "约￥74.03");

        form.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("5元打车代金券");
        // 74.03 less the 5.00 coupon gives 69.03; with a coupon applied the price loses its 约
        // prefix.
        assertEquals("￥69.03", text(R.id.tv_count));
        assertEquals("已优惠￥5.00", text(R.id.tv_coupon_count));

        form.findViewById(R.id.tv_ask_for_car).performClick();
        // Asking for the car finishes the form; the wait ends once it is finishing.
        idleUntil("the form to close", () -> form.isFinishing());
        assertEquals(106, shadowOf(form).getResultCode());
        String id = shadowOf(form).getResultIntent().getStringExtra(AppConstants.BIZ_FORM_ID);
        JSONObject held = store.find(id);
        // The stored record keeps the choices made above: the 07:30 time and coupon 21 along with
        // the located origin.
        assertEquals("1", held.getString("didi_status"));
        assertEquals("100", held.getString("car_type"));
        assertTrue(held.getString("car_time").endsWith(" 07:30:00"));
        assertEquals("21", held.getString("coupon_id"));
        assertEquals("北京市朝阳区建国门外大街1号", held.getJSONObject("from").getString("address"));
        // The app's user info also remembers the new form id after the request.
        assertEquals(id, MyApplication.getUserInfo().getBizFormId());
    }

    @Test
    public void couponOnTheEstimate() throws Exception {
        // The destination sheet opens by itself, so this first tap picks the destination directly.
        tapSheetRow("首都机场T3");
        waitFor("the estimate", R.id.tv_count, "约￥51.92");
        // discount: 9折 of 51.92 saves 5.19, under the 8.00 cap
        form.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("9折打车九折券");
        // 51.92 × 0.1 = 5.192 rounds to 5.19, and 51.92 − 5.19 = 46.73.
        assertEquals("￥46.73", text(R.id.tv_count));
        assertEquals("已优惠￥5.19", text(R.id.tv_coupon_count));
        // 专车 costs 84.76: the saving of 8.48 is capped at 8.00
        form.findViewById(R.id.rel_service).performClick();
        tapSheetRow("滴滴专车");
        // 84.76 × 0.1 = 8.476 exceeds the 8.00 cap, so 84.76 − 8.00 = 76.76.
        waitFor("the estimate", R.id.tv_count, "￥76.76");
        assertEquals("已优惠￥8.00", text(R.id.tv_coupon_count));
        // a 5元 coupon needs 10.00; a ride from 天安门 to 天安门 in a 快车 costs 8.00
        form.findViewById(R.id.rel_service).performClick();
        tapSheetRow("滴滴快车");
        form.findViewById(R.id.rel_destination).performClick();
        tapSheetRow("天安门");
        // The 9折 coupon is still applied here: 8.00 × 0.9 = 7.20.
        waitFor("the estimate", R.id.tv_count, "￥7.20");
        form.findViewById(R.id.rel_coupon).performClick();
        tapSheetRow("5元打车代金券");
        assertEquals("当前不能使用此优惠券", ShadowToast.getTextOfLatestToast());
        // After the refusal the coupon falls back to none, so the price returns to the 约 estimate
        // of 8.00 with no saving.
        waitFor("the estimate", R.id.tv_count, "约￥8.00");
        assertEquals("已优惠￥0.00", text(R.id.tv_coupon_count));
        assertEquals("不使用优惠券", text(R.id.tv_coupon));
        // the refused coupon keeps its own row, and the no-coupon row is still there
        form.findViewById(R.id.rel_coupon).performClick();
        AdapterView<?> coupons = sheetList(R.id.lv);
        // The refused coupon still heads the coupon sheet at position 0.
        assertEquals("5元打车代金券", coupons.getItemAtPosition(0));
        tapRow(coupons, "不使用优惠券");
        waitFor("the estimate", R.id.tv_count, "约￥8.00");
    }

    @Test
    public void backLeavesWithoutOrder() throws Exception {
        // Fetches the list of the sheet that opened by itself, so back is pressed while that sheet
        // is up; the form then closes with 105, and the stored status stays "0".
        sheetList(R.id.lv);
        form.onBackPressed();
        assertEquals(105, shadowOf(form).getResultCode());
        assertEquals("0", store.find(shadowOf(form).getResultIntent().getStringExtra(AppConstants.BIZ_FORM_ID)).getString("status"));
    }
}

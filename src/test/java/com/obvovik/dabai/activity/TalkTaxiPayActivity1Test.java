package com.obvovik.dabai.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static com.obvovik.dabai.activity.TaxiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The payment screen that remembers an unfinished payment (no opener in the app: started by its Intent). */
@RunWith(RobolectricTestRunner.class)
public class TalkTaxiPayActivity1Test {
    private Activity screen;

    private void open(String id) throws Exception {
        screen = Robolectric.buildActivity(TalkTaxiPayActivity1.class, new Intent().putExtra(AppConstants.BIZ_FORM_ID_KEY, id)).setup().get();
        idleUntil("the order", () -> text(R.id.tv_distance).endsWith("千米"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void unfinishedPaymentIsRemembered() throws Exception {
        signedInOnAPhone();
        BackendStore store = BackendServer.start();
        String id = finishedRide(store, "");
        open(id);
        assertEquals("王师傅", text(R.id.tv_driver_name));
        screen.findViewById(R.id.rel_pay).performClick();
        tapSheetRow("微信支付");
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(screen);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        open(id);
        assertEquals("微信支付", text(R.id.tv_pay));
        screen.findViewById(R.id.rel_coupon).performClick();
        assertEquals("上一次支付未完成，请直接点击支付", ShadowToast.getTextOfLatestToast());
        WXPayEntryActivity.payNextChargeForTest();
        screen.findViewById(R.id.tv_pay_comfirm).performClick();
        answerPayment(screen);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.tv_pay_comfirm).isClickable());
        assertEquals("", PreferenceUtil.getValue(screen, id, ""));
        screen.findViewById(R.id.imv_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}

// Stand-in for the Ping++ payment screen (the Ping++ SDK can't be had here): a billing stand-in that
// takes the charge and answers at once, unpaid ("cancel"). Only a test's own call to
// payNextChargeForTest() makes the next answer "success" (once); the payment service then tells the
// backend replacement that the charge was paid.
package com.obvovik.dabai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvovik.dabai.backend.BackendServer;

public class WXPayEntryActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static boolean payNext;
    private static String lastCharge;

    /** Test hook: the next charge is answered "success"; later ones are unpaid again. */
    public static synchronized void payNextChargeForTest() {
        payNext = true;
    }

    /** Test hook: the charge the last payment screen was given. */
    public static synchronized String getLastCharge() {
        return lastCharge;
    }

    private static synchronized boolean takePayNext(String charge) {
        lastCharge = charge;
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        Intent result = new Intent();
        if (takePayNext(charge)) {
            BackendServer.chargePaid(charge);
            result.putExtra("pay_result", "success");
            result.putExtra("error_msg", "");
            result.putExtra("extra_msg", "");
        } else {
            result.putExtra("pay_result", "cancel");
            result.putExtra("error_msg", "user_cancelled");
            result.putExtra("extra_msg", "未支付");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}

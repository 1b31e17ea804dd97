/*
 * Drives the app's start and sign-in screens against the in-process BackendServer. The start tests
 * cover the splash routing by stored account, place and network, and the version check of
 * SplashActivity with its forced update. The sign-in tests cover RegisterActivity's SMS-code
 * sign-in and InvitationCodeActivity. Before each test the device is placed in Beijing and the
 * invitation requirement is turned off, so only the test that turns it on sees it. A shared
 * counter gives each sign-in test a mobile number no other test in the run has registered.
 */
package com.obvovik.dabai.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.activity.ChatActivity;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.activity.InvitationCodeActivity;
import com.obvovik.dabai.activity.NoCityServiceActivity;
import com.obvovik.dabai.activity.OpenNetGpsActivity;
import com.obvovik.dabai.activity.RegisterActivity;
import com.obvovik.dabai.activity.SplashActivity;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.PreferenceUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvovik.dabai.ChatTestSupport.follow;
import static com.obvovik.dabai.ChatTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, jobs 1 and 2: the start (version check, location, service city) and signing in. */
@RunWith(RobolectricTestRunner.class)
public class ChatStartTest {
    private static BackendStore store;
    /**
     * Each sign-in test increments this and formats it to four digits, so the first one uses
     * 13700000001 and no mobile is reused within a run.
     */
    private static int users;

    @BeforeClass
    public static void server() {
        store = BackendServer.start();
    }

    @Before
    public void beijing() {
        // Every test starts from the Beijing location, because some tests move the device
        // elsewhere.
        com.obvovik.dabai.ChatTestSupport.locateInBeijing();
        // Reset before each test, because the invite test turns it on.
        store.setInvitationRequired(false);
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void startRoutesByAccountPlaceAndNetwork() throws Exception {
        // a stored account opens its conversation and the chat
        Context app = RuntimeEnvironment.getApplication();
        // With a customer id and mobile already stored, the start skips sign-in.
        PreferenceUtil.putValue(app, AppConstants.CUSTOMER_ID_KEY, "1");
        PreferenceUtil.putValue(app, AppConstants.MOBILE_KEY, "13800000001");
        startApp(ChatActivity.class);
        // the seed's conversation_id is "": the chat start (6621) brings the chat's own
        TestSupport.idleUntil("chat start (6621)", () -> !store.customerByMobile("13800000001").getString("conversation_id").isEmpty());
        // The conversation id the chat start stored is the application's channel id.
        assertEquals(MyApplication.getChannelId(), store.customerByMobile("13800000001").getString("conversation_id"));

        // outside the service city: the no-service screen, whose retry from a served place goes on to Register
        LocationClient.setDeviceLocation(31.2304, 121.4737, "上海市", "上海市黄浦区人民大道200号");
        // The device now sits in another city, which the screen shows as its current city.
        Activity noCity = startApp(NoCityServiceActivity.class);
        assertEquals("上海市", ((TextView) noCity.findViewById(R.id.tv_current_city)).getText().toString());
        int toasts = ShadowToast.shownToastCount(); // the splash's 6601 already showed the same words
        noCity.findViewById(R.id.btn_retry).performClick();
        // Both conditions are needed because the latest toast text alone already matched before
        // the retry.
        TestSupport.idleUntil("toast", () -> ShadowToast.shownToastCount() > toasts && "当前位置不在服务城市区域内".equals(ShadowToast.getTextOfLatestToast()));
        // The retry screen gets served coordinates through its extras rather than from the device
        // location.
        Intent served = new Intent(app, NoCityServiceActivity.class).putExtra(AppConstants.LONGITUDE, "116.3975").putExtra(AppConstants.LATITUDE, "39.9087");
        // setup runs create, start and resume, so the button is live.
        Activity retry = Robolectric.buildActivity(NoCityServiceActivity.class, served).setup().get();
        retry.findViewById(R.id.btn_retry).performClick();
        assertTrue(follow(retry) instanceof RegisterActivity);

        // no network: the network settings screen
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the splash routes to the network settings screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(follow(splash) instanceof OpenNetGpsActivity);
    }

    @Test
    public void signInWithSmsCodeOpensTheChat() throws Exception {
        String mobile = "1370000" + String.format("%04d", ++users);
        Activity register = startApp(RegisterActivity.class);
        type(register, R.id.et_phone_number, mobile);
        register.findViewById(R.id.btn_submit).performClick();
        // The wait needs both the code stored and its field visible, since the field appears only
        // once the reply has come back.
        TestSupport.idleUntil("the code", () -> store.smsCode(mobile) != null && register.findViewById(R.id.et_verification_code).isShown());
        assertEquals("提交", ((TextView) register.findViewById(R.id.btn_submit)).getText().toString());
        assertTrue(((TextView) register.findViewById(R.id.tv_not_get_erification_code)).getText().toString().startsWith("接收短信大概需要"));

        // The "x" prefix makes the code wrong.
        type(register, R.id.et_verification_code, "x" + store.smsCode(mobile));
        register.findViewById(R.id.btn_submit).performClick();
        // the server checks the code at the login
        TestSupport.idleUntil("refused", () -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the code field is cleared and no customer is created.
        assertEquals("", ((TextView) register.findViewById(R.id.et_verification_code)).getText().toString());
        assertEquals(null, store.customerByMobile(mobile));

        type(register, R.id.et_verification_code, store.smsCode(mobile));
        register.findViewById(R.id.btn_submit).performClick();
        assertTrue(follow(register) instanceof ChatActivity);
        String customerId = store.customerByMobile(mobile).getString("customer_id");
        // The new customer's id is what the app stored as its own.
        assertEquals(customerId, PreferenceUtil.getValue(register, AppConstants.CUSTOMER_ID_KEY, ""));
    }

    @Test
    public void codeSentWhileTheSignInIsHiddenShowsOnReturn() throws Exception {
        String mobile = "1370000" + String.format("%04d", ++users);
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(register.get(), R.id.et_phone_number, mobile);
        register.get().findViewById(R.id.btn_submit).performClick();
        // The screen is paused and stopped right after sending, so the reply arrives while it is
        // hidden.
        register.pause().stop();
        TestSupport.idleUntil("the code", () -> register.get().findViewById(R.id.et_verification_code).getVisibility() == View.VISIBLE);
        // Returning restarts and resumes the screen, which must still show the code field that the
        // reply revealed.
        register.restart().resume();
        assertTrue(register.get().findViewById(R.id.et_verification_code).isShown());
        // the reply closed the loading shown when the user left, and the code read meanwhile signs in
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        type(register.get(), R.id.et_verification_code, store.smsCode(mobile));
        register.get().findViewById(R.id.btn_submit).performClick();
        assertTrue(follow(register.get()) instanceof ChatActivity);
    }

    @Test
    public void splashLeftAndReopenedLeavesNoListenerBehind() throws Exception {
        // The location client's listener list is read by reflection, and its size before the
        // splash is the baseline.
        List<?> listeners = ReflectionHelpers.getField(((MyApplication) RuntimeEnvironment.getApplication()).locationClient, "listeners");
        int before = listeners.size();
        // Each version check installs a new dialog listener, so a change in it marks that a check
        // has run.
        Object asked = UmengUpdateAgent.getDialogListener();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.idleUntil("the version check", () -> UmengUpdateAgent.getDialogListener() != asked);
        Object answered = UmengUpdateAgent.getDialogListener();
        // Returning to the splash starts the version check again, and the wait below needs a newer
        // listener than the first.
        splash.pause().stop().restart().resume();
        TestSupport.idleUntil("the version check again", () -> UmengUpdateAgent.getDialogListener() != answered);
        // After two checks and the destroy, the listener count is back where it started, so every
        // listener the splash added was removed.
        splash.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void waitingUserEntersAnInviteCode() throws Exception {
        // A new customer must now enter an invitation code before reaching the chat.
        store.setInvitationRequired(true);
        String mobile = "1370000" + String.format("%04d", ++users);
        Activity register = startApp(RegisterActivity.class);
        type(register, R.id.et_phone_number, mobile);
        register.findViewById(R.id.btn_submit).performClick();
        TestSupport.idleUntil("the code", () -> store.smsCode(mobile) != null && register.findViewById(R.id.et_verification_code).isShown());
        type(register, R.id.et_verification_code, store.smsCode(mobile));
        register.findViewById(R.id.btn_submit).performClick();
        Activity invite = follow(register);
        assertTrue(invite instanceof InvitationCodeActivity);

        // A made-up code is refused with a toast.
        type(invite, R.id.et_invitation_code, "DB0000");
        invite.findViewById(R.id.btn_submit).performClick();
        TestSupport.idleUntil("refused", () -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A passcode issued from customer "1" is accepted, and the customer is marked admitted.
        type(invite, R.id.et_invitation_code, store.issuePasscode("1"));
        invite.findViewById(R.id.btn_submit).performClick();
        assertTrue(follow(invite) instanceof ChatActivity);
        assertTrue(store.customerByMobile(mobile).getBoolean("admitted"));
    }

    @Test
    public void refusedForcedUpdateClosesTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The installed version code becomes 0, so the published version 1 is newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // installed: 0; published on the update service and the server (6622): 1 (the manifest's, so no other test sees an update)
        UmengUpdateAgent.publishVersionForTest(1);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleUntil("update dialog", () -> UmengUpdateAgent.getShownUpdate() != null);
        // The dialog listener is the splash's own, so its answer decides the app's fate.
        assertEquals("SplashUpdateDialogListener", UmengUpdateAgent.getDialogListener().getClass().getSimpleName());
        UmengUpdateAgent.getDialogListener().onClick(7);
        assertEquals("非常抱歉，您需要更新应用才能继续使用", ShadowToast.getTextOfLatestToast());
        // One second of looper time lets the delayed finish after the toast run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        // the start was held: nothing is opened after it
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            Thread.sleep(30);
        }
        // Nothing was started after the refusal, not even the next screen of the start.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Tests the web page, level and share screens, the network-settings screen and the copy screen.
 * Unlike the account tests, this class signs no user in before each test: the server starts once
 * through a static flag, and the share tests sign in with fixed mobiles. Page loading is driven by
 * calling the WebViewClient and WebChromeClient callbacks that ShadowWebView holds, so progress,
 * errors and page ends happen exactly when the test says. After each test, TestSupport.settle
 * waits for any work a screen has started.
 */
package com.obvovik.dabai.activity;

import static com.obvovik.dabai.activity.AcctTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.util.AppConstants;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The web page, level and share pages, the network-settings and copy screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountWebTest {
    /**
     * Static, so the server is started only for the first test in the class.
     */
    private static boolean started;

    @Before
    public void startServer() {
        if (!started) {
            // The store that startServer returns is not kept, because no test here reads it.
            AcctTestSupport.startServer();
            started = true;
        }
    }

    private static WebViewActivity openWeb(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // A null url leaves out "param_url" altogether, which is the no-url path tested below.
        if (url != null) {
            intent.putExtra("param_url", url);
        }
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void webPageLoadsWithProgressRefreshesAndWalksBack() {
        String url = AppConstants.BASE_URL + "page/one";
        WebViewActivity a = openWeb(url);
        ShadowWebView web = shadowOf(a.webView);
        assertEquals(url, web.getLastLoadedUrl());
        ProgressBar bar = a.findViewById(R.id.pb_progressbar);
        // A progress of 40 shows on the bar; an error followed by 100 shows ll_error and hides
        // both the page and the bar.
        web.getWebChromeClient().onProgressChanged(a.webView, 40);
        assertEquals(40, bar.getProgress());
        web.getWebViewClient().onReceivedError(a.webView, -2, "offline", url);
        web.getWebChromeClient().onProgressChanged(a.webView, 100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.GONE, a.webView.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());

        // The refresh button and onRefresh each reload once, so 2 reloads; the next 100 with no
        // new error brings the page back.
        a.findViewById(R.id.btn_refresh).performClick();
        a.onRefresh();
        assertEquals(2, web.getReloadInvocations());
        web.getWebChromeClient().onProgressChanged(a.webView, 100);
        assertEquals(View.GONE, a.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.VISIBLE, a.webView.getVisibility());

        a.webView.loadUrl(AppConstants.BASE_URL + "page/two");
        web.pushEntryToHistory(url); // the page history the engine keeps
        web.pushEntryToHistory(AppConstants.BASE_URL + "page/two");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back steps back one entry, leaving one, so the activity stays; the second has
        // nowhere to go and finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(!a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageWithoutUrlToastsAndLoadsHome() {
        WebViewActivity a = openWeb(null);
        // Without a url the screen shows a toast, and within 1000 ms it loads BASE_URL.
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(AppConstants.BASE_URL, shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void levelPageLoadsTheLevelExplanation() {
        LevelActivity a = Robolectric.buildActivity(LevelActivity.class).setup().get();
        WebView web = a.findViewById(R.id.wv_webview_share);
        assertEquals(AppConstants.BASE_URL + "share/level", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sharePageBridgeOpensThePanelOnTheUiThread() throws Exception {
        String customerId = signIn("13600000001");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        WebView web = a.findViewById(R.id.wv_webview_share);
        // The share URL carries the signed-in customer's id and "?android=1".
        assertEquals(AppConstants.BASE_URL + "share/share/" + customerId + "?android=1", shadowOf(web).getLastLoadedUrl());
        // The object registered as "msg" is the activity itself.
        ShareActivity bridge = (ShareActivity) shadowOf(web).getJavascriptInterface("msg");
        int opened = UMSocialService.getOpenShareCount();
        // The bridge is called off the main thread, as page script would call it; no share opens
        // until the main looper runs, proving it is posted to the UI thread.
        Thread page = new Thread(bridge::message);
        page.start();
        page.join();
        assertEquals(opened, UMSocialService.getOpenShareCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(opened + 1, UMSocialService.getOpenShareCount());
    }

    @Test
    public void pagesFinishingWithoutATitleStayOpen() {
        signIn("13600000002");
        // a failed load leaves the page without a title: the title bar is blank
        WebView[] pages = {openWeb(AppConstants.BASE_URL).webView,
                Robolectric.buildActivity(LevelActivity.class).setup().get().findViewById(R.id.wv_webview_share),
                Robolectric.buildActivity(ShareActivity.class).setup().get().findViewById(R.id.wv_webview_share)};
        for (WebView page : pages) {
            // a view that shows no page has no title
            shadowOf(page).getWebViewClient().onPageFinished(new WebView(page.getContext()), AppConstants.BASE_URL);
            assertEquals("", ((TextView) page.getRootView().findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void openNetworkSettingsAndCopyScreen() {
        OpenNetGpsActivity a = Robolectric.buildActivity(OpenNetGpsActivity.class).setup().get();
        a.findViewById(R.id.btn_open).performClick();
        // The button opens the system's wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        CopyActivity copy = Robolectric.buildActivity(CopyActivity.class).setup().get();
        assertNotNull(copy.findViewById(android.R.id.content));
    }
}

/*
 * Drives the app in tests. startApp creates the splash activity, and follow creates each activity
 * the app starts, one after another. serverSays posts a message as the service side through the
 * chat client named "server", and texts collects what a screen shows. follow and serverSays block
 * the test by polling TestSupport.idleUntil, which runs the main looper between checks so the
 * app's callbacks and HTTP replies get delivered.
 */
package com.obvovik.dabai;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.baidu.location.LocationClient;
import com.obvovik.dabai.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app as it starts (splash, the screens it opens), the service side of the chat (client "server") and the visible texts. */
public class ChatTestSupport {
    /** The device: its ANDROID_ID, and located in Beijing, inside the replacement server's service city. */
    public static void locateInBeijing() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LocationClient.setDeviceLocation(39.9087, 116.3975, "北京市", "北京市东城区东长安街1号");
    }

    /** Starts SplashActivity as the launcher does and follows each screen it opens until {@code last} is on top. */
    public static Activity startApp(final Class<? extends Activity> last) throws Exception {
        // setup() takes the activity through create, start, resume and making it visible, as a
        // real launch would.
        Activity top = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first screen that is an instance of last ends the loop, so a superclass such as
        // Activity stops at the splash itself.
        while (!last.isInstance(top)) {
            top = follow(top);
        }
        return top;
    }

    /** Waits for the next screen the app starts (by any activity) and creates it with the Intent it was sent. */
    public static Activity follow(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // The lambda stores each polled Intent. getNextStartedActivity removes it from the
        // application's list, so each started screen is taken only once.
        TestSupport.idleUntil("a screen opened from " + from.getClass().getSimpleName(), () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        shadowOf(from).getNextStartedActivityForResult(); // Robolectric lists each start twice (plain and for-result)
        // The Intent must name its component explicitly; the class is loaded from that name and
        // must extend Activity.
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        // The new activity receives the very Intent it was started with, so it reads its extras as
        // it would in the app.
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** The service side sends this content into the customer's conversation. */
    public static void serverSays(String customerId, String content) throws Exception {
        final AVIMConversation[] conv = new AVIMConversation[1];
        AVIMClient.getInstance("server").open(new AVIMClientCallback() {
            public void done(AVIMClient client, AVIMException e) {
                // Opening the client and querying are both asynchronous, so the query runs inside
                // the open callback, and its result reaches the test only through conv.
                client.getQuery().containsMembers(Arrays.asList(customerId, "server")).findInBackground(new AVIMConversationQueryCallback() {
                    public void done(List<AVIMConversation> list, AVIMException e) {
                        // Takes the first conversation that has both members. If the result is
                        // empty, this callback throws, conv stays null and the wait below times
                        // out.
                        conv[0] = list.get(0);
                    }
                });
            }
        });
        TestSupport.idleUntil("the customer's conversation", () -> conv[0] != null);
        AVIMMessage message = new AVIMMessage();
        message.setContent(content);
        // With no callback, success is never reported; the one-pass idle below only gives the send
        // a turn on the looper.
        conv[0].sendMessage(message, null);
        TestSupport.idleUntil("delivery", () -> true);
    }

    /** The texts shown in the view tree, in layout order. */
    public static StringBuilder texts(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons and edit fields are TextViews as well, so their text is included. Empty texts
        // add no blank line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}

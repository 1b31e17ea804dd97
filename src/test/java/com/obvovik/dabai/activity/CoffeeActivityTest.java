package com.obvovik.dabai.activity;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.backend.BackendServer;
import com.obvovik.dabai.backend.BackendStore;
import com.obvovik.dabai.customview.item.CustomItemLayout;
import com.obvovik.dabai.util.AppConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The coffee order form as the chat opens it, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class CoffeeActivityTest {
    private static BackendStore store;

    @BeforeClass
    public static void startServer() {
        store = BackendServer.start();
    }

    /** Opens form 101 with the extras the chat must put (request 103) and waits for its detail (6624). */
    static Activity open(boolean reopen) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.obvovik.dabai", CoffeeActivity.class.getName())
                .putExtra(AppConstants.BIZ_FORM_ID_KEY, "101").putExtra(AppConstants.BIZ_FORM_TEMPLATE_ID_KEY, "1")
                .putExtra(AppConstants.BIZ_FORM_TITLE_KEY, "点咖啡").putExtra(AppConstants.COFFEE_ITEM_CLICK_KEY, reopen);
        ActivityController<CoffeeActivity> c = Robolectric.buildActivity(CoffeeActivity.class, intent).setup();
        settle();
        return c.get();
    }

    /** Lets the looper run until no loading dialog shows (the server has answered). */
    static void settle() throws Exception {
        idleUntil("server answer", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.lv_address) != null);
    }

    static CustomItemLayout row(Activity a, int id) {
        return (CustomItemLayout) a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return row(a, id).getLeftTextString2();
    }

    /** Taps the row of a list in the latest dialog, as the list would on a touch. */
    static void tapRow(int listId, int position) throws Exception {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    @Test
    public void opensTheForm() throws Exception {
        Activity a = open(false);
        a.findViewById(R.id.ci_address).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("点咖啡", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }
}

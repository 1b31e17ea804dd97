package com.obvovik.dabai.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.obvovik.dabai.R;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.bean.Addresses;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the taxi and common-card screen tests: a signed-in customer on a phone, picks in the bottom sheets. */
class TaxiTestSupport {

    /** Customer "1" of the seed is signed in, located at 国贸, on a device that is not an emulator. */
    static void signedInOnAPhone() {
        MyApplication.getDataHelper().setCustomerId("1");
        MyApplication.setSessionKeyCache("北京市朝阳区建国门外大街1号");
        MyApplication.setUserToken("39.9087");
        MyApplication.setUserId("116.4603");
        ShadowBuild.setBoard("msm8996");
        ShadowBuild.setBrand("phone");
        ShadowBuild.setDevice("phone");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setModel("MI 5");
        ShadowBuild.setProduct("gemini");
        ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "1.0");
    }

    /** The open bottom sheet's list (id lv, or the given one). */
    static AdapterView<?> sheetList(int id) throws Exception {
        idleUntil("a bottom sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        return (AdapterView<?>) d.findViewById(id);
    }

    /** Taps the row showing the text in the list (fails when no row shows it). */
    static void tapRow(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if ((item instanceof Addresses ? ((Addresses) item).getName() : String.valueOf(item)).contains(text)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void tapSheetRow(String text) throws Exception {
        tapRow(sheetList(R.id.lv), text);
    }

    static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

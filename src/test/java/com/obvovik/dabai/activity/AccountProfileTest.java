/*
 * Tests renaming, adding, editing and deleting addresses, and the invite-code list, each with a
 * user freshly signed in by AcctTestSupport. Every screen is filled in through its EditTexts,
 * saved with tv_right or a delete row, and then checked against both its toasts and what the
 * backend store holds. firstAddress and call() read server state through the app's own requests,
 * so the ids and objects the screens receive match those the app would get.
 */
package com.obvovik.dabai.activity;

import static com.obvovik.dabai.activity.AcctTestSupport.call;
import static com.obvovik.dabai.activity.AcctTestSupport.signIn;
import static com.obvovik.dabai.activity.AcctTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.bean2.OtherAddressResponse;
import com.obvovik.dabai.bean2.PassCodeBean;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Name, addresses and invite codes of a newly signed-in user, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest extends AcctTestSupport {
    /**
     * Sets the text directly, with no key events.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changeNameSendsOnlyANewName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNameActivity.class).putExtra(AppConstants.NAME_KEY, "小白");
        ModifyNameActivity a = Robolectric.buildActivity(ModifyNameActivity.class, intent).setup().get();
        assertEquals("小白", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
        // Saving the unchanged name "小白" is refused, and so is an empty one; neither reaches the
        // server, whose name stays "".
        a.findViewById(R.id.tv_right).performClick();
        assertEquals("亲，请填写另一个名字额", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_name, "");
        a.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写名字", ShadowToast.getTextOfLatestToast());
        assertEquals("", store.customerByMobile(mobile).getString("name"));

        type(a, R.id.et_name, "大白");
        a.findViewById(R.id.tv_right).performClick();
        // A new name is saved on the server and returned with result code 2, and it is also
        // written to preferences under NICKNAME_KEY.
        waitFor(a::isFinishing);
        assertEquals("大白", store.customerByMobile(mobile).getString("name"));
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("大白", shadowOf(a).getResultIntent().getStringExtra(AppConstants.NAME_KEY));
        assertEquals("大白", PreferenceUtil.getValue(a, AppConstants.NICKNAME_KEY, ""));
    }

    @Test
    public void addAddressNeedsAllFieldsAndAValidPhone() throws Exception {
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(a, R.id.et_name, "大白");
        type(a, R.id.et_phone, "13812345678");
        // With the address missing, the completeness check answers before the phone is looked at.
        a.findViewById(R.id.tv_right).performClick();
        assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_add, "北京市朝阳区建国门外大街1号");
        // Refused phones: one starting "12", ten digits and twelve digits; none of them saves
        // anything.
        for (String wrong : new String[]{"12345678901", "1381234567", "138123456789"}) {
            type(a, R.id.et_phone, wrong);
            a.findViewById(R.id.tv_right).performClick();
            assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, store.addresses(customerId).size());

        // "+86" followed by a valid number is accepted and stored exactly as typed.
        type(a, R.id.et_phone, "+8613812345678");
        a.findViewById(R.id.tv_right).performClick();
        waitFor(a::isFinishing);
        JSONObject saved = store.addresses(customerId).get(0);
        assertEquals("北京市朝阳区建国门外大街1号", saved.getString("address"));
        assertEquals("+8613812345678", saved.getString("phone"));
    }

    private OtherAddressResponse.OtherAddress firstAddress() {
        // The address list comes from the tag 6607 answer; get(0) throws if the user has none.
        OtherAddressResponse info = (OtherAddressResponse) call(6607, RequestParamBuilder.buildCustomerParams(customerId));
        return info.getAddressList().get(0);
    }

    @Test
    public void modifyAndDeleteAnAddress() throws Exception {
        // An address is added on the server first, so the screen gets a real record to edit.
        call(6608, RequestParamBuilder.buildCustomerInfoParams(customerId, "大白", "13812345678", "国贸"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyAddressActivity.class)
                .putExtra(AppConstants.ADDRESS_KEY, firstAddress());
        ModifyAddressActivity a = Robolectric.buildActivity(ModifyAddressActivity.class, intent).setup().get();
        assertEquals("国贸", ((EditText) a.findViewById(R.id.et_add)).getText().toString());
        type(a, R.id.et_add, "中关村");
        a.findViewById(R.id.tv_right).performClick();
        waitFor(a::isFinishing);
        // the loading dialog goes with the screen
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("中关村", store.addresses(customerId).get(0).getString("address"));

        // The extra is replaced with the updated record before the delete screen is built.
        intent.putExtra(AppConstants.ADDRESS_KEY, firstAddress());
        a = Robolectric.buildActivity(ModifyAddressActivity.class, intent).setup().get();
        a.findViewById(R.id.lin_delete_address).performClick();
        waitFor(a::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.addresses(customerId).size());
    }

    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.tv_code_num)).getText().toString();
    }

    @Test
    public void inviteCodesListToggleAndCopy() {
        // visible() attaches the activity's window, so the copy popup has a window to show in.
        PassCodeActivity a = Robolectric.buildActivity(PassCodeActivity.class).setup().visible().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        String code = row(list, 1);
        // Row 1 is a real invite code; its text is kept for the clipboard check.
        assertTrue(code.startsWith("DB"));

        View details = a.findViewById(R.id.tv_pass_code_details);
        // The details text toggles between VISIBLE and INVISIBLE, never GONE.
        a.findViewById(R.id.lin_detail).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        a.findViewById(R.id.lin_detail).performClick();
        assertEquals(View.INVISIBLE, details.getVisibility());

        shadowOf(list).performItemClick(1);
        assertTrue(a.copyPopup.isShowing());
        // Tapping the popup copies text ending in "邀请码" followed by the code, then shows a toast.
        a.copyPopup.getContentView().performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("邀请码" + code));
        assertEquals("复制邀请码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noInviteCodesLeftShowsNone() {
        @SuppressWarnings("unchecked")
        List<PassCodeBean> codes = (List<PassCodeBean>) call(6612, RequestParamBuilder.buildCustomerIdParams(customerId));
        for (PassCodeBean code : codes) {
            // Each code is used by a different friend, for example index 0 gives "13700000000";
            // signing in switches the app's current customer.
            String friend = signIn("1370000" + String.format("%04d", codes.indexOf(code)));
            call(6604, RequestParamBuilder.buildVerifyCodeParams(friend, "robolectric", code.getCode()));
        }
        // Switches the app back to the test's own user before the screen is opened.
        signIn(mobile);
        PassCodeActivity a = Robolectric.buildActivity(PassCodeActivity.class).setup().visible().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // With every code used, a single "暂无" row is shown, and tapping it opens no popup.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("暂无", row(list, 0));
        shadowOf(list).performItemClick(0);
        assertTrue(!a.copyPopup.isShowing());
    }
}

/*
 * Checks the in-process BackendServer end to end, through the same path the app's screens use.
 * Each test builds params with RequestParamBuilder, sends them by tag through RequestDispatcher
 * and reads what the registered DataListener got, whether a bean or a JsonErrorResult. The test
 * then checks the BackendStore state behind that answer. One server and store serve every test in
 * the class, so data a test changes stays changed for the tests after it. After each test,
 * TestSupport.settle waits out background work.
 */
package com.obvovik.dabai.backend;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.bean.DidiEstimationBean;
import com.obvovik.dabai.bean.TaxiOrderBean;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.LeanCloudChatBean;
import com.obvovik.dabai.bean2.OtherAddressResponse;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.model.bean.BookingResult;
import com.obvovik.dabai.network.RequestDispatcher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.obvovik.dabai.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The replacement backend as the app reaches it: RequestParamBuilder, RequestDispatcher, Volley, ResponseParser. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
    /**
     * Shared by all tests, and read directly for what the replies do not carry, such as SMS codes.
     */
    private static BackendStore store;

    @BeforeClass
    public static void startServer() {
        // start returns the store the server answers from.
        store = BackendServer.start();
    }

    /** Sends the request the way the screens do and returns what reached the listener (a bean, or a JsonErrorResult). */
    private static Object send(int tag, Map<String, String> params) throws Exception {
        // The listener fills this slot on the main looper, and the poll below reads it.
        final Object[] result = new Object[1];
        // The listener is registered before sending so the answer finds it, and success and
        // failure both fill the same slot, so send returns either kind of answer.
        RequestDispatcher.registerCallback(new DataListener() {
            public void onSuccess(Object answer, int type) {
                result[0] = answer;
            }

            public void onFailure(Object answer, int type) {
                result[0] = answer;
            }
        }, tag);
        RequestDispatcher.sendRequest(tag, params);
        // The main looper is idled until the listener has run, so the reply has been parsed by the
        // time send returns.
        idleUntil("answer to " + tag, () -> result[0] != null);
        return result[0];
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void signInWithTheSmsCodeThenRegister() throws Exception {
        // the code goes to the phone only: the login checks it
        assertEquals("", send(6602, RequestParamBuilder.buildMobileParams("13912345678")));
        // The code is read from the store because the reply to 6602 is empty.
        String code = store.smsCode("13912345678");
        // Prefixing "x" makes the code wrong: the login answers error code "1" and creates no
        // customer.
        assertEquals("1", ((JsonErrorResult) send(6603, RequestParamBuilder.buildLoginParams("13912345678", "x" + code, "android", "m1"))).getCode());
        assertNull(store.customerByMobile("13912345678"));

        // With the right code the login answers "notfirst" and the customer now exists.
        assertEquals("notfirst", send(6603, RequestParamBuilder.buildLoginParams("13912345678", code, "android", "m1")));
        assertNotNull(store.customerByMobile("13912345678"));
        // the code was used up by the registration
        assertEquals("1", ((JsonErrorResult) send(6603, RequestParamBuilder.buildLoginParams("13912345678", code, "android", "m1"))).getCode());
    }

    @Test
    public void addressAddedChangedAndDeleted() throws Exception {
        // Tag 6608 adds an address to customer "1", and 6607 then returns the list with it last.
        send(6608, RequestParamBuilder.buildCustomerInfoParams("1", "李四", "13900000009", "北京市朝阳区光华路9号"));
        OtherAddressResponse info = (OtherAddressResponse) send(6607, RequestParamBuilder.buildCustomerParams("1"));
        OtherAddressResponse.OtherAddress added = info.getAddressList().get(info.getAddressList().size() - 1);
        assertEquals("北京市朝阳区光华路9号", added.getAddress());

        send(6609, RequestParamBuilder.buildUpdateAddressParams(added.getAddressId(), "李四", "13900000009", "北京市朝阳区光华路10号"));
        // Index 2 is the new address because the seed holds two for customer "1", which the size
        // check after deleting confirms.
        assertEquals("北京市朝阳区光华路10号", store.addresses("1").get(2).getString("address"));

        send(6610, RequestParamBuilder.buildDeleteAddressParams(added.getAddressId()));
        assertEquals(2, store.addresses("1").size());
    }

    @Test
    public void taxiFormLoadedAndEstimated() throws Exception {
        // The 6623 form for "201" brings the car type default and the start place.
        TaxiOrderBean form = (TaxiOrderBean) send(6623, RequestParamBuilder.buildBizFormParams("201"));
        assertEquals("600", form.getHomeInfo().getCarType().getDefaultId());
        assertEquals("天安门", form.getHomeInfo().getStartAddress().getAddress().getName());

        // 天安门 -> 国贸, 5.4 km: 8 yuan + 1.8 yuan/km (快车), 14 + 2.9/km (专车)
        DidiEstimationBean fast = (DidiEstimationBean) send(6629, RequestParamBuilder.buildRideOrderParams("201", "600", "",
                "北京市东城区东长安街", "天安门", "39.9087", "116.3975", "北京市朝阳区建国门外大街1号", "国贸", "39.9087", "116.4603"));
        // With 5.4 km, 快车 costs 8 + 1.8 × 5.4 = 8 + 9.72 = 17.72.
        assertEquals("5.4", fast.getDistance());
        assertEquals("17.72", fast.getPrice());
        // The same trip with car type "100" gives the second fare.
        DidiEstimationBean premium = (DidiEstimationBean) send(6629, RequestParamBuilder.buildRideOrderParams("201", "100", "",
                "北京市东城区东长安街", "天安门", "39.9087", "116.3975", "北京市朝阳区建国门外大街1号", "国贸", "39.9087", "116.4603"));
        // 14 + 2.9 × 5.4 = 14 + 15.66 = 29.66.
        assertEquals("29.66", premium.getPrice());
    }

    @Test
    public void coffeeFormLoaded() throws Exception {
        // Tag 6624 answers with status "0" and two entries under getClinics.
        BookingResult form = (BookingResult) send(6624, RequestParamBuilder.buildBizFormIdParams("101"));
        assertEquals("0", form.getStatus());
        assertEquals(2, form.getData().getClinics().size());
        // the customer's addresses, each with the merchants that deliver there
        assertEquals("北京市朝阳区建国门外大街1号国贸大厦", form.getData().getDoctors().get(0).getName());
        // The specialties of the first address list the merchant ids, here only "m1".
        assertEquals("[m1]", form.getData().getDoctors().get(0).getSpecialties().toString());
    }

    @Test
    public void badSignAnsweredWithError1() throws Exception {
        // The builder signs the params it returns, so changing a value afterwards leaves a
        // signature that no longer matches.
        Map<String, String> params = RequestParamBuilder.buildCustomerParams("1");
        params.put("customer_id", "2");
        // The server refuses the request, and the refusal reaches the listener as a
        // JsonErrorResult.
        JsonErrorResult error = (JsonErrorResult) send(6607, params);
        assertEquals("1", error.getCode());
        assertEquals("签名错误", error.getErrorMessage());
    }

    @Test
    public void messageLogIsNewestFirstAndOlderThanMaxTs() throws Exception {
        final AVIMConversation[] conversation = new AVIMConversation[1];
        // The client "server" opens first, and only in its callback creates the conversation with
        // "log-customer", because creating needs an open client.
        final AVIMClient server = AVIMClient.getInstance("server");
        server.open(new AVIMClientCallback() {
            public void done(AVIMClient client, AVIMException e) {
                server.createConversation(Arrays.asList("log-customer"), null, new AVIMConversationCreatedCallback() {
                    public void done(AVIMConversation created, AVIMException e) {
                        conversation[0] = created;
                    }
                });
            }
        });
        // The conversation id is only known after the creation callback has run.
        idleUntil("conversation", () -> conversation[0] != null);
        AVIMMessage last = null;
        for (String text : new String[]{"一", "二", "三"}) {
            last = new AVIMMessage();
            // Each message's content is JSON with clientId and content, the shape the message log
            // parser reads.
            last.setContent("{\"clientId\":\"server\",\"content\":\"" + text + "\"}");
            // Messages are sent without a callback, and the test relies on the last one carrying
            // its timestamp after sending.
            conversation[0].sendMessage(last, null);
        }

        // The last message's timestamp is the upper bound, so of 一, 二 and 三 only the two earlier
        // ones come back, newest first: 二 then 一.
        List<?> page = (List<?>) send(6605, RequestParamBuilder.buildConversationParams(conversation[0].getConversationId(),
                String.valueOf(last.getTimestamp())));
        assertEquals(2, page.size());
        assertEquals("二", ((LeanCloudChatBean) page.get(0)).getData().getContent());
        assertEquals("一", ((LeanCloudChatBean) page.get(1)).getData().getContent());
    }
}

/*
 * Checks the low-level rules the network layer rests on, by calling them directly instead of going
 * through a server. ResponseParser.dispatch and JsonParser.parse turn reply bodies into results or
 * errors, RequestDispatcher keeps or drops listeners by tag, MessageUtil.sign signs params, and
 * RequestFactory sets headers on the message log request. Recorder implements both callback
 * interfaces and flattens every outcome into one list, so most checks compare that list's string
 * form.
 */
package com.obvovik.dabai.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.api.RequestFactory;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.bean2.LeanCloudChatBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataBean;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.callback.ResponseCallback;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.parser.JsonParser;
import com.obvovik.dabai.parser.ResponseParser;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util2.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the backend calls rest on: reply parsing, listener lifetime, request signing. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /** Records what the parser reports: the result, or "error:" + code + message. */
    static class Recorder implements ResponseCallback, DataListener {
        /**
         * Outcomes are kept in the order the callbacks ran.
         */
        final List<Object> got = new ArrayList<Object>();

        public void onSuccess(Object o, int tag) {
            got.add(o);
        }

        /**
         * An error becomes one string, for example code 1 and message "bad" give "error:1 bad".
         */
        public void onError(JsonErrorResult e, int tag) {
            got.add("error:" + e.getCode() + " " + e.getMessage());
        }

        public void onFailure(Object o, int tag) {
            got.add(o);
        }
    }

    /**
     * The list is read right after dispatch returns, so the parser must report before returning.
     */
    private static Recorder dispatch(String body, int tag) throws Exception {
        Recorder r = new Recorder();
        ResponseParser.dispatch(body, tag, r);
        return r;
    }

    @Test
    public void errorOneAndTenFailOtherErrorsGiveNoCallback() throws Exception {
        // Error 1, as a number, and error "10", as a string, both reach onError.
        assertEquals("[error:1 bad]", dispatch("{\"error\":1,\"msg\":\"bad\"}", 6602).got.toString());
        assertEquals("[error:10 late]", dispatch("{\"error\":\"10\",\"msg\":\"late\"}", 6615).got.toString());
        // Error 2, and error 0 even with a "code" present, give no callback at all.
        assertTrue(dispatch("{\"error\":2,\"msg\":\"x\"}", 6602).got.isEmpty());
        assertTrue(dispatch("{\"error\":0,\"code\":\"1\"}", 6602).got.isEmpty());
        // Without "error" the tag's parser runs; a missing required key is the generic error.
        assertEquals("[1234]", dispatch("{\"code\":\"1234\"}", 6602).got.toString());
        assertTrue(dispatch("{}", 6602).got.get(0).toString().startsWith("error:接口错误"));
    }

    @Test
    public void registerWithErrorOneAndNumberIsSuccess() throws Exception {
        // For tag 6603, error 1 with a "number" is a success that reports the number 7; without it
        // the reply is an ordinary error.
        assertEquals("[7]", dispatch("{\"error\":1,\"number\":7,\"customer\":{\"customer_id\":\"c1\"}}", 6603).got.toString());
        assertEquals("[error:1 m]", dispatch("{\"error\":1,\"msg\":\"m\"}", 6603).got.toString());
    }

    @Test
    public void chatHistoryArrayGivesMessagesWithData() throws Exception {
        // The first message carries its data as a JSON string and the second as an object, and
        // both are parsed into the same bean.
        String body = "[{\"msg-id\":\"m1\",\"from\":\"server\",\"timestamp\":1700000000000,"
                + "\"data\":\"{\\\"clientId\\\":\\\"server\\\",\\\"content\\\":\\\"订单\\\",\\\"action\\\":\\\"ORDER.SEND\\\","
                + "\\\"extra\\\":[{\\\"id\\\":\\\"9\\\",\\\"order_id\\\":\\\"o1\\\",\\\"status\\\":\\\"0\\\"}]}\"},"
                + "{\"from\":\"c1\",\"timestamp\":1699999999000,\"data\":{\"clientId\":\"c1\",\"content\":\"你好\"}}]";
        @SuppressWarnings("unchecked")
        List<LeanCloudChatBean> list = (List<LeanCloudChatBean>) dispatch(body, 6605).got.get(0);
        assertEquals(2, list.size());
        assertEquals("server", list.get(0).getFrom());
        // The numeric timestamp is reported as a string.
        assertEquals("1700000000000", list.get(0).getTimestamp());
        assertEquals("订单", list.get(0).getData().getContent());
        assertEquals("o1", list.get(0).getData().getOrders().get(0).getOrderId());
        assertEquals("你好", list.get(1).getData().getContent());
        // A message without "extra" gives empty order and pay lists, not null ones.
        assertEquals(0, list.get(1).getData().getOrders().size());
        assertEquals(0, list.get(1).getData().getPays().size());
    }

    @Test
    public void chatMessagesMissingDataActionOrExtraFieldsStillArrive() throws Exception {
        // One message has no data, one has an empty extra, and one's extra starts with a plain
        // string before the pay object.
        String body = "[{\"from\":\"server\",\"timestamp\":1},{\"from\":\"server\",\"data\":{\"clientId\":\"server\",\"extra\":[]}},"
                + "{\"from\":\"server\",\"data\":{\"action\":\"PAY.APPLY\",\"extra\":[\"h\",{\"id\":\"p1\"}]}}]";
        @SuppressWarnings("unchecked")
        List<LeanCloudChatBean> list = (List<LeanCloudChatBean>) dispatch(body, 6605).got.get(0);
        assertEquals(3, list.size());
        // A message without data still gets a data bean, with null content.
        assertNull(list.get(0).getData().getContent());
        assertEquals("server", list.get(1).getData().getClientId());
        assertEquals("p1", list.get(2).getData().getPays().get(0).getId());
        // A pay missing its amount reports an empty string.
        assertEquals("", list.get(2).getData().getPays().get(0).getAmount());

        // Live messages go through JsonParser.parse, which reports the data bean itself.
        assertEquals("server", live("{\"clientId\":\"server\",\"content\":\"a\",\"extra\":[]}").getClientId());
        assertEquals("o1", live("{\"clientId\":\"server\",\"action\":\"ORDER.SEND\",\"extra\":[{\"order_id\":\"o1\"}]}")
                .getOrders().get(0).getOrderId());
        assertEquals("p1", live("{\"clientId\":\"server\",\"action\":\"PAY.APPLY\",\"extra\":[\"h\",{\"id\":\"p1\"}]}")
                .getPays().get(0).getId());
    }

    @Test
    public void liveErrorWithoutCodeIsAnErrorNotAMessage() throws Exception {
        Recorder r = new Recorder();
        // An error without a code reports an empty code, so the string is "error:" + "" + " " +
        // "bad".
        JsonParser.parse("{\"error\":\"bad\",\"clientId\":\"server\"}", 1, r);
        assertEquals("[error: bad]", r.got.toString());
    }

    /**
     * Returns the first thing parse reported, cast to the data bean.
     */
    private static LeanCloudChatDataBean live(String content) throws Exception {
        Recorder r = new Recorder();
        JsonParser.parse(content, 1, r);
        return (LeanCloudChatDataBean) r.got.get(0);
    }

    @Test
    public void keptTagsKeepTheirListenerOneShotTagsLoseIt() {
        Recorder kept = new Recorder();
        Recorder once = new Recorder();
        // Tag 6614 keeps its listener after it is taken, while tag 6602 gives its listener up on
        // the first take.
        RequestDispatcher.registerCallback(kept, 6614);
        RequestDispatcher.registerCallback(once, 6602);
        assertSame(kept, RequestDispatcher.takeCallback(6614));
        assertSame(kept, RequestDispatcher.takeCallback(6614));
        assertSame(once, RequestDispatcher.takeCallback(6602));
        assertNull(RequestDispatcher.takeCallback(6602));
        Recorder newer = new Recorder();
        // A new registration on a kept tag replaces the old listener.
        RequestDispatcher.registerCallback(newer, 6614);
        assertSame(newer, RequestDispatcher.takeCallback(6614));
    }

    @Test
    public void signIsMd5OfSortedEncodedPairsAndSecret() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", "13800000000");
        // A space in the key and an "&" in the value exercise the encoding of the pairs.
        params.put("a b", "x&y");
        assertEquals("cb143598c4604568fb1a084b60a6eaaa", MessageUtil.sign(params));
        // The shared buffer is reset, so the same params sign the same again.
        assertEquals("cb143598c4604568fb1a084b60a6eaaa", MessageUtil.sign(params));
        // A copy with a null value is used so that the original params stay unchanged.
        HashMap<String, String> withNull = new HashMap<String, String>(params);
        withNull.put("name", null);
        // Whether or not this call throws, the test goes on; it checks only the next signing.
        try {
            MessageUtil.sign(withNull);
        } catch (NullPointerException expected) {
        }
        // After a call that may have failed midway, the same params still sign the same, so
        // nothing left over from it leaks into the next sign.
        assertEquals("cb143598c4604568fb1a084b60a6eaaa", MessageUtil.sign(params));
    }

    @Test
    public void messageLogRequestSendsTheAppKeyNotTheMasterKey() {
        // The headers are read from the 6605 request that RequestFactory builds, without sending
        // it.
        Map<String, String> headers = RequestFactory.createRequest(RequestParamBuilder.buildConversationParams("c1", "1"), 6605).getHeaders();
        // The application key header carries SECRET_KEY_2.
        assertEquals(AppConstants.SECRET_KEY_2, headers.get("X-AVOSCloud-Application-Key"));
        assertFalse(headers.containsKey("X-AVOSCloud-Master-Key"));
    }
}

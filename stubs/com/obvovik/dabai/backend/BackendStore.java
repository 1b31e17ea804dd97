package com.obvovik.dabai.backend;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * State and rules of the replacement backend (see {@link BackendServer}): customers, SMS codes, addresses,
 * invite codes, coupons, chat orders and pays, biz forms (coffee template "1", taxi template "2"), taxi rides,
 * common-card orders, game level and tasks; seeded from seed.json. Answers in the shapes parser/ResponseParser
 * reads; a bad request throws {@link Fail}, answered as {"error":1,"msg":..}. What the service side does on its
 * own (staff send an order, a driver accepts) is done with the public methods below, and the test announces it
 * through the LeanCloud stand-in with the content {@link #messageFor} / {@link #setDidiStatus} return.
 */
public class BackendStore {
    public static final String TAXI = "2";
    public static final String COFFEE = "1";

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final JSONObject seed;
    private final Random random = new Random();
    private int nextId = 1000;
    private boolean invitationRequired;
    private final List<String> waiting = new ArrayList<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, JSONObject> customers = new LinkedHashMap<>();
    private final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    private final Map<String, JSONObject> coupons = new LinkedHashMap<>();
    private final Map<String, JSONObject> passcodes = new LinkedHashMap<>();
    /** chat orders (kind order), chat pays (kind pay), common-card orders (kind card) and biz forms (kind form), by id */
    private final Map<String, JSONObject> items = new LinkedHashMap<>();
    private final Map<String, JSONObject> tasks = new LinkedHashMap<>();

    BackendStore() {
        try {
            InputStream in = BackendStore.class.getResourceAsStream("seed.json");
            seed = new JSONObject(new String(BackendServer.readAll(in), "UTF-8"));
            in.close();
            for (JSONObject c : objects(seed.getJSONArray("customers"))) {
                JSONObject customer = newCustomer(c.getString("customer_id"), c.getString("mobile"), c.getBoolean("admitted"));
                customer.put("name", c.getString("name"));
                for (JSONObject a : objects(c.getJSONArray("addresses"))) {
                    addresses.put(a.getString("id"), new JSONObject(a.toString()).put("customer_id", customer.getString("customer_id")).put("idcard", ""));
                }
                for (JSONObject k : objects(c.getJSONArray("coupons"))) {
                    giveCoupon(k.getString("id"), customer.getString("customer_id"), k.getString("template"), k.getInt("num"));
                }
                JSONArray codes = c.getJSONArray("passcodes");
                for (int i = 0; i < codes.length(); i++) {
                    passcodes.put(codes.getString(i), new JSONObject().put("id", id()).put("code", codes.getString(i))
                            .put("customer_id", customer.getString("customer_id")).put("used_by", ""));
                }
            }
            for (JSONObject f : objects(seed.getJSONArray("bizforms"))) {
                newForm(f.getString("id"), f.getString("customer_id"), f.getString("biz_form_template_id"), f.getString("title"));
            }
        } catch (Exception e) {
            throw new RuntimeException("seed.json", e);
        }
    }

    // ---- what the service side does (for tests and tries) ----

    /** Staff send an order to confirm (ORDER.SEND); returns its id. */
    public synchronized String createChatOrder(String customerId, String title, String amount) throws JSONException {
        String id = id();
        String now = now();
        items.put(id, new JSONObject().put("kind", "order").put("type", "1").put("id", id).put("order_id", id).put("pay_sn_id", "")
                .put("status", "0").put("title", title).put("amount", amount).put("task_at", now).put("comment", "")
                .put("create_at", now).put("update_at", now).put("updateIgnoreColumns", "").put("customer_id", customerId));
        return id;
    }

    /** Staff ask for a payment (PAY.APPLY, amount in fen) with a Ping++ charge; returns its id. */
    public synchronized String createChatPay(String customerId, String title, String amount) throws JSONException {
        String id = id();
        String now = now();
        items.put(id, new JSONObject().put("kind", "pay").put("type", "2").put("id", id).put("order_id", id).put("pay_sn_id", "sn" + id)
                .put("title", title).put("amount", amount).put("create_user_id", "server").put("customer_id", customerId)
                .put("chat_id", conversationOf(customerId)).put("status", "0").put("create_at", now).put("task_at", now)
                .put("finish_at", "").put("comment", "").put("payment_type", "1").put("handle", charge(id, Double.parseDouble(amount) / 100, "1")));
        return id;
    }

    /** A biz form for the customer: template "1" coffee, "2" taxi; returns its id. */
    public synchronized String createBizForm(String customerId, String templateId, String title) throws JSONException {
        return newForm(id(), customerId, templateId, title).getString("id");
    }

    /** A common-card order: type "1" paid on delivery, "2" paid online (coupons, payment types); returns its id. */
    public synchronized String createCommonCardOrder(String customerId, String type, String title, String amount) throws JSONException {
        String id = id();
        String[] now = now().split(" ");
        items.put(id, new JSONObject().put("kind", "card").put("id", id).put("type", type).put("origin_amount", amount).put("amount", amount)
                .put("coupon_amount", "0").put("coupon_id", "").put("date", now[0]).put("time", now[1].substring(0, 5))
                .put("display_time", now[0].substring(5) + " " + now[1].substring(0, 5)).put("title", title).put("sub_order_id", "s" + id)
                .put("comment", "").put("status", "0").put("customer_id", customerId));
        return id;
    }

    /** The chat message content (from "server") that announces the order, pay, biz form or common-card order with this id. */
    public synchronized String messageFor(String id) throws JSONException {
        JSONObject item = item(id);
        JSONObject m = new JSONObject().put("clientId", "server").put("content", item.getString("title"));
        switch (item.getString("kind")) {
            case "order":
                return m.put("action", "ORDER.SEND").put("extra", new JSONArray().put(pick(item, "id", "order_id", "pay_sn_id", "status",
                        "title", "amount", "task_at", "comment", "create_at", "update_at", "updateIgnoreColumns"))).toString();
            case "pay":
                return m.put("action", "PAY.APPLY").put("extra", new JSONArray().put(item.getString("handle")).put(pick(item, "id", "order_id",
                        "pay_sn_id", "title", "amount", "create_user_id", "customer_id", "chat_id", "type", "status", "create_at", "task_at",
                        "finish_at", "comment", "payment_type"))).toString();
            case "card":
                return m.put("action", "PAY.APPLY.NEW").put("extra", new JSONArray().put(cardJson(item))).toString();
            default:
                return m.put("action", "BIZ.FORM").put("extra", new JSONObject().put("biz_form_template_id", item.getString("biz_form_template_id"))
                        .put("biz_form_id", id).put("biz_form_title", item.getString("title"))).toString();
        }
    }

    /** Sets the status of a chat order/pay ("0" open, "1" done/paid, "2" cancelled), a common-card order or a biz form. */
    public synchronized void setStatus(String id, String status) throws JSONException {
        item(id).put("status", status);
    }

    /** The charge's order is paid: a chat pay or common-card order "1", a taxi ride didi "9", a coffee form "2". */
    synchronized void chargePaid(String charge) throws JSONException {
        JSONObject o = item(new JSONObject(charge).getString("order_no"));
        boolean taxi = o.optString("biz_form_template_id").equals(TAXI);
        o.put(taxi ? "didi_status" : "status", taxi ? "9" : o.getString("kind").equals("form") ? "2" : "1");
    }

    /** The order or pay timed out: changing it is answered with error 10. */
    public synchronized void expire(String id) throws JSONException {
        item(id).put("expired", true);
    }

    /**
     * The ride moves on (didi status: "1" waiting, "2" timeout, "3"/"4" aboard, "5" driver accepted (pickup), "6"/"8" arrived unpaid,
     * "9" paid, "7"/"10" cancelled). Returns the chat message content that tells the app.
     */
    public synchronized String setDidiStatus(String bizFormId, String status) throws JSONException {
        JSONObject form = form(bizFormId, TAXI);
        form.put("didi_status", status);
        JSONObject extra = new JSONObject().put("biz_form_id", bizFormId);
        String action = "BIZ.FORM.UPDATE";
        if (status.equals("5")) {
            form.put("driver", new JSONObject().put("driver_name", "王师傅").put("driver_phone", "13900000000")
                    .put("driver_car_type", "白色大众帕萨特").put("driver_card", "京A12345"));
            action = "BIZFORM.DIDI.ACCEPTED";
            Iterator<String> keys = form.getJSONObject("driver").keys();
            while (keys.hasNext()) {
                String k = keys.next();
                extra.put(k, form.getJSONObject("driver").getString(k));
            }
        } else if (status.equals("3") || status.equals("4")) {
            action = "BIZFORM.DIDI.ABOARD";
        } else if (status.equals("2")) {
            action = "BIZFORM.DIDI.TIMEOUT";
        } else if (status.equals("6")) {
            String[] now = now().split(" ");
            form.put("actual_price", form.optString("price")).put("getofftime", now());
            action = "BIZFORM.DIDI.ARRIVE";
            extra.put("price", form.optString("price")).put("distance", form.optString("distance")).put("date", now[0]).put("time", now[1]);
        } else {
            extra.put("status", status);
        }
        return new JSONObject().put("clientId", "server").put("action", action).put("extra", extra).toString();
    }

    /** A new invite code for the customer. */
    public synchronized String issuePasscode(String customerId) throws JSONException {
        String code = "DB" + (10000 + random.nextInt(90000));
        passcodes.put(code, new JSONObject().put("id", id()).put("code", code).put("customer_id", customer(customerId).getString("customer_id")).put("used_by", ""));
        return code;
    }

    /** Service-side experience the customer is shown at the next game login. */
    public synchronized void addExp(String customerId, int exp) throws JSONException {
        JSONObject c = customer(customerId);
        c.put("exp", c.getInt("exp") + exp).put("gain_exp", c.getInt("gain_exp") + exp);
    }

    /** When on, new customers wait in line until a valid invite code is given (6603 answers the number ahead, 6604 checks). */
    public synchronized void setInvitationRequired(boolean required) {
        invitationRequired = required;
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized JSONObject customerByMobile(String mobile) {
        for (JSONObject c : customers.values()) {
            if (c.optString("mobile").equals(mobile)) {
                return c;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> addresses(String customerId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : addresses.values()) {
            if (a.optString("customer_id").equals(customerId)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The chat order/pay, common-card order or biz form with this id (live object). */
    public synchronized JSONObject find(String id) {
        return items.get(id);
    }

    // ---- the endpoints ----

    synchronized Object call(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "map/check.json":
                JSONObject city = seed.getJSONObject("city");
                if (km(num(p, "latitude"), num(p, "longitude"), city.getDouble("lat"), city.getDouble("lon")) > city.getDouble("radius_km")) {
                    throw new Fail(1, "当前位置不在服务城市区域内");
                }
                return new JSONObject();
            case "sms/send.json": {
                String mobile = need(p, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    throw new Fail(1, "手机号码格式错误");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(mobile, code);
                // the code goes to the phone by SMS only; the login (customer/register.json) checks it
                return new JSONObject().put("code", "");
            }
            case "customer/register.json":
                return register(need(p, "mobile"), p.get("code"), p.get("machine_code"));
            case "waiting/checkcode.json": {
                JSONObject c = customer(p.get("customer_id"));
                JSONObject code = passcodes.get(need(p, "code"));
                if (code == null || !code.getString("used_by").isEmpty() || code.getString("customer_id").equals(c.getString("customer_id"))) {
                    throw new Fail(1, "邀请码错误");
                }
                code.put("used_by", c.getString("customer_id"));
                c.put("admitted", true);
                waiting.remove(c.getString("customer_id"));
                return new JSONObject();
            }
            case "customer/modify.json": {
                String field = need(p, "field");
                if (!field.equals("name") && !field.equals("model")) {
                    throw new Fail(1, "不能修改该项");
                }
                customer(p.get("customer_id")).put(field, need(p, "value"));
                return new JSONObject();
            }
            case "customer/info.json": {
                JSONObject c = customer(p.get("customer_id"));
                JSONArray list = new JSONArray();
                for (JSONObject a : addresses(c.getString("customer_id"))) {
                    list.put(pick(a, "id", "name", "address", "phone", "idcard"));
                }
                String first = list.length() > 0 ? list.getJSONObject(0).getString("address") : "";
                return new JSONObject().put("customer", pick(c, "customer_id", "mobile", "name").put("address", first)
                        .put("phone", c.getString("mobile")).put("idcard", "").put("other_address_list", list));
            }
            case "address/add.json": {
                JSONObject c = customer(p.get("customer_id"));
                String id = id();
                addresses.put(id, new JSONObject().put("id", id).put("customer_id", c.getString("customer_id")).put("idcard", "")
                        .put("lat", "").put("lon", ""));
                return setAddress(addresses.get(id), p);
            }
            case "address/modify.json":
                return setAddress(address(p.get("address_id")), p);
            case "address/delete.json":
                addresses.remove(address(p.get("address_id")).getString("id"));
                return new JSONObject();
            case "code/codenum.json": {
                String cid = customer(p.get("customer_id")).getString("customer_id");
                int n = 0;
                for (JSONObject k : couponsOf(cid, null)) {
                    n += k.getInt("num");
                }
                return new JSONObject().put("coupon", String.valueOf(n)).put("passcode", String.valueOf(freePasscodes(cid).length()));
            }
            case "code/passcode.json":
                return new JSONObject().put("passcode", freePasscodes(customer(p.get("customer_id")).getString("customer_id")));
            case "code/coupon.json": {
                JSONArray list = new JSONArray();
                for (JSONObject k : couponsOf(customer(p.get("customer_id")).getString("customer_id"), null)) {
                    JSONObject t = template(k.getString("coupon_template_id"));
                    list.put(new JSONObject().put("id", k.getString("id")).put("coupon_name", t.getString("coupon_name"))
                            .put("content", t.getString("short_name")).put("count", k.getString("num")));
                }
                return new JSONObject().put("coupon", list);
            }
            case "order/status.json": {
                JSONObject o = chatItem(p.get("id"), p.get("type"));
                return new JSONObject().put("order", pick(o, "id", "status"));
            }
            case "order/change.json": {
                JSONObject o = chatItem(p.get("id"), p.get("type"));
                if (o.optBoolean("expired")) {
                    throw new Fail(10, "订单已超时");
                }
                if (!o.getString("status").equals("0")) {
                    throw new Fail(1, "订单状态已变更");
                }
                String status = need(p, "status");
                if (!status.equals("1") && !status.equals("3")) {
                    throw new Fail(1, "未知操作");
                }
                o.put("status", status.equals("1") ? "1" : "2").put("update_at", now());
                return new JSONObject();
            }
            case "aa/item.json": {
                JSONArray aa = seed.getJSONObject("aa").optJSONArray(need(p, "aa_id"));
                if (aa == null) {
                    throw new Fail(1, "没有该快捷回复");
                }
                return new JSONObject().put("aa_message", aa);
            }
            case "chat/start.json":
                customer(p.get("customer_id")).put("conversation_id", need(p, "conversation_id"))
                        .put("lat", p.get("latitude")).put("lon", p.get("longitude"));
                return new JSONObject();
            case "app/version.json":
                return seed.getJSONObject("version");
            case "bizform/item.json": {
                JSONObject f = form(p.get("biz_form_id"), null);
                return f.getString("biz_form_template_id").equals(TAXI) ? taxiForm(f) : coffeeForm(f);
            }
            case "bizform/status.json": {
                JSONObject f = form(p.get("biz_form_id"), null);
                return new JSONObject().put("success", 1).put("order", new JSONObject().put("status", f.getString("status")).put("biz_form_id", f.getString("id")));
            }
            case "bizform/merchants.json":
                return merchantsAnswer(p);
            case "bizform/confirm.json":
                return coffeeConfirm(p);
            case "bizform/refund.json": {
                JSONObject f = form(p.get("biz_form_id"), COFFEE);
                if (!f.getString("status").equals("2") && !f.getString("status").equals("3")) {
                    throw new Fail(1, "该订单不能退款");
                }
                f.put("status", "9");
                return new JSONObject().put("success", "1");
            }
            case "bizform/didi/address.json":
                return new JSONObject().put("addresses", searchPlaces(customer(p.get("customer_id")).getString("customer_id"), p.get("address")));
            case "bizform/didi/estimation.json": {
                JSONObject f = form(p.get("biz_form_id"), TAXI);
                JSONObject e = estimate(f, p);
                return new JSONObject().put("price", e.getString("price")).put("distance", e.getString("distance"));
            }
            case "bizform/didi/confirm.json":
                return taxiConfirm(p);
            case "bizform/didi/info.json":
                return taxiInfo(form(p.get("biz_form_id"), TAXI));
            case "bizform/didi/pay.json":
                return taxiPay(p);
            case "bizform/didi/cancel.json": {
                JSONObject f = form(p.get("biz_form_id"), TAXI);
                if (!in(f.getString("didi_status"), "1", "2", "5") || f.getString("status").equals("0")) {
                    throw new Fail(1, "行程已开始，无法取消");
                }
                f.put("didi_status", "7");
                return new JSONObject();
            }
            case "bizform/didi/again.json": {
                JSONObject f = form(p.get("biz_form_id"), TAXI);
                if (!in(f.getString("didi_status"), "2", "7", "10") || f.getString("status").equals("0")) {
                    throw new Fail(1, "该订单不能重新叫车");
                }
                f.put("didi_status", "1");
                return new JSONObject();
            }
            case "order/info.json":
                return cardInfo(card(p.get("order_id")));
            case "order/confirm.json":
                return cardConfirm(p);
            case "game/login.json": {
                JSONObject c = customer(p.get("customer_id"));
                JSONObject answer = level(c).put("gain_exp", String.valueOf(c.getInt("gain_exp")))
                        .put("current_exp", String.valueOf(c.getInt("exp") - c.getInt("gain_exp")));
                c.put("gain_exp", 0);
                return answer;
            }
            case "game/coupon.json":
                return gameCoupons(customer(p.get("customer_id")).getString("customer_id"));
            case "game/task.json":
                return taskList(customer(p.get("customer_id")));
            case "game/task/swap.json":
                return swapTask(task(p.get("task_id")));
            case "game/task/finish.json":
                return finishTask(task(p.get("task_id")));
            case "game/level/coupon.json": {
                JSONArray groups = seed.getJSONObject("level_coupons").optJSONArray(need(p, "level"));
                if (groups == null) {
                    throw new Fail(1, "该等级暂无升级奖励");
                }
                JSONArray answer = new JSONArray();
                for (int i = 0; i < groups.length(); i++) {
                    JSONArray group = new JSONArray();
                    for (int j = 0; j < groups.getJSONArray(i).length(); j++) {
                        group.put(template(groups.getJSONArray(i).getString(j)));
                    }
                    answer.put(group);
                }
                return new JSONObject().put("coupons", answer);
            }
            case "game/level/choose.json":
                return chooseLevelCoupons(customer(p.get("customer_id")), need(p, "coupon_template_ids"));
            default:
                throw new Fail(1, "接口不存在");
        }
    }

    /** LeanCloud's message logs (6605): the IM stand-in's stored messages, newest first, older than max_ts, at most limit. */
    synchronized JSONArray messageLogs(Map<String, String> p) throws JSONException {
        String convId = p.get("convid");
        long maxTs = p.containsKey("max_ts") ? Long.parseLong(p.get("max_ts")) : Long.MAX_VALUE;
        int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 100;
        List<JSONObject> list = new ArrayList<>();
        for (AVIMMessage m : AVIMMessageManager.getStoredMessages(convId)) {
            if (m.getTimestamp() < maxTs) {
                JSONObject data;
                try {
                    data = new JSONObject(m.getContent());
                } catch (JSONException e) {
                    data = new JSONObject().put("clientId", m.getFrom()).put("content", m.getContent());
                }
                list.add(0, new JSONObject().put("msg-id", m.getMessageId()).put("conv-id", m.getConversationId()).put("from", m.getFrom())
                        .put("timestamp", m.getTimestamp()).put("is-room", false).put("from-ip", "127.0.0.1").put("to", convId).put("data", data));
            }
        }
        JSONArray answer = new JSONArray();
        for (int i = 0; i < list.size() && i < limit; i++) {
            answer.put(list.get(i));
        }
        return answer;
    }

    // ---- customers ----

    private JSONObject newCustomer(String id, String mobile, boolean admitted) throws JSONException {
        JSONObject c = new JSONObject().put("customer_id", id).put("mobile", mobile).put("name", "").put("model", "")
                .put("admitted", admitted).put("level", 1).put("exp", 0).put("gain_exp", 0).put("create_at", now()).put("conversation_id", "");
        customers.put(id, c);
        return c;
    }

    private JSONObject register(String mobile, String code, String machineCode) throws JSONException {
        String sent = smsCodes.get(mobile);
        if (sent == null) {
            throw new Fail(1, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new Fail(1, "验证码错误，请重新输入");
        }
        smsCodes.remove(mobile);
        JSONObject c = customerByMobile(mobile);
        if (c == null) {
            c = newCustomer(id(), mobile, !invitationRequired);
            for (JSONObject k : objects(seed.getJSONArray("welcome_coupons"))) {
                giveCoupon(id(), c.getString("customer_id"), k.getString("template"), k.getInt("num"));
            }
            for (int i = 0; i < 2; i++) {
                issuePasscode(c.getString("customer_id"));
            }
        }
        c.put("machine_code", machineCode == null ? "" : machineCode);
        JSONObject answer = new JSONObject().put("customer", pick(c, "customer_id", "name", "create_at", "mobile")
                .put("origin", "android").put("address", "").put("industry", "").put("rating", "0").put("update_at", now())
                .put("is_deleted", "0").put("is_locked", "0").put("delete_role_id", "").put("delete_at", "").put("phone", c.getString("mobile"))
                .put("password", "").put("idcard", "").put("remarks", "").put("type", "1"));
        if (!c.getBoolean("admitted")) {
            if (!waiting.contains(c.getString("customer_id"))) {
                waiting.add(c.getString("customer_id"));
            }
            answer.put("error", 1).put("number", String.valueOf(waiting.indexOf(c.getString("customer_id"))));
        }
        return answer;
    }

    private JSONObject customer(String id) {
        JSONObject c = id == null ? null : customers.get(id);
        if (c == null) {
            throw new Fail(1, "用户不存在");
        }
        return c;
    }

    private String conversationOf(String customerId) {
        JSONObject c = customers.get(customerId);
        return c == null ? "" : c.optString("conversation_id");
    }

    private JSONObject address(String id) {
        JSONObject a = id == null ? null : addresses.get(id);
        if (a == null) {
            throw new Fail(1, "地址不存在");
        }
        return a;
    }

    private JSONObject setAddress(JSONObject a, Map<String, String> p) throws JSONException {
        for (String k : new String[]{"name", "phone", "address"}) {
            a.put(k, need(p, k));
        }
        return new JSONObject();
    }

    private JSONArray freePasscodes(String customerId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject k : passcodes.values()) {
            if (k.getString("customer_id").equals(customerId) && k.getString("used_by").isEmpty()) {
                list.put(pick(k, "id", "code"));
            }
        }
        return list;
    }

    // ---- coupons ----

    public synchronized void giveCoupon(String id, String customerId, String templateId, int num) throws JSONException {
        for (JSONObject k : coupons.values()) {
            if (k.getString("customer_id").equals(customerId) && k.getString("coupon_template_id").equals(templateId)) {
                k.put("num", String.valueOf(k.getInt("num") + num));
                return;
            }
        }
        coupons.put(id, new JSONObject().put("id", id).put("customer_id", customerId).put("coupon_template_id", templateId).put("num", String.valueOf(num)));
    }

    /** The template object as the parsers read it (all keys, "type" = "coupon_type"). */
    private JSONObject template(String id) throws JSONException {
        for (JSONObject t : objects(seed.getJSONArray("templates"))) {
            if (t.getString("id").equals(id)) {
                JSONObject answer = new JSONObject(t.toString()).put("type", t.getString("coupon_type")).put("name", t.getString("coupon_name"));
                for (String k : new String[]{"creator_role_id", "validity_start_time", "total_time", "brand_id", "create_at", "update_at"}) {
                    answer.put(k, answer.optString(k));
                }
                return answer;
            }
        }
        throw new Fail(1, "优惠券不存在");
    }

    /** The customer's coupons left (num > 0) usable for a service ("1" coffee, "2" taxi, "" common), or all when null. */
    private List<JSONObject> couponsOf(String customerId, String service) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject k : coupons.values()) {
            String s = template(k.getString("coupon_template_id")).getString("service_id");
            if (k.getString("customer_id").equals(customerId) && k.getInt("num") > 0 && (service == null || s.isEmpty() || s.equals(service))) {
                list.add(k);
            }
        }
        return list;
    }

    private JSONArray couponList(String customerId, String service) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject k : couponsOf(customerId, service)) {
            list.put(couponJson(k));
        }
        return list;
    }

    private JSONObject couponJson(JSONObject k) throws JSONException {
        return pick(k, "id", "num", "coupon_template_id").put("template", template(k.getString("coupon_template_id")));
    }

    /** Yuan a coupon takes off the amount (cash: its content; discount: content in tenths, up to max_amount cents). */
    private double discount(JSONObject template, double amount) throws JSONException {
        if (amount * 100 < template.optDouble("condition_amount", 0)) {
            throw new Fail(1, "未达到优惠券使用条件");
        }
        double content = template.getDouble("content");
        double off = template.getString("coupon_type").equals("1") ? content : amount * (10 - content) / 10;
        double max = template.optDouble("max_amount", 0) / 100;
        return round(Math.min(amount, max > 0 ? Math.min(off, max) : off));
    }

    /**
     * Uses one of the customer's coupons on what the order (holder) costs; returns the yuan taken off ("" coupon: 0). A coupon
     * the same order used before (its charge was not paid and it is confirmed again) is given back first.
     */
    private double useCoupon(JSONObject holder, String customerId, String couponId, String service, double amount) throws JSONException {
        JSONObject before = coupons.get(holder.optString("used_coupon"));
        if (before != null) {
            before.put("num", String.valueOf(before.getInt("num") + 1));
            holder.remove("used_coupon");
        }
        if (couponId == null || couponId.isEmpty()) {
            return 0;
        }
        for (JSONObject k : couponsOf(customerId, service)) {
            if (k.getString("id").equals(couponId)) {
                double off = discount(template(k.getString("coupon_template_id")), amount);
                k.put("num", String.valueOf(k.getInt("num") - 1));
                holder.put("used_coupon", couponId);
                return off;
            }
        }
        throw new Fail(1, "优惠券不可用");
    }

    /** A Ping++ charge handle for what is still due ("" when nothing is due). */
    private String charge(String orderId, double amount, String paymentType) throws JSONException {
        if (amount <= 0) {
            return "";
        }
        // The charge holds only id, object, order number, amount in fen, channel, currency and
        // paid, with no credential, which a Ping++ charge carries for the client SDK to pay with.
        return new JSONObject().put("id", "ch_" + id()).put("object", "charge").put("order_no", orderId)
                .put("amount", Math.round(amount * 100)).put("channel", "2".equals(paymentType) ? "wx" : "alipay")
                .put("currency", "cny").put("paid", false).toString();
    }

    private JSONObject gameCoupons(String customerId) throws JSONException {
        JSONArray system = new JSONArray();
        JSONArray biz = new JSONArray();
        for (JSONObject k : couponsOf(customerId, null)) {
            String merchant = template(k.getString("coupon_template_id")).getString("biz_id");
            if (merchant.isEmpty()) {
                system.put(couponJson(k));
            } else {
                biz.put(couponJson(k).put("biz_name", seed.getJSONObject("merchants").getJSONObject(merchant).getString("name")));
            }
        }
        return new JSONObject().put("coupons", new JSONObject().put("system", system).put("biz", biz));
    }

    // ---- chat orders, pays and common-card orders ----

    private JSONObject item(String id) {
        JSONObject o = id == null ? null : items.get(id);
        if (o == null) {
            throw new Fail(1, "订单不存在");
        }
        return o;
    }

    private JSONObject chatItem(String id, String type) throws JSONException {
        JSONObject o = item(id);
        if (!o.optString("type").equals(type) || !(o.getString("kind").equals("order") || o.getString("kind").equals("pay"))) {
            throw new Fail(1, "订单不存在");
        }
        return o;
    }

    private JSONObject card(String id) throws JSONException {
        JSONObject o = item(id);
        if (!o.getString("kind").equals("card")) {
            throw new Fail(1, "订单不存在");
        }
        return o;
    }

    private JSONObject cardJson(JSONObject o) throws JSONException {
        return pick(o, "id", "type", "origin_amount", "amount", "coupon_amount", "coupon_id", "date", "time", "display_time",
                "title", "sub_order_id", "comment", "status");
    }

    private JSONObject cardInfo(JSONObject o) throws JSONException {
        JSONArray list = new JSONArray();
        if (o.getString("type").equals("2")) {
            for (JSONObject k : couponsOf(o.getString("customer_id"), "")) {
                list.put(couponJson(k).put("ids", new JSONArray().put(k.getString("id"))));
            }
        }
        return new JSONObject().put("order", cardJson(o)).put("coupons", list).put("payment_type", "1")
                .put("payment_types", new JSONArray().put("1").put("2"));
    }

    private JSONObject cardConfirm(Map<String, String> p) throws JSONException {
        JSONObject o = card(p.get("order_id"));
        if (!o.getString("status").equals("0")) {
            throw new Fail(1, "订单已处理");
        }
        String operation = need(p, "operation");
        String handle = "";
        if (operation.equals("2")) {
            o.put("status", "2");
        } else if (!operation.equals("1")) {
            throw new Fail(1, "未知操作");
        } else if (o.getString("type").equals("1")) {
            o.put("status", "1");
        } else {
            double origin = Double.parseDouble(o.getString("origin_amount"));
            double off = useCoupon(o, o.getString("customer_id"), p.get("coupon_id"), "", origin);
            o.put("coupon_id", p.get("coupon_id")).put("coupon_amount", money(off)).put("amount", money(origin - off));
            handle = charge(o.getString("id"), origin - off, p.get("payment_type"));
            if (handle.isEmpty()) {
                o.put("status", "1");
            }
        }
        return new JSONObject().put("handle", handle);
    }

    // ---- biz forms ----

    private JSONObject newForm(String id, String customerId, String templateId, String title) throws JSONException {
        customer(customerId);
        if (!templateId.equals(TAXI) && !templateId.equals(COFFEE)) {
            throw new Fail(1, "未知表单");
        }
        JSONObject f = new JSONObject().put("kind", "form").put("id", id).put("biz_form_template_id", templateId).put("customer_id", customerId)
                .put("title", title).put("status", "0").put("didi_status", "0").put("coupon_id", "").put("payment_type", "1").put("create_at", now());
        items.put(id, f);
        return f;
    }

    private JSONObject form(String id, String templateId) throws JSONException {
        JSONObject f = id == null ? null : items.get(id);
        if (f == null || !f.getString("kind").equals("form") || (templateId != null && !f.getString("biz_form_template_id").equals(templateId))) {
            throw new Fail(1, "表单不存在");
        }
        return f;
    }

    private JSONObject formJson(JSONObject f) throws JSONException {
        JSONObject j = pick(f, "id", "biz_form_template_id", "customer_id", "status", "coupon_id", "payment_type", "create_at");
        for (String k : new String[]{"category_id", "service_id", "chat_id", "order_id", "address_id", "task_at", "comment", "update_at"}) {
            j.put(k, f.optString(k));
        }
        return j.put("category_id", f.getString("biz_form_template_id")).put("chat_id", conversationOf(f.getString("customer_id")));
    }

    // ---- taxi ----

    private JSONObject taxiForm(JSONObject f) throws JSONException {
        String cid = f.getString("customer_id");
        JSONArray carTypes = new JSONArray();
        for (JSONObject t : objects(seed.getJSONArray("car_types"))) {
            carTypes.put(pick(t, "id", "name"));
        }
        JSONArray times = new JSONArray();
        String[] days = {"今天", "明天"};
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
        for (int d = 0; d < 2; d++) {
            JSONArray slots = new JSONArray();
            if (d == 0) {
                slots.put("现在");
            }
            for (int h = d == 0 ? hour + 1 : 7; h < 24; h++) {
                slots.put(String.format("%02d:00", h)).put(String.format("%02d:30", h));
            }
            times.put(new JSONObject().put("date", date(d)).put("name", days[d]).put("times", slots));
        }
        JSONArray places = searchPlaces(cid, "");
        JSONObject from = f.has("from") ? f.getJSONObject("from") : places.getJSONObject(0);
        JSONObject suggestion = new JSONObject()
                .put("car_type", new JSONObject().put("default_id", f.optString("car_type", carTypes.getJSONObject(0).getString("id"))).put("car_types", carTypes))
                .put("city", pick(seed.getJSONObject("city"), "id", "name"))
                .put("car_time", new JSONObject().put("default", "现在").put("car_times", times))
                .put("from_address", new JSONObject().put("default", from).put("addresses", places))
                .put("to_address", new JSONObject().put("addresses", places))
                .put("coupons", couponList(cid, TAXI));
        return new JSONObject().put("bizform", formJson(f).put("service", "").put("suggestion", suggestion));
    }

    /** Known places matching the text: the customer's earlier ride ends, then the seed places. */
    private JSONArray searchPlaces(String customerId, String text) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject f : items.values()) {
            if (f.getString("kind").equals("form") && f.getString("customer_id").equals(customerId) && f.has("from")) {
                all.add(f.getJSONObject("to"));
                all.add(f.getJSONObject("from"));
            }
        }
        all.addAll(objects(seed.getJSONArray("places")));
        JSONArray answer = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject a : all) {
            String key = a.getString("name") + a.getString("address");
            if (!seen.contains(key) && (text == null || a.getString("name").contains(text) || a.getString("address").contains(text))) {
                seen.add(key);
                answer.put(pick(a, "name", "address", "lat", "lon"));
            }
        }
        return answer;
    }

    /** Distance (km, straight line) and price (start fee + per km of the car type) between the two coordinates. */
    private JSONObject estimate(JSONObject f, Map<String, String> p) throws JSONException {
        JSONObject carType = null;
        for (JSONObject t : objects(seed.getJSONArray("car_types"))) {
            if (t.getString("id").equals(p.get("car_type"))) {
                carType = t;
            }
        }
        if (carType == null) {
            throw new Fail(1, "未知车型");
        }
        double km = Math.round(km(num(p, "from_lat"), num(p, "from_lon"), num(p, "to_lat"), num(p, "to_lon")) * 10) / 10.0;
        double price = round(carType.getDouble("start") + carType.getDouble("per_km") * km);
        return new JSONObject().put("price", money(price)).put("distance", String.valueOf(km)).put("car_type_name", carType.getString("name"));
    }

    private JSONObject taxiConfirm(Map<String, String> p) throws JSONException {
        JSONObject f = form(p.get("biz_form_id"), TAXI);
        if (!f.getString("status").equals("0") && !in(f.getString("didi_status"), "2", "7", "10")) {
            throw new Fail(1, "订单已提交");
        }
        JSONObject e = estimate(f, p);
        if (p.get("coupon_id") != null && !p.get("coupon_id").isEmpty()) {
            boolean found = false;
            for (JSONObject k : couponsOf(f.getString("customer_id"), TAXI)) {
                found |= k.getString("id").equals(p.get("coupon_id"));
            }
            if (!found) {
                throw new Fail(1, "优惠券不可用");
            }
        }
        f.put("status", "1").put("didi_status", "1").put("car_type", p.get("car_type")).put("car_type_name", e.getString("car_type_name"))
                .put("car_time", need(p, "car_time")).put("coupon_id", p.get("coupon_id") == null ? "" : p.get("coupon_id"))
                .put("price", e.getString("price")).put("distance", e.getString("distance")).put("task_at", now())
                .put("from", new JSONObject().put("name", p.get("from_name")).put("address", p.get("from_address")).put("lat", p.get("from_lat")).put("lon", p.get("from_lon")))
                .put("to", new JSONObject().put("name", p.get("to_name")).put("address", p.get("to_address")).put("lat", p.get("to_lat")).put("lon", p.get("to_lon")))
                .remove("driver");
        return new JSONObject();
    }

    private JSONObject taxiInfo(JSONObject f) throws JSONException {
        String cid = f.getString("customer_id");
        String price = f.optString("actual_price", f.optString("price", "0"));
        JSONObject info = new JSONObject().put("biz_form_id", f.getString("id")).put("car_type_name", f.optString("car_type_name"))
                .put("distance", f.optString("distance")).put("price", price)
                .put("payment_type", new JSONObject().put("default_id", f.getString("payment_type")).put("payment_types", new JSONArray().put("1").put("2")))
                .put("didi", new JSONObject().put("faddress", f.has("from") ? f.getJSONObject("from").getString("address") : "")
                        .put("taddress", f.has("to") ? f.getJSONObject("to").getString("address") : "").put("getofftime", f.optString("getofftime"))
                        .put("status", f.getString("didi_status")).put("actualprice", f.optString("actual_price")).put("distance", f.optString("distance")));
        if (f.has("driver")) {
            info.put("driver", f.getJSONObject("driver"));
        }
        if (f.has("from")) {
            info.put("from_address", f.getJSONObject("from").getString("name")).put("to_address", f.getJSONObject("to").getString("name"))
                    .put("from_address_detail", f.getJSONObject("from")).put("to_address_detail", f.getJSONObject("to"));
        }
        JSONObject coupon = new JSONObject().put("default_id", f.getString("coupon_id")).put("coupons", couponList(cid, TAXI));
        double off = 0;
        for (JSONObject k : couponsOf(cid, TAXI)) {
            if (k.getString("id").equals(f.getString("coupon_id"))) {
                coupon.put("default_id_coupon", couponJson(k));
                try {
                    off = discount(template(k.getString("coupon_template_id")), Double.parseDouble(price));
                } catch (Fail notReached) {
                    off = 0;
                }
            }
        }
        return new JSONObject().put("info", info.put("coupon", coupon).put("coupon_price", money(off))
                .put("estimation_after_coupon_price", money(Double.parseDouble(price) - off)));
    }

    private JSONObject taxiPay(Map<String, String> p) throws JSONException {
        JSONObject f = form(p.get("biz_form_id"), TAXI);
        if (!f.getString("didi_status").equals("6") && !f.getString("didi_status").equals("8")) {
            throw new Fail(1, "行程未结束，不能支付");
        }
        String paymentType = p.get("payment_type") == null || p.get("payment_type").isEmpty() ? f.getString("payment_type") : p.get("payment_type");
        double price = Double.parseDouble(f.optString("actual_price", f.optString("price", "0")));
        double off = useCoupon(f, f.getString("customer_id"), p.get("coupon_id"), TAXI, price);
        String handle = charge(f.getString("id"), price - off, paymentType);
        f.put("didi_status", handle.isEmpty() ? "9" : "8").put("payment_type", paymentType);
        return new JSONObject().put("pingxx_handle", handle);
    }

    // ---- coffee ----

    private JSONObject coffeeForm(JSONObject f) throws JSONException {
        String cid = f.getString("customer_id");
        JSONArray addressList = new JSONArray();
        for (JSONObject a : addresses(cid)) {
            List<String> near = merchantsNear(a.getString("address"), a.optString("lat"), a.optString("lon"));
            addressList.put(pick(a, "id", "address", "lat", "lon", "phone", "name").put("merchants", new JSONArray(near)).put("timeinfo", timeInfo(near)));
        }
        JSONObject merchants = new JSONObject();
        JSONObject all = seed.getJSONObject("merchants");
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String key = keys.next();
            merchants.put(key, merchantJson(all.getJSONObject(key)));
        }
        JSONObject service = f.has("service") ? f.getJSONObject("service") : new JSONObject().put("address_id", "").put("task_at", "")
                .put("merchant_id", "").put("coupon_id", "").put("payment_type", "").put("foods", new JSONArray());
        JSONObject suggestion = new JSONObject().put("payment_types", new JSONArray().put("1").put("2")).put("addresses", addressList)
                .put("merchants", merchants).put("coupons", couponList(cid, COFFEE));
        return new JSONObject().put("success", 1).put("bizform", formJson(f).put("pay_record_id", f.optString("pay_record_id"))
                .put("amount", f.optString("amount")).put("service", service).put("suggestion", suggestion));
    }

    private JSONObject merchantJson(JSONObject m) throws JSONException {
        return pick(m, "businessmanid", "name", "despeakday", "bizaddressid", "phone", "upamount", "freight", "reduction", "cod", "remarks",
                "mustpay", "businesstime", "foodlist");
    }

    /** Merchant keys delivering to the place: within range of the coordinates, or (no coordinates) in the district named. */
    private List<String> merchantsNear(String address, String lat, String lon) throws JSONException {
        List<String> list = new ArrayList<>();
        JSONObject all = seed.getJSONObject("merchants");
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject m = all.getJSONObject(key);
            boolean near = lat == null || lat.isEmpty() || lon == null || lon.isEmpty()
                    ? address != null && address.contains(m.getString("area"))
                    : km(Double.parseDouble(lat), Double.parseDouble(lon), m.getDouble("lat"), m.getDouble("lon")) <= m.getDouble("range_km");
            if (near) {
                list.add(key);
            }
        }
        return list;
    }

    /**
     * Delivery times for today and tomorrow: half-hour slots inside the merchants' opening times (the coffee form matches
     * a merchant whose opening time holds a slot with room on both sides); today only those not yet begun.
     */
    private JSONObject timeInfo(List<String> merchantKeys) throws JSONException {
        JSONObject answer = new JSONObject();
        String nowTime = new SimpleDateFormat("HH:mm").format(new Date());
        for (int d = 0; d < 2; d++) {
            JSONArray ranges = new JSONArray();
            for (String key : merchantKeys) {
                for (JSONObject t : objects(seed.getJSONObject("merchants").getJSONObject(key).getJSONArray("businesstime"))) {
                    int open = minutes(t.getString("starttime"));
                    for (int m = open + 30; m + 30 < minutes(t.getString("endtime")); m += 30) {
                        String start = String.format("%02d:%02d", m / 60, m % 60);
                        if (d == 1 || start.compareTo(nowTime) > 0) {
                            ranges.put(new JSONObject().put("starttime", start)
                                    .put("endtime", String.format("%02d:%02d", (m + 30) / 60, (m + 30) % 60)));
                        }
                    }
                }
            }
            answer.put(date(d), ranges);
        }
        return answer;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private JSONObject merchantsAnswer(Map<String, String> p) throws JSONException {
        String address = need(p, "address");
        List<String> near = merchantsNear(address, p.get("lat"), p.get("lon"));
        JSONObject businessman = new JSONObject();
        for (String key : near) {
            businessman.put(key, merchantJson(seed.getJSONObject("merchants").getJSONObject(key)));
        }
        return new JSONObject().put("success", 1).put("address", address)
                .put("merchants", new JSONObject().put("businessman", businessman).put("timeinfo", timeInfo(near)));
    }

    /**
     * Coffee order: prices the foods ("food-spec-qty[-(mark|mark)]", by id or name) at their size's price (the marks cost
     * nothing), as the form does: the coupon is taken off goods and fee, the fee is free when what is left reaches the
     * merchant's reduction (never with mustpay "1").
     */
    private JSONObject coffeeConfirm(Map<String, String> p) throws JSONException {
        JSONObject f = form(p.get("biz_form_id"), COFFEE);
        if (!f.getString("status").equals("0") && !f.getString("status").equals("1")) {
            throw new Fail(1, "订单已提交");
        }
        JSONObject m = seed.getJSONObject("merchants").optJSONObject(need(p, "merchant_id"));
        if (m == null) {
            throw new Fail(1, "商家不存在");
        }
        double total = 0;
        JSONArray foods = new JSONArray();
        for (String entry : need(p, "foods").split(",")) {
            String[] part = entry.split("-", 4);
            if (part.length < 3 || !part[2].matches("\\d+")) {
                throw new Fail(1, "点餐内容有误");
            }
            JSONObject food = null;
            for (JSONObject x : objects(m.getJSONObject("foodlist").getJSONArray("foods"))) {
                if (x.getString("foodid").equals(part[0]) || x.getString("name").equals(part[0])) {
                    food = x;
                }
            }
            JSONObject spec = null;
            for (JSONObject x : food == null ? new ArrayList<JSONObject>() : objects(food.getJSONArray("spec_info"))) {
                if (x.getString("id").equals(part[1]) || x.getString("desc").equals(part[1])) {
                    spec = x;
                }
            }
            if (spec == null) {
                throw new Fail(1, "菜单中没有 " + part[0] + "-" + part[1]);
            }
            double price = spec.getDouble("price");
            int num = Integer.parseInt(part[2]);
            total += price * num;
            foods.put(new JSONObject().put("id", food.getString("foodid")).put("name", food.getString("name")).put("num", String.valueOf(num))
                    .put("spec_info", spec.getString("desc") + (part.length == 4 ? " " + part[3] : "")).put("price", money(price)));
        }
        if (total < m.getDouble("upamount")) {
            throw new Fail(1, "未达到起送金额" + m.getString("upamount") + "元");
        }
        double reduction = m.getDouble("reduction");
        boolean mayBeFree = reduction > 0 && !"1".equals(m.optString("mustpay"));
        boolean cod = "1".equals(p.get("is_cod"));
        if (cod && !m.getString("cod").equals("1")) {
            throw new Fail(1, "该商家不支持货到付款");
        }
        double off = useCoupon(f, f.getString("customer_id"), p.get("coupon_id"), COFFEE,
                total + (mayBeFree && total >= reduction ? 0 : m.getDouble("freight")));
        double freight = mayBeFree && total - off >= reduction ? 0 : m.getDouble("freight");
        double due = round(total + freight - off);
        String handle = cod ? "" : charge(f.getString("id"), due, p.get("payment_type"));
        f.put("status", cod ? "3" : handle.isEmpty() ? "2" : "1").put("amount", money(due)).put("coupon_id", p.get("coupon_id") == null ? "" : p.get("coupon_id"))
                .put("comment", p.get("comment") == null ? "" : p.get("comment")).put("task_at", p.get("task_at") == null ? "" : p.get("task_at"))
                .put("payment_type", p.get("payment_type") == null ? "" : p.get("payment_type"))
                .put("service", new JSONObject().put("address_id", "").put("task_at", f.getString("task_at")).put("merchant_id", p.get("merchant_id"))
                        .put("coupon_id", f.getString("coupon_id")).put("payment_type", f.getString("payment_type")).put("foods", foods)
                        .put("name", p.get("name")).put("phone", p.get("phone")).put("address", p.get("address")));
        return new JSONObject().put("success", 1).put("pingxx_handle", handle);
    }

    // ---- game: level, tasks ----

    private JSONObject level(JSONObject c) throws JSONException {
        JSONArray exp = seed.getJSONArray("level_exp");
        int level = c.getInt("level");
        return new JSONObject().put("level", String.valueOf(level)).put("current_exp", String.valueOf(c.getInt("exp")))
                .put("level_exp", String.valueOf(exp.getInt(Math.min(level, exp.length() - 1))))
                .put("next_level_exp", String.valueOf(exp.getInt(Math.min(level + 1, exp.length() - 1))));
    }

    private JSONObject chooseLevelCoupons(JSONObject c, String ids) throws JSONException {
        JSONObject before = level(c);
        int need = before.getInt("level_exp");
        if (c.getInt("exp") < need) {
            throw new Fail(1, "经验不足，还不能升级");
        }
        JSONObject groups = seed.getJSONObject("level_coupons");
        for (String id : ids.split(",")) {
            if (!groups.toString().contains("\"" + id + "\"")) {
                throw new Fail(1, "不能选择该优惠券");
            }
        }
        for (String id : ids.split(",")) {
            template(id);
            giveCoupon(id(), c.getString("customer_id"), id, 1);
        }
        c.put("level", c.getInt("level") + 1).put("exp", c.getInt("exp") - need);
        return new JSONObject();
    }

    private JSONObject seedTask(String taskId, boolean biz) throws JSONException {
        for (JSONObject t : objects(seed.getJSONArray(biz ? "biz_tasks" : "tasks"))) {
            if (t.getString("task_id").equals(taskId)) {
                return t;
            }
        }
        throw new Fail(1, "任务不存在");
    }

    private JSONObject task(String id) {
        JSONObject t = id == null ? null : tasks.get(id);
        if (t == null) {
            throw new Fail(1, "任务不存在");
        }
        return t;
    }

    /** How many of the customer's records of a kind count for a task (paid rides, paid coffee, used invite codes, addresses). */
    private int count(String customerId, String kind) throws JSONException {
        int n = 0;
        if (kind.equals("invite")) {
            for (JSONObject k : passcodes.values()) {
                n += k.getString("customer_id").equals(customerId) && !k.getString("used_by").isEmpty() ? 1 : 0;
            }
        } else if (kind.equals("address")) {
            n = addresses(customerId).size();
        } else {
            for (JSONObject f : items.values()) {
                if (f.getString("kind").equals("form") && f.getString("customer_id").equals(customerId)) {
                    n += kind.equals("taxi") ? (f.getString("biz_form_template_id").equals(TAXI) && f.getString("didi_status").equals("9") ? 1 : 0)
                            : (f.getString("biz_form_template_id").equals(COFFEE) && in(f.getString("status"), "2", "3") ? 1 : 0);
                }
            }
        }
        return n;
    }

    /** The task record as 6641/6642 show it, with progress and status ("0" open, "1" done and claimable, "2" claimed). */
    private JSONObject taskJson(JSONObject r) throws JSONException {
        boolean biz = r.getBoolean("biz");
        JSONObject t = seedTask(r.getString("task_id"), biz);
        JSONArray progress = new JSONArray();
        boolean done = true;
        for (JSONObject g : objects(t.getJSONArray("progress"))) {
            int total = g.getInt("total_num");
            int current = Math.min(total, count(r.getString("customer_id"), g.getString("kind")));
            done &= current >= total;
            JSONObject item = new JSONObject().put("name", g.getString("name")).put("total_num", String.valueOf(total)).put("current_num", String.valueOf(current));
            progress.put(biz ? item.put("type", g.getString("type")) : item);
        }
        r.put("status", r.getBoolean("claimed") ? "2" : done ? "1" : "0");
        JSONObject j = pick(r, "id", "customer_id", "task_id", "status", "create_at", "update_at").put("name", t.getString("name"))
                .put("description", t.getString("description")).put("progress", progress);
        if (biz) {
            return j.put("biz_id", t.getString("biz_id")).put("coupon_id", t.getString("template")).put("validity_start_time", r.getString("create_at"))
                    .put("validity_end_time", "2030-12-31 23:59:59").put("coupon_template", template(t.getString("template")));
        }
        return j.put("level_id", String.valueOf(customers.get(r.getString("customer_id")).getInt("level"))).put("exp", t.getString("exp"))
                .put("next_change_at", r.getString("next_change_at"));
    }

    private JSONObject newTask(String customerId, String taskId, boolean biz) throws JSONException {
        String id = id();
        JSONObject r = new JSONObject().put("id", id).put("customer_id", customerId).put("task_id", taskId).put("biz", biz)
                .put("claimed", false).put("create_at", now()).put("update_at", now()).put("next_change_at", now());
        tasks.put(id, r);
        return r;
    }

    private JSONObject taskList(JSONObject c) throws JSONException {
        String cid = c.getString("customer_id");
        if (!c.optBoolean("tasks_given")) {
            List<JSONObject> pool = objects(seed.getJSONArray("tasks"));
            for (int i = 0; i < pool.size() && i < 3; i++) {
                newTask(cid, pool.get(i).getString("task_id"), false);
            }
            for (JSONObject t : objects(seed.getJSONArray("biz_tasks"))) {
                newTask(cid, t.getString("task_id"), true);
            }
            c.put("tasks_given", true);
        }
        JSONObject system = new JSONObject();
        JSONObject biz = new JSONObject();
        for (JSONObject r : tasks.values()) {
            if (r.getString("customer_id").equals(cid) && !r.getBoolean("claimed")) {
                (r.getBoolean("biz") ? biz : system).put(r.getString("id"), taskJson(r));
            }
        }
        return new JSONObject().put("success", "1").put("tasks", new JSONObject().put("system", system).put("biz", biz));
    }

    /** Replaces an unfinished system task with the next seed task the customer does not have. */
    private JSONObject swapTask(JSONObject r) throws JSONException {
        if (r.getBoolean("biz") || r.getBoolean("claimed")) {
            throw new Fail(1, "该任务不能更换");
        }
        List<String> mine = new ArrayList<>();
        for (JSONObject t : tasks.values()) {
            if (t.getString("customer_id").equals(r.getString("customer_id")) && !t.getBoolean("biz")) {
                mine.add(t.getString("task_id"));
            }
        }
        for (JSONObject t : objects(seed.getJSONArray("tasks"))) {
            if (!mine.contains(t.getString("task_id"))) {
                r.put("task_id", t.getString("task_id")).put("update_at", now())
                        .put("next_change_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000L)));
                return new JSONObject().put("success", "1").put("task", taskJson(r));
            }
        }
        throw new Fail(1, "暂无可更换的任务");
    }

    /** Claims a done task: a system task gives its experience, a merchant task its coupon. */
    private JSONObject finishTask(JSONObject r) throws JSONException {
        if (!taskJson(r).getString("status").equals("1")) {
            throw new Fail(1, r.getBoolean("claimed") ? "奖励已领取" : "任务还未完成");
        }
        JSONObject c = customers.get(r.getString("customer_id"));
        JSONObject before = level(c);
        JSONObject t = seedTask(r.getString("task_id"), r.getBoolean("biz"));
        int gain = r.getBoolean("biz") ? 0 : t.getInt("exp");
        if (r.getBoolean("biz")) {
            giveCoupon(id(), c.getString("customer_id"), t.getString("template"), 1);
        }
        r.put("claimed", true).put("update_at", now());
        c.put("exp", c.getInt("exp") + gain);
        return new JSONObject().put("success", "1").put("current_exp", before.getString("current_exp")).put("gain_exp", String.valueOf(gain))
                .put("level_exp", before.getString("level_exp")).put("next_level_exp", before.getString("next_level_exp"));
    }

    // ---- small helpers ----

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String date(int daysFromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(1, "缺少参数 " + key);
        }
        return v;
    }

    private static boolean in(String value, String... options) {
        return java.util.Arrays.asList(options).contains(value);
    }

    private static double num(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(need(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数有误 " + key);
        }
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    private static String money(double yuan) {
        return String.format(Locale.US, "%.2f", round(Math.max(0, yuan)));
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject j = new JSONObject();
        for (String k : keys) {
            j.put(k, from.has(k) ? from.get(k) : "");
        }
        return j;
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}

/*
 * Signs request parameters and wraps chat text as JSON. sign rebuilds the shared static params
 * buffer from the sorted map through appendParam, hashes it with a fixed suffix, then clears it;
 * both methods lock on the class, so concurrent sign calls cannot interleave their pairs.
 */
package com.obvovik.dabai.util2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {

    /**
     * 组成参数列表
     */
    private static StringBuffer params = new StringBuffer();
    /**
     * Appends one URL-encoded pair followed by '&', e.g. ("a","x y") adds "a=x+y&".
     */
    private static synchronized void appendParam(String key, String val){
        try {
            params.append(URLEncoder.encode(key, "UTF-8"));
            params.append('=');
            params.append(URLEncoder.encode(val, "UTF-8"));
            params.append('&');
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Broken VM does not support UTF-8");
        }
    }
    public static String getParams(){
        return params.toString();
    }
    /**
     * 生成参数签名
     */
    public static synchronized String sign(HashMap<String, String> reqMap){
        // A call that threw while appending, e.g. on a null value, left its pairs in the buffer.
        params = new StringBuffer();
        Object[] objSet = reqMap.keySet().toArray();
        // Keys are put in String natural order so the same map always signs to the same text.
        Arrays.sort(objSet);
        for (int i = 0; i < objSet.length; i++) {
            String key = objSet[i].toString();
            String value = reqMap.get(objSet[i]);
            appendParam(key, value);
        }
        // Drops the trailing '&'; an empty map leaves nothing to drop and substring throws.
        String url = getParams().substring(0, getParams().length() - 1);
        url = url + "API_SECRET_PLACEHOLDER";
        String hashText = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            md5.update(url.getBytes());
            byte[] result = md5.digest();
            StringBuffer sBuffer = new StringBuffer("");
            for (int i = 0; i < result.length; i++) {
                int value = result[i];
                // Maps the signed byte to 0–255 and pads to two hex digits, e.g. -1 gives "ff" and
                // 10 gives "0a", for 32 lowercase characters in all.
                if (value < 0)
                    value += 256;
                if (value < 16)
                    sBuffer.append("0");
                sBuffer.append(Integer.toHexString(value));
            }
            hashText = sBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Cleared again so getParams shows nothing between calls.
        params = new StringBuffer();
        return hashText;

    }

    /**
     *发送消息包装成JOSN字符串
     *
     */
    public static String buildMessageJson(String content, String clientId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // putOpt skips a null value, so a null clientId leaves that key out.
        jsonObject.putOpt("content", content);
        jsonObject.putOpt("clientId", clientId);
        return jsonObject.toString();
    }

    /**
     *发送消息带有回复aaId包装成JOSN字符串
     *
     */
    public static String buildReplyJson(String content, String clientId, String replyAaId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putOpt("content", content);
        jsonObject.putOpt("clientId", clientId);
        jsonObject.putOpt("reply_aa_id", replyAaId);
        return jsonObject.toString();
    }


}

/*
 * Checks a phone number string against one regular expression.
 */
package com.obvovik.dabai.util2;

import java.util.regex.Pattern;

public final class PhoneValidator {
    /**
     * 手机号正则表达式
     * 13，14，15，17，18开头 11位
     * 坑:java 里面\   要写成\\
     */
    private static final String PHONE_REGEX="(\\+\\d+)?1[34578]\\d{9}$";

    public static boolean isValidPhone(String phone) {
        // matches needs the whole string to fit, e.g. "+8613812345678" passes and "12812345678"
        // fails on its second digit.
        return Pattern.matches(PHONE_REGEX, phone);
    }
}

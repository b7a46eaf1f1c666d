/*
 * Checks password format with three precompiled patterns held by one shared instance.
 */
package com.pelvodex.paymentcenter.util;

import java.util.regex.Pattern;

public class ValidationUtil {
    private static final ValidationUtil instance = new ValidationUtil();
    private static final Pattern LOWERCASE = Pattern.compile("[a-z]");
    private static final Pattern DIGIT = Pattern.compile("[0-9]");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static ValidationUtil getInstance() {
        return instance;
    }

    /**
     * 密码须含小写字母和数字，不能含中文
     */
    public boolean isValidPassword(String password) {
        // find matches anywhere, so one lowercase letter and one digit are enough. abc123 passes,
        // while abcdef and ABC123 fail. Any character from U+4E00 to U+9FA5 fails, and length is
        // not checked here.
        return LOWERCASE.matcher(password).find() && DIGIT.matcher(password).find()
                && !CHINESE.matcher(password).find();
    }
}

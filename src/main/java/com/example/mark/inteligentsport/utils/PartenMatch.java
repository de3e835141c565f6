/*
 * Checks that the whole string matches the regex; a null value gives false rather than an
 * exception.
 */
package com.example.mark.inteligentsport.utils;

import java.util.regex.Pattern;

/**
 * 正则匹配
 */
public class PartenMatch {
    public static boolean isMatch(String value, String regex) {
        return value != null && Pattern.matches(regex, value);
    }
}

/*
 * Returns an empty string in place of null and any other string unchanged.
 */
package com.telrenor.mall.util;

public class NullSafeString {

    public static String nullToEmpty(String s) {
        return (s == null) ? "" : s;
    }

}

/*
 * Joins the string forms of its arguments, with null written as "null", reusing one shared buffer
 * guarded by the class lock.
 */
package com.telrenor.mall.util;

public class StringUtil {

    private static StringBuffer buf = new StringBuffer();

    public synchronized static String concat(Object... args) {
        buf.setLength(0);
        for (Object arg : args) {
            buf.append(arg);
        }
        return buf.toString();
    }
}

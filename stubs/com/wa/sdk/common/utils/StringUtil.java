// Stand-in for the publisher's SDK (served by no registry): string checks.
package com.wa.sdk.common.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

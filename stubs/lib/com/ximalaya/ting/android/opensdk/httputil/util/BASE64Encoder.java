/* Stand-in for the Ximalaya SDK's Base64 helper (not served): the JDK's encoder does the work. */
package com.ximalaya.ting.android.opensdk.httputil.util;

import java.util.Base64;

public class BASE64Encoder {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}

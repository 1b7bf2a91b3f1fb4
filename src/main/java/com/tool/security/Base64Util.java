package com.tool.security;

import android.util.Base64;

/**
 * Base64 text of the RSA blocks that socketMsg sends: one line, standard alphabet, padded.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

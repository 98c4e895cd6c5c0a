/*
 * Base64-encodes text and passes the result through StringUtils2.scramble, and decodes by
 * scrambling first, so decode reverses encode only when scramble applied twice restores its input.
 */
package com.zenlator.jtgj.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    /**
     * 解码
     *
     * @param data 要解码的字符串
     * @return 该字段的原始内容
     */
    public static String decode(String data) {
        String decodedString = "";
        try {
            data = StringUtils2.scramble(data);
            // Malformed Base64 throws IllegalArgumentException here, which is not caught; only an
            // encoding error returns the empty default.
            byte[] decode = Base64.decode(data, Base64.DEFAULT);
            decodedString = new String(decode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * 编码
     *
     * @param data 要编码的字段
     * @return 该字段编码的内容
     */
    public static String encode(String data) {
        // NO_WRAP keeps the output on one line before scrambling.
        String encode = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        encode = StringUtils2.scramble(encode);
        return encode;
    }

}

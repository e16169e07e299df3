/*
 * Holds two key names and a helper that turns a Base64 string into text, returning an empty string
 * whenever decoding fails.
 */
package com.ip.controller;

import android.util.Base64;

public class EndCodeCtr {
    public static final String Constants_AUDIENCES = "check_audiences";
    public static final String Constants_ENABLE_VPN = "enable_vpn";

    public static String decode(String percent) {
        String result = "";
        try {
            // The input is UTF-8 encoded before decoding, but the result is built with the
            // platform default charset; a null argument or invalid Base64 ends in the outer catch.
            byte[] decodedBytes = Base64.decode(percent.getBytes("UTF-8"), Base64.DEFAULT);
            if (decodedBytes != null) {
                try {
                    result = new String(decodedBytes);
                } catch (Exception ex) {
                    result = "";
                }

            } else {
                result = "";
            }
        } catch (Exception ex) {
            result = "";
            ex.printStackTrace();
        }
        return result;
    }

}

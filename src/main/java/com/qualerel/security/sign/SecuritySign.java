/*
 * Wraps the native k0 routine from the secdata library, so empty inputs never reach the native
 * code.
 */
package com.qualerel.security.sign;

import android.text.TextUtils;

/**
 * jni调用
 */

public class SecuritySign {
    private static native String k0(String pathGuid, String v);

    static {
        // Runs when the class is first loaded, so k0 is bound before sign can call it.
        System.loadLibrary("secdata");
    }

    /**
     * 生成签名字符串，任一参数为空时返回空字符串
     */
    public static String sign(String pathToken, String v) {
        if (TextUtils.isEmpty(pathToken) || TextUtils.isEmpty(v)) {
            return "";
        }
        return k0(pathToken, v);
    }

}

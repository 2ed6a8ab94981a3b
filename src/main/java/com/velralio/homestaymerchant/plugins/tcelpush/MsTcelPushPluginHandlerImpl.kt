/*
 * Picks vendor push channels from the device's manufacturer and brand for the Flutter
 * "lazyInitPush" call, registers them on the shared TcelPushPlugin and replies null; other methods
 * get notImplemented.
 */
package com.velralio.homestaymerchant.plugins.tcelpush

import android.os.Build
import com.velralio.tcel_push.TcelPushPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale

class MsTcelPushPluginHandlerImpl : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "lazyInitPush" -> {
                // Used as-is when no vendor matches.
                var backApps = listOf("huawei", "oppo", "vivo", "xiaomi", "honor")
                // First match wins, so a brand or manufacturer containing "huawei" yields only
                // huawei.
                if (isTargetDevice("huawei")) {
                    backApps = listOf("huawei")
                } else if (isTargetDevice("oppo")) {
                    backApps = listOf("oppo")
                } else if (isTargetDevice("vivo")) {
                    backApps = listOf("vivo")
                } else if (isTargetDevice("xiaomi")) {
                    backApps = listOf("xiaomi")
                } else if (isTargetDevice("honor")) {
                    // E.g. manufacturer "HONOR" gives honor, then huawei.
                    backApps = listOf("honor", "huawei")
                }
                // A null instance skips registration but still replies success.
                TcelPushPlugin.getInstance()?.lazyRegisterWith(backApps)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
    fun isTargetDevice(target: String): Boolean {
        // Lowercased substring match; Locale.ROOT keeps it locale-independent.
        return Build.MANUFACTURER.lowercase(Locale.ROOT).contains(target) ||
                Build.BRAND.lowercase(Locale.ROOT).contains(target)
    }
}

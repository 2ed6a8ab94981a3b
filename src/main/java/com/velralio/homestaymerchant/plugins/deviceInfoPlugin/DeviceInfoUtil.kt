/*
 * Produces a per-install device identifier, cached in memory and in the user_device_id shared
 * preferences. getDeviceID tries the memory copy, then the stored copy, and only then builds a new
 * value. It builds from ANDROID_ID, or from a random UUID when ANDROID_ID is empty or listed in
 * INVALID_DEVICE_IDS. Each new value has the form raw||marked, where the marked half comes from
 * addElongMark2DeviceID, and it is saved back for later launches.
 */
package com.velralio.homestaymerchant.plugins.deviceInfoPlugin

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import java.util.UUID

class DeviceInfoUtil {
    companion object {
        // 无效的设备标识，命中时改用随机 UUID
        private val INVALID_DEVICE_IDS = arrayOf(
            "111111111111111",
            "11111111111111",
            "Unknown",
            "02:00:00:00:00:00",
            "000000000000000",
            "0",
            "00000000000000",
            "00000000000",
            "0000000000000000",
            "00000000",
            "111111111111119",
            "358888888888886",
        )

        private var sDeviceID: String? = null

        fun getDeviceID(context: Context?): String {
            // A cached value equal to this fixed string is handled the same as no cached value,
            // both here and when reading preferences.
            if (TextUtils.isEmpty(sDeviceID) || "00:00:00:00:00:00||00:0E:01:00:09:00" == sDeviceID) {
                // 先从sp中读取，如果sp中有，则用sp中的
                val sharedPreferences =
                    context?.getSharedPreferences("user_device_id", Context.MODE_PRIVATE)
                sharedPreferences?.let {
                    sDeviceID = it.getString("device_id", null)
                    if (sDeviceID != null && "00:00:00:00:00:00||00:0E:01:00:09:00" != sDeviceID) {
                        return sDeviceID as String
                    }
                }
                val androidId = getAndroidId(context)
                if (!TextUtils.isEmpty(androidId) && !INVALID_DEVICE_IDS.contains(androidId)) {
                    sDeviceID = androidId + "||" + this.addElongMark2DeviceID(androidId)
                } else {
                    val uuid = UUID.randomUUID().toString()
                    sDeviceID = uuid + "||" + this.addElongMark2DeviceID(uuid)
                }
                // With a null context nothing is saved, so the id lives only in sDeviceID until
                // the process ends.
                sharedPreferences?.let {
                    it.edit()?.putString("device_id", sDeviceID)?.apply()
                }
            }
            return sDeviceID!!
        }

        //获取 AndroidId
        private var androidId = ""
        private fun getAndroidId(context: Context?): String? {
            // An empty result is not cached, so the system setting is read again on the next call.
            if (TextUtils.isEmpty(androidId)) {
                androidId = (Settings.Secure.getString(
                    context?.contentResolver, Settings.Secure.ANDROID_ID
                ) ?: "").trim()
            }
            return androidId
        }

        /**
         * 添加水印
         */
        private fun addElongMark2DeviceID(deviceId: String?): String {
            var deviceId = deviceId
            // Ids shorter than 15 characters are right-padded with 0 so the fixed substring
            // indices below stay in range.
            if (TextUtils.isEmpty(deviceId) || deviceId == null || deviceId.length < 15) {
                if (deviceId == null) {
                    deviceId = ""
                }
                val l = 15 - deviceId.length
                for (i in 0 until l) {
                    deviceId += "0"
                }
            }
            // Overwrites positions 4, 7, 10 and 13 with E, 1, 0 and 9 and keeps the length; for
            // example, abcdefghijklmno becomes abcdEfg1ij0lm9o.
            return StringBuilder()
                .append(deviceId.substring(0, 4))
                .append("E")
                .append(deviceId.substring(5, 7))
                .append("1")
                .append(deviceId.substring(8, 10))
                .append("0")
                .append(deviceId.substring(11, 13))
                .append("9")
                .append(deviceId.substring(14))
                .toString()
        }
    }

}

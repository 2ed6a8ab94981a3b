/*
 * Answers Dart's device queries: getDeviceId comes from DeviceInfoUtil, getVersionName from the
 * installed package info of this app, and any other method is rejected as not implemented.
 */
package com.velralio.homestaymerchant.plugins.deviceInfoPlugin

import android.content.Context
import android.content.pm.PackageManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Holds only the two objects it is built with, so every call is answered synchronously and
 * independently of earlier ones.
 */
class MethodCallHandlerImpl(
  private val context: Context,
  private val packageManager: PackageManager
) : MethodChannel.MethodCallHandler {

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "getDeviceId" -> result.success(DeviceInfoUtil.getDeviceID(context))
      "getVersionName" ->
        result.success(packageManager.getPackageInfo(context.packageName, 0).versionName)
      else -> result.notImplemented()
    }
  }
}

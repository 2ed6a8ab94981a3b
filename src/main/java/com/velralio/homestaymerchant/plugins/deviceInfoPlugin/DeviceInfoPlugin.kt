/*
 * Flutter plugin that exposes the ms/device_info_channel method channel while attached to an
 * engine. Calls on it go to a MethodCallHandlerImpl built from the application context and its
 * package manager.
 */
package com.velralio.homestaymerchant.plugins.deviceInfoPlugin

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

class DeviceInfoPlugin : FlutterPlugin {

  private var channel: MethodChannel? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    val messenger = binding.binaryMessenger
    val context = binding.applicationContext
    setupMethodChannel(messenger, context)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    tearDownChannel()
  }

  private fun setupMethodChannel(messenger: BinaryMessenger, context: Context) {
    channel = MethodChannel(messenger, "ms/device_info_channel")
    val methodCallHandler = MethodCallHandlerImpl(
      context, context.packageManager
    )
    channel?.setMethodCallHandler(methodCallHandler)
  }

  private fun tearDownChannel() {
    // Removing the handler before dropping the reference stops calls from reaching it after the
    // engine detaches.
    channel?.setMethodCallHandler(null)
    channel = null
  }
}

/*
 * Binds ms/tcel_push_channel to a new MsTcelPushPluginHandlerImpl on each attach and unbinds it on
 * detach, so calls are served only while the engine holds the plugin.
 */
package com.velralio.homestaymerchant.plugins.tcelpush

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Serves ms/tcel_push_channel.
 */
class MsTcelPushPlugin : FlutterPlugin {

  private var channel: MethodChannel? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(binding.binaryMessenger, "ms/tcel_push_channel")
    channel?.setMethodCallHandler(MsTcelPushPluginHandlerImpl())
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel?.setMethodCallHandler(null)
    channel = null
  }
}

/*
 * Lets Dart open a url outside the app. Attaching to the engine keeps the application context and
 * installs this class as the handler of ms/navigator_channel; detaching undoes both. A missing or
 * empty url is refused with INVALID_URL. Any other url fires a VIEW intent, and success is
 * answered straight away, without waiting on whichever app opens it.
 */
package com.velralio.homestaymerchant.plugins.navigatorPlugin

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Serves ms/navigator_channel: openUrl opens the url in the app that views it.
 */
class NavigatorPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

  private var channel: MethodChannel? = null
  private var context: Context? = null

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    context = binding.applicationContext
    channel = MethodChannel(binding.binaryMessenger, "ms/navigator_channel")
    channel?.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // The handler is removed first, so later calls on the channel find no handler instead of
    // reaching a plugin whose context is null.
    channel?.setMethodCallHandler(null)
    channel = null
    context = null
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (call.method != "openUrl") {
      result.notImplemented()
      return
    }
    val url = call.argument<String>("url")
    if (url.isNullOrEmpty()) {
      result.error("INVALID_URL", "url is empty", null)
      return
    }
    // The application context is no activity, so the viewer starts in a new task.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context?.startActivity(intent)
    result.success(null)
  }
}

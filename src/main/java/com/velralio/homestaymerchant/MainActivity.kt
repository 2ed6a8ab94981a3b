/*
 * Hosts the Flutter UI and forwards push-notification deep links to Dart. Intents that arrive at
 * creation or through onNewIntent go through handleIntent, which hands the full data URI to
 * TcelPushPlugin. If that call throws a NullPointerException, the intent is parked in cacheIntent
 * until Dart signals pushInitDone on the ms/push.init.callback channel. configureFlutterEngine
 * registers three plugins and two method channels; the second channel lets Dart send the task to
 * the background.
 */
package com.velralio.homestaymerchant

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.velralio.homestaymerchant.plugins.deviceInfoPlugin.DeviceInfoPlugin
import com.velralio.homestaymerchant.plugins.navigatorPlugin.NavigatorPlugin
import com.velralio.homestaymerchant.plugins.tcelpush.MsTcelPushPlugin
import com.velralio.tcel_push.PushConstants
import com.velralio.tcel_push.TcelPushPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity: FlutterActivity() {
  /**
   * Holds at most one intent whose delivery failed; a newer failure overwrites it, and
   * pushInitDone clears it after the replay.
   */
  private var cacheIntent: Intent? = null
  private var fEngine: FlutterEngine? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    handleIntent(intent)
  }
  //MainActivity注册插件
  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)
    fEngine = flutterEngine
    flutterEngine.plugins.add(DeviceInfoPlugin())
    flutterEngine.plugins.add(MsTcelPushPlugin())
    flutterEngine.plugins.add(NavigatorPlugin())

    handleCacheIntent()
    handleHideAppInBackground()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    handleIntent(intent)
  }

  private fun handleCacheIntent() {
    flutterEngine?.dartExecutor?.binaryMessenger?.let { messenger ->
      MethodChannel(messenger, "ms/push.init.callback").setMethodCallHandler { call, result ->
        if (call.method == "pushInitDone") {
          // Replays the parked intent once Dart reports that push setup is done, then drops it.
          cacheIntent?.let { handleIntent(it) }
          cacheIntent = null
          result.success(null)
        } else {
          result.notImplemented()
        }
      }
    }
  }

  private fun handleHideAppInBackground() {
    flutterEngine?.dartExecutor?.binaryMessenger?.let { messenger ->
      MethodChannel(
        messenger,
        "ms/hideAppInBackground"
      ).setMethodCallHandler { call, result ->
        if (call.method == "moveTaskBack") {
          // Passing true moves the whole task behind other tasks wherever this activity sits in
          // it, keeping it alive instead of finishing it.
          moveTaskToBack(true)
          result.success(null)
        } else {
          result.notImplemented()
        }
      }
    }
  }

  private fun handleIntent(intent: Intent?) {
    if (intent == null) return
    val uri = intent.data
    var pushUrl = uri?.getQueryParameter("url")
    // A url parameter equal to launch is skipped entirely, as are null or empty values below.
    if (pushUrl == "launch") return
    Log.d(MainActivity::class.java.name, "____java push in")
    Log.d(MainActivity::class.java.name, "pushUrl = $pushUrl")

    pushUrl = pushUrl ?: return
    if (TextUtils.isEmpty(pushUrl)) return
    val paramsMap: HashMap<String, String> = HashMap()
    // The whole data URI string, query included, is sent under the url key, not only the extracted
    // parameter.
    paramsMap["url"] = "$uri"
    try {
      TcelPushPlugin.getInstance()
        ?.nativeCallFlutter(PushConstants.FlutterMethodName.onReceiveNotification, paramsMap)
    } catch (e: NullPointerException) {
      // 推送插件尚未初始化时先缓存，等待 pushInitDone 后再处理
      Log.d("TcelPushPlugin未初始化：", e.toString())
      cacheIntent = intent
    }
  }
}

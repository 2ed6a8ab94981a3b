/*
 * Runs MainActivity under Robolectric and plays the Dart side through the engine's DartExecutor.
 * call() pushes a method call into a channel and returns the recorded answer, and sent lists what
 * the app invoked on Dart. Each test starts the activity, optionally with a VIEW intent, and
 * checks one wired channel: device info, push, push init callback, navigation or hiding the app.
 */
package com.velralio.homestaymerchant

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.qualerel.security.sign.SecuritySign
import com.velralio.homestaymerchant.plugins.deviceInfoPlugin.DeviceInfoUtil
import com.velralio.tcel_push.TcelPushPlugin
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers

private const val DEVICE = "ms/device_info_channel"
private const val PUSH = "ms/tcel_push_channel"
private const val INIT = "ms/push.init.callback"
private const val NAV = "ms/navigator_channel"
/**
 * The whole answer call gives when a channel has no handler or its handler rejects the method.
 */
private val NOT_IMPLEMENTED = listOf("notImplemented")

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  // setup() runs create, start and resume; with no uri the VIEW intent carries no data.
  private fun start(uri: String? = null) =
    Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri?.let(Uri::parse))).setup()

  private fun dart(activity: MainActivity) = activity.flutterEngine!!.dartExecutor

  // The entry sent records for a push: the full incoming uri, not its url parameter, goes to Dart
  // on the tcel_push channel.
  private fun notification(uri: String) = listOf("tcel_push", "onReceiveNotification", mapOf("url" to uri))

  @Test
  fun startAttachesThePluginsAndDestroyDetachesThem() {
    val controller = start()
    val dart = dart(controller.get())
    assertEquals(listOf("error", "INVALID_URL", "url is empty"), dart.call(NAV, "openUrl", null))
    dart.call(PUSH, "lazyInitPush", null)
    // Five is the whole vendor list, which a device matching no vendor gets.
    assertEquals(5, TcelPushPlugin.getInstance().vendors.size)
    assertEquals(listOf("success", "1.0.0"), dart.call(DEVICE, "getVersionName", null))
    controller.destroy()
    // destroy detached the plugins, so the device channel has no handler left.
    assertEquals(NOT_IMPLEMENTED, dart.call(DEVICE, "getVersionName", null))
  }

  @Test
  fun moveTaskBackHidesTheApp() {
    val activity = start().get()
    // Only moveTaskBack is served on this channel.
    assertEquals(NOT_IMPLEMENTED, dart(activity).call("ms/hideAppInBackground", "hide", null))
    assertEquals(listOf("success", null), dart(activity).call("ms/hideAppInBackground", "moveTaskBack", null))
    assertTrue(shadowOf(activity).isTaskMovedToBack)
  }

  @Test
  fun pushLinkReachesDartUnlessItIsLaunch() {
    val controller = start()
    val dart = dart(controller.get())
    dart.call(PUSH, "lazyInitPush", null)
    val uri = "homestay://push?url=order%2F7&from=push"
    // A link whose url is launch must produce nothing, so the one expected notification is for the
    // second link.
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("homestay://push?url=launch")))
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    assertEquals(listOf(notification(uri)), dart.sent)
  }

  @Test
  fun pushBeforeInitIsReplayedOnceOnPushInitDone() {
    val uri = "homestay://push?url=order"
    val dart = dart(start(uri).get())
    assertEquals(NOT_IMPLEMENTED, dart.call(INIT, "other", null))
    dart.call(PUSH, "lazyInitPush", null)
    // The link that came with the launch intent is held back until pushInitDone; the second
    // pushInitDone replays nothing.
    assertTrue(dart.sent.isEmpty())
    dart.call(INIT, "pushInitDone", null)
    dart.call(INIT, "pushInitDone", null)
    assertEquals(listOf(notification(uri)), dart.sent)
  }

  @Test
  fun lazyInitPushRegistersTheVendorsOfTheDevice() {
    val dart = dart(start().get())
    fun vendors(manufacturer: String, brand: String): List<String> {
      ShadowBuild.setManufacturer(manufacturer)
      ShadowBuild.setBrand(brand)
      dart.call(PUSH, "lazyInitPush", null)
      return TcelPushPlugin.getInstance().vendors
    }
    // The expected lists show that the manufacturer decides, whatever the letter case. An iQOO
    // brand still gives vivo, HUAWEI with an HONOR brand gives only huawei, and an HONOR device
    // also gets huawei.
    assertEquals(listOf("vivo"), vendors("vivo", "iQOO"))
    assertEquals(listOf("honor", "huawei"), vendors("HONOR", "HONOR"))
    assertEquals(listOf("huawei"), vendors("HUAWEI", "HONOR"))
    assertEquals(listOf("huawei", "oppo", "vivo", "xiaomi", "honor"), vendors("Google", "google"))
  }

  private fun androidId(id: String?) {
    // DeviceInfoUtil keeps both for the process; the saved prefs stay until the test ends.
    ReflectionHelpers.setStaticField(DeviceInfoUtil::class.java, "sDeviceID", null)
    ReflectionHelpers.setStaticField(DeviceInfoUtil::class.java, "androidId", "")
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
  }

  @Test
  fun deviceIdIsTheAndroidIdWithItsWatermarkAndIsSaved() {
    androidId("abcdefghijklmno")
    val dart = dart(start().get())
    // The expected answer is the android id, then "||", then the watermark that DeviceInfoUtil
    // derives from it.
    val id = listOf("success", "abcdefghijklmno||abcdEfg1ij0lm9o")
    assertEquals(id, dart.call(DEVICE, "getDeviceId", null))
    androidId("onmlkjihgfedcba")
    // The id changed and the caches were reset, yet the first answer returns, so it must come from
    // the saved prefs.
    assertEquals(id, dart.call(DEVICE, "getDeviceId", null))
  }

  @Test
  fun blocklistedOrMissingAndroidIdGivesARandomUuid() {
    val dart = dart(start().get())
    for (id in listOf("0", null)) {
      androidId(id)
      // Clearing the saved id forces a fresh one each round; otherwise the first round's id would
      // come back.
      app.getSharedPreferences("user_device_id", 0).edit().clear().commit()
      val uuid = (dart.call(DEVICE, "getDeviceId", null)!![1] as String).substringBefore("||")
      assertEquals(uuid, UUID.fromString(uuid).toString())
    }
  }

  @Test
  fun openUrlViewsTheUrlAndRefusesAnEmptyOne() {
    val dart = dart(start().get())
    // The plugin starts the activity from the application context, so the app's shadow records it.
    val started = shadowOf(app)
    assertEquals("error", dart.call(NAV, "openUrl", mapOf("url" to ""))!![0])
    assertNull(started.nextStartedActivity)
    assertEquals(listOf("success", null), dart.call(NAV, "openUrl", mapOf("url" to "https://m.example/help")))
    val intent = started.nextStartedActivity
    assertEquals(Intent.ACTION_VIEW to "https://m.example/help", intent.action to intent.dataString)
  }

  @Test
  fun signIsEmptyWithoutInputAndChangesWithV() {
    // An empty path or a null v gives an empty signature; otherwise it is 16 lowercase hex
    // characters that change with v.
    assertEquals("", SecuritySign.sign("", "1"))
    assertEquals("", SecuritySign.sign("/order", null))
    val signature = SecuritySign.sign("/order", "1")
    assertTrue(signature.matches(Regex("[0-9a-f]{16}")))
    assertNotEquals(signature, SecuritySign.sign("/order", "2"))
  }
}

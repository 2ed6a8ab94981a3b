// Stand-in for the tcel_push Flutter plugin. The vendor push services (Huawei, OPPO, vivo, Xiaomi,
// Honor) are not contacted: lazyRegisterWith only keeps the vendor list and opens the channel.
package com.velralio.tcel_push;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.List;
import java.util.Map;

public class TcelPushPlugin implements FlutterPlugin {
  private static TcelPushPlugin instance;
  private BinaryMessenger messenger;
  private MethodChannel channel;
  /** The vendors registered with; the Dart side may read it. */
  public List<String> vendors;

  public static TcelPushPlugin getInstance() {
    return instance;
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    messenger = binding.getBinaryMessenger();
    instance = this;
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel = null;
    instance = null;
  }

  public void lazyRegisterWith(List<String> vendors) {
    this.vendors = vendors;
    channel = new MethodChannel(messenger, "tcel_push");
  }

  /** Throws NullPointerException before lazyRegisterWith. */
  public void nativeCallFlutter(String method, Map<String, String> arguments) {
    channel.invokeMethod(method, arguments);
  }
}

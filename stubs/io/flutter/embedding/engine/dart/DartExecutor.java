// Stand-in for Flutter's DartExecutor: the messenger where the Dart side meets the app. No Dart
// code runs; tests play the Dart side through call() and sent.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
  /** What the app invoked on Dart, each as [channel, method, arguments]. */
  public final List<List<Object>> sent = new ArrayList<>();

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  @Override
  public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  @Override
  public void send(String channel, MethodCall call) {
    // The call is only recorded here; Flutter encodes it and delivers it to the Dart side.
    sent.add(Arrays.asList(channel, call.method, call.arguments));
  }

  /**
   * Dart calls method on channel. Answers [success, result], [error, code, message] or
   * [notImplemented]; null while the handler has not answered.
   */
  public List<Object> call(String channel, String method, Object arguments) {
    List<List<Object>> answer = new ArrayList<>();
    MethodChannel.Result result = new MethodChannel.Result() {
      public void success(Object value) {
        answer.add(Arrays.asList("success", value));
      }

      public void error(String code, String message, Object details) {
        answer.add(Arrays.asList("error", code, message));
      }

      public void notImplemented() {
        answer.add(Arrays.asList("notImplemented"));
      }
    };
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(new MethodCall(method, arguments), result);
    }
    // A handler that answers later yields null here, while on Flutter the Dart side awaits the
    // reply.
    return answer.isEmpty() ? null : answer.get(0);
  }
}

// Stand-in for the tcel_push plugin's PushConstants.
package com.velralio.tcel_push;

public interface PushConstants {
  interface FlutterMethodName {
    String onReceiveNotification = "onReceiveNotification";
  }
}

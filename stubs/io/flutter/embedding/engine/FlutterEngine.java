// Stand-in for Flutter's FlutterEngine: no Dart VM or renderer, only plugins and the messenger.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
  private final DartExecutor dartExecutor = new DartExecutor();
  private final List<FlutterPlugin> plugins = new ArrayList<>();
  private final FlutterPlugin.FlutterPluginBinding binding;

  public interface PluginRegistry {
    void add(FlutterPlugin plugin);
  }

  public FlutterEngine(Context context) {
    binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return plugin -> {
      // Adding a plugin class twice attaches it twice here; Flutter's registry ignores a class it
      // already holds.
      plugins.add(plugin);
      plugin.onAttachedToEngine(binding);
    };
  }

  /** Detaches every plugin. */
  public void destroy() {
    for (FlutterPlugin plugin : plugins) {
      plugin.onDetachedFromEngine(binding);
    }
    plugins.clear();
  }
}

// Stand-in for the Flutter messenger: the Dart side sends a MethodCall on a channel.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        // A channel with no handler throws NullPointerException here, while Flutter replies with
        // an empty message.
        handlers.get(channel).onMethodCall(call, result);
    }
}

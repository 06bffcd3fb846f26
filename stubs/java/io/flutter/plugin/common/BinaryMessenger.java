/*
 * Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common): the engine's message hub between
 * the app and Dart. No Dart runs here, so it keeps the method-call handlers registered per channel
 * name, lets a caller play the Dart side through handleMethodCall, and records calls sent to Dart.
 * Values pass as Java objects; nothing is encoded.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub is a class, while in Flutter BinaryMessenger is an interface.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> callsToDart = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void sendToDart(String channel, MethodCall call) {
        List<MethodCall> calls = callsToDart.get(channel);
        if (calls == null) {
            calls = new ArrayList<>();
            callsToDart.put(channel, calls);
        }
        calls.add(call);
    }

    /**
     * Delivers a call from the Dart side to the handler registered on the channel; with no handler
     * the result gets notImplemented(), as in Flutter.
     */
    public void handleMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    /** Calls the app sent to the Dart side on the channel, oldest first. */
    public List<MethodCall> getCallsToDart(String channel) {
        List<MethodCall> calls = callsToDart.get(channel);
        return calls == null ? new ArrayList<>() : calls;
    }
}

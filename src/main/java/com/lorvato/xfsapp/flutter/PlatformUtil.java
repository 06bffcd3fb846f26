/*
 * Wraps a FlutterEngine and creates at most one BasicMessageChannel, one MethodChannel and one
 * EventChannel on its binary messenger, each built lazily and then cached in a field. Once a
 * channel exists, later calls return it whatever key they pass, so the first key used for each
 * kind is the one that sticks. Each no-argument overload uses Default_Message_Key.
 */
package com.lorvato.xfsapp.flutter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

public class PlatformUtil {

    private static String Default_Message_Key = "flutter_channel_flag";

    private static String Default_Event_Key = "flutter_event_flag";

    private BasicMessageChannel<Object> messageChannel;
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    private FlutterEngine flutterEngine;

    public PlatformUtil(FlutterEngine engine) {
        flutterEngine = engine;
    }

    public BasicMessageChannel createBasicMessageChannel(String key) {
        if (messageChannel == null) {
            // StandardMessageCodec carries the standard Flutter message types, such as null,
            // booleans, numbers, strings, lists and maps.
            messageChannel = new BasicMessageChannel<>(flutterEngine.getDartExecutor().getBinaryMessenger(), key, StandardMessageCodec.INSTANCE);
        }
        return messageChannel;
    }

    public BasicMessageChannel createBasicMessageChannel() {
        return createBasicMessageChannel(Default_Message_Key);
    }

    public MethodChannel createMethodChannel(String key) {
        if (methodChannel == null) {
            methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), key, StandardMethodCodec.INSTANCE);
        }
        return methodChannel;
    }

    public MethodChannel createMethodChannel() {
        return createMethodChannel(Default_Message_Key);
    }

    public EventChannel createEventChannel(String key) {
        if (eventChannel == null) {
            // EventChannel streams are encoded with a method codec, which is why
            // StandardMethodCodec is passed here.
            eventChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), key, StandardMethodCodec.INSTANCE);
        }
        return eventChannel;
    }

    public EventChannel createEventChannel() {
        // The event channel's default also uses Default_Message_Key, the same name as the other
        // two defaults.
        return createEventChannel(Default_Message_Key);
    }

    //***Activity 相关
    private static String complaint = "router_steward_complaint";

    private static String suggest = "router_steward_suggest";


    private static String testEntry = "router_steward_testEnry";


}

/*
 * Stand-in for Flutter's EventChannel (io.flutter.plugin.common): a named channel for event streams
 * on the engine's BinaryMessenger. Only its construction is used here.
 */
package io.flutter.plugin.common;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name, StandardMethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
    }
}

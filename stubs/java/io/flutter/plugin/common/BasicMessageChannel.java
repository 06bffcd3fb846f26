/*
 * Stand-in for Flutter's BasicMessageChannel (io.flutter.plugin.common): a named channel for plain
 * messages on the engine's BinaryMessenger. Only its construction is used here.
 */
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, StandardMessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
    }
}

/*
 * Stand-in for Flutter's StandardMessageCodec (io.flutter.plugin.common): names the codec of a
 * channel; the stand-in channels pass Java objects, so it encodes nothing.
 */
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}

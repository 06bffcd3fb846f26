/*
 * Stand-in for Flutter's StandardMethodCodec (io.flutter.plugin.common): names the codec of a
 * channel; the stand-in channels pass Java objects, so it encodes nothing.
 */
package io.flutter.plugin.common;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private StandardMethodCodec() {
    }
}

/*
 * Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine), a host runtime that
 * is not served and is not rebuilt here: it holds a DartExecutor and runs no Dart code.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}

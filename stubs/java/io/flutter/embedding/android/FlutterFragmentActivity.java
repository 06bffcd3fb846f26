/*
 * Stand-in for Flutter's FlutterFragmentActivity (io.flutter.embedding.android): a FragmentActivity
 * that, when created, takes the engine cached under getCachedEngineId() (or a new one when that is
 * null) and hands it to configureFlutterEngine. No Flutter UI is drawn.
 */
package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String engineId = getCachedEngineId();
        FlutterEngine engine;
        if (engineId == null) {
            engine = new FlutterEngine(this);
        } else {
            engine = FlutterEngineCache.getInstance().get(engineId);
            if (engine == null) {
                throw new IllegalStateException("No FlutterEngine cached under id " + engineId);
            }
        }
        configureFlutterEngine(engine);
    }

    /** Id of a pre-warmed engine in FlutterEngineCache; null makes a new engine. */
    protected String getCachedEngineId() {
        // Always null in this stub, while Flutter reads the id from the launch intent's extra.
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}

/*
 * Runs once per process start to set up shared services before any screen opens. It installs
 * multidex, keeps itself in a static field for the `context()` and `resources()` accessors, and
 * hands the application context to `PolluteManager`. It then starts crash reporting and X5 web
 * core setup, whose callback later sets `X5IsInit`. Finally it installs a logger gated by `DEBUG`
 * and pre-starts a Flutter engine that other code can take from the engine cache.
 */
package com.lorvato.xfsapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.multidex.MultiDex;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.lorvato.xfsapp.utils.LogUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class App extends Application {
    private static final String TAG = App.class.getSimpleName();
    public static boolean DEBUG = true;
    private static Application mApp = null;
    private static Resources resources = null;

    public static boolean X5IsInit =false;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in `attachBaseContext` so classes in secondary dex files can load before
        // `onCreate` runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        resources = mApp.getApplicationContext().getResources();
        // `App.context()` dereferences `mApp`, so this call must stay after `mApp` is assigned.
        PolluteManager.init(App.context());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", DEBUG);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // `X5IsInit` stays false until this callback runs and reports success.
                X5IsInit=arg0;
                LogUtil.i("加载内核是否成功:"+arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(this,  cb);
        initLogger();
        initFlutter();
    }

    private void initFlutter() {
        FlutterEngine flutterEngine = new FlutterEngine(this);
        flutterEngine.getDartExecutor().executeDartEntrypoint( DartExecutor.DartEntrypoint.createDefault());
        // The engine has already started the default Dart entrypoint, so code that looks it up by
        // this key reuses a warm engine instead of starting a new one.
        FlutterEngineCache.getInstance().put("xfscrm_flutter_engine", flutterEngine);
    }

    /**
     * Valid only after `onCreate` has set `mApp`; an earlier call throws `NullPointerException`.
     */
    public static Context context() {
        return mApp.getApplicationContext();
    }

    public static Resources resources() {
        return resources;
    }

    private static void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag(TAG)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // `DEBUG` is read on every log call, so setting it at runtime turns logging on or
                // off for all priorities.
                return DEBUG;
            }
        });
    }
}

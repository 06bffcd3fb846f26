package com.lorvato.xfsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvato.xfsapp.view.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterTest extends AppTestBase {
    static final String CH = "xfs_flutter_method_channel_key";

    static class Reply implements MethodChannel.Result {
        Object value; String error; boolean notImpl; boolean done;
        public void success(Object r) { value = r; done = true; }
        public void error(String c, String m, Object d) { error = c; done = true; }
        public void notImplemented() { notImpl = true; done = true; }
    }

    static Reply call(String method, Object args) {
        Reply r = new Reply();
        FlutterEngineCache.getInstance().get("xfscrm_flutter_engine").getDartExecutor().getBinaryMessenger()
                .handleMethodCall(CH, new MethodCall(method, args), r);
        return r;
    }

    @Test
    public void explore() {
        MainActivity home = login("zhangsan", "123456");
        Activity f = tile(home, R.id.gv_suggest_new, 1);
        FlutterEngine e = FlutterEngineCache.getInstance().get("xfscrm_flutter_engine");
        for (MethodCall c : e.getDartExecutor().getBinaryMessenger().getCallsToDart(CH)) System.out.println("TODART " + c.method + " " + c.arguments);
        System.out.println("USER " + call("getUserinfo", null).value);
        System.out.println("DEV " + call("getDeviceinfo", null).value);
        System.out.println("DOM " + call("domainUrl", null).value);
        System.out.println("LOG " + call("primaryLog", Map.of("a", 1)).value);
        System.out.println("X " + call("nothing", null).notImpl);
    }
}

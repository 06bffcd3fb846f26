/*
 * Thin front for WebServiceUtils.send that supplies the endpoint and namespace constants below and
 * turns the ordered parameter map into a list of its entries.
 */
package com.lorvato.xfsapp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 调用WMS的SOAP接口(Java服务)：参数按LinkedHashMap的插入顺序发送，回调与加载框同WebServiceUtils
 */
public class JavaServiceUtils {
    public static final String WEB_SERVER_URL = "http://wms.company.example/ws/AppService";
    public static final String NAMESPACE = "http://service.wms.company.example/";

    public static void call(String methodName, LinkedHashMap<String, Object> params, Response response) {
        // Passes no activity and no message to send.
        call(methodName, params, response, null, null);
    }

    public static void call(String methodName, LinkedHashMap<String, Object> params, Response response,
                            Activity activity, String msg) {
        // params must not be null, since its entries are copied into a new list here.
        WebServiceUtils.send(WEB_SERVER_URL, NAMESPACE, methodName, new ArrayList<>(params.entrySet()),
                response, activity, msg);
    }

    /**
     * Extends WebServiceUtils.Response with nothing added, so it can be passed straight to send.
     */
    public interface Response extends WebServiceUtils.Response {
    }
}

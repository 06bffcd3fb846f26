/*
 * Calls SOAP 1.1 methods through ksoap2 on a three-thread pool and reports back on the main
 * thread. call copies the SimpleArrayMap into an ordered list of entries and hands it to send.
 * send shows an optional loading dialog, builds the envelope, runs the HTTP call off the UI
 * thread, and posts onSuccess or onError through the main-looper Handler, dismissing the dialog
 * before either.
 */
package com.lorvato.xfsapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.view.CustomProgressDialog;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 调用CRM的SOAP接口：在后台线程请求，回调在主线程；传入界面和提示文字时显示加载框
 */
public class WebServiceUtils {
    public static final String WEB_SERVER_URL = "http://crm.company.example/AppService.asmx";
    public static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Timeout in milliseconds, passed to HttpTransportSE.
     */
    private static final int TIMEOUT = 30000;

    /**
     * At most three calls run at once; further calls wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void call(String methodName, SimpleArrayMap<String, Object> params, Response response) {
        call(methodName, params, response, null, null);
    }

    public static void call(String methodName, SimpleArrayMap<String, Object> params, Response response,
                            Activity activity, String msg) {
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        // A null map sends the method with no parameters. Entries keep the map's index order,
        // which becomes the order of the request properties.
        for (int i = 0; params != null && i < params.size(); i++) {
            list.add(new AbstractMap.SimpleEntry<>(params.keyAt(i), params.valueAt(i)));
        }
        send(WEB_SERVER_URL, NAMESPACE, methodName, list, response, activity, msg);
    }

    /**
     * 按参数顺序组装请求并发送；回复为空(没有结果或结果为空串)时以null回调onSuccess
     */
    static void send(String url, String namespace, String methodName, List<Map.Entry<String, Object>> params,
                     Response response, Activity activity, String msg) {
        // The dialog is created on the caller's thread before the work is queued, so send has to
        // be called on the main thread when a dialog is requested.
        final Dialog dialog = showDialog(activity, msg);
        SoapObject request = new SoapObject(namespace, methodName);
        for (Map.Entry<String, Object> param : params) {
            request.addProperty(param.getKey(), param.getValue());
        }
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 qualify the parameters with the namespace, as ASP.NET services
        // expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        final HttpTransportSE transport = new HttpTransportSE(url, TIMEOUT);
        executor.execute(() -> {
            try {
                // The SOAPAction is the namespace followed directly by the method name.
                transport.call(namespace + methodName, envelope);
                SoapObject result = (SoapObject) envelope.bodyIn;
                // A reply with no properties, or whose first property prints as "", is passed on
                // as null, so onSuccess has to handle null.
                if (result != null && (result.getPropertyCount() == 0 || result.getProperty(0).toString().isEmpty())) {
                    result = null;
                }
                final SoapObject reply = result;
                // Both outcomes are posted to the main thread so callbacks can touch views, and
                // the dialog is closed before the callback runs.
                mainHandler.post(() -> {
                    dismiss(dialog);
                    response.onSuccess(reply);
                });
            } catch (Exception e) {
                LogUtil.e(methodName + ":" + e);
                mainHandler.post(() -> {
                    dismiss(dialog);
                    response.onError(e);
                });
            }
        });
    }

    private static Dialog showDialog(Activity activity, String msg) {
        // No dialog is shown without both an activity and a message, or once the activity is
        // finishing. dismiss then receives null and does nothing.
        if (activity == null || msg == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = CustomProgressDialog.createLoadingDialog(activity, msg);
        dialog.show();
        return dialog;
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // Errors from dismissing, such as when the activity's window is already gone, are
            // ignored so the callback after this still runs.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    public interface Response {
        void onSuccess(SoapObject result);

        void onError(Exception e);
    }
}

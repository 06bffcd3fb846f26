/*
 * Hosts a Flutter screen and answers its method-channel calls for user info, device info, the
 * download prefix, logging, file picking, media preview and going back. For a file pick, the
 * pending Result is kept in result1 and DiaSelectPic is shown. The chosen option sets selectId,
 * checks permissions and starts DocmentSelectActivity with request code 200. onActivityResult then
 * answers Dart with the upload fields or an error. showMediaBrowser also keeps its Result, and a
 * gallery preview is answered when it returns. Only one pending Result is held, so a newer pick or
 * preview call replaces the older one.
 */
package com.lorvato.xfsapp.flutter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.lorvato.xfsapp.model.LoginDao;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.pic.LocalImageHelper;
import com.lorvato.xfsapp.pic.PictureDao;
import com.lorvato.xfsapp.pic.ResultOperation;
import com.lorvato.xfsapp.ui.dialog.DiaSelectPic;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.SPUtils;
import com.lorvato.xfsapp.utils.UpdateManager;
import com.lorvato.xfsapp.utils.Util;
import com.lorvato.xfsapp.view.proposal.GalleryPicActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign.VideoPlayerActivity;
import com.lorvato.xfsapp.view.proposal.suggest.file.reader.FileReaderActivity;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于和Flutter交互的Activity
 */
public class MyFlutterActivity extends FlutterFragmentActivity {

    /**
     * Intent extra key holding the route, which configureFlutterEngine reads and sends to Dart.
     */
    public static final String ROUTE = "route";

    /**
     * The Dart side must open its MethodChannel with this same name for the calls below to reach
     * the handler.
     */
    private static final String METHOD_CHANNEL = "xfs_flutter_method_channel_key";
    private static final String METHOD_CHANNEL_LOG = "log";
    private static final String EVENT_CHANNEL = "xfs_flutter_event_channel_key";

    private static final String TAG = "TestAty";

    /**
     * Used as a request code for startActivityForResult, not as a result code.
     */
    private static final int RESULTOK = 200;


    private String message = "android";

    //获取权限定义码
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    private List<String> mPermissionList = new ArrayList<>();
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ResultOperation operation;
    /**
     * Set by the dialog option before requestPermission, then sent as the "selectId" extra; it
     * uses the same values as DocmentSelectActivity's request ids.
     */
    private int selectId;
    /**
     * 视频拍摄
     */
    private static final int VIDEO = 1002;
    /**
     * 拍照拍摄
     */
    private static final int CAMERA = 1000;
    /**
     * 相册
     */
    private static final int GALLERY = 1004;
    private static final int FILE = 1005;

    private String route;
    private DiaSelectPic diaSelectPic;
    private MethodChannel methodChannel;
    private MethodChannel methodChannelLog;
    /**
     * Keeps the Result of the pending file pick or media browser call, so onActivityResult can
     * reply to it later.
     */
    MethodChannel.Result result1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        diaSelectPic = new DiaSelectPic(this, true);
        // Closing the dialog without a choice answers the pending call with error "400".
        diaSelectPic.setOnCancelListener(dialog -> result1.error("400", "no data", new HashMap<String, String>()));
        diaSelectPic.setOnClickOption(new DiaSelectPic.OnClickOption() {
            @Override
            public void camera() {
                // selectId must be set before requestPermission, because selectPic reads it when
                // permission is already granted.
                selectId = CAMERA;
                requestPermission();
            }

            @Override
            public void gallery() {
                selectId = GALLERY;
                requestPermission();
            }

            @Override
            public void video() {
                selectId = VIDEO;
                requestPermission();
            }

            @Override
            public void file() {
                selectId = FILE;
                requestPermission();
            }
        });
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        Intent intent = getIntent();
        if (intent != null) {
            route = intent.getStringExtra(ROUTE);
        }

        // Plugins are registered on the engine before this activity's own channel is created.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL);
        // Sends the route to Dart as a call with an empty method name; no reply is awaited.
        methodChannel.invokeMethod("", route);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                // Stored only for the calls that are answered later from onActivityResult.
                if ("callFilePickSheet".equals(call.method) || "showMediaBrowser".equals(call.method)) {
                    result1 = result;
                }
                switch (call.method) {
                    case "getUserinfo":
                        // Reads the logged-in user's JSON stored under "userInfo" and turns fields
                        // into a string map; both "fid" and "fusercode" come from getFusercode.
                        String str = (String) SPUtils.get(MyFlutterActivity.this, "userInfo", "");
                        System.out.println("==========" + str);
                        LoginDao userInfo = JSON.parseObject(str, LoginDao.class);

                        Map<String, String> userinfo = new HashMap<String, String>();
                        userinfo.put("fid", String.valueOf(userInfo.getFusercode()));
                        userinfo.put("fgroupid", String.valueOf(userInfo.getFattgroupid()));
                        userinfo.put("frealname", String.valueOf(userInfo.getFattrealname()));
                        userinfo.put("fcompanyname", String.valueOf(userInfo.getFattcompanyname()));
                        userinfo.put("fuser", String.valueOf(userInfo.getFattuserid()));
                        userinfo.put("fmobile", String.valueOf(userInfo.getFtel()));
                        userinfo.put("fgroupname", String.valueOf(userInfo.getFattgroupname()));
                        userinfo.put("fusercode", String.valueOf(userInfo.getFusercode()));
                        userinfo.put("jobname", String.valueOf(userInfo.getFattomjname()));
                        userinfo.put("fcompanyid", String.valueOf(userInfo.getFattcompanyid()));
                        result.success(userinfo);
                        break;
                    case "getDeviceinfo":
                        Map<String, String> deviceInfo = new HashMap<String, String>();
                        String dateString = DateUtil.toDate("", DateUtil.getCurrentDate());
                        deviceInfo.put("time", dateString);
                        deviceInfo.put("site", "android");
                        String versionName = UpdateManager.getVersionName(MyFlutterActivity.this);
                        deviceInfo.put("version_code", versionName );
                        // "channel" and "network" are always sent as empty strings.
                        deviceInfo.put("channel", "");
                        deviceInfo.put("device_id", Util.getIMei(MyFlutterActivity.this));
                        deviceInfo.put("network", "");
                        deviceInfo.put("device_brand", Util.getDeviceBrand());
                        deviceInfo.put("os_version", Util.getDeviceAndroidVersion());
                        result.success(deviceInfo);
                        break;
                    case "domainUrl":
                        Map<String, String> domain = new HashMap<String, String>();
                        // This is the same download prefix DocmentSelectActivity builds its url
                        // from, so Dart appends a fid to it.
                        String domainUrl = "http://files.example/bdpf/suggestpicture/download?fid=";
                        domain.put("domain", domainUrl);
                        result.success(domain);
                        break;
                    case "primaryLog":
                        //接收来自flutter的数据
                        Object logObjects = call.arguments();
                        LogUtil.i(logObjects.toString());
                        result.success(true);
                        break;
                    case "callFilePickSheet":
                        // Nothing is answered here; the reply comes later from the dialog's cancel
                        // listener or from onActivityResult.
                        diaSelectPic.show();
                        break;
                    case "showMediaBrowser":
                        // Each map carries "fid", "fshowid", "extName", "fpicturename" and "url";
                        // the fshowid of the item at currentIndex decides which viewer opens, and
                        // index is passed as the gallery start position.
                        ArrayList<HashMap<String,String >> arrayList = call.argument("list");
                        int index = (int) call.argument("index");
                        int currentIndex = (int) call.argument("currentIndex");
                        openPreview(arrayList,index,currentIndex);

                        break;
                    case "goBack":
                        finish();
                        break;
                    default:
                        // Any method name not listed above is answered as not implemented.
                        result.notImplemented();
                }
            }
        });

    }


    /**
     * Chooses the viewer from the show id of the item at currentIndex: "0" opens the picture
     * gallery, "1" the video player, and any other value the document reader. Only the gallery
     * branch starts for a result, so only it gets answered through result1 in onActivityResult.
     */
    private void openPreview(ArrayList<HashMap<String, String>> arrayList, int index, int currentIndex) {
        if (arrayList.get(currentIndex).get("fshowid").equals("0")) {

            // Collects only the picture entries (show id "0"), keeping their list order.
            List<PictureDao> mPics1 = new ArrayList<PictureDao>();;
            for (int i = 0;i < arrayList.size();i++){
                HashMap<String,String> obj = arrayList.get(i);
                if(obj.get("fshowid").equals("0")){
                    UploadDao dao = new UploadDao();
                    // Integer.parseInt throws NumberFormatException if "fid" or "fshowid" is
                    // missing or not numeric.
                    dao.setFid(Integer.parseInt(obj.get("fid")));
                    dao.setFshowid(Integer.parseInt(obj.get("fshowid")));
                    dao.setExtName(obj.get("extName"));
                    dao.setFpicturename(obj.get("fpicturename"));
                    mPics1.add(new PictureDao(obj.get("url"), obj.get("url"), false, dao));
                }
            }

            // The entry at currentIndex has show id "0", so mPics1 holds at least one entry, and
            // every entry in it has show id 0.
            if (mPics1.get(0).getUploadDao().getFshowid() == 0) {
                Intent intent2 = new Intent(this, GalleryPicActivity.class);
                intent2.putExtra("pics", (Serializable) mPics1);
                intent2.putExtra("pos", index);
                intent2.putExtra("flag", 0);
                // Uses GALLERY as the request code, so returning from the gallery is answered with
                // an empty map.
                startActivityForResult(intent2, GALLERY);
            }

        } else if (arrayList.get(currentIndex).get("fshowid").equals("1")) {
            HashMap<String,String> obj = arrayList.get(currentIndex);
            UploadDao dao = new UploadDao();
            dao.setFid(Integer.parseInt(obj.get("fid")));
            dao.setFshowid(Integer.parseInt(obj.get("fshowid")));
            dao.setExtName(obj.get("extName"));
            dao.setFpicturename(obj.get("fpicturename"));
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            PictureTypeDao pictureTypeDao = new PictureTypeDao("1", dao.getFid()+"", dao.getExtName(), "", dao.getFpicturename());
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_path", pictureTypeDao);
            bundle.putString("source", "flutter");
            intent.putExtra("data", bundle);
            startActivity(intent);
        } else {
            HashMap<String,String> obj = arrayList.get(currentIndex);
            UploadDao dao = new UploadDao();
            dao.setFid(Integer.parseInt(obj.get("fid")));
            dao.setFshowid(Integer.parseInt(obj.get("fshowid")));
            dao.setExtName(obj.get("extName"));
            dao.setFpicturename(obj.get("fpicturename"));
            // Documents are opened from a different download path than the one "domainUrl" gives,
            // keyed by the same fid.
            String url = "http://docs.example/feedbackPicture/download?fid=" + dao.getFid();
            FileReaderActivity.show(this, url, dao.getExtName(), dao.getFpicturename());
        }
    }

    @Override
    protected String getCachedEngineId() {
        // A non-null id makes FlutterFragmentActivity use the engine stored under it in
        // FlutterEngineCache, so that engine must be cached before this activity starts.
        return "xfscrm_flutter_engine";
    }


    /**
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("code------------------->>>>>>>>>>>>"+requestCode);
        // With RESULT_OK and data: 200 answers with the upload fields, GALLERY answers with an
        // empty map, and any other code answers with error "400". Without them, GALLERY still
        // succeeds empty, 200 answers with an error, and other codes get no answer.
        if(resultCode == RESULT_OK && data != null){
            // RESULTOK (200) is the request code used by selectPic; results from
            // DocmentSelectActivity come back here with the upload's reply in a "bundle" extra.
            if(requestCode == RESULTOK){
                //视频 图片
                Bundle bundle = data.getBundleExtra("bundle");
                Map<String,String> uploadResult = new HashMap<>();
                // Copies every key of the upload bundle into the reply, such as "url", "fid",
                // "fshowid", "extName" and "fpicturename".
                for (String key : bundle.keySet()) {
                    uploadResult.put(key, bundle.getString(key));
                }
                result1.success(uploadResult);
            }else if(requestCode == GALLERY){
                Map<String,String> uploadResult = new HashMap<>();
                result1.success(uploadResult);
            }else{
                HashMap<String, String> result = new HashMap<String, String>();
                // Any other request code replies with the error "400". Cancelled results and null
                // data are answered below.
                result1.error("400", "no data", result);
            }

        }else if(requestCode == GALLERY){
            // A gallery preview is answered with success even when it was left without RESULT_OK.
            result1.success(new HashMap<String, String>());
        }else if(requestCode == RESULTOK){
            result1.error("400", "no data", new HashMap<String, String>());
        }
    }

    //同意就继续，不同意就去请求
    private void requestPermission() {
        // Cleared on each call so the list holds only the permissions still missing at this check.
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //有权限没有通过，需要申请
        if (mPermissionList.isEmpty()) {//说明授权了
            // With camera and storage both granted, the picker screen starts at once.
            selectPic();
        } else {//请求权限方法
            String[] requestPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将list转数组
            // When something is missing, this branch only asks for permission under request code 1
            // and does not call selectPic.
            ActivityCompat.requestPermissions(this, requestPermissions, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
        }
    }


    private void selectPic() {
        // LocalImageHelper is set up only once, guarded by its isInit flag.
        if (!LocalImageHelper.isInit) LocalImageHelper.init(this);
        Intent intent = new Intent(this, DocmentSelectActivity.class);
        intent.putExtra("selectId", selectId);
        // Request code 200 (RESULTOK) sends the upload reply to the first branch of
        // onActivityResult.
        startActivityForResult(intent, RESULTOK);
    }

}

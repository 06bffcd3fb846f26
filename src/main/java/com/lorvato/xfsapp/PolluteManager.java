/*
 * Keeps lists of IDs in three private `SharedPreferences` files, each as one comma-separated
 * string under `SP_FILE_KEY`. `preAddFile` appends an ID, `removeFile` drops one entry, and
 * `getAllPolluteFile` joins all three lists. The `...ForNet` methods send a server delete for each
 * ID and remove it locally only after that request succeeds. Every method reads the static
 * `mContext`, so `init` must run first; `App.onCreate` calls it, and `getInstance` falls back to
 * it.
 */
package com.lorvato.xfsapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolluteManager {
    /**
     * The single key used inside each of the three files.
     */
    private static final String SP_FILE_KEY = "pollute_file_key"; // SharedPreference 的 key
    public static final String SP_FILE_NAME_SUGGEST_SUBMIT = "pollute_file_ids_suggest_submit"; // SharedPreference 的文件名
    public static final String SP_FILE_NAME_MANAGER_DO = "pollute_file_ids_manager_do"; // SharedPreference 的文件名
    public static final String SP_FILE_NAME_GM_REPLY = "pollute_file_ids_gm_reply"; // SharedPreference 的文件名

    /**
     * Static and shared by every caller; it stays null until an `init` overload runs.
     */
    private static Context mContext;
    private static volatile PolluteManager mInstance;

    public static void init() {
        mContext = App.context();
    }

    public static void init(Context mContext) {
        PolluteManager.mContext = mContext;
    }

    /**
     * Double-checked locking on a volatile field creates one instance. If no context has been set
     * yet, it falls back to the application context.
     */
    public static PolluteManager getInstance() {
        if (mInstance == null) {
            synchronized (PolluteManager.class) {
                if(mInstance == null) {
                    mInstance = new PolluteManager();
                    if (mContext == null) {
                        init();
                    }
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns "" when the file has no entry, which is why callers test `isEmpty` rather than null.
     */
    public String getPolluteFile(String fileName) {
        SharedPreferences reply_file = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return reply_file.getString(SP_FILE_KEY, "");
    }

    /**
     * Builds the result in order: suggest, then manager, then reply. Example: "1,2", "" and "5"
     * become "1,2," then stay "1,2," then "1,2,5". If the reply list is empty, "1,2," is trimmed
     * to "1,2", and three empty lists give "".
     */
    public String getAllPolluteFile() {
        String suggest_ids = getPolluteFile(SP_FILE_NAME_SUGGEST_SUBMIT);
        String manager_do_ids = getPolluteFile(SP_FILE_NAME_MANAGER_DO);
        String gm_reply_ids = getPolluteFile(SP_FILE_NAME_GM_REPLY);
        String all_ids = "";
        all_ids = suggest_ids.isEmpty() ? all_ids : suggest_ids+",";
        all_ids = manager_do_ids.isEmpty() ? all_ids : all_ids+manager_do_ids+",";
        all_ids += gm_reply_ids;
        if (all_ids.endsWith(",")) {
            all_ids = all_ids.substring(0,all_ids.length()-1);
        }
        return all_ids;
    }

    public void preAddFile(String fileName, String id) {
        // Null or empty IDs are ignored so the stored string never gets empty segments.
        if (id == null || id.isEmpty()) {
            return;
        }
        SharedPreferences reply_file = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = reply_file.edit();
        // Example: an empty file plus "7" stores "7", and "7" plus "9" stores "7,9". Existing
        // entries are not checked, so adding "7" twice stores "7,7".
        String oldFileIds = getPolluteFile(fileName);
        if (oldFileIds.isEmpty()) {
            edit.putString(SP_FILE_KEY, id);
        } else {
            edit.putString(SP_FILE_KEY, oldFileIds+","+id);
        }
        edit.apply();
    }

    public void removeFile(String fileName, String id) {
        if (id == null || id.isEmpty()) {
            return;
        }
        SharedPreferences reply_file = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = reply_file.edit();
        String oldFileIds = getPolluteFile(fileName);
        if (oldFileIds.isEmpty()) {
            return;
        }
        String[] split = oldFileIds.split(",");
        List<String> list = new ArrayList<>();
        Collections.addAll(list,split);
        // `List.remove(Object)` drops only the first equal entry, so "7,9,7" minus "7" becomes
        // "9,7". If the ID is absent, nothing is written.
        boolean remove = list.remove(id);
        if (!remove) {
            return;
        }
        // Rejoins the rest with commas. Removing the last ID stores "", which reads back the same
        // as an empty file.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size()-1) {
                sb.append(",");
            }
        }
        edit.putString(SP_FILE_KEY, sb.toString());
        edit.apply();
    }

    /**
     * `clear` wipes every key in the named file, not just `SP_FILE_KEY`.
     */
    public void removeAllFiles(String fileName) {
        SharedPreferences reply_file = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = reply_file.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Has the same effect as calling `removeAllFiles(name)` once for each of the three files.
     */
    public void removeAllFiles() {
        SharedPreferences reply_file = mContext.getSharedPreferences(SP_FILE_NAME_GM_REPLY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = reply_file.edit();
        edit.clear();
        edit.apply();

        SharedPreferences reply_file1 = mContext.getSharedPreferences(SP_FILE_NAME_SUGGEST_SUBMIT, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit1 = reply_file1.edit();
        edit1.clear();
        edit1.apply();

        SharedPreferences reply_file2 = mContext.getSharedPreferences(SP_FILE_NAME_MANAGER_DO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit2 = reply_file2.edit();
        edit2.clear();
        edit2.apply();
    }

    /**
     * Sends one delete request per stored ID with no dialog. Each success callback removes only
     * its own ID, so IDs whose requests fail stay stored and can be sent again later.
     */
    public void removeAllFileForNet(RxAppCompatActivity activity, String fileName) {
        String ids = getPolluteFile(fileName);
        LogUtil.i(fileName+" current file ids === "+ids);
        if (ids.isEmpty()) {
            return;
        }
        String[] split = ids.split(",");
        for (final String curId : split) {
            HttpManger<UploadDao> dd = new HttpManger<UploadDao>() {

                @Override
                public void onSuccess(UploadDao uploadDao) {
                    PolluteManager.this.removeFile(fileName,curId);
                }

                @Override
                public void onError(Throwable e) {
                }

            };
            dd.setShowDia(false);
            dd.reqeust(activity,IService.commonService().delete(curId),"");
        }
    }

    /**
     * Single-ID form of the method above: the ID is removed locally only after the server delete
     * succeeds, and an error leaves it stored.
     */
    public void removeIdFileForNet(RxAppCompatActivity activity, final String fileName, final String id) {
        HttpManger<UploadDao> dd = new HttpManger<UploadDao>() {

            @Override
            public void onSuccess(UploadDao uploadDao) {
                PolluteManager.this.removeFile(fileName,id);
            }

            @Override
            public void onError(Throwable e) {
            }

        };
        dd.setShowDia(false);
        dd.reqeust(activity,IService.commonService().delete(id),"正在删除");
    }

}

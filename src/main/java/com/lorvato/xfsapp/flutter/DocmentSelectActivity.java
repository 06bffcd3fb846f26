/*
 * Opens a camera, album, video or document picker chosen by the "selectId" extra, uploads the file
 * that ResultOperation reports, and hands the server's reply back to the caller as a "bundle"
 * extra before finishing. The ResultOperation is created before any picker opens, so it is ready
 * when results arrive. Picker results come in through onActivityResult, or through selectDocFile
 * for the document dialog. Both forward them to the operation, which then calls loadimage,
 * loadVideo or loadImageFail. The upload path ends in UploadCallback.onSuccess, which sets
 * RESULT_OK and closes the screen.
 */
package com.lorvato.xfsapp.flutter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.PolluteManager;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.pic.PictureDao;
import com.lorvato.xfsapp.pic.PictureManager;
import com.lorvato.xfsapp.pic.ResultOperation;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.view.proposal.suggest.file.FileDialogFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class DocmentSelectActivity extends RxAppCompatActivity implements FileDialogFragment.OnSelectFileListener {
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
    /**
     * The FILE request id opens the document dialog, and it also makes loadimage send the show id
     * "2" instead of "0".
     */
    private static final int FILE = 1005;
    private static final int QUESTION = 2003;
    private List<PictureDao> mPics1 = new ArrayList<PictureDao>();
    private List<PictureDao> mPics2 = new ArrayList<PictureDao>();
    private ResultOperation operation;
    private int flag;
    private int flag2;
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    private List<String> mPermissionList = new ArrayList<>();
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private UploadCallback uploadCallback = new UploadCallback();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // The default 0 matches none of the four request ids, so no picker opens and the screen
        // only waits.
        int selectId = getIntent().getIntExtra("selectId", 0);
        operation = new ResultOperation(this, "flutter");
        if (selectId == CAMERA) {
            PictureManager.getInstance().openCameraPage(this);
        }
        if (selectId == GALLERY) {
            PictureManager.getInstance().openAlbumPage(this);
        }
        if (selectId == VIDEO) {
            PictureManager.getInstance().openVideo(this);
        }
        if (selectId == FILE) {
            PictureManager.getInstance().openFile(this, this, true);
        }


        operation.setOnLoadImage(new ResultOperation.OnLoadImage() {
            @Override
            public void loadimage(String filename) {
                // The show id sent here is "0" for pictures, "2" for documents, and "1" from
                // loadVideo; MyFlutterActivity.openPreview later picks a gallery, a video player
                // or a file reader by the same values.
                upload(operation.getPart(operation.getFile()), selectId == FILE ? "2" : "0");
            }

            @Override
            public void loadVideo(String path) {
                Log.i("TAG", "loadVideo: " + path);
                upload(operation.getPart(operation.getFile()), "1");
            }

            @Override
            public void loadImageFail() {
                finish();
            }
        });

    }


    /**
     * Sends the file part together with form parts built by the operation, in this order: "0", the
     * user id, the show id and the user name, with null as the last argument. The server's reply
     * arrives in uploadCallback.onSuccess.
     */
    private void upload(MultipartBody.Part body, String showid) {
        uploadCallback.reqeust(this, IService.commonService().uploadFile(body, operation.getBody("0"),
                operation.getBody(UserDef.fuserid),
                operation.getBody(showid),
                operation.getBody(UserDef.fusername),
                null), "正在上传...");
    }

    /**
     * 上传文件回调
     */
    class UploadCallback extends HttpManger<UploadDao> {
        @Override
        public void onSuccess(UploadDao uploadDao) {
            // A null reply sets no result and leaves this activity open.
            if (uploadDao == null) return;
            String filUrl = "" + uploadDao.getFid();
            // The fid text is recorded with PolluteManager under the suggest-submit key only when
            // it is not empty.
            if (!filUrl.isEmpty()) {
                PolluteManager.getInstance().preAddFile("pollute_file_ids_suggest_submit", "" + filUrl);
            }
            String url = "http://files.example/bdpf/suggestpicture/download?fid=" + filUrl;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("fid", String.valueOf(uploadDao.getFid()));
            bundle.putString("fshowid", String.valueOf(uploadDao.getFshowid()));
            bundle.putString("extName", uploadDao.getExtName());
            bundle.putString("fpicturename", uploadDao.getFpicturename());
            // MyFlutterActivity reads each key of this bundle with getString, so every value is
            // put as a String.
            intent.putExtra("bundle", bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void selectDocFile(String path) {
        // An empty path means the dialog closed with nothing picked.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        Log.d("path========", ":" + path);
        Intent intent = new Intent();
        intent.putExtra("filePath", path);
        // Wraps the chosen path in a "filePath" extra with request code 1010, so a file from the
        // dialog reaches the operation the same way an activity result would.
        operation.onActivityResult(1010, RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("code---------requestCode---------->>>>>>>>>>>>" + requestCode);
        LogUtil.i("code---------resultCode---------->>>>>>>>>>>>" + resultCode);
        // A resultCode of 0 (RESULT_CANCELED) finishes the screen, but the result is still passed
        // to the operation afterwards.
        if (resultCode == 0) {
            finish();
        }
        operation.onActivityResult(requestCode, resultCode, data);

    }

}

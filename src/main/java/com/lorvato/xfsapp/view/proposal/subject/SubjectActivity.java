/*
 * Shows one subject's details and lets the user send a text reply with up to nine uploaded
 * pictures. logic() loads the subject by the "id" extra; SubjectCallback fills the views and
 * stores its fid in fpid, which submit() sends back. mPics is shared by the grid adapter, the
 * gallery screen and every callback, and it keeps a trailing "add" tile whenever fewer than nine
 * photos are held. A picture is added in this order: choose camera or gallery, request
 * permissions, open the picker, let ResultOperation load the image, upload it, then insert it on
 * UploadCallback success. Deletions go to the server first and change mPics only in DelCallback.
 */
package com.lorvato.xfsapp.view.proposal.subject;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.SubjectDao;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.pic.LocalImageHelper;
import com.lorvato.xfsapp.pic.PictureDao;
import com.lorvato.xfsapp.pic.PictureManager;
import com.lorvato.xfsapp.pic.ResultOperation;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.dialog.BottomDialog;
import com.lorvato.xfsapp.ui.dialog.DiaSelectPic;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.GalleryPicActivity;
import com.lorvato.xfsapp.view.proposal.suggest.adapter.SuggestAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MultipartBody;

public class SubjectActivity extends RxBaseActivity implements View.OnTouchListener {


    private SuggestAdapter adaSubject;
    private EditText etReply;
    private Button btnSubmit;
    private DiaSelectPic diaSelectPic;

    public void clickFeedBack(View view) {
        finish();
    }

    /**
     * While etReply still has text to scroll, the parent is told not to take the touch stream so
     * the drag scrolls the text, and that hold is released on ACTION_UP; returning false lets the
     * EditText handle the event as usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.etReply && canVerticalScroll(etReply)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // The range is the text layout height minus the visible content height; e.g. a layout of
        // 600, a view of 400 and paddings of 20 and 20 give 600 - 360 = 240.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // A range of 0 means all text fits. Otherwise the field counts as scrollable unless
        // scrollY sits exactly at the last scroll position; with a range of 240, any scrollY from
        // 0 to 238 returns true.
        return scrollRange != 0 && (scrollY > 0 || scrollY < scrollRange - 1);
    }

    private TextView tvSubject;
    private TextView tvEndTime;
    private TextView tvDepart;
    private TextView tvRealName;
    private TextView tvPost;
    private TextView tvMob;
    private TextView tvDesc;

    @Override
    public void init() {
        // The add tile is put in before the adapter is built, so the grid starts with one tappable
        // slot.
        mPics.add(new PictureDao("", "", true));
        adaSubject = new SuggestAdapter(this, mPics);
        tvSubject = findViewById(R.id.tvSubject);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvDepart = findViewById(R.id.tvDepart);
        tvRealName = findViewById(R.id.tvRealName);
        tvPost = findViewById(R.id.tvPost);
        tvMob = findViewById(R.id.tvMob);
        tvDesc = findViewById(R.id.tvDesc);
        etReply = findViewById(R.id.etReply);
        RecyclerView rvSubject = findViewById(R.id.rvSubject);

        rvSubject.setLayoutManager(new GridLayoutManager(this, 4));
        rvSubject.setHasFixedSize(true);
        rvSubject.setAdapter(adaSubject);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private int fpid;

    @Override
    public void logic() {
        // A missing "id" extra gives 0. fpid stays 0 until SubjectCallback succeeds.
        Intent intent = getIntent();
        int id = intent.getIntExtra("id", 0);
        subjectCallback.reqeust(this,
                IService.subjectService().subjectDetail(id, UserDef.fattuserid),
                "");


        diaSelectPic = new DiaSelectPic(this);
        operation = new ResultOperation(this);

        etReply.setOnTouchListener(this);
        // diaSelectPic and operation are created above before any listener that uses them is
        // attached.
        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cutting to 1000 characters calls setText, which fires this watcher again with
                // length 1000, so the cut happens only once.
                if (s.length() > 1000) {
                    etReply.setText(s.subSequence(0, 1000));
                    ToastUtil.showShortToast("最多输入1000个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adaSubject.setOnAddListener(new SuggestAdapter.OnAddListener() {
            @Override
            public void onAddPic(int maxPicCount) {
                // maxPicCount is ignored; the count limit comes from the add tile being removed
                // once nine photos are held.
                diaSelectPic.show();
            }

            @Override
            public void onItemClick(int pos) {
                // The gallery gets the whole list, including the add tile, plus the tapped
                // position; its result comes back under GALLERY and is handled in
                // onActivityResult.
                Intent intent = new Intent(SubjectActivity.this, GalleryPicActivity.class);
                intent.putExtra("pics", (Serializable) mPics);
                intent.putExtra("pos", pos);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, GALLERY);
            }

            @Override
            public void onDelete(int pos) {
                // The position is kept because the list is changed only once the server confirms,
                // in DelCallback.
                delPos = pos;
                new BottomDialog.Builder(SubjectActivity.this)
                        .setTitle("要删除这张图片吗?", null)
                        .setMessage("删除", view -> delCallback.reqeust(SubjectActivity.this, IService.commonService().delete(mPics.get(pos).getUploadDao().getFid() + ""), "正在删除"))
                        .build()
                        .show();
            }
        });

        diaSelectPic.setOnClickOption(new DiaSelectPic.OnClickOption() {
            @Override
            public void camera() {
                // selectId is set before asking for permissions because selectPic() reads it,
                // possibly later from onRequestPermissionsResult.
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

            }

            @Override
            public void file() {
            }
        });

        operation.setOnLoadImage(new ResultOperation.OnLoadImage() {
            @Override
            public void loadimage(String path) {
                // The local path is stored so UploadCallback can show it for the new picture once
                // the server replies.
                urlPic = path;
                upload(operation.getPart(operation.getFile()));
            }

            @Override
            public void loadImageFail() {

            }

            @Override
            public void loadVideo(String path) {

            }
        });
        btnSubmit.setOnClickListener(v -> submit());
    }

    private UploadCallback uploadCallback = new UploadCallback();
    private DelCallback delCallback = new DelCallback();
    private ResultOperation operation;
    /**
     * Request codes; GALLERY serves both the album choice and the gallery-preview result.
     */
    private final int CAMERA = 1000;
    private final int GALLERY = 1004;
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private List<String> mPermissionList = new ArrayList<>();
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_CAMERA:
                // The picker opens only if every requested permission was granted. An empty
                // grantResults array also counts as granted.
                if (verifyPermissions(grantResults)) {
                    selectPic();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ResultOperation first so camera and album picks reach loadimage;
        // only GALLERY results with data are then checked for deletions.
        operation.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == GALLERY) {
            List<Integer> deletes = data.getIntegerArrayListExtra("deletes");
            if (deletes != null) {
                // 批量删除选中：deletes holds the upload fids of the deleted pictures
                for (Iterator<PictureDao> it = mPics.iterator(); it.hasNext(); ) {
                    PictureDao tag = it.next();
                    if (!tag.isAdd() && tag.getUploadDao() != null && deletes.contains(tag.getUploadDao().getFid())) {
                        it.remove();
                    }
                }
                // After removals the add tile is put back if there are fewer than nine entries and
                // none sits at the end; e.g. nine photos minus two leaves 7, then the tile makes
                // 8.
                if (mPics.size() < 9 && (mPics.isEmpty() || !mPics.get(mPics.size() - 1).isAdd())) {
                    mPics.add(new PictureDao("", "", true));
                }
                adaSubject.notifyDataSetChanged();
            }
        }
    }

    private void submit() {
        String reply = etReply.getText().toString().trim();
        pictures = "";
        // Below nine entries the last one is treated as the add tile and left out; e.g. photos
        // with fids 5 and 8 plus the tile give pictures "5,8".
        if (mPics.size() > 0) {
            int size;
            if (mPics.size() >= 9) {
                size = mPics.size();
            } else {
                size = mPics.size() - 1;
            }
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    pictures += mPics.get(i).getUploadDao().getFid();
                } else {
                    pictures += mPics.get(i).getUploadDao().getFid() + ",";
                }
            }
        }
        // The picture string is built first, but nothing is sent when the trimmed reply is empty.
        if (TextUtils.isEmpty(reply)) {
            ToastUtil.showShortToast("请输入回复内容");
        } else {
            submitCallback.reqeust(this,
                    IService.subjectService().submitReply(fpid, reply, pictures, fuserid),
                    "正在提交...");
        }
    }

    private void upload(MultipartBody.Part part) {
        // The file part goes out with two extra form parts built by ResultOperation.
        uploadCallback.reqeust(this,
                IService.commonService().upload(
                        part,
                        operation.getBody("0"),
                        operation.getBody("3")
                ),
                "正在上传...");
    }

    private void requestPermission() {
        // Only the permissions not yet granted are collected and requested; if all are already
        // held, the picker opens at once.
        mPermissionList.clear();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.isEmpty()) {
            selectPic();
        } else {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), MY_PERMISSIONS_REQUEST_CALL_CAMERA);
        }
    }

    /**
     * 判断是否拥有权限
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请在设置中授权", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void selectPic() {
        // LocalImageHelper is set up on first use only.
        if (!LocalImageHelper.isInit) {
            LocalImageHelper.init(this);
        }

        // If selectId is still 0, nothing opens.
        if (selectId == CAMERA) {
            PictureManager.getInstance().openCameraPage(this);
        }
        if (selectId == GALLERY) {
            PictureManager.getInstance().openAlbumPage(this);
        }
    }

    private List<PictureDao> mPics = new ArrayList<>();
    private String urlPic;
    private int selectId;
    /**
     * 待删除图片的位置
     */
    private int delPos = -1;


    /**
     * A null reply adds nothing.
     */
    class UploadCallback extends HttpManger<UploadDao> {
        @Override
        public void onSuccess(UploadDao uploadDao) {
            if (uploadDao == null) return;

            // New photos go just before the last entry, so the add tile stays at the end; e.g.
            // eight photos plus the tile become nine photos plus the tile, which makes ten
            // entries.
            mPics.add(mPics.size() - 1,
                    new PictureDao(urlPic, urlPic, false, uploadDao));

            // Reaching ten entries means nine photos plus the tile, so the tile is dropped to stop
            // further adds.
            if (mPics.size() == 10) {
                mPics.remove(mPics.size() - 1);
            }
            adaSubject.notifyDataSetChanged();
        }
    }

    class DelCallback extends HttpManger<UploadDao> {
        @Override
        public void onSuccess(UploadDao uploadDao) {
            ToastUtil.showShortToast("删除成功");
            // This removes the entry at the position saved in onDelete, then puts the add tile
            // back if fewer than nine entries remain and none is at the end; e.g. deleting one of
            // nine photos leaves 8 plus the tile.
            mPics.remove(delPos);

            if (mPics.size() < 9 && !mPics.get(mPics.size() - 1).isAdd()) {
                mPics.add(new PictureDao("", "", true));
            }
            adaSubject.notifyDataSetChanged();
        }
    }

    class SubmitCallback extends HttpManger<List> {
        @Override
        public void onSuccess(List list) {
            // The success event is posted on RxBus before the screen closes.
            RxBus.getInstance().post("SUBMIT_SUBJECT_SUCCESS");
            ToastUtil.showShortToast("提交成功");
            finish();
        }
    }

    SubjectCallback subjectCallback = new SubjectCallback();

    class SubjectCallback extends HttpManger<SubjectDao> {
        @Override
        public void onSuccess(SubjectDao subjectDao) {
            if (subjectDao == null) return;

            // This fid becomes the first argument of submitReply.
            fpid = subjectDao.getFid();

            tvSubject.setText(subjectDao.getFtopicname());
            String endtime = subjectDao.getFendtime();
            // An end time longer than ten characters keeps only its first ten.
            if (endtime.length() > 10) {
                endtime = endtime.substring(0, 10);
            }
            tvEndTime.setText(endtime);
            tvDepart.setText(subjectDao.getFgroupname());
            tvRealName.setText(subjectDao.getFusername());
            tvPost.setText(subjectDao.getFjobname());
            tvMob.setText(subjectDao.getFphonenumber());
            tvDesc.setText(subjectDao.getFtopicdesc());
        }
    }


    /**
     * The user id is read once, when the activity is created.
     */
    private int fuserid = UserDef.fattuserid;

    SubmitCallback submitCallback = new SubmitCallback();

    private String pictures = "";

    @Override
    public int resLayoutId() {
        return R.layout.activity_subject;
    }
}

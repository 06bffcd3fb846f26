/*
 * Runs the screen for writing a suggestion: a status description, a suggestion text, a question
 * type, a linked department and two grids of attachments. A draft is loaded from the server when a
 * "sugId" extra is given, or else from a per-user JSON entry in preferences that clickFeedBack
 * writes through saveLocalDraft. To add a file, an add tile sets flag to pick the grid; then
 * DiaSelectPic, requestPermission and selectPic open a picker, ResultOperation gets the result,
 * loadimage uploads the file, and UploadCallback puts the returned file into the grid that flag
 * names. flag2 records which grid was last tapped, so gallery deletions and delFile act on that
 * grid. submit checks the form, joins the file ids and posts them; on success it clears the draft
 * and sends RxBus events.
 */
package com.lorvato.xfsapp.view.proposal.suggest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvato.xfsapp.PolluteManager;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.iface.BaseTextWatcher;
import com.lorvato.xfsapp.model.AttachDepart;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.model.SugDetailDao;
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
import com.lorvato.xfsapp.ui.dialog.SystemDialog;
import com.lorvato.xfsapp.ui.dialog.picker.DiaSelectPicker;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.SPUtils;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.GalleryPicActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign.VideoPlayerActivity;
import com.lorvato.xfsapp.view.proposal.suggest.adapter.SuggestAdapter;
import com.lorvato.xfsapp.view.proposal.suggest.file.FileDialogFragment;
import com.lorvato.xfsapp.view.proposal.suggest.file.reader.FileReaderActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 写意见（意见投稿）
 */

public class SuggestActivity extends RxBaseActivity implements View.OnTouchListener, FileDialogFragment.OnSelectFileListener {
    /**
     * Preference key for the local draft. UserDef.fattuserid is appended when the activity object
     * is built, so each user id gets its own saved draft.
     */
    private final String SP_LOCAL_DRAFT = "SP_LOCAL_DRAFT"+UserDef.fattuserid;
    private EditText etStatus;
    private EditText etSuggest;
    private LinearLayout llQuestion;
    private LinearLayout llAttachDepart;
    private TextView tvType;
    private TextView tvSelType;
    private TextView tvDepart;
    private Button btnSubmit;
    private Button btnUnKnowSubmit;

    private SuggestAdapter adaStatus;
    private SuggestAdapter adaSuggest;

    /**
     * The four HTTP callbacks are created once per activity and reused for every request of their
     * kind.
     */
    private UploadCallback uploadCallback = new UploadCallback();
    private SuggestCallback suggestCallback = new SuggestCallback();
    private GetDepartCallback getDepart = new GetDepartCallback();
    private DraftCallback draftCallback = new DraftCallback();

    private DiaSelectPicker picker;
    private DiaSelectPic diaSelectPic;

    private ResultOperation operation;
    /**
     * CAMERA, VIDEO, GALLERY and FILE are stored in selectId to choose which picker selectPic
     * opens. GALLERY and QUESTION are also used as startActivityForResult request codes and are
     * matched in onActivityResult.
     */
    private static final int CAMERA = 1000;
    private static final int VIDEO = 1002;
    private static final int GALLERY = 1004;
    private static final int QUESTION = 2003;
    private static final int FILE = 1005;

    private int selectId;

    /**
     * Request code for the permission request; onRequestPermissionsResult only acts on this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;

    /**
     * Every one of these must be granted before selectPic runs, whichever source the user chose.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Refilled on each requestPermission call with only the permissions not yet granted.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Target grid for the next upload: 1 means mPics1 (status), 2 means mPics2 (suggestion). It is
     * set when an add tile is tapped and is read again when the upload response arrives.
     */
    private int flag;
    /**
     * Grid that the last item tap or delete came from (1 or 2). onActivityResult for GALLERY and
     * delFile use it to choose the list to change.
     */
    private int flag2;

    /**
     * Department names kept in the same order as departs. A picker position indexes departs
     * directly, so both lists are filled together and cleared together.
     */
    private List<String> list = new ArrayList<>();
    private List<AttachDepart> departs = new ArrayList<>();

    /**
     * Attachment grids backed by the adapters. While fewer than 9 real files are present, the last
     * element is an add tile (isAdd true, no UploadDao). At 9 files the tile is removed.
     */
    private List<PictureDao> mPics1 = new ArrayList<>();
    private List<PictureDao> mPics2 = new ArrayList<>();

    /**
     * Index chosen in onDelete and read later by the delete dialog and delFile.
     */
    private int delPos = -1;

    /**
     * Zero means nothing is chosen yet. submit refuses to send while ftypeid or freldept is 0.
     */
    private int ftypeid = 0;
    private int freldept = 0;
    /**
     * Comma-separated file id lists, rebuilt from the grids on each submit call.
     */
    private String fcurattached = "";
    private String fattached = "";
    private String fcurdesc;
    private String fsuggest;

    /**
     * Reused for each save. Its setters are only called for non-empty values, so a field left
     * blank keeps whatever the object already holds.
     */
    private SugDetailDao localDraftDao = new SugDetailDao();

    /**
     * Removes the saved local draft and closes without saving, unlike clickFeedBack. It is public
     * and takes a View, the form of a click handler.
     */
    public void clear(View v) {
        SPUtils.remove(this, SP_LOCAL_DRAFT);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If every permission was granted, selectPic continues with the source stored in selectId
        // before the request was made. A denial only shows a toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_CAMERA:
                if (verifyPermissions(grantResults)) {
                    selectPic();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("code------------------->>>>>>>>>>>>"+requestCode);
        // Every result goes to ResultOperation first, including QUESTION and GALLERY results.
        // Camera, album, video and file results come back through its loadimage callback.
        operation.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            // A new question type makes the old department invalid, because departments are
            // fetched per ftypeid. Clearing departs and list forces the next department tap to
            // request them again.
            if (requestCode == QUESTION) {  // 问题类型
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String type = bundle.getString("type", "");
                    ftypeid = bundle.getInt("typeid", 0);
                    tvType.setVisibility(View.VISIBLE);
                    tvSelType.setVisibility(View.GONE);
                    tvType.setText(type);
                    tvDepart.setText("");
                    freldept = 0;
                    departs.clear();
                    list.clear();
                }
            }
            if (requestCode == GALLERY) {  //相册
                // GalleryPicActivity returns the fids the user removed in the "deletes" extra.
                // Matching items are removed from the grid recorded in flag2.
                List<Integer> fids = data.getIntegerArrayListExtra("deletes");
                if (fids != null) {
                    if (flag2 == 1) {
                        // 批量删除选中
                        for (Iterator<PictureDao> it = mPics1.iterator(); it.hasNext(); ) {
                            PictureDao tag = it.next();
                            // The add tile and any item without an UploadDao have no fid to match,
                            // so they are skipped.
                            if (tag.isAdd() || tag.getUploadDao() == null) {
                                continue;
                            }
                            if (fids.contains(tag.getUploadDao().getFid())) {
                                it.remove();
                            }
                        }
                        // Puts back the add tile when there is room and none is at the end.
                        // Example: 9 files and no tile, 2 deleted, leaves size 7 with a file last,
                        // so a tile is appended and the size becomes 8.
                        if (mPics1.size() < 9 && (mPics1.isEmpty() || !mPics1.get(mPics1.size() - 1).isAdd())) {
                            mPics1.add(new PictureDao("", "", true));
                        }
                        adaStatus.notifyDataSetChanged();
                    }
                    if (flag2 == 2) {
                        // 批量删除选中
                        for (Iterator<PictureDao> it = mPics2.iterator(); it.hasNext(); ) {
                            PictureDao tag = it.next();
                            if (tag.isAdd() || tag.getUploadDao() == null) {
                                continue;
                            }
                            if (fids.contains(tag.getUploadDao().getFid())) {
                                it.remove();
                            }
                        }
                        if (mPics2.size() < 9 && (mPics2.isEmpty() || !mPics2.get(mPics2.size() - 1).isAdd())) {
                            mPics2.add(new PictureDao("", "", true));
                        }
                        adaSuggest.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the text field can scroll, the parent is asked not to intercept the touch so the
        // drag scrolls the text, and it is released on ACTION_UP. Returning false keeps the
        // EditText's own touch handling.
        if (v.getId() == R.id.etStatus) {
            if (canVerticalScroll(etStatus)) {
                // 如果你的控件可以上下滑动时的逻辑
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        if (v.getId() == R.id.etSuggest) {
            if (canVerticalScroll(etSuggest)) {
                // 如果你的控件可以上下滑动时的逻辑
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Measures how far the laid-out text is taller than the visible area. Example: layout height
     * 600, view height 400, paddings 20 and 20: the extent is 360 and the difference is 240, and
     * at scrollY 0 the method returns true. Text shorter than the view gives a negative
     * difference, so at scrollY 0 both tests fail and it returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        // True when the text has scrolled off the top, or has not yet reached the bottom.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Saves the current form as the local draft before closing, so logic can restore it next time.
     */
    public void clickFeedBack(View view) {
        saveLocalDraft();
        finish();
    }

    @Override
    public void init() {
        // 处理异常异常
        RxBus.getInstance().toObserverable(String.class).compose(this.<String>bindToLifecycle()).subscribe(s -> {
            if(s.equals("SYSTEM_ERROR_EXIT")) {
                ToastUtil.showShortToast("系统出现异常，请联系管理员~");
                finish();
            }
        });
        // -1 means a new suggestion. Any other value loads that server draft in logic and is also
        // sent with requestSubmit.
        mSugId = getIntent().getIntExtra("sugId", -1);
        // Each grid starts with just its add tile. Later inserts use size() - 1, which relies on
        // the tile being last.
        mPics1.add(new PictureDao("", "", true));
        mPics2.add(new PictureDao("", "", true));
        picker = new DiaSelectPicker(this);
        diaSelectPic = new DiaSelectPic(this, true);
        // Must exist before any activity result, because onActivityResult calls it with no check.
        operation = new ResultOperation(this);
        // Each adapter shares its list object with this activity, so every change to mPics1 or
        // mPics2 is followed by notifyDataSetChanged.
        adaStatus = new SuggestAdapter(this, mPics1);
        adaSuggest = new SuggestAdapter(this, mPics2);


        etStatus = (EditText) findViewById(R.id.etStatus);
        etSuggest = (EditText) findViewById(R.id.etSuggest);
        llQuestion = (LinearLayout) findViewById(R.id.llQuestion);
        tvType = (TextView) findViewById(R.id.tvType);
        tvSelType = (TextView) findViewById(R.id.tvSelType);
        tvDepart = (TextView) findViewById(R.id.tvDepart);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnUnKnowSubmit = (Button) findViewById(R.id.btnUnKnowSubmit);
        llAttachDepart = (LinearLayout) findViewById(R.id.llAttachDepart);

        // RecyclerView 适配器
        RecyclerView rvStatus = findViewById(R.id.rvStatus);
        // Four columns; nine files plus the add tile fill three rows.
        rvStatus.setLayoutManager(new GridLayoutManager(this, 4));
        rvStatus.setHasFixedSize(true);
        rvStatus.setAdapter(adaStatus);

        // RecyclerView 适配器
        RecyclerView rvSuggest = findViewById(R.id.rvSuggest);
        rvSuggest.setLayoutManager(new GridLayoutManager(this, 4));
        rvSuggest.setHasFixedSize(true);
        rvSuggest.setAdapter(adaSuggest);
    }

    /**
     * Set in init from the intent and read by logic and requestSubmit.
     */
    private int mSugId;

    @Override
    public void logic() {
        // 获取草稿
        if(mSugId != -1) {
            // Loads the server draft. DraftCallback fills the form and then deletes the local
            // draft.
            draftCallback.reqeust(this, IService.suggestService().sugDetail(mSugId), "加载中...");
        } else {
            // JSON written by saveLocalDraft. The default "" means no draft, and nothing is
            // restored.
            String local = (String) SPUtils.get(this, SP_LOCAL_DRAFT, "");

            if(local != null && !local.isEmpty()) {
                Gson gson = new Gson();
                SugDetailDao obj = gson.fromJson(local, SugDetailDao.class);
                if(obj != null) {
                    setDraftContent(obj);
                }
            }
        }

        // Both fields share onTouch, which tells them apart by view id.
        etStatus.setOnTouchListener(this);
        etSuggest.setOnTouchListener(this);

        etStatus.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input to 1000 characters. setText fires this watcher again with exactly
                // 1000 characters, which passes the check, so it does not loop.
                if (s.length() > 1000) {
                    etStatus.setText(s.subSequence(0, 1000));
                    ToastUtil.showShortToast("最多输入1000个字符");
                }
            }
        });

        etSuggest.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 1000) {
                    etSuggest.setText(s.subSequence(0, 1000));
                    ToastUtil.showShortToast("最多输入1000个字符");
                }
            }
        });

        // 0 is a named submit; the other button sends 1, the anonymous submit, which asks for
        // confirmation first.
        btnSubmit.setOnClickListener(v -> submit(0));

        btnUnKnowSubmit.setOnClickListener(v -> submit(1));

        // 现状描述
        adaStatus.setOnAddListener(new SuggestAdapter.OnAddListener() {
            @Override
            public void onAddPic(int position) {
                // Set before the source dialog opens, so an upload that finishes later goes into
                // mPics1.
                flag = 1;
                diaSelectPic.show();
            }

            @Override
            public void onItemClick(int position) {
                // Records the status grid so that a gallery deletion result or a delete applies to
                // mPics1.
                flag2 = 1;
                UploadDao dao = mPics1.get(position).getUploadDao();
                if (dao == null) {
                    ToastUtil.showShortToast("找不到对象，请联系管理员");
                    return;
                } else {
                    // fshowid 0 is an image, 1 a video and 2 an attachment. For an image, the
                    // gallery gets only the image items. Example: grid [image A, video B, image C,
                    // tile], tap C, gives list [A, C] and pos 1.
                    if (dao.getFshowid() == 0) {
                        List<PictureDao> mPicsTmp = new ArrayList<>();
                        for (int i = 0; i < mPics1.size(); i++) {
                            UploadDao tmp = mPics1.get(i).getUploadDao();
                            if (tmp == null || tmp.getFshowid() == 1 || tmp.getFshowid() == 2) {
                                continue;
                            }
                            if (!mPics1.get(i).isAdd())
                                mPicsTmp.add(new PictureDao(
                                        mPics1.get(i).getImageUrl(),
                                        mPics1.get(i).getImageUrl(),
                                        false,
                                        tmp));
                        }
                        // If no URL matches, the gallery opens at the first image.
                        int cur = 0;
                        for (int i = 0; i < mPicsTmp.size(); i++) {
                            if (mPics1.get(position).getImageUrl().equals(mPicsTmp.get(i).getImageUrl())) {
                                cur = i;
                                break;
                            }
                        }
                        Intent intent = new Intent(SuggestActivity.this, GalleryPicActivity.class);
                        intent.putExtra("pics", (Serializable) mPicsTmp);
                        intent.putExtra("pos", cur);
                        intent.putExtra("flag", 1);
                        startActivityForResult(intent, GALLERY);
                    }

                    // Videos open in VideoPlayerActivity, described by a PictureTypeDao built from
                    // the fid, extension and file name.
                    if (dao.getFshowid() == 1) {
                        // 视频
                        Intent intent1 = new Intent(SuggestActivity.this, VideoPlayerActivity.class);
                        PictureTypeDao pictureTypeDao = new PictureTypeDao(
                                "1",
                                "" + dao.getFid(),
                                dao.getExtName(),
                                "",
                                dao.getFpicturename()
                        );
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("video_path", pictureTypeDao);
                        bundle1.putString("source", "android");
                        intent1.putExtra("data", bundle1);
                        startActivity(intent1);
                        return;
                    }

                    // Attachments open in FileReaderActivity using the download address built from
                    // the fid, with the extension and name.
                    if (dao.getFshowid() == 2) {
                        // 附件
                        String url = "http://files.example/bdpf/suggestpicture/download?fid=" + dao.getFid();
                        FileReaderActivity.show(SuggestActivity.this, url, dao.getExtName(), dao.getFpicturename());
                        return;
                    }
                }
            }

            @Override
            public void onDelete(int position) {
                // Stores the grid and the position, then asks for confirmation. Only on "删除" is
                // the fid passed to PolluteManager.removeIdFileForNet under the submit key, and
                // then the item is removed from the grid.
                flag2 = 1;
                delPos = position;
                new BottomDialog.Builder(SuggestActivity.this)
                        .setTitle("确定删除?", null)
                        .setMessage("删除", v -> {
                            // 更新pollute_file_ids_suggest_submit
                            PolluteManager.getInstance().removeIdFileForNet(SuggestActivity.this, "pollute_file_ids_suggest_submit", mPics1.get(delPos).getUploadDao().getFid() + "");
                            delFile();
                        })
                        .build().show();
            }
        });

        // 其他
        adaSuggest.setOnAddListener(new SuggestAdapter.OnAddListener() {
            @Override
            public void onAddPic(int position) {
                // Same flow as the status grid but targets mPics2. Unlike that grid, tapping an
                // item with no UploadDao does nothing and shows no toast.
                flag = 2;
                diaSelectPic.show();
            }

            @Override
            public void onItemClick(int position) {
                // Records the suggestion grid for gallery deletions and delFile.
                flag2 = 2;
                UploadDao dao = mPics2.get(position).getUploadDao();
                if (dao == null) {
                    return;
                } else {
                    if (dao.getFshowid() == 0) {
                        List<PictureDao> mPicsTmp = new ArrayList<>();
                        for (int i = 0; i < mPics2.size(); i++) {
                            UploadDao tmp = mPics2.get(i).getUploadDao();
                            if (tmp == null || tmp.getFshowid() == 1 || tmp.getFshowid() == 2) {
                                continue;
                            }
                            if (!mPics2.get(i).isAdd())
                                mPicsTmp.add(new PictureDao(
                                        mPics2.get(i).getImageUrl(),
                                        mPics2.get(i).getImageUrl(),
                                        false,
                                        tmp));
                        }
                        int cur = 0;
                        for (int i = 0; i < mPicsTmp.size(); i++) {
                            if (mPics2.get(position).getImageUrl().equals(mPicsTmp.get(i).getImageUrl())) {
                                cur = i;
                                break;
                            }
                        }
                        Intent intent = new Intent(SuggestActivity.this, GalleryPicActivity.class);
                        intent.putExtra("pics", (Serializable) mPicsTmp);
                        intent.putExtra("pos", cur);
                        intent.putExtra("flag", 1);
                        startActivityForResult(intent, GALLERY);
                        // Returns after starting the gallery, so the video and attachment checks
                        // below are skipped.
                        return;
                    }

                    if (dao.getFshowid() == 1) {
                        // 视频
                        Intent intent1 = new Intent(SuggestActivity.this, VideoPlayerActivity.class);
                        PictureTypeDao pictureTypeDao = new PictureTypeDao(
                                "1",
                                "" + dao.getFid(),
                                dao.getExtName(),
                                "",
                                dao.getFpicturename()
                        );
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("video_path", pictureTypeDao);
                        bundle1.putString("source", "android");
                        intent1.putExtra("data", bundle1);
                        startActivity(intent1);
                        return;
                    }

                    if (dao.getFshowid() == 2) {
                        // 附件
                        String url = "http://files.example/bdpf/suggestpicture/download?fid=" + dao.getFid();
                        FileReaderActivity.show(SuggestActivity.this, url, dao.getExtName(), dao.getFpicturename());
                        return;
                    }
                }
            }

            @Override
            public void onDelete(int position) {
                // The fid is read from mPics2 at delPos only when the user confirms.
                flag2 = 2;
                delPos = position;
                new BottomDialog.Builder(SuggestActivity.this)
                        .setTitle("确定删除?", null)
                        .setMessage("删除", v -> {
                            // 更新pollute_file_ids_suggest_submit
                            PolluteManager.getInstance().removeIdFileForNet(SuggestActivity.this, "pollute_file_ids_suggest_submit", mPics2.get(delPos).getUploadDao().getFid() + "");
                            delFile();
                        })
                        .build().show();
            }
        });

        // 选择图片
        diaSelectPic.setOnClickOption(new DiaSelectPic.OnClickOption() {
            @Override
            public void camera() {
                // Each option stores its source code and goes through the permission check. The
                // picker opens from requestPermission or, after a request, from
                // onRequestPermissionsResult.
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
        // ResultOperation reports a loaded file here; only loadimage triggers an upload.
        operation.setOnLoadImage(new ResultOperation.OnLoadImage() {

            @Override
            public void loadVideo(String path) {
            }

            @Override
            public void loadimage(String url) {
                // Uploads the file ResultOperation currently holds, sending the target grid number
                // as the type field.
                upload(operation.getPart(operation.getFile()), String.valueOf(flag));
            }

            @Override
            public void loadImageFail() {
            }
        });

        // 类型
        llQuestion.setOnClickListener(v -> startActivityForResult(new Intent(SuggestActivity.this, QuestionTypeActivity.class), QUESTION));

        // 关联部门
        llAttachDepart.setOnClickListener(v -> {
            // Departments are fetched per question type, so a type must be chosen first.
            if (ftypeid == 0) {
                ToastUtil.showShortToast("请先选择问题类型");
                return;
            }
            // Reuses the department list already fetched for this type; otherwise it is requested,
            // and GetDepartCallback shows the picker.
            if (departs.size() > 0 && list.size() > 0) {
                picker.setDataWithoutShow(list, 0);
                picker.showDia();
            } else {
                getDepart.reqeust(this, IService.commonService().depart(ftypeid, UserDef.fattgroupid), "请稍后...");
            }
        });
        // position indexes departs, which works because list was built from departs in the same
        // order.
        picker.setOnClickText((position, text, object) -> {
            tvDepart.setText(text);
            freldept = departs.get(position).getFgroupid();
        });
    }

    /**
     * File chosen through FileDialogFragment. The path is fed to ResultOperation as a result with
     * request code 1010 and resultCode -1, the value of Activity.RESULT_OK, so it follows the same
     * route to loadimage and upload.
     */
    @Override
    public void selectDocFile(String path) {
        Intent intent = new Intent();
        intent.putExtra("filePath", path);
        operation.onActivityResult(1010, -1, intent);
    }

    /**
     * Adds an uploaded file to the grid named by flag. flag is read when the response arrives, not
     * when the upload started.
     */
    class UploadCallback extends HttpManger<UploadDao> {

        @Override
        public void onSuccess(UploadDao obj) {
            if(obj == null) {
                return;
            }
            LogUtil.i("flag===="+flag);
            // The new fid is passed to PolluteManager.preAddFile under the submit key. It is
            // removed again on delete, or all at once after a successful submit.
            String fid = obj.getFid() + "";
            if (!fid.isEmpty()) {
                PolluteManager.getInstance().preAddFile("pollute_file_ids_suggest_submit", fid);
            }
            String url = "http://files.example/bdpf/suggestpicture/download?fid=" + fid;
            switch (flag) {
                case 1:
                    // Inserts before the add tile. Example: 8 files plus the tile is size 9; the
                    // insert makes 10, and the last element, the tile, is removed, leaving 9 files
                    // and no tile.
                    mPics1.add(mPics1.size() - 1, new PictureDao(url, url, false, obj));
                    if (mPics1.size() == 10) {
                        mPics1.remove(mPics1.size() - 1);
                    }
                    adaStatus.notifyDataSetChanged();
                    break;
                case 2:
                    mPics2.add(mPics2.size() - 1, new PictureDao(url, url, false, obj));
                    if (mPics2.size() == 10) {
                        mPics2.remove(mPics2.size() - 1);
                    }
                    adaSuggest.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    // 提交意见
    class SuggestCallback extends HttpManger<List> {

        @Override
        public void onSuccess(List obj) {
            ToastUtil.showShortToast("提交成功");
            PolluteManager.getInstance().removeAllFiles("pollute_file_ids_suggest_submit");
            SPUtils.remove(SuggestActivity.this, SP_LOCAL_DRAFT);
            RxBus.getInstance().post("SUBMIT_SUGGEST_SUCCESS");
            RxBus.getInstance().post("refresh");
            finish();
        }
    }

    // 关联部门
    class GetDepartCallback extends HttpManger<List<AttachDepart>> {

        @Override
        public void onSuccess(List<AttachDepart> obj) {
            // With no departments it shows a dialog whose link opens the dialer (ACTION_DIAL only
            // fills in the number, it does not call). departs stays empty, so the next tap
            // requests again.
            if (obj == null || obj.size() == 0) {
                new SystemDialog.Builder(SuggestActivity.this)
                        .setCancelBtn("确定", null)
                        .setTitle("暂无关联部门")
                        .setMessage("请选择其他问题类型，或致电")
                        .setOtherLink("123456", v -> {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + "123456");
                            intent.setData(data);
                            startActivity(intent);
                        })
                        .build().show();
                return;
            }
            // Runs only when the cache was empty, so the names are appended once per question
            // type.
            departs.addAll(obj);
            for (AttachDepart dao : obj) {
                list.add(dao.getFgroupname());
            }
            picker.setDataWithoutShow(list, 0);
            picker.showDia();
        }
    }

    /**
     * Sends the file part with four text parts ("0", user id, the grid number as type, and user
     * name) and null as the last argument, showing a loading message.
     */
    private void upload(MultipartBody.Part part, String type) {
        uploadCallback.reqeust(this, IService.commonService().uploadFile(
                part,
                operation.getBody("0"),
                operation.getBody(UserDef.fuserid),
                operation.getBody(type),
                operation.getBody(UserDef.fusername),
                null
        ), "正在上传...");
    }

    /**
     * Checks run in this order: question type, department, status text, suggestion text. The first
     * that fails shows a message and stops. The id lists are built before the checks, from files
     * that are not add tiles and have an UploadDao.
     */
    private void submit(int type) {
        fcurattached = "";
        fattached = "";
        if (mPics1.size() > 0) {
            int len1 = mPics1.size();
            for (int i = 0; i < len1; i++) {
                if (!mPics1.get(i).isAdd() && mPics1.get(i).getUploadDao() != null) {
                    // A comma follows each id except at the list's final index. With 9 files and
                    // no tile this gives "f1,...,f9".
                    if (i == len1 - 1) {
                        fcurattached = fcurattached + mPics1.get(i).getUploadDao().getFid();
                    } else {
                        fcurattached = fcurattached + mPics1.get(i).getUploadDao().getFid() + ",";
                    }
                }
            }
        }

        if (mPics2.size() > 0) {
            int len2 = mPics2.size();
            for (int i = 0; i < len2; i++) {
                if (!mPics2.get(i).isAdd() && mPics2.get(i).getUploadDao() != null) {
                    if (i == len2 - 1) {
                        fattached = fattached + mPics2.get(i).getUploadDao().getFid();
                    } else {
                        fattached = fattached + mPics2.get(i).getUploadDao().getFid() + ",";
                    }
                }
            }
        }

        // The trimmed texts are stored in fields because requestSubmit reads them later, possibly
        // from the anonymous confirmation dialog.
        fcurdesc = etStatus.getText().toString().trim();
        fsuggest = etSuggest.getText().toString().trim();

        if (ftypeid == 0) {
            ToastUtil.showShortToast("请选择问题类型");
            return;
        }
        // A missing department shows a dialog with a link that opens the dialer, instead of a
        // toast.
        if (freldept == 0) {
            new SystemDialog.Builder(SuggestActivity.this)
                    .setCancelBtn("确定", null)
                    .setTitle("关联部门不能为空")
                    .setMessage("请选择其他类型，或致电")
                    .setOtherLink("10000000000", v -> {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "10000000000");
                        intent.setData(data);
                        startActivity(intent);
                    })
                    .build().show();
            return;
        }

        if (TextUtils.isEmpty(fcurdesc)) {
            ToastUtil.showShortToast("请输入现状描述");
            return;
        }
        if (TextUtils.isEmpty(fsuggest)) {
            ToastUtil.showShortToast("请输入建议内容");
            return;
        }
        // Type 1 is anonymous. The dialog warns that anonymous suggestions earn no rewards or
        // points, and only "是" sends the request.
        if (type == 1) {
            // 匿名提交
            new SystemDialog.Builder(SuggestActivity.this)
                    .setTitle("请注意")
                    .setMessage("匿名提交将不能获得奖励与积分，\n是否继续")
                    .setConfirmBtn("是", v -> {
                        requestSubmit(type);
                    })
                    .setCancelBtn("否", null)
                    .build().show();
            return;
        }
        requestSubmit(type);
    }

    // 请求提交
    private void requestSubmit(int type) {
        // The argument order must match submitIdea. mSugId is -1 for a new suggestion or the id of
        // the draft being edited; type is 0 or 1.
        suggestCallback.reqeust(this, IService.suggestService().submitIdea(
                UserDef.fusercode,
                UserDef.fattuserid,
                ftypeid,
                freldept,
                fcurdesc,
                fcurattached,
                fsuggest,
                fattached,
                type,
                UserDef.fattgroupid,
                mSugId
        ), "正在加载...");
    }

    /**
     * Returns false and shows a toast at the first result that is not granted. An empty array
     * returns true.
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

    /**
     * Builds the list of missing permissions. If none are missing, selectPic runs at once;
     * otherwise the system request is shown and onRequestPermissionsResult continues.
     */
    private void requestPermission() {
        mPermissionList.clear();
        for (String s : permissions) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, s);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(s);
            }
        }
        if (!mPermissionList.isEmpty()) {
            String[] strings = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(this, strings, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
        } else {
            selectPic();
        }
    }

    /**
     * LocalImageHelper is set up only once. The four codes differ, so at most one picker opens,
     * chosen by the selectId set in the source dialog.
     */
    private void selectPic() {
        if (!LocalImageHelper.isInit) {
            LocalImageHelper.init(this); // 初始化相册加载器
        }
        if (selectId == CAMERA) // 打开照相机
            PictureManager.getInstance().openCameraPage(this); // 打开照相机
        if (selectId == GALLERY) // 打开相册
            PictureManager.getInstance().openAlbumPage(this); // 打开相册
        if (selectId == VIDEO)  //视频
            PictureManager.getInstance().openVideo(this);  // 视频
        if (selectId == FILE)  //文件
            PictureManager.getInstance().openFile(this, this);
    }

    /**
     * Any flag2 other than 1 is treated as the suggestion grid. After the removal the add tile is
     * put back if missing. Example: 9 files and no tile, one deleted, gives 8 files, then a tile
     * is appended.
     */
    private void delFile() {
        if (flag2 == 1) {
            mPics1.remove(delPos);
            if (mPics1.size() < 9 && !mPics1.get(mPics1.size() - 1).isAdd()) {
                mPics1.add(new PictureDao("", "", true));
            }
            adaStatus.notifyDataSetChanged();
        } else {
            mPics2.remove(delPos);
            if (mPics2.size() < 9 && !mPics2.get(mPics2.size() - 1).isAdd()) {
                mPics2.add(new PictureDao("", "", true));
            }
            adaSuggest.notifyDataSetChanged();
        }
    }

    // 草稿回调
    class DraftCallback extends HttpManger<SugDetailDao> {

        @Override
        public void onSuccess(SugDetailDao obj) {
            setDraftContent(obj);
            // 清除本地保存草稿
            SPUtils.remove(SuggestActivity.this, SP_LOCAL_DRAFT);
        }
    }

    /**
     * Applies only non-empty values, so blank draft fields leave the current form as it is.
     */
    private void setDraftContent(SugDetailDao obj) {

        if(obj == null) {
            return;
        }
        String tmp1 = obj.getFsname();
        if (!StringUtil.IsNullOrEmpty(tmp1)) {
            tvSelType.setVisibility(View.GONE);
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(tmp1);
            ftypeid = obj.getFtypeid();
        }
        String tmp2 = obj.getFgname();
        if (!StringUtil.IsNullOrEmpty(tmp2)) {
            tvDepart.setText(tmp2);
            freldept = obj.getFreldept();
        }
        // These locals, and fcurattached and fattached below, hide the fields of the same names;
        // the fields are not changed here.
        String fcurdesc = obj.getFcurdesc();
        if (!StringUtil.IsNullOrEmpty(fcurdesc)) {
            etStatus.setText(fcurdesc);
        }
        String fsuggest = obj.getFsuggest();
        if (!StringUtil.IsNullOrEmpty(fsuggest)) {
            etSuggest.setText(fsuggest);
        }
        // Files are inserted before the last element, the add tile, so the tile stays at the end
        // until the grid is full.
        if (mPics1.size() > 0 || mPics2.size() > 0) {
            List<SugDetailDao.FileList> fileistcurattached = obj.getFileistcurattached();
            if (fileistcurattached != null) {
                for (SugDetailDao.FileList fileList : fileistcurattached) {
                    String fcurattached = "http://files.example/bdpf/suggestpicture/download?fid=" + fileList.getFileid();
                    UploadDao mUpload = new UploadDao(fileList.getFileid(), fileList.getFshowid());
                    mPics1.add(mPics1.size() - 1, new PictureDao(fcurattached, fcurattached, false, mUpload));
                }
                // Example: 9 draft files plus the tile make size 10, so the last element, the
                // tile, is removed.
                if (mPics1.size() >= 10) {
                    mPics1.remove(mPics1.size() - 1);
                }
                adaStatus.notifyDataSetChanged();
            }

            List<SugDetailDao.FileList> fileistattached = obj.getFileistattached();
            if (fileistattached != null) {
                for (SugDetailDao.FileList fileList : fileistattached) {
                    String fattached = "http://files.example/bdpf/suggestpicture/download?fid=" + fileList.getFileid();
                    UploadDao mUpload = new UploadDao(fileList.getFileid(), fileList.getFshowid());
                    mPics2.add(mPics2.size() - 1, new PictureDao(fattached, fattached, false, mUpload));
                }
                if (mPics2.size() >= 10) {
                    mPics2.remove(mPics2.size() - 1);
                }
                adaSuggest.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves the type and department names with their ids, the two texts and the file lists, then
     * writes the object as JSON under SP_LOCAL_DRAFT for logic to read back.
     */
    private void saveLocalDraft() {
        String tmp1 = tvType.getText().toString().trim();
        if (!tmp1.isEmpty()) {
            localDraftDao.setFsname(tmp1);
            localDraftDao.setFtypeid(ftypeid);
        }
        String tmp2 = tvDepart.getText().toString().trim();
        if (!tmp2.isEmpty()) {
            localDraftDao.setFgname(tmp2);
            localDraftDao.setFreldept(freldept);
        }
        String tmp3 = etStatus.getText().toString().trim();
        if (!StringUtil.IsNullOrEmpty(tmp3)) {
            localDraftDao.setFcurdesc(tmp3);
        }
        String tmp4 = etSuggest.getText().toString().trim();
        if (!StringUtil.IsNullOrEmpty(tmp4)) {
            localDraftDao.setFsuggest(tmp4);
        }
        List<SugDetailDao.FileList> tmpIds1 = new ArrayList<>();
        // A size of 1 is only the add tile, so no file list is stored for that grid. The tile has
        // no UploadDao and is skipped in the loop.
        if (mPics1.size() > 1) {
            for (PictureDao dao : mPics1) {
                if (dao.getUploadDao() == null) {
                    continue;
                }
                tmpIds1.add(new SugDetailDao.FileList(dao.getUploadDao().getFshowid(), dao.getUploadDao().getFid()));
            }
            localDraftDao.setFileistcurattached(tmpIds1);
        }
        List<SugDetailDao.FileList> tmpIds2 = new ArrayList<>();
        if (mPics2.size() > 1) {
            for (PictureDao dao : mPics2) {
                if (dao.getUploadDao() == null) {
                    continue;
                }
                tmpIds2.add(new SugDetailDao.FileList(dao.getUploadDao().getFshowid(), dao.getUploadDao().getFid()));
            }
            localDraftDao.setFileistattached(tmpIds2);
        }

        Gson gson = new Gson();
        String json = gson.toJson(localDraftDao);
        SPUtils.put(this, SP_LOCAL_DRAFT, json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Layout used for this screen; the views found in init come from it.
     */
    @Override
    public int resLayoutId() {
        return R.layout.activity_suggest;
    }
}

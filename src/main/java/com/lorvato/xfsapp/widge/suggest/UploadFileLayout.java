/*
 * Shows an optional title above a four-column, non-scrolling grid of uploaded attachments, driven
 * by a SuggestAdapter over mFileList. The list holds the uploaded entries followed by an "add"
 * placeholder while there is room for more. addFile, removeFile and removeFileList keep that
 * shape, refresh the adapter, and report additions and removals to PolluteManager under a form
 * title. BaseOnAddListener works on the same list instance and turns adapter callbacks into a
 * picker dialog, previews by file kind, and a delete confirmation.
 */
package com.lorvato.xfsapp.widge.suggest;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.PolluteManager;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.pic.LocalImageHelper;
import com.lorvato.xfsapp.pic.PictureDao;
import com.lorvato.xfsapp.pic.PictureManager;
import com.lorvato.xfsapp.ui.dialog.BottomDialog;
import com.lorvato.xfsapp.ui.dialog.DiaSelectPic;
import com.lorvato.xfsapp.ui.recyclerview.manager.FullyGridLayoutManager;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UIUtils;
import com.lorvato.xfsapp.view.proposal.GalleryPicActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign.VideoPlayerActivity;
import com.lorvato.xfsapp.view.proposal.suggest.adapter.SuggestAdapter;
import com.lorvato.xfsapp.view.proposal.suggest.file.FileDialogFragment;
import com.lorvato.xfsapp.view.proposal.suggest.file.reader.FileReaderActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadFileLayout extends LinearLayout {

    private String mTitle;
    /**
     * The same instance is handed to the adapter and, through getFileList, to BaseOnAddListener,
     * so changes made here are what they see.
     */
    private List<PictureDao> mFileList = new ArrayList<>();

    public UploadFileLayout(Context context) {
        this(context, null);
    }

    public UploadFileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadFileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.UploadFileLayout);
            // The title is read by styleable index. With no attributes, or an empty title, no
            // title view is added.
            mTitle = ta.getString(0);
            ta.recycle();
        }
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        if (mTitle != null && !mTitle.isEmpty()) {
            initTitle();
        }
        initFileView();
    }

    private void initTitle() {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = UIUtils.dip2px(12);
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.text_color_light));

        textView.setTextColor(getContext().getResources().getColor(R.color.text_color_light));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        textView.setText(mTitle);

        addView(textView);
    }

    private SuggestAdapter mAdapter;
    private void initFileView() {
        // Seeds the list with the add placeholder, which stays the last entry while more files can
        // be added.
        mFileList.add(new PictureDao("","",true));
        RecyclerView recyclerView = new RecyclerView(getContext());
        mAdapter = new SuggestAdapter(getContext(), mFileList);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4);
        // Disabling scrolling on this manager keeps the grid from scrolling on its own.
        manager.setScrollEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        RelativeLayout mParent = new RelativeLayout(getContext());
        // Keeps focus from reaching the RecyclerView and its items.
        mParent.setDescendantFocusability(RelativeLayout.FOCUS_BLOCK_DESCENDANTS);
        mParent.addView(recyclerView);

        addView(mParent);
    }

    /**
     * The adapter forwards add, item-click and delete events to this listener. BaseOnAddListener
     * is one implementation.
     */
    public void setAdapterListener(SuggestAdapter.OnAddListener listener){
        mAdapter.setOnAddListener(listener);
    }



    public void addFile(UploadDao uploadDao,String formTitle){
        if (uploadDao==null) return;
        // The file id is both the key reported to PolluteManager and the suffix of the download
        // URL, which is used for both image and thumbnail.
        String path = ""+uploadDao.getFid();

        if(!path.isEmpty() && !formTitle.isEmpty()){
            PolluteManager.getInstance().preAddFile(formTitle,path);
        }

        String urlDomain ="http://files.example/suggestpicture/download?fid=";
        String url=urlDomain+path;


        // Inserting at size - 1 keeps the placeholder last.
        this.mFileList.add(mFileList.size()-1,new PictureDao(url,url, false,uploadDao));

        // Ten entries means nine files plus the placeholder, so the trailing entry is dropped.
        // With 8 files and the placeholder (9 entries), one more add gives 10, leaving 9 files and
        // no add slot.
        if(this.mFileList.size() == 10){
            this.mFileList.remove(mFileList.size()-1);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The context must be an RxAppCompatActivity for the network removal call, and the entry at
     * pos must carry an UploadDao.
     */
    public void removeFile(int pos,String formTitle){

        PolluteManager.getInstance().removeIdFileForNet((RxAppCompatActivity)getContext(),formTitle,""+mFileList.get(pos).getUploadDao().getFid());

        this.mFileList.remove(pos);
        // Restores the add slot once a removal leaves room. Removing one of 9 files leaves 8
        // entries whose last is a file, so the placeholder is appended.
        if(this.mFileList.size()<9 && !mFileList.get(mFileList.size()-1).isAdd()){
            mFileList.add(new PictureDao("","",true));
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * A null fidList does nothing. Matching entries are first removed locally by fid. Then one
     * network removal is sent per fid, including fids not found in the list.
     */
    public void removeFileList(List<Integer> fidList,String formTitle){
        if(fidList!=null){
            Iterator<PictureDao> it=mFileList.iterator();
            while(it.hasNext()){
                PictureDao model=it.next();
                if(!model.isAdd() && model.getUploadDao()!=null && fidList.contains(model.getUploadDao().getFid())){
                    it.remove();
                }
            }
            // The isEmpty check guards the last-element lookup when every entry was removed.
            if(this.mFileList.size()<9 && (mFileList.isEmpty() || !mFileList.get(mFileList.size()-1).isAdd())){
                mFileList.add(new PictureDao("","",true));
            }
            mAdapter.notifyDataSetChanged();

            for (int i=0;i<fidList.size();i++) {
                PolluteManager.getInstance().removeIdFileForNet((RxAppCompatActivity)getContext(),formTitle,""+String.valueOf(fidList.get(i)));
            }
        }
    }

    public List<PictureDao>getFileList(){
        return mFileList;
    }

    /**
     * Joins, with commas, the fids of entries that carry an UploadDao. Fids 7 and 9 give "7,9";
     * with none it returns an empty string.
     */
    public String fileIds(){
        StringBuilder ids=new StringBuilder();
        for(int i=0;i<mFileList.size();i++){
            UploadDao dao= mFileList.get(i).getUploadDao();
            if(dao!=null){
                ids.append(dao.getFid());
                ids.append(",");
            }
        }
        String result=ids.toString();
        if(result.endsWith(",")){
            result=result.substring(0,result.length()-1);
        }
        return result;
    }

    /**
     * Used as selectId values in selectPic. GALLERY is also the request code for opening the
     * gallery preview.
     */
    public static final int CAMERA=1000;
    public static final int GALLERY=1004;
    public static final int VIDEO=1002;
    public static final int FILE=1005;

    /**
     * Reads the layout's own list instance, so adapter positions index directly into mFileList.
     */
    public static class BaseOnAddListener implements SuggestAdapter.OnAddListener{
        private DiaSelectPic diaSelectPic;
        private int selectId;
        private RxAppCompatActivity mActivity;
        private FileDialogFragment.OnSelectFileListener mFileListener;

        private UploadFileLayout mFileLayout;
        private List<PictureDao> mFileList;
        private String mFileArea;

        public BaseOnAddListener(RxAppCompatActivity activity,FileDialogFragment.OnSelectFileListener fileListener,UploadFileLayout fileLayout,String fileArea){
            this.mActivity=activity;
            this.diaSelectPic=new DiaSelectPic(activity,true);
            this.mFileListener=fileListener;
            this.mFileLayout=fileLayout;
            this.mFileList=fileLayout.getFileList();
            this.mFileArea=fileArea;
            initSelectDia();
        }

        @Override
        public void onAddPic(int pos) {
            diaSelectPic.show();
        }

        @Override
        public void onItemClick(int pos) {
            UploadDao uploadDao= mFileList.get(pos).getUploadDao();
            if(uploadDao==null){
                // An entry with no UploadDao only shows a toast.
                ToastUtil.showShortToast("找不到文件，请联系管理员");
            }else{
                int fshowid=uploadDao.getFshowid();
                // fshowid picks the preview: 0 image, 1 video, 2 document. Any other value does
                // nothing.
                switch (fshowid){
                    case 0:
                        //加载图片
                        clickGallery(pos);
                        break;
                    case 1:
                        //加载视频
                        clickVideo(uploadDao);
                        break;
                    case 2:
                        //加载文件
                        clickFile(uploadDao);
                        break;
                }
            }
        }

        @Override
        public void onDelete(int pos) {
            // The file is removed only when the confirmation's action is tapped, and the removal
            // is reported under mFileArea.
            BottomDialog bottomDialog = new BottomDialog.Builder(this.mActivity)
                    .setTitle("确定删除?", null)
                    .setMessage("删除", v -> {
                        mFileLayout.removeFile(pos,mFileArea);
                    })
                    .build();
            bottomDialog.show();
        }


        /**
         * Each option records its source in selectId before calling selectPic, which reads it to
         * decide what to open.
         */
        private void initSelectDia(){
            diaSelectPic.setOnClickOption(new DiaSelectPic.OnClickOption() {
                @Override
                public void camera() {
                    selectId=CAMERA;
                    selectPic();
                }

                @Override
                public void gallery() {
                    selectId=GALLERY;
                    selectPic();
                }

                @Override
                public void video() {
                    selectId=VIDEO;
                    selectPic();
                }

                @Override
                public void file() {
                    selectId=FILE;
                    selectPic();
                }
            });
        }


        /**
         * Builds the gallery from image entries only, leaving out video, documents and the
         * placeholder, and finds the tapped entry by URL. If no URL matches, the viewer starts at
         * index 0. Tapping the second image in [image, video, image] gives index 1.
         */
        private void clickGallery(int pos){
            List<PictureDao> pictureDaoArrayList =new ArrayList<>();
            int index=0;
            for (int i=0;i<mFileList.size();i++){
                UploadDao uploadDao= mFileList.get(i).getUploadDao();
                if(uploadDao!=null && uploadDao.getFshowid()!=1 && uploadDao.getFshowid()!=2) {
                    if (!mFileList.get(i).isAdd()) {
                        pictureDaoArrayList.add(new PictureDao(mFileList.get(i).getImageUrl(), mFileList.get(i).getImageUrl(), false,uploadDao));
                    }
                }
            }
            for (int i=0;i< pictureDaoArrayList.size();i++) {
                if (mFileList.get(pos).getImageUrl().equals(pictureDaoArrayList.get(i).getImageUrl())) {
                    index=i;
                    break;
                }


            }
            Intent intent=new Intent(mActivity, GalleryPicActivity.class);
            intent.putExtra("pics",(Serializable)pictureDaoArrayList);
            intent.putExtra("pos", index);
            intent.putExtra("flag", 1);
            mActivity.startActivityForResult(intent, GALLERY);
        }

        private void clickVideo(UploadDao uploadDao){
            Intent intent=new Intent(mActivity, VideoPlayerActivity.class);
            // The file id, extension and name travel in a PictureTypeDao under "video_path",
            // wrapped in a bundle under the "data" extra.
            PictureTypeDao pictureTypeDao=new PictureTypeDao("1",uploadDao.getFid()+"",uploadDao.getExtName(),"",uploadDao.getFpicturename());
            Bundle bundle=new Bundle();
            bundle.putSerializable("video_path",pictureTypeDao);
            bundle.putString("source","android");
            intent.putExtra("data", bundle);
            mActivity.startActivity(intent);
        }
        private void clickFile(UploadDao uploadDao){
            // Documents open through the same fid-based download URL used by addFile, with the
            // extension and name passed to the reader.
            String urlDomain ="http://files.example/suggestpicture/download?fid=";
            String url=urlDomain+uploadDao.getFid();
            FileReaderActivity.show(mActivity,url,uploadDao.getExtName(),uploadDao.getFpicturename());
        }

        private void selectPic(){
            // LocalImageHelper is initialised on first use, before any picker opens.
            if (!LocalImageHelper.isInit) {
                LocalImageHelper.init(mActivity);
            }
            if(selectId == CAMERA){
                PictureManager.getInstance().openCameraPage(mActivity);
            }
            if(selectId == GALLERY){
                PictureManager.getInstance().openAlbumPage(mActivity);
            }
            if(selectId == VIDEO){
                PictureManager.getInstance().openVideo(mActivity);
            }
            if(selectId == FILE){
                // Of these pickers, only the document picker receives mFileListener for its
                // result.
                PictureManager.getInstance().openFile(mActivity,mFileListener);
            }

        }
    }

}

/*
 * Shows a list of attachment records passed in by the caller and, when one is tapped, opens the
 * viewer that suits it. start packs the list and the show-user flag into the intent, and base
 * reads them back. init builds the adapter from them, and logic attaches it and routes each click
 * by file type: "0" to a gallery of all type "0" entries, "2" to the document reader and "1" to
 * the video player.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.filelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.pic.PictureDao;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.GalleryPicActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign.VideoPlayerActivity;
import com.lorvato.xfsapp.view.proposal.suggest.file.reader.FileReaderActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表
 */
public class FileListActivity extends RxBaseActivity {

    private static final String EXTRA_FILE_LIST = "EXTRA_FILE_LIST";
    private static final String EXTRA_FILE_SHOW_USER = "EXTRA_FILE_SHOW_USER";
    private RecyclerView mRvFile;
    private AttachFileListAdapter mAdapter;
    private List<PictureTypeDao> pictureTypeDaos;
    private boolean isShowUser;

    public static void start(final Context context, final ArrayList<PictureTypeDao> array,
                             final boolean isShowUser) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra(EXTRA_FILE_LIST, array);
        intent.putExtra(EXTRA_FILE_SHOW_USER, isShowUser);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; when
        // started from an Activity, the new screen stays in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_file_list;
    }

    @Override
    public void base() {
        super.base();
        // This may be null when the extra is missing; the click handler returns early in that
        // case.
        pictureTypeDaos = (List<PictureTypeDao>) getIntent().getSerializableExtra(EXTRA_FILE_LIST);
        isShowUser = getIntent().getBooleanExtra(EXTRA_FILE_SHOW_USER, false);
    }

    @Override
    public void init() {
        mRvFile = findViewById(R.id.mRvFile);
        // Relies on base having already filled pictureTypeDaos and isShowUser.
        mAdapter = new AttachFileListAdapter(this, pictureTypeDaos, isShowUser);
    }

    @Override
    public void logic() {
        mRvFile.setLayoutManager(new LinearLayoutManager(this));
        mRvFile.setAdapter(mAdapter);
        mAdapter.setOnClickItem(pos -> {
            if (pictureTypeDaos == null) {
                return;
            }
            String filetype = pictureTypeDaos.get(pos).getFiletype();
            String file = pictureTypeDaos.get(pos).getFile();
            String extName = pictureTypeDaos.get(pos).getExtName();
            String fpicturename = pictureTypeDaos.get(pos).getFpicturename();

            if ("0".equals(filetype)) {
                // The gallery gets every type "0" entry in list order, not only the tapped one, so
                // the user can swipe between all the images.
                List<PictureDao> pictures = new ArrayList<>();
                for (PictureTypeDao picture : pictureTypeDaos) {
                    if ("0".equals(picture.getFiletype())) {
                        String url = "http://files.example/bdpf/suggestpicture/download?fid=" + picture.getFile();
                        pictures.add(new PictureDao(url, url, false));
                    }
                }
                Intent intent = new Intent(this, GalleryPicActivity.class);
                intent.putExtra("pics", (Serializable) pictures);
                // The tapped image's position in the filtered list is found by matching URLs. For
                // example, entries [image A, document, image B] give pictures [A, B], and tapping
                // B yields index 1. The index stays 0 if no URL matches.
                int index = 0;
                for (int i = 0; i < pictures.size(); i++) {
                    if (("http://files.example/bdpf/suggestpicture/download?fid=" + file).equals(pictures.get(i).getImageUrl())) {
                        index = i;
                        break;
                    }
                }
                intent.putExtra("pos", index);
                intent.putExtra("flag", 0);
                startActivity(intent);
            } else if ("2".equals(filetype)) {
                FileReaderActivity.show(FileListActivity.this,
                        "http://files.example/bdpf/suggestpicture/download?fid=" + file, extName, fpicturename);
            } else if ("1".equals(filetype)) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                // A fresh record is built with type "1" and an empty user name, carrying only the
                // file id, extension and name to the player.
                PictureTypeDao dao = new PictureTypeDao("1", file, extName, "", fpicturename);
                Bundle bundle = new Bundle();
                bundle.putSerializable("video_path", dao);
                bundle.putString("source", "android");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
    }

    public void onFeedBack(View view) {
        finish();
    }

}

/*
 * Grid of attachment thumbnails that supplies the image loading and click routing for
 * NineGridLayout. Each item's filetype string picks its handling: "0" is a picture, "1" a video
 * and "2" a document, which gets a fixed file icon instead of a downloaded thumbnail. A click on a
 * picture opens a gallery of all pictures in the list, a video opens the player, and a document
 * opens the file reader.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.loadimg.LoadImage;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.pic.PictureDao;
import com.lorvato.xfsapp.view.proposal.GalleryPicActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign.VideoPlayerActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.filelist.FileListActivity;
import com.lorvato.xfsapp.view.proposal.suggest.file.reader.FileReaderActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListNineGridLayout extends NineGridLayout {

    /**
     * Buffer reused by both click handlers, cleared and refilled on each gallery click, then
     * passed as the "pics" extra.
     */
    private List<PictureDao> pictureDaos = new ArrayList<>();

    public ListNineGridLayout(Context context) {
        super(context);
    }

    public ListNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void displayImage(RatioImageView imageView, String url) {
        LoadImage.instance().loadImage(imageView.getContext(), imageView, url);
    }

    @Override
    protected void displayTypeImage(RatioImageView imageView, String url, String type) {
        // Documents have no thumbnail to fetch, so a bundled icon is shown and url is ignored.
        if ("2".equals(type)) {
            imageView.setImageResource(R.drawable.file_icon);
        } else {
            LoadImage.instance().loadImage(imageView.getContext(), imageView, url);
        }

    }

    @Override
    protected boolean displayOneImage(RatioImageView imageView, String url, int parentWidth) {
        return false;
    }

    @Override
    protected void onClickImage(int i, String str, List<PictureTypeDao> urlList) {
        // Any filetype other than "0", "1" or "2" makes the click do nothing.
        if ("0".equals(urlList.get(i).getFiletype())) { //图片
            pictureDaos.clear();
            // The gallery holds only picture items, so the clicked index i need not match its
            // gallery position.
            for (PictureTypeDao picture : urlList) {
                if ("0".equals(picture.getFiletype())) {
                    // Each entry's URL is built from the item's file id, and the same string is
                    // used for both PictureDao URL arguments.
                    String file = "http://files.example/suggestpicture/download?fid=" + picture.getFile();
                    PictureDao pictureDao = new PictureDao(file, file, false);
                    pictureDaos.add(pictureDao);
                }
            }
            Intent intent = new Intent(mContext, GalleryPicActivity.class);
            intent.putExtra("pics", (Serializable) pictureDaos);
            // The gallery position is found by matching str against the built URLs. Example:
            // [video, pic A, pic B] with B clicked gives i=2, but the gallery is [A, B], so pos=1.
            // If nothing matches, pos stays 0.
            int pos = 0;
            for (int j = 0; j < pictureDaos.size(); j++) {
                if (str.equals(pictureDaos.get(j).getImageUrl())) {
                    pos = j;
                    break;
                }
            }
            intent.putExtra("pos", pos);
            intent.putExtra("flag", 0);
            mContext.startActivity(intent);
        } else if ("1".equals(urlList.get(i).getFiletype())) { //视频
            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            // The whole item goes to the player, serialized under "video_path" inside a bundle
            // sent as the "data" extra.
            bundle.putSerializable("video_path", urlList.get(i));
            bundle.putString("source", "android");
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
        } else if ("2".equals(urlList.get(i).getFiletype())) {  //文档
            FileReaderActivity.show(mContext, str, urlList.get(i).getExtName(), urlList.get(i).getFpicturename());
        }
    }

    @Override
    protected void onClickImage2(int i, String str, List<String> urlList) {
        // Here every string becomes a gallery entry, so the click index can serve directly as the
        // position.
        pictureDaos.clear();
        for (String picture : urlList) {
            PictureDao pictureDao = new PictureDao(picture, picture, false);
            pictureDaos.add(pictureDao);
        }
        Intent intent = new Intent(mContext, GalleryPicActivity.class);
        intent.putExtra("pics", (Serializable) pictureDaos);
        intent.putExtra("pos", i);
        intent.putExtra("flag", 0);
        mContext.startActivity(intent);
    }

    @Override
    protected void onClickNumFlag(List<PictureTypeDao> data) {
        // Hands a new ArrayList copy of the items and the base class's isShowUser() flag to the
        // full file list screen.
        FileListActivity.start(mContext, new ArrayList<PictureTypeDao>(data), isShowUser());
    }



}

/*
 * Grid of attachment thumbnails that decides how each entry loads and what a tap opens. A type "0"
 * attachment opens a gallery of all type "0" attachments in the list, "1" opens the video player
 * with the attachment in a bundle, and "2" opens the file reader. Plain URL lists open the gallery
 * at the tapped index, and the whole attachment list can be handed to the file list screen.
 */
package com.lorvato.xfsapp.view.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.file.reader.FileReaderActivity;
import com.lorvato.xfsapp.h.ImageLoader;
import com.lorvato.xfsapp.i.Attachment;
import com.lorvato.xfsapp.k.GalleryItem;
import com.lorvato.xfsapp.suggest.filelist.FileListActivity;
import com.lorvato.xfsapp.view.GalleryPicActivity;
import com.lorvato.xfsapp.view.VideoPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListNineGridLayout extends NineGridLayout {

    /**
     * Reused for each gallery launch and cleared before refilling, so entries never carry over
     * between taps.
     */
    private List<GalleryItem> picList = new ArrayList<>();

    public ListNineGridLayout(Context context) {
        super(context);
    }

    public ListNineGridLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void loadImage(NineGridImageView imageView, String url) {
        ImageLoader.getInstance().load(imageView.getContext(), imageView, url);
    }

    @Override
    protected void loadImageByType(NineGridImageView imageView, String url, String filetype) {
        // File type "2" gets a grey placeholder shape instead of loading the URL.
        if ("2".equals(filetype)) {
            imageView.setImageResource(R.drawable.shape_gray_r_10);
        } else {
            ImageLoader.getInstance().load(imageView.getContext(), imageView, url);
        }
    }

    @Override
    protected void openAttachment(int position, String url, List<Attachment> attachments) {
        // Rebuilds picList from the type "0" attachments only, each with a download URL built from
        // its file id.
        if ("0".equals(attachments.get(position).getType())) {
            picList.clear();
            for (Attachment attachment : attachments) {
                if ("0".equals(attachment.getType())) {
                    String picUrl = "http://suggest.example/bdpf/suggestpicture/download?fid=" + attachment.getFileId();
                    picList.add(new GalleryItem(picUrl, picUrl, false));
                }
            }
            Intent intent = new Intent(mContext, GalleryPicActivity.class);
            intent.putExtra("pics", (Serializable) picList);
            // Finds the tapped image by matching url against the built URLs and starts at 0 if
            // none match. For example, with attachments [video, imgA, imgB] and url equal to
            // imgB's built URL, picList holds two items and pos is 1, not the raw position 2.
            int currentPosition = 0;
            for (int i = 0; i < picList.size(); i++) {
                if (url.equals(picList.get(i).getUrl())) {
                    currentPosition = i;
                    break;
                }
            }
            intent.putExtra("pos", currentPosition);
            intent.putExtra("flag", 0);
            mContext.startActivity(intent);
        } else if ("1".equals(attachments.get(position).getType())) {
            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_path", attachments.get(position));
            // Source "android" makes the player download from the suggest endpoint rather than the
            // feedback one.
            bundle.putString("source", "android");
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
        } else if ("2".equals(attachments.get(position).getType())) {
            FileReaderActivity.start(mContext, url, attachments.get(position).getSuffix(), attachments.get(position).getFileName());
        }
    }

    @Override
    protected void openGallery(int position, String url, List<String> urlList) {
        picList.clear();
        for (String u : urlList) {
            picList.add(new GalleryItem(u, u, false));
        }
        Intent intent = new Intent(mContext, GalleryPicActivity.class);
        intent.putExtra("pics", (Serializable) picList);
        intent.putExtra("pos", position);
        intent.putExtra("flag", 0);
        mContext.startActivity(intent);
    }

    @Override
    protected void openFileList(List<Attachment> attachments) {
        // Copied into an ArrayList for the start call.
        ArrayList<Attachment> attachmentList = new ArrayList<>(attachments);
        FileListActivity.start(mContext, attachmentList, isShowUserName());
    }
}

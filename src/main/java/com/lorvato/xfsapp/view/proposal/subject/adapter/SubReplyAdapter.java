/*
 * Binds each SubReply of a topic's reply list into an item_subject_reply row that shows a
 * shortened time, the reply text and an image grid. Picture ids arrive as one comma-separated
 * string. Each id becomes a download address for the grid, and the grid is hidden when that string
 * is empty or null.
 */
package com.lorvato.xfsapp.view.proposal.subject.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.SubReply;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;
import com.lorvato.xfsapp.widge.ListNineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 议题回复列表
 */
public class SubReplyAdapter extends BaseRvAdapter<SubReply> {

    private RxAppCompatActivity appCompatActivity;

    public SubReplyAdapter(Context context, List<SubReply> list, RxAppCompatActivity appCompatActivity) {
        super(context, list);
        this.appCompatActivity = appCompatActivity;
    }

    @Override
    public int resLayId() {
        return R.layout.item_subject_reply;
    }

    @Override
    public void onBindView(BaseRvHolder holder, SubReply reply) {
        int length  = reply.getFreplytime().length();
        // Keeps only the first ten characters of freplytime, so a 16-character value shows its
        // first 10 and shorter values show in full. freplytime must be non-null because length()
        // is read first.
        String times = length >10 ?reply.getFreplytime().substring(0,10):reply.getFreplytime();
        holder.setText(R.id.tvTime,times);
        holder.setText(R.id.tvDesc, reply.getFreplydesc());
        ListNineGridLayout nglImg = (ListNineGridLayout) holder.findViewById(R.id.nglImg);

        nglImg.setTag(R.id.nglImg,reply.getFid() + "");
        if (nglImg.getTag(R.id.nglImg) != null && nglImg.getTag(R.id.nglImg).equals(reply.getFid() + "")){
            List<String> urlList = new ArrayList<>();
            // Rows are recycled, so the show-all flag and the visibility are set again on every
            // bind rather than left over from an earlier reply.
            nglImg.setIsShowAll(false);
            if (!TextUtils.isEmpty(reply.getPictures())){
                urlList.clear();
                // Each id is appended to the same download address, so "12,34" gives two addresses
                // ending in fid=12 and fid=34.
                for (String s : reply.getPictures().split(",")) {
                    urlList.add("http://files.example/suggestpicture/download?fid="+s);
                }
                nglImg.setVisibility(View.VISIBLE);
                nglImg.setUrlList(urlList);
            }else {
                nglImg.setVisibility(View.GONE);
            }
        }
    }


}

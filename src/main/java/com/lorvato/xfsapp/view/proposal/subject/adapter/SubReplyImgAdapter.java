/*
 * Inflates item_display_imgs for each Integer item and loads an image into ivSub through LoadImage
 * with the adapter's context. The Integer value is not read while binding, so every row asks for
 * the same fixed address. The activity passed to the constructor is only stored.
 */
package com.lorvato.xfsapp.view.proposal.subject.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.loadimg.LoadImage;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;

import java.util.List;

/**
 * Describe: 议题回复图片列表
 */
public class SubReplyImgAdapter extends BaseRvAdapter<Integer> {

    private RxAppCompatActivity appCompatActivity;

    public SubReplyImgAdapter(Context context, List<Integer> list, RxAppCompatActivity appCompatActivity) {
        super(context, list);
        this.appCompatActivity = appCompatActivity;
    }

    @Override
    public int resLayId() {
        return R.layout.item_display_imgs;
    }

    @Override
    public void onBindView(BaseRvHolder holder, Integer reply) {
        ImageView ivSub = (ImageView) holder.findViewById(R.id.ivSub);
        LoadImage.instance().loadImage(context, ivSub, "http://img.zcool.cn/community/01e6ba559f6d686ac7257aea68db8d.jpg@2o.jpg");
    }

}

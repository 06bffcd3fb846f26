/*
 * A full-screen, swipeable image viewer that receives its pictures, start position and mode flag
 * as intent extras. init reads the extras, drops a trailing "add" placeholder, binds PageAdapter
 * to the same list and sets the "n/total" counter. logic wires the delete and download buttons
 * according to the flag and keeps the counter in step with the page. Deleting removes the picture
 * from that shared list and records its id, and every exit (back, tapping an image, the feedback
 * handler) goes through closePic, which returns the recorded ids. Downloading fetches the original
 * file on an IO thread and copies it to external storage.
 */
package com.lorvato.xfsapp.view.proposal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.iface.BaseObserver;
import com.lorvato.xfsapp.loadimg.LoadImage;
import com.lorvato.xfsapp.pic.PictureDao;
import com.lorvato.xfsapp.ui.dialog.BottomDialog;
import com.lorvato.xfsapp.utils.FileUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.CustomProgressDialog;
import com.lorvato.xfsapp.widge.PhotoViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 预览查看图片
 */
public class GalleryPicActivity extends RxAppCompatActivity {

    private PhotoViewPager viewPager;
    private PageAdapter mAdapter;
    /**
     * Index of the current page, seeded from the "pos" extra and updated on each page change; the
     * counter shows it one-based.
     */
    private int pos = 0;//图片位置
    private TextView tvPoint, mTvDown;
    private ImageView ivDel;
    private List<PictureDao> mDatas;
    private int flag;//该界面用于 查看不可删除图片 = 0、可删除图片 = 1

    /**
     * Ids of the pictures deleted in this session, in deletion order, returned to the caller under
     * "deletes" by closePic.
     */
    private ArrayList<Integer> deletes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_pic);

        // init must run first, because logic uses the views and mDatas that init assigns.
        init();
        logic();
    }

    /**
     * Nothing is removed until the user taps the "删除" entry of the bottom sheet, which then calls
     * deleteImage.
     */
    private void delete() {
        new BottomDialog.Builder(this)
                .setTitle("要删除这张图片吗?", null)
                .setMessage("删除", view -> deleteImage())
                .build()
                .show();
    }


    /**
     * Takes a View, so it can serve as a layout onClick handler; it leaves the screen the same way
     * back does.
     */
    public void clickFeedBack(View view) {
        closePic();
    }

    private void init() {
        //接收传递过来的图片
        Intent intent = getIntent();
        // Unchecked cast: the "pics" extra must hold a serializable List of PictureDao.
        mDatas = (List<PictureDao>) intent.getSerializableExtra("pics");
        pos = intent.getIntExtra("pos", 0);
        flag = intent.getIntExtra("flag", 0);

        if (mDatas == null) {
            ToastUtil.showShortToast("图片获取失败！");
            closePic();
            return;
        }

        // With more than one entry, a trailing "add" placeholder is dropped so it never becomes a
        // page; a one-item list is kept as is.
        if (mDatas.size() > 1) {
            PictureDao data = mDatas.get(mDatas.size() - 1);
            if (data.isAdd()) mDatas.remove(mDatas.size() - 1);
        }

        ivDel = findViewById(R.id.ivDel);
        viewPager = findViewById(R.id.viewPager);
        tvPoint = findViewById(R.id.tv_title);
        mTvDown = findViewById(R.id.mTvDown);
        mAdapter = new PageAdapter(mDatas);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(pos);
        // For example, pos 2 with five pictures shows "3/5".
        tvPoint.setText((pos + 1) + "/" + mDatas.size());
    }

    private void logic() {
        ivDel.setOnClickListener(view -> delete());
        mTvDown.setOnClickListener(view -> downImg());

        // A flag of 0 means view-only, so delete is hidden; any other value hides download
        // instead.
        if (flag == 0) {
            ivDel.setVisibility(View.GONE);

        } else {
            mTvDown.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only the counter uses pos here; deleteImage and downImg read
                // viewPager.getCurrentItem() directly.
                pos = i;
                tvPoint.setText((pos + 1) + "/" + mDatas.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Always returns RESULT_OK with the deletes list, even when it is empty, so the caller can
     * drop the removed pictures.
     */
    private void closePic() {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("deletes", deletes);
        setResult(Activity.RESULT_OK, intent);
         finish();
    }

    @Override
    public void onBackPressed() {
        closePic();
    }

    /**
     * Holds the same list reference as mDatas, so removals in deleteImage become visible after
     * notifyDataSetChanged.
     */
    class PageAdapter extends PagerAdapter {
        private List<PictureDao> list;

        public PageAdapter(List<PictureDao> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a new zoomable PhotoView loaded through LoadImage; tapping it closes
            // the viewer with the result.
            PhotoView imageView = new PhotoView(container.getContext());
            LoadImage.instance()
                    .loadImage(GalleryPicActivity.this, imageView, list.get(position).getImageUrl());
            container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            imageView.setOnClickListener(view -> closePic());

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the view itself as the page key, so destroyItem removes it
            // directly and isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes ViewPager rebuild all pages on
            // notifyDataSetChanged, so after a deletion the remaining pages show the shifted
            // images.
            return POSITION_NONE;
        }
    }

    private void downImg() {
        // The URL is captured on the main thread before going async, so swiping during the
        // download does not change which image is saved.
        final String imageUrl = mDatas.get(viewPager.getCurrentItem()).getImageUrl();
        final Dialog dialog = CustomProgressDialog.createLoadingDialog(this, "");
        dialog.show();
        Observable.create((ObservableEmitter<File> emitter) -> {

            try {
                // downloadOnly(...).get() blocks until the original-size file is available, which
                // is why the Observable subscribes on Schedulers.io.
                File file = Glide.with(GalleryPicActivity.this)
                        .load(imageUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                emitter.onNext(file);

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                emitter.onError(e);
            }

            emitter.onComplete();

        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<File>() {
                    @Override
                    public void onNext(File file) {
                        super.onNext(file);
                        //可以获取文件目录分类：DIRECTORY_PICTURES,DIRECTORY_DOWNLOADS
                        File rootDir = Environment.getExternalStorageDirectory();
                        File picDir = new File(rootDir, "xfsapp");
                        if (!picDir.exists()) {
                            picDir.mkdirs();
                        }
                        String fileName = "xfsapp_" + System.currentTimeMillis() + ".jpg";
                        File targetFile = new File(picDir, fileName);
                        FileUtil.copy(file, targetFile);
                        // The media-scanner broadcast makes the new file show up in gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetFile.getPath()))));
                        ToastUtil.showShortToast("下载成功");
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showShortToast("图片下载失败：" + e.toString());
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dialog.dismiss();
                    }
                });
    }

    private void deleteImage() {
        // The fid is recorded before the removal, since afterwards the current index points at the
        // next picture.
        deletes.add(Integer.valueOf(mDatas.get(viewPager.getCurrentItem()).getUploadDao().getFid()));
        mDatas.remove(viewPager.getCurrentItem());
        // Deleting the last remaining picture closes the viewer with the result.
        if (mDatas.size() <= 0) {
            closePic();
        }
        // For example, deleting the second of three at "2/3" leaves index 1 and shows "2/2".
        tvPoint.setText((viewPager.getCurrentItem() + 1) + "/" + mDatas.size());
        mAdapter.notifyDataSetChanged();


    }
}

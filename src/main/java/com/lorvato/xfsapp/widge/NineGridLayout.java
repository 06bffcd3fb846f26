/*
 * Abstract grid container that lays picture thumbnails out as equal square cells, each a third of
 * its width, and leaves image loading and tap handling to subclasses. Callers hand in either plain
 * URLs or picture records; records are turned into download URLs, and both paths end up in
 * mUrlList. The first layout pass records the width and posts a refresh; later data changes post
 * one directly. Each refresh removes all children, works out rows and columns, sets the container
 * height, then places every cell by hand with layout(), adding optional video, overflow-count and
 * user-name overlays.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Description : 九宫格图片展示
 */
public abstract class NineGridLayout extends ViewGroup {

    // 图片间的间隔
    private static final float DEFUALT_SPACING = 3f;
    // 最大显示图片个数
    private int MAX_COUNT = 3;
    // 图片间的间隔
    private float mSpacing = DEFUALT_SPACING;

    // 图片总宽度以及单个图片宽度
    private int mTotalWidth, mSingleWidth;

    // 正常图片个数时的行列数
    private int mColumns;
    private int mRows;
    // 是否显示所有，不显示更多按钮
    private boolean mIsShowAll = false;
    // 是否显示图片的用户名字
    private boolean mIsShowUserName = false;
    // 是否刚创建
    private boolean mIsFirst = true;
    protected Context mContext;
    /**
     * Picture records from setPictureList; while this is empty, taps report the plain URL list
     * through onClickImage2 instead of onClickImage.
     */
    private List<PictureTypeDao> mPictures = new ArrayList<>();
    // 图片地址String集合
    private List<String> mUrlList = new ArrayList<>();

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Index 0 is the first attribute of the NineGridLayout styleable; when it is absent the
        // default 3 is returned as-is, as a raw pixel value.
        mSpacing = ta.getDimension(0, DEFUALT_SPACING);
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // mUrlList is still empty here on every construction, so the view starts hidden until
        // setUrlList supplies URLs.
        if (getListSize(mUrlList) == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each cell is a third of the width left after two spacing gaps; e.g. r - l = 306 with
        // spacing 3 gives (306 - 6) / 3 = 100 px.
        mTotalWidth = r - l;
        mSingleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        // The first refresh waits for this pass because mTotalWidth is 0 before it, which would
        // make every cell zero-sized.
        if (mIsFirst) {
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    /**
     * 最多显示图片的个数
     *
     * @param count
     */
    public void setMaxCount(int count) {
        // Applies on the next refresh; while mIsShowAll is false, cells past this count are not
        // drawn.
        this.MAX_COUNT = count;
    }

    /**
     * 图片间的距离
     *
     * @param mSpacing
     */
    public void setSpacing(float mSpacing) {
        this.mSpacing = mSpacing;
    }

    /**
     * 是否显示全部图片
     *
     * @param mIsShowAll
     */
    public void setIsShowAll(boolean mIsShowAll) {
        this.mIsShowAll = mIsShowAll;
    }

    /**
     * 是否显示图片的用户名字
     */
    public void setIsShowUserName(boolean mIsShowUserName) {
        this.mIsShowUserName = mIsShowUserName;
    }

    protected boolean isShowUser() {
        return mIsShowUserName;
    }

    /**
     * 设置图片地址List
     *
     * @param urls
     */
    public void setUrlList(List<String> urls) {
        // Null or empty input only hides the view; the previous URLs stay in mUrlList.
        if (getListSize(urls) == 0) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        mUrlList.clear();
        // 将此图片List缓存到mUrlList中
        mUrlList.addAll(urls);
        // Before the first layout the URLs are only stored, and onLayout triggers the refresh once
        // the width is known.
        if (!mIsFirst) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置获取到的图片list
     *
     * @param pictures
     */
    public void setPictureList(List<PictureTypeDao> pictures) {
        // Each record yields one URL built from its file id, in order, so index i of mPictures and
        // mUrlList name the same picture; null or empty input hides the view and leaves both lists
        // unchanged.
        if (pictures != null && pictures.size() > 0) {
            mPictures.clear();
            mPictures.addAll(pictures);
            List<String> picList = new ArrayList<>();
            for (PictureTypeDao picture : pictures) {
                picList.add("http://files.example/suggestpicture/download?fid=" + picture.getFile());
            }
            setUrlList(picList);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 刷新布局方法
     */
    public void notifyDataSetChanged() {
        // Posting defers the rebuild to the view's message queue, after the current pass; the
        // TimerTask serves only as a Runnable.
        post(new TimerTask() {
            @Override
            public void run() {
                NineGridLayout.this.refresh();
            }
        });
    }

    /**
     * 刷新九宫格控件
     */
    private void refresh() {
        // Children are rebuilt from scratch each time, so overlays from a previous list never
        // remain.
        removeAllViews();
        int length = getListSize(mUrlList);
        if (length > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        // Rows must be set before layoutParams, which sizes the container from mRows.
        generateChildrenLayout(length);
        // 设置容器高度
        layoutParams();
        // 遍历确定条目布局
        for (int i = 0; i < length; i++) {
            RatioImageView imageView;
            String picUrl = mUrlList.get(i);

            // Example with MAX_COUNT 3 and 5 URLs: indexes 0 and 1 are normal cells, index 2 gets
            // the "+2" cover and the loop stops; with exactly 3 URLs index 2 is a normal cell.
            if (!mIsShowAll) {
                if (i < MAX_COUNT - 1) {
                    imageView = createImageView(i, picUrl);
                    layoutImageView(imageView, i, picUrl, false);
                } else {// 当其数量大于最大值时
                    if (length > MAX_COUNT) {
                        imageView = createImageView(i, picUrl);
                        layoutImageView(imageView, i, picUrl, true);
                        break;
                    } else {
                        imageView = createImageView(i, picUrl);
                        layoutImageView(imageView, i, picUrl, false);
                    }
                }
            } else {
                imageView = createImageView(i, picUrl);
                layoutImageView(imageView, i, picUrl, false);
            }

            // The overflow cell skips this gray background because of the break above.
            imageView.setBackgroundColor(UIUtils.getResources().getColor(R.color.gray));
        }
    }

    /**
     * 根据行数设置容器高度
     */
    private void layoutParams() {
        // Rows of square cells plus the gaps between them; e.g. 2 rows of 100 px with spacing 3
        // give 203 px. Needs non-null layout params, which a view already laid out in a parent
        // has.
        int totalHeight = (int) (mSingleWidth * mRows + mSpacing * (mRows - 1));
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = totalHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * 设置图片点击事件,创建ImageView
     *
     * @param i      索引
     * @param picUrl
     * @return
     */
    private RatioImageView createImageView(final int i, final String picUrl) {
        RatioImageView imageView = new RatioImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> {
            // Records take precedence: with any record present, taps report the record list,
            // otherwise the URL list.
            if (mPictures.size() <= 0 && mUrlList.size() <= 0) {
                ToastUtil.showShortToast("没有图片");
                return;
            }
            if (mPictures.size() <= 0) {
                onClickImage2(i, picUrl, mUrlList);
            } else {
                onClickImage(i, picUrl, mPictures);
            }
        });
        return imageView;
    }

    /**
     * 遍历addView，确定条目布局
     */
    private void layoutImageView(final RatioImageView imageView, int i, final String picUrl, boolean isLast) {
        // 根据图片的索引判断图片的位置
        int singleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        // findPosition returns [row, column]; each step is one cell plus one gap, e.g. column 2
        // with 100 px cells and spacing 3 starts at 206.
        int[] position = findPosition(i);
        int left = (int) ((singleWidth + mSpacing) * position[1]);
        int top = (int) ((singleWidth + mSpacing) * position[0]);

        int right = left + singleWidth;
        int bottom = top + singleWidth;

        // Children are positioned directly rather than through onLayout, which lays out no
        // children, so these bounds hold until the next refresh.
        imageView.layout(left, top, right, bottom);
        addView(imageView);

        // 判断是否为视频，显示视频的标识
        if (mPictures != null && mPictures.size() > 0 && "1".equals(mPictures.get(i).getFiletype())) {
            // Filetype "1" marks a video: a translucent black cover with the play icon, padded by
            // a third of the cell, is stacked on the same bounds.
            ImageView ivPlay = new ImageView(mContext);
            ivPlay.setImageResource(R.drawable.play);
            ivPlay.setBackgroundColor(Color.BLACK);
            int pad = singleWidth / 3;
            ivPlay.setPadding(pad, pad, pad, pad);
            ivPlay.getBackground().setAlpha(120);
            ivPlay.layout(left, top, right, bottom);
            addView(ivPlay);
        }
        // 显示数量
        if (isLast) {
            // Pictures not drawn; e.g. 5 URLs with MAX_COUNT 3 gives "+2".
            int more = getListSize(mUrlList) - MAX_COUNT;

            if (more > 0) {
                TextView textView = new TextView(mContext);
                textView.setText("+" + more);
                textView.setTextColor(Color.WHITE);
                // Top padding is half the cell minus one line height measured by getFontHeight at
                // 30, to bring the count near the middle.
                textView.setPadding(0, singleWidth / 2 - getFontHeight(30f), 0, 0);
                textView.setTextSize(30f);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.BLACK);
                textView.getBackground().setAlpha(120);
                textView.layout(left, top, right, bottom);
                // Tapping the count cover reports the record list, which is empty when only URLs
                // were set.
                textView.setOnClickListener(v -> {
                    onClickNumFlag(mPictures);
                });
                addView(textView);
            }
        }

        // 显示图片用户名字
        if (mPictures == null) {
            return;
        }
        // The name label is skipped when it is turned off, when there is no record at this index,
        // when the name is null or empty, or on the overflow cell.
        if (!mIsShowUserName || mPictures.size() <= i || mPictures.get(i).getUserName() == null || mPictures.get(i).getUserName().isEmpty() || isLast) {

        } else {
            TextView textView = new TextView(mContext);
            textView.setText(mPictures.get(i).getUserName());
            textView.setTextColor(Color.WHITE);
            textView.setPadding(0, getFontHeight(14f), 0, 0);
            textView.setTextSize(14f);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.BLACK);
            textView.getBackground().setAlpha(120);
            // A 26 dp strip along the bottom edge of the cell.
            textView.layout(left, bottom - UIUtils.dip2px(26), right, bottom);
            addView(textView);
        }
        // With a record at this index the subclass also receives its filetype; otherwise it gets
        // only the URL.
        if (mPictures != null && mPictures.size() > i) {
            displayTypeImage(imageView, picUrl, mPictures.get(i).getFiletype());
        } else {
            displayImage(imageView, picUrl);
        }
    }

    /**
     * 确定图片位置
     *
     * @param childNum
     * @return
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        // Row-major scan; the break leaves only the inner loop, but no later cell can match again.
        // An index outside rows × columns leaves [0, 0]; with 3 columns, index 4 gives row 1,
        // column 1.
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == childNum) {
                    position[0] = i;
                    position[1] = j;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 遍历计算行列数赋值给mColumns和mRows
     *
     * @param length
     */
    private void generateChildrenLayout(int length) {
        // 列数，行数
        if (length <= 3) {
            // Up to three pictures: one row with one column each; 4 to 6: two rows of three; more:
            // three columns, with rows rounded up when showing all (7 gives 3) or fixed at 3
            // otherwise.
            mRows = 1;
            mColumns = length;

        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;

        } else {
            mColumns = 3;
            if (mIsShowAll) {
                mRows = length / 3;
                if (length % 3 > 0) {
                    mRows++;
                }
            } else {
                mRows = 3;
            }

        }
        // With mIsShowAll false the row count is reset to 1 whatever the length, so the container
        // height fits a single row.
        if (!mIsShowAll) {
            mRows = 1;
        }
    }

    /**
     * Gives one image and the container the same height and places the image at the origin with
     * the given size.
     */
    protected void setOneImageLayoutParams(RatioImageView imageView, int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        imageView.setLayoutParams(params);
        imageView.layout(0, 0, width, height);
        LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 for a null list.
     */
    private int getListSize(List<String> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }

        return list.size();
    }

    protected abstract boolean displayOneImage(final RatioImageView imageView, final String url, final int parentWidth);

    protected abstract void displayTypeImage(final RatioImageView imageView, final String url, final String filetype);

    protected abstract void displayImage(final RatioImageView imageView, final String url);

    /**
     * Tap on a cell while picture records are present; i is the cell index.
     */
    protected abstract void onClickImage(final int i, final String url, final List<PictureTypeDao> urlList);

    /**
     * Tap on a cell when only URLs were set.
     */
    protected abstract void onClickImage2(final int i, final String url, final List<String> urlList);

    /**
     * Tap on the "+N" cover.
     */
    protected abstract void onClickNumFlag(final List<PictureTypeDao> urlList);

    /**
     * @param fontSizeSp 字体大小
     * @return
     */
    private int getFontHeight(float fontSizeSp) {
        // Line height of the default typeface at the given text size, from ascent to descent,
        // rounded up to whole pixels.
        Paint p = new Paint();
        p.setTextSize(fontSizeSp);
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

}

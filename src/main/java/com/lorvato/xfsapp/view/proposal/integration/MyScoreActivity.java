/*
 * Shows the current user's total score, passed in by the ranking page as an intent extra, above a
 * list of their individual score records loaded from the server by user code. init reads the extra
 * and builds the adapter over mDatas. logic sets up the same scroll-driven toolbar fade as the
 * ranking page, attaches the list and then sends the request. The callback hands the result to the
 * adapter, or shows a toast when there is none.
 */
package com.lorvato.xfsapp.view.proposal.integration;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.MyScore;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.ui.recyclerview.manager.FullyLinearLayoutManager;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 我的积分
 */
public class MyScoreActivity extends RxBaseActivity {
    private NestedScrollView scrollView;
    private RecyclerView rvScore;
    private TextView tvScore;
    private ScoreAllAdapter mAdapter;
    private ScoreAllCallback scoreAll = new ScoreAllCallback();
    private List<MyScore> mDatas = new ArrayList<>();

    @Override
    public int resLayoutId() {
        return R.layout.activity_my_score;
    }

    public void clickFeedBack(View view) {
        finish();
    }

    @Override
    public void init() {
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        rvScore = (RecyclerView) findViewById(R.id.rvScore);
        tvScore = (TextView) findViewById(R.id.tvScore);
        mAdapter = new ScoreAllAdapter(this, mDatas);
        // The extra is the header text of the ranking page, so it may be "-" rather than a number.
        String score = getIntent().getStringExtra("score");
        tvScore.setText(UnitUtil.ToString_(score));
    }

    @Override
    public void logic() {
        RelativeLayout rvToolbar = findViewById(R.id.rvToolbar);
        rvToolbar.getBackground().setAlpha(0);
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.ivBack);
        //关键，禁止RecyclerView滑动
        rvScore.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int height = rvToolbar.getMeasuredHeight();
                // Below the toolbar height, the toolbar is transparent with a white title and back
                // icon. From there up to 254 its alpha tracks scrollY, so scrollY 200 gives alpha
                // 200. From 255 on it is opaque with dark text.
                if (scrollY < height) {
                    rvToolbar.getBackground().setAlpha(0);
                    tv_title.setTextColor(getResources().getColor(R.color.white));
                    ivBack.setImageResource(R.mipmap.back_white);
                } else if (scrollY < 255) {
                    float f = scrollY / 100;
                    ivBack.setImageResource(R.mipmap.back);
                    rvToolbar.getBackground().setAlpha(scrollY);
                    tv_title.setTextColor(getResources().getColor(R.color.integration_gray_dark));
                    tv_title.setAlpha(f);
                } else {
                    ivBack.setImageResource(R.mipmap.back);
                    rvToolbar.getBackground().setAlpha(255);
                    tv_title.setTextColor(getResources().getColor(R.color.integration_gray_dark));
                    tv_title.setAlpha(1);
                }
            }
        });

        // The adapter is attached before netWork, so the response has a bound list to refresh
        // into.
        rvScore.setLayoutManager(new FullyLinearLayoutManager(this));
        rvScore.setAdapter(mAdapter);
        netWork();
    }


    public void netWork() {
        scoreAll.reqeust(this, IService.scoreService().myScore(UserDef.fusercode), "");
    }

    class ScoreAllCallback extends HttpManger<List<MyScore>> {
        @Override
        public void onSuccess(List<MyScore> t) {
            // A non-null list, even an empty one, goes to refreshData. Only a null body triggers
            // the toast.
            if (t != null) {
                mAdapter.refreshData(t);
            } else {
                //无积分数据
                ToastUtil.showShortToast("您还没有获得积分");
            }
        }
    }
}

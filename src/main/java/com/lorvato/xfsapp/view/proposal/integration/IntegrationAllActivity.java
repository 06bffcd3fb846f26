/*
 * Shows the full points ranking: a list of entries, plus a header with the current user's own
 * rank, score and group. init binds the views and wraps mDatas in the adapter. logic attaches the
 * list, fills in the user's name and group, sends the ranking request and sets up the toolbar fade
 * on scroll. The response callback appends entries to mDatas, which the adapter shares, and moves
 * the current user's entry from the list tail into the header. Tapping the score opens
 * MyScoreActivity with whatever text the header score holds.
 */
package com.lorvato.xfsapp.view.proposal.integration;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.IntegrationDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.ui.recyclerview.manager.FullyLinearLayoutManager;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 全部排行榜
 */
public class IntegrationAllActivity extends RxBaseActivity {

    private NestedScrollView scrollView;
    private IntegrationAdapter mAdapter;
    private TextView tvIntegration, tvRankName, tvScore, tvName, tvDepart;
    private RecyclerView rvIntegration;
    /**
     * The current user's real name, read once when the activity is created. It is both the request
     * key and the value the last ranking entry is matched against.
     */
    private String name = UserDef.fattrealname;
    private ScoreAllCallback scoreAll = new ScoreAllCallback();
    private List<IntegrationDao> mDatas = new ArrayList<>();

    @Override
    public int resLayoutId() {
        return R.layout.activity_integration_all;
    }

    @Override
    public void init() {
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tvIntegration = (TextView) findViewById(R.id.tvIntegration);
        tvRankName = (TextView) findViewById(R.id.tvRankName);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDepart = (TextView) findViewById(R.id.tvDepart);
        rvIntegration = (RecyclerView) findViewById(R.id.rvIntegration);
        mAdapter = new IntegrationAdapter(this, mDatas);
    }

    @Override
    public void logic() {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        // Scrolling is turned off so the list lays out in full inside the NestedScrollView and the
        // whole page scrolls as one.
        linearLayoutManager.setScrollEnabled(false);
        rvIntegration.setLayoutManager(linearLayoutManager);
        rvIntegration.setAdapter(mAdapter);
        tvName.setText(this.name);
        tvDepart.setText(UserDef.fattgroupname);
        netWork();
        //关键，禁止RecyclerView滑动
        rvIntegration.setNestedScrollingEnabled(false);
        //标题
        RelativeLayout rvToolbar = findViewById(R.id.rvToolbar);
        // The toolbar starts fully transparent, which matches what the listener sets for any
        // scroll offset below the toolbar height.
        rvToolbar.getBackground().setAlpha(0);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tvRight = findViewById(R.id.tvRight);
        ImageView ivBack = findViewById(R.id.ivBack);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int height = rvToolbar.getMeasuredHeight();
                if (scrollY < height) {
                    rvToolbar.getBackground().setAlpha(0);
                    tv_title.setTextColor(getResources().getColor(R.color.white));
                    tvRight.setTextColor(getResources().getColor(R.color.white));
                    ivBack.setImageResource(R.mipmap.back_white);
                    tvRight.setAlpha(1);
                } else if (scrollY < 255) {
                    float f = scrollY / 100;
                    ivBack.setImageResource(R.mipmap.back);
                    rvToolbar.getBackground().setAlpha(scrollY);
                    tv_title.setTextColor(getResources().getColor(R.color.integration_gray_dark));
                    tv_title.setAlpha(f);
                    tvRight.setTextColor(getResources().getColor(R.color.integration_gray_dark));
                    tvRight.setAlpha(f);
                } else {
                    ivBack.setImageResource(R.mipmap.back);
                    rvToolbar.getBackground().setAlpha(255);
                    tv_title.setTextColor(getResources().getColor(R.color.integration_gray_dark));
                    tv_title.setAlpha(1);
                    tvRight.setTextColor(getResources().getColor(R.color.integration_gray_dark));
                    tvRight.setAlpha(1);
                }
            }
        });
    }

    public void clickFeedBack(View view) {
        finish();
    }

    public void clickScore(View view) {
        Intent intent = new Intent(this, MyScoreActivity.class);
        // Passes the header score text, which is "-" when the user was not found in the ranking.
        intent.putExtra("score", tvScore.getText().toString().trim());
        startActivity(intent);
    }

    public void netWork() {
        scoreAll.reqeust(this, IService.scoreService().integrationAll(name), "");
    }


    class ScoreAllCallback extends HttpManger<List<IntegrationDao>> {
        @Override
        public void onSuccess(List<IntegrationDao> t) {
            // A null or empty response leaves the list and header unchanged. Otherwise entries are
            // appended rather than replacing earlier ones, so each call adds to mDatas.
            if (t != null && t.size() > 0) {
                mDatas.addAll(t);
                tvRankName.setText(UnitUtil.ToString(mDatas.get(0).getRankName()));
                IntegrationDao dataAll = t.get(t.size() - 1);
                // The last entry counts as the current user's when its name equals name. It then
                // fills the header and is removed from the list, so the adapter does not also show
                // it as a row.
                if (dataAll.getFname().equals(name)) {
                    tvIntegration.setText(UnitUtil.ToString(dataAll.getFrank()));
                    tvScore.setText(UnitUtil.ToString(dataAll.getFscore()));
                    tvDepart.setText(UnitUtil.ToString(dataAll.getFdepartment()));
                    mDatas.remove(mDatas.size() - 1);
                } else {
                    tvIntegration.setText("-");
                    tvScore.setText("-");
                }
                // The notify comes after the tail removal, so the adapter never binds the user's
                // own entry.
                mAdapter.notifyDataSetChanged();
            }
        }
    }


}

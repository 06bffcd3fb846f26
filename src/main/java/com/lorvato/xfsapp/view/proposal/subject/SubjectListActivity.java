/*
 * Shows a paged list of subjects with pull-to-refresh and load-more, ten items per request.
 * onRefresh and onLoadmore only set the page number p and call netWork(); SubjectCallback then
 * replaces the list on page 1, appends on later pages, and sets the empty view. On an error, p is
 * stepped back and the error state is shown. Tapping a row opens the detail screen with that
 * SubjectDao, and tapping the empty view runs a refresh.
 */
package com.lorvato.xfsapp.view.proposal.subject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.SubjectDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.subject.adapter.SubjectAdapter;
import com.lorvato.xfsapp.view.proposal.subject.detail.SubjectDetailActivity;
import com.lorvato.xfsapp.widge.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SubjectListActivity extends RxBaseActivity implements SpringView.OnFreshListener {

    private SpringView springView;
    private EmptyView emptyView;
    private RecyclerView rvSubject;
    private SubjectAdapter mAdapter;
    private List<SubjectDao> mDates = new ArrayList<>();

    @Override
    public void init() {
        emptyView = findViewById(R.id.emptyView);
        springView = findViewById(R.id.springView);
        rvSubject = findViewById(R.id.rvSubject);
        // The adapter gets mDates, and the click handler reads items from that same list by
        // position.
        mAdapter = new SubjectAdapter(this, mDates);
    }

    @Override
    public void logic() {
        rvSubject.setLayoutManager(new LinearLayoutManager(this));
        rvSubject.setAdapter(mAdapter);
        springView.setFooter(new DefaultFooter(this));
        springView.setHeader(new DefaultHeader(this));
        springView.setListener(this);

        mAdapter.setOnClickItem(pos -> {
            Intent intent = new Intent(SubjectListActivity.this, SubjectDetailActivity.class);
            Bundle bundle = new Bundle();
            // The tapped SubjectDao is passed whole as a Serializable under "subject".
            bundle.putSerializable("subject", mDates.get(pos));
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // The empty view works as a retry button by running a full refresh.
        emptyView.setOnClickEmpty(v -> onRefresh());

        // The first page is loaded as soon as the screen is set up.
        onRefresh();
    }

    private SubjectCallback subjectCallback = new SubjectCallback();
    /**
     * p is 1-based; pSize is sent as the page size.
     */
    private int p = 1;
    private int pSize = 10;

    private void netWork() {
        subjectCallback.reqeust(this, IService.subjectService().subjects(p, pSize, 0), "正在加载");
    }

    @Override
    public void onRefresh() {
        p = 1;
        netWork();
    }

    @Override
    public void onLoadmore() {
        // p is not rolled back when a page comes back empty, so the next load-more asks for the
        // page after it; a failed page is stepped back so it is asked for again.
        p++;
        netWork();
    }

    public void clickFeedBack(View view) {
        finish();
    }

    private class SubjectCallback extends HttpManger<List<SubjectDao>> {
        @Override
        public void onSuccess(List<SubjectDao> subjectlists) {
            // Refresh and load-more indicators are stopped first, whatever the outcome.
            springView.onFinishFreshAndLoad();
            // A null page is handled like an empty one.
            if (subjectlists == null) {
                // An empty first page shows empty state 1. An empty later page shows a toast and
                // sets state 0, because the list already has rows.
                if (p == 1) {
                    emptyView.setView(1);
                } else {
                    ToastUtil.showShortToast("没有更多了");
                    emptyView.setView(0);
                }
                return;
            }
            if (subjectlists.size() == 0) {
                if (p == 1) {
                    emptyView.setView(1);
                } else {
                    ToastUtil.showShortToast("没有更多了");
                    emptyView.setView(0);
                }
            } else {
                emptyView.setView(0);
                // Page 1 replaces the adapter data, and later pages append to it.
                if (p == 1) {
                    mAdapter.refreshData(subjectlists);
                } else {
                    mAdapter.addData(subjectlists);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            // The page number never drops below 1.
            if (p > 1) {
                p--;
            }
            springView.onFinishFreshAndLoad();
            // Any failure, on refresh or on load-more, switches the empty view to state 2.
            emptyView.setView(2);
        }
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_subject_list;
    }
}

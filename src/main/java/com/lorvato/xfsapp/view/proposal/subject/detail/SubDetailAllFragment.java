/*
 * Shows the replies to one topic, requested with filter 0, as a paged list with the topic itself
 * as the list header. init wires the adapter, the header-and-footer wrapper and the header views.
 * logic then reads the topic from the fragment arguments, subscribes to the bus, attaches the pull
 * control and loads page one. Refresh and load-more share one request path, and its callback
 * replaces or appends rows depending on the page index at the time of the response.
 */
package com.lorvato.xfsapp.view.proposal.subject.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.SubReply;
import com.lorvato.xfsapp.model.SubjectDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvHeaderAndFooterWrapper;
import com.lorvato.xfsapp.ui.recyclerview.OnClickItem;
import com.lorvato.xfsapp.view.base.BaseMainTabFragment;
import com.lorvato.xfsapp.view.proposal.subject.adapter.SubReplyAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubDetailAllFragment extends BaseMainTabFragment implements SpringView.OnFreshListener, OnClickItem {

    private SpringView springView;
    private RecyclerView rvReply;
    private BaseRvHeaderAndFooterWrapper wrapper;
    /**
     * A single callback serves every request, so onSuccess reads the index field when the response
     * arrives to choose between replacing and appending rows.
     */
    private ReplyListCallback replyListCallback = new ReplyListCallback();
    private List<SubReply> mDatas = new ArrayList<>();
    private SubReplyAdapter mAdapter;
    /**
     * One-based page number. onRefresh resets it to 1 and onLoadmore increments it.
     */
    private int index = 1;
    private int size = 10;
    /**
     * Sent as the filter argument of subReplyList. Nothing in this class changes it from 0.
     */
    private int filter = 0;
    private Bundle bundle;
    /**
     * Topic id taken from the arguments. It stays 0 when no arguments are set.
     */
    private int fid = 0;

    /**
     * header
     */
    private View mHeaderView;
    private TextView tvTitle;
    private TextView tvDepart;
    private TextView tvDesc;

    public static SubDetailAllFragment newInstance() {
        return new SubDetailAllFragment();
    }

    @Override
    public void init() {
        // Relies on the fragment's view already existing, so init must run after the view is
        // created.
        rvReply = getView().findViewById(R.id.rvReply);
        springView = getView().findViewById(R.id.springView);
        mAdapter = new SubReplyAdapter(getActivity(), mDatas, (RxAppCompatActivity) getActivity());

        wrapper = new BaseRvHeaderAndFooterWrapper(mAdapter);

        // Inflated without a parent so it can be handed to the wrapper as a header. Layout params
        // are set explicitly because a parentless inflate gives the root none.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.rvheader_subdetail, null, false);
        mHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        tvTitle = mHeaderView.findViewById(R.id.tvTitle);
        tvDepart = mHeaderView.findViewById(R.id.tvDepart);
        tvDesc = mHeaderView.findViewById(R.id.tvDesc);
    }

    @Override
    public void logic() {
        bundle = getArguments();
        if (bundle != null) {
            // When arguments are set, they must hold a SubjectDao under "subject", because its
            // getters are called without a null check.
            SubjectDao dao = (SubjectDao) bundle.get("subject");
            tvTitle.setText(dao.getFtopicname());
            tvDepart.setText(dao.getFgroupname());
            tvDesc.setText(dao.getFtopicdesc());
            fid = dao.getFid();
        }

        // A bus string equal to SUBMIT_SUBJECT_SUCCESS reloads page one. Binding to DESTROY ends
        // the subscription together with the fragment.
        RxBus.getInstance().toObserverable(String.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(s -> {
                    if (s.equals("SUBMIT_SUBJECT_SUCCESS")) {
                        onRefresh();
                    }
                });

        rvReply.setLayoutManager(new LinearLayoutManager(getActivity()));

        wrapper.addHeaderView(mHeaderView);
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setListener(this);
        // The RecyclerView gets the wrapper rather than mAdapter, so the topic header is shown
        // above the replies.
        rvReply.setAdapter(wrapper);


        mAdapter.setOnClickItem(this);

        // Loads the first page as soon as the views are wired.
        onRefresh();
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_subdetail_all;
    }

    @Override
    public void onRefresh() {
        index = 1;
        netWork();
    }

    @Override
    public void onLoadmore() {
        // Moves to the next page; onError steps the index back if the request fails.
        index++;
        netWork();
    }

    @Override
    public void onClickItem(int i) {
        Intent intent = new Intent(getActivity(), SubRelayDetailActivity.class);
        // Writes the clicked reply's text and picture ids into the fragment's own arguments
        // bundle, so each click overwrites the previous entries. The whole bundle, including
        // "subject", then becomes the intent extras. bundle must be non-null here.
        bundle.putString("reply",mDatas.get(i).getFreplydesc());
        bundle.putString("image",mDatas.get(i).getPictures());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    class ReplyListCallback extends HttpManger<List<SubReply>> {
        @Override
        public void onSuccess(List<SubReply> subjectDaos) {
            // The indicator is stopped before the null check, so it also ends when the body is
            // null.
            springView.onFinishFreshAndLoad();
            if (subjectDaos == null) {
                return;
            }
            // Page 1 replaces all rows, and any later page is appended. For example, a load-more
            // to index 3 adds its rows after those of pages 1 and 2.
            if (index == 1) {
                mAdapter.refreshData(subjectDaos);
            } else {
                mAdapter.addData(subjectDaos);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed refresh leaves index at 1. A failed load-more returns to the previous page,
            // so the next pull asks for the same page again.
            super.onError(e);
            if (index > 1) {
                index--;
            }
            springView.onFinishFreshAndLoad();
        }
    }

    private void netWork() {
        // Requests page index, 10 rows per page, for topic fid with this fragment's filter. The
        // request is tied to the hosting activity, which must be an RxAppCompatActivity, and shows
        // a loading message.
        replyListCallback.reqeust((RxAppCompatActivity) getActivity(), IService.subjectService().subReplyList(index, size, filter, fid), "正在加载...");
    }


}

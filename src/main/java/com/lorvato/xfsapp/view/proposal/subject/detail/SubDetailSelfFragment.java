/*
 * Shows the replies to one topic, filtered by the current user id from UserDef, as a paged list
 * headed by the topic. init builds the adapter, wrapper and header views. logic fills the header
 * from the arguments, subscribes to the bus, attaches the pull control and loads page one. Refresh
 * and load-more share one request path, and its callback chooses between replacing and appending
 * rows from the page index. A click opens the reply detail screen with the topic and the clicked
 * reply.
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
import com.lorvato.xfsapp.data.UserDef;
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

public class SubDetailSelfFragment extends BaseMainTabFragment implements SpringView.OnFreshListener, OnClickItem {

    private SpringView springView;
    private RecyclerView rvReply;
    private BaseRvHeaderAndFooterWrapper wrapper;
    /**
     * One callback handles every request, so the index read in onSuccess is the value current when
     * the response arrives.
     */
    private ReplyListCallback replyListCallback = new ReplyListCallback();
    private List<SubReply> mDatas = new ArrayList<>();
    private SubReplyAdapter mAdapter;
    /**
     * One-based page number. onRefresh sets it to 1 and onLoadmore advances it.
     */
    private int index = 1;
    private int size = 10;
    /**
     * Read once when the fragment is constructed, so a later change to UserDef.fattuserid does not
     * reach an existing fragment.
     */
    private int filter = UserDef.fattuserid;
    private Bundle bundle;
    /**
     * Topic id sent with each request. It stays 0 if no subject was passed.
     */
    private int fid = 0;

    /**
     * header
     */
    private View mHeaderView;
    private TextView tvTitle;
    private TextView tvDepart;
    private TextView tvDesc;

    public static SubDetailSelfFragment newInstance() {
        return new SubDetailSelfFragment();
    }

    @Override
    public void init() {
        // getView() is dereferenced directly, so init must run after the fragment's view exists.
        rvReply = getView().findViewById(R.id.rvReply);
        springView = getView().findViewById(R.id.springView);
        mAdapter = new SubReplyAdapter(getActivity(), mDatas, (RxAppCompatActivity) getActivity());

        wrapper = new BaseRvHeaderAndFooterWrapper(mAdapter);

        // Inflated without a parent for use as a wrapper header. The explicit params stand in for
        // the ones a parent would supply.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.rvheader_subdetail, null, false);
        mHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        tvTitle = mHeaderView.findViewById(R.id.tvTitle);
        tvDepart = mHeaderView.findViewById(R.id.tvDepart);
        tvDesc = mHeaderView.findViewById(R.id.tvDesc);
    }

    @Override
    public void logic() {
        bundle = getArguments();
        // A missing bundle or a missing "subject" entry leaves the header empty and fid at 0, and
        // the list still loads.
        if (bundle != null) {
            SubjectDao dao = (SubjectDao) bundle.get("subject");
            if (dao != null) {
                tvTitle.setText(dao.getFtopicname());
                tvDepart.setText(dao.getFgroupname());
                tvDesc.setText(dao.getFtopicdesc());
                fid = dao.getFid();
            }
        }

        // A SUBMIT_SUBJECT_SUCCESS string on the bus reloads page one until the fragment is
        // destroyed.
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
        // The wrapper, not mAdapter, is attached, so the header row sits above the replies.
        rvReply.setAdapter(wrapper);


        mAdapter.setOnClickItem(this);

        // Starts with page one right after the views are wired.
        onRefresh();
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_subdetail_self;
    }

    @Override
    public void onRefresh() {
        index = 1;
        netWork();
    }

    @Override
    public void onLoadmore() {
        // Advances to the next page. onError undoes the step if the request fails.
        index++;
        netWork();
    }

    @Override
    public void onClickItem(int i) {
        Intent intent = new Intent(getActivity(), SubRelayDetailActivity.class);
        // Without arguments, the detail screen opens with no extras, not even the reply text. With
        // arguments, the reply and image go into the intent's own extras, so the arguments bundle
        // is left unchanged.
        if (bundle != null) {
            intent.putExtras(bundle);
            intent.putExtra("reply",mDatas.get(i).getFreplydesc());
            intent.putExtra("image",mDatas.get(i).getPictures());
        }
        startActivity(intent);
    }

    class ReplyListCallback extends HttpManger<List<SubReply>> {
        @Override
        public void onSuccess(List<SubReply> subjectDaos) {
            // Stopped first so the indicator also ends on a null body.
            springView.onFinishFreshAndLoad();
            if (subjectDaos == null) {
                return;
            }
            // Page 1 replaces the rows and later pages append, so a load-more to index 2 adds its
            // rows after page 1.
            if (index == 1) {
                mAdapter.refreshData(subjectDaos);
            } else {
                mAdapter.addData(subjectDaos);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed refresh keeps index at 1. A failed load-more steps back so the next pull
            // retries the same page.
            super.onError(e);
            if (index > 1) {
                index--;
            }
            springView.onFinishFreshAndLoad();
        }
    }

    private void netWork() {
        // Requests page index, 10 rows per page, for topic fid and the user filter, bound to the
        // hosting RxAppCompatActivity with a loading message.
        replyListCallback.reqeust((RxAppCompatActivity) getActivity(), IService.subjectService().subReplyList(index, size, filter, fid), "正在加载...");
    }
}

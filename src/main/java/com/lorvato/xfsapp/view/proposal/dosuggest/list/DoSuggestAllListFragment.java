/*
 * Shows one paged list of suggestions, whose type (1 or 0 from the host activity) comes from the
 * fragment arguments. Data is loaded through DoSuggestListPresenter, and results come back through
 * suggests() and error(). Filter choices arrive over RxBus as Condition objects; they are turned
 * into nullable string fields and trigger a reload from page 1. onRefresh and onLoadmore move the
 * shared page counter, and suggests() uses that counter to decide whether to replace or append
 * rows, whether the footer stays enabled, and which empty-view state to show. onRefresh needs
 * mPresenter, which is created in init.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.list;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.suggest.SuggestListDao;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.recyclerview.XfsFooter;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.BaseMainTabFragment;
import com.lorvato.xfsapp.view.filter.Condition;
import com.lorvato.xfsapp.view.proposal.dosuggest.detail.DoSuggestDetailActivity;
import com.lorvato.xfsapp.widge.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class DoSuggestAllListFragment extends BaseMainTabFragment implements DoSuggestListView, SpringView.OnFreshListener {

    private RecyclerView mRvDoList;
    private SpringView mSpringView;
    private EmptyView mEmptyView;
    private DoSuggestsAdapter mAdapter;
    private List<SuggestListDao> mDataList;
    private DoSuggestListPresenter mPresenter;

    /**
     * The type stays -1 when no arguments were set; it is sent with every request and also picks
     * the empty text shown on page 1.
     */
    private static final String ARG_PARAM_TYPE = "ARG_PARAM_TYPE";
    private int type = -1;//0=待办 1=全部

    /**
     * The page is 1-based: onRefresh resets it, onLoadmore raises it, and error lowers it.
     * suggests() treats page 1 as a replace and any later page as an append.
     */
    private int page = 1;
    /**
     * A reply shorter than this size is taken as the last page.
     */
    private int pageSize = 20;

    //筛选
    private String fisadopt = null;
    /**
     * These filter fields stay null until a Condition sets them; null stands for no choice on that
     * filter.
     */
    private String funknown = null;
    private String relatedept = null;
    private String ftypeid = null;
    private String begintime = null;
    private String endtime = null;
    private String subSTime = null;
    private String subETime = null;
    private String keywords = null;


    /**
     * The list is created once and mutated in place, so the adapter built in init and suggests()
     * share the same instance.
     */
    public DoSuggestAllListFragment() {
        mDataList = new ArrayList<>();
    }

    /**
     * The host activity creates one instance with 1 and one with 0; init reads the value back from
     * the arguments.
     */
    public static DoSuggestAllListFragment newInstance(int type) {
        DoSuggestAllListFragment fragment = new DoSuggestAllListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads page 1 with the current filter fields kept.
        onRefresh();
    }

    @Override
    public void base() {
        super.base();

        // The subscription ends at DESTROY. The condition's tab index is not read here, so every
        // subscribed instance applies the same filter.
        RxBus.getInstance().toObserverable(Condition.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(condition -> {

                    if (condition == null) return;
                    // Allow values 3, 2 and 1 map to null, "0" and "1"; any other value leaves
                    // fisadopt as the previous condition set it.
                    if (condition.getAllow() == 3) {//已处理，不管是否采纳都为3
                        fisadopt = null;
                    } else if (condition.getAllow() == 2) {//不采纳
                        fisadopt = "0";
                    } else if (condition.getAllow() == 1) {//采纳
                        fisadopt = "1";
                    }

                    // For example, type 5 becomes "5", and 0 becomes null.
                    if (condition.getType() != 0) {//选择全部为0
                        ftypeid = condition.getType() + "";
                    } else {
                        ftypeid = null;
                    }
                    if (condition.getDepart() != 0) {//选择全部为0
                        relatedept = condition.getDepart() + "";
                    } else {
                        relatedept = null;
                    }
                    // Here 0 and 1 pass through as strings, and any other value clears the filter.
                    if (condition.getKnowName() == 0) {//不知道
                        funknown = "0";
                    } else if (condition.getKnowName() == 1) {//知道
                        funknown = "1";
                    } else {//全部
                        funknown = null;
                    }
                    // The time and keyword getters must return non-null strings because isEmpty is
                    // called on them; an empty value is stored as null.
                    if (!condition.getsTime().isEmpty()) {//创建日期
                        begintime = condition.getsTime();
                    } else {
                        begintime = null;
                    }
                    if (!condition.geteTime().isEmpty()) {
                        endtime = condition.geteTime();
                    } else {
                        endtime = null;
                    }
                    if (!condition.getSubSTime().isEmpty()) {
                        subSTime = condition.getSubSTime();
                    } else {
                        subSTime = null;
                    }
                    if (!condition.getSubETime().isEmpty()) {
                        subETime = condition.getSubETime();
                    } else {
                        subETime = null;
                    }
                    if (!condition.getKeywords().isEmpty()) {
                        keywords = condition.getKeywords();
                    } else {
                        keywords = null;
                    }

                    // New filters always restart from page 1.
                    onRefresh();
                });


    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_do_suggest_all_list;
    }

    @Override
    public void init() {
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_PARAM_TYPE);
        }
        mPresenter = new DoSuggestListPresenter(this);
        mRvDoList = mView.findViewById(R.id.mRvDoList);
        mSpringView = mView.findViewById(R.id.mSpringView);
        mEmptyView = mView.findViewById(R.id.mEmptyView);

        // The adapter is given mDataList itself, so it needs only notifyDataSetChanged after each
        // change.
        mAdapter = new DoSuggestsAdapter(getContext(), mDataList);
    }

    @Override
    public void logic() {
        mRvDoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvDoList.setAdapter(mAdapter);

        mSpringView.setHeader(new DefaultHeader(getActivity()));
        mSpringView.setFooter(new XfsFooter(getActivity()));
        mSpringView.setListener(this);

        // Tapping the empty view retries from page 1.
        mEmptyView.setOnClickEmpty(view -> onRefresh());
        onRefresh();

        // The row's fid, its state id, and a copy of its distribution list are passed to the
        // detail screen; the copy is an empty ArrayList when the row has none, so the extra is
        // never null.
        mAdapter.setOnClickItem(position -> {
            Intent intent = new Intent(getActivity(), DoSuggestDetailActivity.class);
            intent.putExtra("INTENT_DO_SUGGEST_ID", mDataList.get(position).getFid());
            intent.putExtra("INTENT_DO_STATE_ID", mDataList.get(position).getFstateid());
            ArrayList mDistributionUserMapDao = new ArrayList<>();
            if(mDataList.get(position).getDistributionUserMapList()!=null) {
                mDistributionUserMapDao.addAll(mDataList.get(position).getDistributionUserMapList());
            }
            intent.putExtra("INTENT_DO_FLOW", mDistributionUserMapDao);
            startActivity(intent);
        });

    }

    @Override
    public void onRefresh() {
        // pageSize is re-set on every request so the short-page test in suggests() compares
        // against 20.
        page = 1;
        pageSize = 20;
        mPresenter.getSuggests(type,page,fisadopt,funknown,relatedept,ftypeid,begintime,endtime,subSTime,subETime,keywords,pageSize);
    }

    @Override
    public void onLoadmore() {
        // Raised before the reply; error() steps it back if the load fails.
        page++;
        pageSize = 20;
        mPresenter.getSuggests(type,page,fisadopt,funknown,relatedept,ftypeid,begintime,endtime,subSTime,subETime,keywords,pageSize);
    }

    @Override
    public RxAppCompatActivity activity() {
        return (RxAppCompatActivity) getActivity();
    }
    @Override
    public void suggests(List<SuggestListDao> list) {
        // The header and footer animations are stopped first, whether rows arrived or not.
        mSpringView.onFinishFreshAndLoad();
        if (list != null) {
            mEmptyView.setView(0);
            // The first page clears the old rows and re-enables a footer that an earlier last page
            // may have disabled.
            if (page == 1) {
                mDataList.clear();
                mSpringView.setEnableFooter(true);
            }
            mDataList.addAll(list);
            mAdapter.notifyDataSetChanged();

            // Example: with a page size of 20, page 3 returning 7 rows appends them, shows the
            // toast, and disables the footer. Page 1 returning 0 rows shows empty state 1 and
            // returns before the footer is touched.
            if (list.size() < pageSize) {
                if (list.size() <= 0 && page == 1) {//第一页且没有记录
                    mEmptyView.setView(1);
                    return;
                }
                if (page > 1) {
                    ToastUtil.showShortToast("已加载全部");
                }
                mSpringView.setEnableFooter(false);
            }
        } else {
            // A null list comes from the presenter's no-result case. On page 1 it shows the empty
            // view with text chosen by type; on later pages it ends paging.
            if (page == 1) {
                mEmptyView.setView(1);
                if (type == 0) {
                    mEmptyView.setErrorText("还没有待您处理的建议哦~");
                } else {
                    mEmptyView.setErrorText("空空如也~");
                }
            } else {
                ToastUtil.showShortToast("已加载全部");
                mSpringView.setEnableFooter(false);
            }
        }
    }

    @Override
    public void error() {
        // Stepping back means the next load-more asks for the same page again; page 1 is never
        // lowered.
        if (page > 1) {
            page--;
        }
        mSpringView.onFinishFreshAndLoad();
        // State 2 is set on the empty view for every failure, even when rows from earlier pages
        // are still listed.
        mEmptyView.setView(2);
    }
}

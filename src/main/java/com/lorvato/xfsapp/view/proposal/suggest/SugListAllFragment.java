/*
 * Shows a paged, filterable list of all suggestions with pull-to-refresh and load-more. Filter
 * changes arrive as Condition objects on RxBus, are copied into the request fields and trigger a
 * refresh. getSuggest builds every request from those fields and the page counter p. GetSuggest
 * replaces the rows and sets the empty view when p is 0, appends rows on later pages, and on
 * failure either clears the list or rolls p back. Tapping a row opens DetailSugActivity with the
 * suggestion id.
 */
package com.lorvato.xfsapp.view.proposal.suggest;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.SuggestDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.recyclerview.XfsFooter;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.BaseMainTabFragment;
import com.lorvato.xfsapp.view.filter.Condition;
import com.lorvato.xfsapp.view.proposal.suggest.adapter.SuggestListAdapter;
import com.lorvato.xfsapp.view.proposal.suggest.detail.DetailSugActivity;
import com.lorvato.xfsapp.widge.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SugListAllFragment extends BaseMainTabFragment implements SpringView.OnFreshListener {

    private RecyclerView rvSuggests;
    private List<SuggestDao> mDatas;
    /** 建议列表的Adapter */
    private SuggestListAdapter mAdapter;
    /** 下拉刷新 */
    private SpringView springView;
    private EmptyView emptyView;

    /**
     * Zero-based page index: onRefresh resets it to 0 and onLoadmore increments it before each
     * request.
     */
    private int p = 0;
    /**
     * Filter values sent with every request. They start at the no-filter defaults and are
     * overwritten by each Condition received. userCode stays empty here, unlike in the self list.
     */
    private int isadoption = 3;
    private int sugtype = 0;
    private int reldept = 0;
    private String begintime = "";
    private String endtime = "";
    private String subSTime = "";
    private String subETime = "";
    private String keywords = "";
    private String userCode = "";

    public SugListAllFragment() {
        mDatas = new ArrayList<>();
    }

    public static SugListAllFragment newInstance() {
        return new SugListAllFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is disposed when the fragment is destroyed, so conditions posted after
        // that are not handled.
        RxBus.getInstance().toObserverable(Condition.class).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(condition -> {
            if(condition != null){
                //将筛选条件中的采纳状态转换为接口参数
                isadoption = condition.getAllow();
                // Maps the condition's allow value to the request value: 0 becomes 3, 1 stays 1, 2
                // becomes 0, and any other value becomes 3.
                if (isadoption == 0){
                    isadoption =3;
                } else if (isadoption == 1){
                    isadoption =1;
                } else if (isadoption == 2){
                    isadoption =0;
                } else {
                    isadoption =3;
                }

                sugtype = condition.getType();
                reldept = condition.getDepart();
                begintime = condition.getsTime();
                endtime = condition.geteTime();
                //收集时间
                subSTime = condition.getSubSTime();
                subETime = condition.getSubETime();
                //收集关键词
                keywords = condition.getKeywords();

                // Refreshing resets p to 0, so a new filter always reloads from the first page.
                onRefresh();
            }
        });
    }

    @Override
    public void init() {
        rvSuggests = mView.findViewById(R.id.rvSuggests);
        springView = mView.findViewById(R.id.springView);
        emptyView = mView.findViewById(R.id.emptyView);
        mAdapter = new SuggestListAdapter(getActivity(), mDatas, SugListAllFragment.class.getName());
    }

    @Override
    public void logic() {
        mAdapter.setOnClickItem(i -> {
            Intent intent = new Intent(getActivity(), DetailSugActivity.class);
            intent.putExtra("sugId", mDatas.get(i).getFid());
            startActivity(intent);
        });
        rvSuggests.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSuggests.setAdapter(mAdapter);
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new XfsFooter(getActivity()));
        springView.setListener(this);
        emptyView.setOnClickEmpty(i -> onRefresh());
        // Loads the first page as soon as the list is wired up; clicking the empty view reloads
        // the same way.
        onRefresh();
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_sugall;
    }

    @Override
    public void onRefresh() {
        p = 0;
        getSuggest();
    }

    @Override
    public void onLoadmore() {
        p++;
        getSuggest();
    }

    GetSuggest getSuggest = new GetSuggest();
    private void getSuggest() {
        // The paging argument is p*10, so pages 0, 1 and 2 send 0, 10 and 20. The cast requires
        // the host activity to be an RxAppCompatActivity.
        getSuggest.reqeust((RxAppCompatActivity) getActivity(), IService.suggestService().suggestListFilter(isadoption, sugtype, reldept, begintime, endtime, p*10, userCode,subSTime,subETime,keywords),"正在加载...");
    }

    class GetSuggest extends HttpManger<List<SuggestDao>>{

        @Override
        public void onSuccess(List<SuggestDao> list) {
            // Stops the refresh header and the load-more footer, whichever one started this
            // request.
            springView.onFinishFreshAndLoad();
            // On the first page mDatas is cleared and refilled in place, because the adapter was
            // built over this same list. An empty reply shows empty-view state 1; rows show state
            // 0.
            if(p == 0){
                mDatas.clear();
                if(list != null && list.size() != 0){
                    emptyView.setView(0);
                    mDatas.addAll(list);
                } else {
                    emptyView.setView(1);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Later pages go through adapter.addData. An empty later page keeps the current
                // rows and only shows a toast.
                emptyView.setView(0);
                if(list != null && list.size() != 0){
                    mAdapter.addData(list);
                }else{
                    ToastUtil.showShortToast("没有更多了");
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            springView.onFinishFreshAndLoad();
            // A failed first page clears the list and shows error state 2. A failed later page
            // keeps the rows and steps p back so the same page is requested again.
            if(p == 0){
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                emptyView.setView(2);
            } else {
                p--;
            }
        }
    }
}

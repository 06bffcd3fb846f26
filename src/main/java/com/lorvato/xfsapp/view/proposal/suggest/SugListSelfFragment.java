/*
 * Shows the current user's own suggestions as a paged, filterable list with pull-to-refresh and
 * load-more. Requests match the all-suggestions list, except that userCode carries
 * UserDef.fusercode. Besides filter Conditions, it listens on RxBus for two string events. After a
 * submit it resets the filters and reloads, and the other event just reloads with the current
 * filters. Tapping a row opens the edit screen or the detail screen, depending on the row's state.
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
import com.lorvato.xfsapp.data.UserDef;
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

public class SugListSelfFragment extends BaseMainTabFragment implements SpringView.OnFreshListener {

    private RecyclerView rvSuggests;
    private List<SuggestDao> mDatas;
    /** 建议列表的Adapter */
    private SuggestListAdapter mAdapter;
    /** 下拉刷新 */
    private SpringView springView;
    private EmptyView emptyView;

    /**
     * Zero-based page index; each response handler checks it to decide between replacing and
     * appending rows.
     */
    private int p = 0;
    private int isadoption = 3;
    private int sugtype = 0;
    private int reldept = 0;
    private String begintime = "";
    private String endtime = "";
    private String subSTime = "";
    private String subETime = "";
    private String keywords = "";
    /**
     * Read from UserDef once, when the fragment instance is created. Unlike the other request
     * fields, it is never changed by a Condition or by initParams.
     */
    private String userCode = UserDef.fusercode;

    public SugListSelfFragment() {
        mDatas = new ArrayList<>();
    }

    public static SugListSelfFragment newInstance() {
        return new SugListSelfFragment();
    }

    /**
     * Restores p, the adoption value, type, department and the two date fields to their defaults.
     * The submit-time range and keywords keep their last values.
     */
    private void initParams(){
        p = 0;
        isadoption = 3;
        sugtype = 0;
        reldept = 0;
        begintime = "";
        endtime = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Conditions posted by the list activity reach this subscription as well as the all list,
        // so a filter applies to both tabs. The allow value is mapped the same way: 0 and unknown
        // values become 3, 1 stays 1, and 2 becomes 0.
        RxBus.getInstance().toObserverable(Condition.class).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(condition -> {
            if(condition != null){
                //将筛选条件中的采纳状态转换为接口参数
                isadoption = condition.getAllow();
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

                onRefresh();
            }
        });
        // Only the two listed strings act; any other String posted on the bus falls through the
        // switch unhandled.
        RxBus.getInstance().toObserverable(String.class).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(s -> {
           switch (s){
               case "SUBMIT_SUGGEST_SUCCESS":
                   // Filters are reset before refreshing so the list reloads with default filters.
                   // On the same event the activity selects this tab.
                   initParams();
                   onRefresh();
                   break;
               case "SUGGEST_AFTER_BACK_SUCCESS":
                   onRefresh();
                   break;
           }
        });
    }

    @Override
    public void init() {
        // Views are looked up through getView(); if no view exists yet, nothing is set up here.
        if(getView() == null){
            return;
        }
        rvSuggests = getView().findViewById(R.id.rvSuggests);
        springView = getView().findViewById(R.id.springView);
        emptyView = getView().findViewById(R.id.emptyView);
        mAdapter = new SuggestListAdapter(getActivity(), mDatas, SugListSelfFragment.class.getName());
    }

    @Override
    public void logic() {
        mAdapter.setOnClickItem(i -> {
            //状态为-2时跳到意见编辑页面，其余跳到详情页面
            int fstateid = mDatas.get(i).getFstateid();
            // A state of -2 sends the id and state to SuggestActivity, the same screen the list
            // activity's add button opens without extras.
            if (fstateid == -2){
                Intent intent = new Intent(getActivity(), SuggestActivity.class);
                intent.putExtra("sugId", mDatas.get(i).getFid());
                intent.putExtra("sugState", mDatas.get(i).getFstateid());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), DetailSugActivity.class);
                intent.putExtra("sugId", mDatas.get(i).getFid());
                //将当前意见的状态也传过去
                intent.putExtra("sugState", fstateid);
                startActivity(intent);
            }
        });
        rvSuggests.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSuggests.setAdapter(mAdapter);
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new XfsFooter(getActivity()));
        springView.setListener(this);
        emptyView.setOnClickEmpty(i -> onRefresh());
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getSuggest() {
        // The paging argument is p*10, so page 3 sends 30. The call has the same shape as in the
        // all list, with userCode filled in.
        getSuggest.reqeust((RxAppCompatActivity) getActivity(), IService.suggestService().suggestListFilter(isadoption, sugtype, reldept, begintime, endtime, p*10, userCode,subSTime,subETime,keywords),"正在加载...");
    }

    class GetSuggest extends HttpManger<List<SuggestDao>>{

        @Override
        public void onSuccess(List<SuggestDao> list) {
            springView.onFinishFreshAndLoad();
            // A p of 0 replaces the rows in mDatas, the adapter's backing list, and picks
            // empty-view state 1 for no rows or 0 otherwise. Later pages append through addData,
            // or show a toast when nothing came back.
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
            // A failure on the first page clears the rows and shows state 2. On a later page p is
            // stepped back, so the next load-more asks for the same page again.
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

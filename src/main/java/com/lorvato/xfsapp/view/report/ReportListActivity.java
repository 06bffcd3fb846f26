/*
 * Shows report menu entries as a grid of groups and opens the chosen report in a WebViewActivity.
 * With the "feedback" extra equal to "1" the menu is fetched from the server; otherwise it is
 * parsed from JSON cached in preferences under "finerpt_menu", and the activity closes if that
 * cache is empty. setDatas turns the MenuBean tree into TreeListDao groups for ReportListAdapter.
 * A sub-item click records the group and sub positions, then requests a token. ReportMtk reads
 * those positions back when the reply arrives and appends the token to the entry's URL.
 */
package com.lorvato.xfsapp.view.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.plumcookingwine.tree.adapter.AbsTreeListAdapter;
import com.plumcookingwine.tree.dao.TreeListDao;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.MenuBean;
import com.lorvato.xfsapp.model.MtkBean;
import com.lorvato.xfsapp.model.ReportListDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.PrefUtils;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.Util;
import com.lorvato.xfsapp.view.WebViewActivity;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.report.adpter.ReportListAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class ReportListActivity extends RxBaseActivity {
    private ReportListAdapter mAdapter;
    /**
     * Groups shown by the adapter; the group and sub positions passed to click callbacks index
     * into this list.
     */
    private List<TreeListDao<ReportListDao,ReportListDao>> mDatas = new ArrayList<>();
    private static final int ITEM_COUNT =4;
    /**
     * Last clicked positions, kept here so ReportMtk.onSuccess can find the entry after the
     * asynchronous token request returns.
     */
    private int subIndex;
    private int groupIndex;
    private ReportMtk reportMtk = new ReportMtk();
    private TextView tv_title;
    private List<MenuBean> menuBeanArrayList = new ArrayList<>();
    private ReportFinerptMenu reportFinerptMenu = new ReportFinerptMenu();
    private String feedback = "";
    @Override
    public int resLayoutId() {
        return R.layout.activity_report_list;
    }

    @Override
    public void init() {
        Intent intent =getIntent();
        if (intent != null){
            // getStringExtra returns null when the extra is absent, so every later test on
            // feedback checks for null first.
            feedback = intent.getStringExtra("feedback");
        }
        tv_title = findViewById(R.id.tv_title);
        if (feedback != null && feedback.equals("1")){
            tv_title.setText("反馈报表");
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new ReportListAdapter(mDatas,feedback);
        GridLayoutManager manager = new GridLayoutManager(this, ITEM_COUNT);
        //设置跨度查询器
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //根据不同的类型为不同的占比
                return mAdapter.getItemViewType(position) == 1 ? 1 : ITEM_COUNT;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        if (feedback != null && feedback.equals("1")){
            getData();
        }else {
            String menu =  PrefUtils.getString(this, "finerpt_menu", "");
            if (!TextUtils.isEmpty(menu)){
                // In the cached branch the list is built synchronously; in the feedback branch it
                // is built later by ReportFinerptMenu.
                menuBeanArrayList = AliJsonUtil.toList(menu, MenuBean.class);
                setDatas(menuBeanArrayList);
            }else {
                finish();
            }
        }
    }

    private void getData() {
        RequestBody body = Util.getRequestBody(Util.getParams());
        // The menu reply is handled by ReportFinerptMenu.onSuccess, which passes it to setDatas.
        reportFinerptMenu.postStatement(this, IService.reportService().getFinerptMenuAdvise(body), "加载中...");
    }

    @Override
    public void logic() {
        mAdapter.setOnItemClickListener(new AbsTreeListAdapter.OnItemClickListener() {
            @Override
            public void onClickGroupItem(int groupPosition, int itemType) {

            }

            @Override
            public void onClickSubItem(int subPosition, int groupPosition, int itemType) {
                // Ignoring rapid repeat clicks stops a second request from overwriting subIndex
                // and groupIndex before the first reply arrives.
                if (Util.isFastClick()) return;
                subIndex = subPosition;
                groupIndex = groupPosition;
                getMkt();
            }
        });
    }

    private void getMkt() {
        reportMtk.postStatement(this, IService.reportService().getMtk(Util.getParams()), "加载中...");
    }


    public void clickFeedBack(View view) {
        finish();
    }

    /**
     * 设置界面list
     */
    private void setDatas(List<MenuBean> menuBeanArrayList) {
        ReportListDao beanDao = new ReportListDao();
        List<ReportListDao> listDaoList = new ArrayList<>();
        // Example: A (url), B (no url, children b1 and b2), C (no url, no children), D (url) give
        // mDatas = [{empty header: A, D}, {B: b1, b2}], and C is dropped.
        for (MenuBean bean : menuBeanArrayList) {
            if (bean.getUrl() != null && !bean.getUrl().isEmpty()) {
                listDaoList.add(new ReportListDao(bean.getUrl(), bean.getMenu()));
            } else {
                // A menu with neither a URL nor children has nothing to open, so it adds no group.
                if (bean.getChildBean() == null || bean.getChildBean().size() == 0) {
                } else {
                    List<ReportListDao> subList = new ArrayList<>();
                    ReportListDao groupDao = new ReportListDao(bean.getUrl(), bean.getMenu());
                    //添加子项
                    for (MenuBean beanChild : bean.getChildBean()) {
                        subList.add(new ReportListDao(beanChild.getUrl(), beanChild.getMenu()));
                    }
                    TreeListDao<ReportListDao, ReportListDao> treeListDao = new TreeListDao<>();
                    treeListDao.setGroupDao(groupDao);
                    treeListDao.setEnableExpand(false);
                    treeListDao.setSubList(subList);
                    mDatas.add(treeListDao);
                }
            }
        }
        if(listDaoList.size()>0) {
            // Top-level entries that have their own URL are gathered under a group with an empty
            // ReportListDao header and placed first.
            TreeListDao tree = new TreeListDao<>(beanDao, listDaoList);
            tree.setEnableExpand(false);
            mDatas.add(0, tree);
        }
        // With nothing to show, the adapter keeps its initial list and only a toast appears.
        if (mDatas.size()==0){
            ToastUtil.showShortToast("暂无报表");
            return;
        }
        mAdapter.setData(mDatas);
    }

    private class ReportMtk extends HttpManger<MtkBean> {

        @Override
        public void onSuccess(MtkBean mtkBean) {
            super.onSuccess(mtkBean);
            if (mtkBean.getM_tk() == null) {
                return;
            }else {
                // Resolves the clicked entry from the positions stored at click time, so mDatas
                // must not change between the click and this reply.
                ReportListDao detailBean = mDatas.get(groupIndex).getSubList().get(subIndex);
                Intent intent = new Intent(ReportListActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title",detailBean.getMenu());
                // The token is joined with "&", so the stored URL is used as if it already holds a
                // query string.
                String url = detailBean.getUrl()+"&m_tk="+mtkBean.getM_tk();
                bundle.putString("url",url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    private class ReportFinerptMenu extends HttpManger<List<MenuBean>>{

        @Override
        public void onSuccess(List<MenuBean> o) {
            super.onSuccess(o);
            setDatas(o);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }
}

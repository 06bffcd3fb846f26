/*
 * Loads the report menu for the current user code and shows it in an ExpandableListView; tapping a
 * child opens ReportItemActivity with that report's ID and name. logic relies on init having found
 * the list view, then creates an empty menu_list shared with the adapter and starts the request.
 * The reply is a flat list of ReportMenu entries that ReportListCallback regroups by parent ID
 * into menu_list. It then notifies the adapter.
 */
package com.lorvato.xfsapp.view.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.ReportMenu;
import com.lorvato.xfsapp.net.BaseResultEntity;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.report.adpter.ReportMenuAdpter;

import java.util.ArrayList;
import java.util.List;

public class ReportMenuActivity extends RxBaseActivity {

    private static final String TAG = "ReportMenuActivity";
    private ExpandableListView expandableListView;
    private ReportMenuAdpter mAdapter;
    /**
     * Shared by reference with ReportMenuAdpter; it is filled in place, followed by
     * notifyDataSetChanged.
     */
    private List<ReportMenu> menu_list;
    private ReportListCallback reportList = new ReportListCallback();

    @Override
    public int resLayoutId() {
        return R.layout.activity_reportmenu;
    }

    @Override
    public void init() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        final ExpandableListView.OnChildClickListener onChildClickListener = (parent, v, groupPosition, childPosition, ids)->{
            // The group and child positions index menu_list as built by ReportListCallback.
            ReportMenu reportMenu = (ReportMenu) menu_list.get(groupPosition).getChildBean().get(childPosition);
            Intent intent = new Intent(ReportMenuActivity.this,ReportItemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fid",reportMenu.getID());
            bundle.putString("flabel", reportMenu.getNAME());
            intent.putExtras(bundle);
            startActivity(intent);
            return true;
        };
       expandableListView.setOnChildClickListener(onChildClickListener);
    }

    @Override
    public void logic() {
        menu_list = new ArrayList<>();
        // The adapter receives the same list instance that the callback later fills.
        mAdapter = new ReportMenuAdpter(this, menu_list);
        expandableListView.setAdapter(mAdapter);
       getReportList();
    }

    public void clickFeedBack(View view) {
        finish();
    }

    private void getReportList(){
        reportList.reqeust_normal(this, IService.reportService().reportList(UserDef.fusercode),"加载中...");
    }

    /**
     * 获取数据
     */
    private class ReportListCallback extends HttpManger<List<ReportMenu>>{
        @Override
        public void onDownSuccess_normal(BaseResultEntity<List<ReportMenu>> baseResultEntity) {
            //直接结果处理
             if (!baseResultEntity.isSuccess()){
                 ToastUtil.showShortToast(baseResultEntity.getMessage());
                 return;
             }
            List<ReportMenu> beanList=baseResultEntity.getData();
            if(null==beanList||beanList.size()==0) {
                ToastUtil.showShortToast("暂无数据");
                return;
            }
            // Synthetic first group with ID "app", collecting entries whose parent ID is "app" and
            // that carry a URL.
            ReportMenu bean= new ReportMenu("app", "app", "", 0, "");
            List<ReportMenu> list1 = new ArrayList<>();
            menu_list.add(bean);
            for(int i=0; i<beanList.size(); i++){
                String url = beanList.get(i).getUrl();
                if(null!=url&&!url.isEmpty()) {
                    // An entry with a URL but another parent ID is skipped here; it appears only
                    // under the group whose ID matches its PID.
                    if(beanList.get(i).getPID().equals("app")) {
                        list1.add(beanList.get(i));
                        bean.setChildBean(list1);
                    }
                }else {
                    List<ReportMenu> list=new ArrayList<>();
                    ReportMenu groupBean=new ReportMenu(beanList.get(i).getID(),beanList.get(i).getNAME(),"app",0,"");
                    // Scans the whole reply for children, so order does not matter. Example: X
                    // (url, PID app), G (no url, ID g), Y (url, PID g) give groups app: [X] and G:
                    // [Y].
                    for(int j=0; j<beanList.size(); j++){
                        if(beanList.get(j).getPID().equals(groupBean.getID())){
                            list.add(beanList.get(j));
                        }
                    }
                    groupBean.setChildBean(list);
                    menu_list.add(groupBean);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}

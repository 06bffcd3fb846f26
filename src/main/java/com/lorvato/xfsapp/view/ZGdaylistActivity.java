/*
 * Shows a paged list of records fetched from the GetzgdayList web service and opens
 * ZGdayTabActivity to create or edit one. initView calls getResultData(true) for the first page,
 * and each time the list reaches the bottom the handler calls getResultData(false) for the next
 * page. Successful responses are turned into ZGdaylist rows by getMode, appended to resultData,
 * and shown through onFinish. pageIndex and havnew carry the paging state between calls. The
 * static instance lets other screens push a saved record back through setEditChange.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.collection.SimpleArrayMap;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.ZGdaylistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.ZGdaylist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ZGdaylistActivity extends Activity {
    private static final String TAG = "ZGdaylistActivity";
    private LoadListView lvResults;// 单据列表
    private ZGdaylistAdapter resultAdapter;// 单据列表适配器
    private List<ZGdaylist> resultData; // 单据列表数据源
    /**
     * Assigned in onCreate so other screens can reach the live list, for example to call
     * setEditChange.
     */
    public static ZGdaylistActivity zgdaylistActivity;

    /**
     * Index of the next page to request. A fresh query resets it to 0, and it only moves forward
     * when a page comes back with rows.
     */
    private int pageIndex = 0;
    private int pagesize = 20;
    private String key = "";
    /**
     * Becomes false when a page is empty or shorter than pagesize. onFinish then shows
     * TipDef.nodata and turns off further loading.
     */
    private boolean havnew = true;

    /**
     * 滚动到底部触发
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The message code is not checked. Every message loads the next page without clearing
            // rows already shown.
            getResultData(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgdaylist);
        zgdaylistActivity = this;
        this.initData();
        this.initView();
    }


    /**
     * fid 0 opens ZGdayTabActivity for a new record, while a clicked row passes its own fid.
     */
    private void editform(int fid) {
        Intent intent = new Intent(this, ZGdayTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fid", fid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void initView() {
        //新增
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            editform(0);
        });

        /**
         * 列表控件
         */
        // 获取单据列表控件
        lvResults = findViewById(R.id.main_lv_search_results);
        lvResults.setOnItemClickListener((adapterView, view, i, l) -> {
            ZGdaylist item=(ZGdaylist)lvResults.getItemAtPosition(i);
            editform(item.getFid());
        });
        // 单据列表滚动到底部监听
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Posts message 1 with a 100 ms delay, and the handler then fetches the next page.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
        // 初始查询
        getResultData(true);
    }

    /**
     * 单据列表初始化
     */
    private void initData() {
        resultData = new ArrayList<ZGdaylist>();
    }

    /**
     * 获取单据列表数据
     */
    private void getResultData(final boolean isshow) {
        // A fresh query starts again at page 0, empties the rows already shown, and turns loading
        // back on so the guard below lets the request through.
        if (isshow) {
            pageIndex=0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        // Once the last page has been seen, bottom-of-list requests stop here without calling the
        // service.
        if (!lvResults.getLoadEnable()) {
            return;
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pagesize);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        // The activity is passed as the extra argument only for a fresh query, and null for later
        // pages, together with TipDef.loading.
        WebServiceUtils.call(WSDef.GetzgdayList, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if(result==null) return;
                try {
                    Map map = AliJsonUtil.decodeMap(result.getProperty(0).toString());
                    ArrayList listData = (ArrayList) (map.get("data"));
                    if (listData == null) {
                        return;
                    }
                    int nsize = listData.size();
                    // Example with pagesize 20 and 35 rows on the server: page 0 returns 20 rows,
                    // so pageIndex becomes 1 and havnew stays true. Page 1 returns 15 rows, so
                    // pageIndex becomes 2 and havnew becomes false.
                    if (nsize > 0) {
                        pageIndex += 1;
                        havnew=true;
                        if(nsize<pagesize){
                            havnew=false;
                        }
                    }
                    else{
                        havnew=false;
                    }
                    // Each row map is converted and appended, so pages accumulate in server order.
                    for (int i = 0; i < nsize; i++) {
                        HashMap resultmap = (HashMap) listData.get(i);
                        resultData.add(getMode(resultmap));
                    }
                    onFinish();
                } catch (Exception e) {
                    Log.d(WSDef.GetzgdayList,e.getMessage());
                }
            }
            @Override
            public void onError(Exception e) {
                lvResults.onLoadComplete();
            Log.d(WSDef.GetzgdayList,e.getMessage());
            }
        },isshow ? this: null, TipDef.loading);
    }

    /**
     * Reads each field through UnitUtil converters. fdate is formatted to the day and finserttime
     * to the second.
     */
    public ZGdaylist getMode(HashMap map) throws Exception {
        int fid=UnitUtil.ToInt( map.get("fid"));
        String fdate=DateUtil.toDate("yyyy-MM-dd",UnitUtil.ToAotoJavaTime( map.get("fdate")));
        String fstate=UnitUtil.ToString( map.get("fstate"));
        String fusername=UnitUtil.ToString( map.get("fusername"));
        String finserttime=
                DateUtil.toDate("yyyy-MM-dd HH:mm:ss",UnitUtil.ToAotoJavaTime( map.get("finserttime")));
        String fcheckname=UnitUtil.ToString(map.get("fcheckname"));
        return new ZGdaylist(fid,fdate,fstate,fusername,finserttime,fcheckname);
    }


    /**
     * With isedit, the first row whose fid matches gets the displayed fields copied onto it, and
     * fid itself is kept. Otherwise the item is inserted as the first row.
     */
    public void setEditChange(ZGdaylist item,boolean isedit) {
        if (isedit) {
            for (ZGdaylist temp : resultData) {
                if (temp.getFid() == item.getFid()) {
                    temp.setFusername(item.getFusername());
                    temp.setFcheckname(item.getFcheckname());
                    temp.setFdate(item.getFdate());
                    temp.setFinserttime(item.getFinserttime());
                    temp.setFstate(item.getFstate());
                    break;
                }
            }
        } else {
            resultData.add(0, item);
        }
        // If no page has been shown yet, the adapter is created and attached here so the pushed
        // row still appears.
        if (resultAdapter == null) {
            resultAdapter = new ZGdaylistAdapter(this, resultData, R.layout.item_zgdaylist);
            lvResults.setVisibility(View.VISIBLE);
            lvResults.setAdapter(resultAdapter);
        }
        lvResults.onLoadComplete();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * 单据列表赋值完成
     */
    public void onFinish() {
        // The first call attaches the adapter to the list. Later calls end the load-more state and
        // refresh the rows.
        if (resultAdapter == null) {
            resultAdapter = new ZGdaylistAdapter(this, resultData,R.layout.item_zgdaylist);
        }
        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }
        // Shows TipDef.nodata even after a fresh query returns no rows at all.
        if (!havnew) {
            FormUtil.toast(this,TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }
}

/*
 * Lists one customer's visit records page by page from the GetMPvisitList web service and opens
 * MPvisititemActivity for a tapped record. The customer id comes from the launching intent's
 * extras and goes with every page request. A first request resets paging and clears rows, reaching
 * the list's end posts a delayed message that fetches the next page, and onFinish attaches or
 * refreshes the adapter and stops loading once a page comes back short or empty.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.MPVisitAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.MPvisit;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MPvisitlistActivity extends Activity implements View.OnClickListener {


    private static final String TAG = "MPvisitlistActivity";
    private LoadListView lvResults;
    private MPVisitAdapter resultAdapter;
    private List<MPvisit> resultData;
    /**
     * Set from the fcustomerid extra in initView and sent with each page request.
     */
    private int fcustomerid=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpvisitlist);
        initView();
    }


    /**
     * 初始化控件.
     */
    public void initView() {
        resultData = new ArrayList<>();
        Intent intent= this.getIntent();
        Bundle bundle= intent.getExtras();
        // The launching intent must carry extras; getExtras is used without a null check.
        fcustomerid=bundle.getInt("fcustomerid");

        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);

        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MPvisit fp = (MPvisit) lvResults.getItemAtPosition(i);
                Intent intent = new Intent(MPvisitlistActivity.this,  MPvisititemActivity.class);
                Bundle bundle = new Bundle();
                // Passed as fid, so any non-zero id makes the detail screen fetch that stored
                // record instead of starting a new one.
                bundle.putInt("fid", fp.getFactivityid());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Waits 100 ms, then mHandler fetches the next page on the main thread.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

        // Runs after fcustomerid is read, since the first request sends it.
        getResultData(true);
    }

    /**
     * pageIndex is the next page to fetch and moves forward only when a page returns rows;
     * pagesize is also the threshold below which a page counts as the last.
     */
    private int pageIndex = 0;
    private int pagesize = 20;
    private String key = "";

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            getResultData(false);
        }

        ;
    };


    private boolean havnew = true;

    //获取搜索结果
    private void getResultData(boolean isFrist) {

        // Guards a call made before initView allocates the list.
        if(resultData==null)
        {
            resultData = new ArrayList<>();
        }
        // A fresh load restarts at page 0, clears shown rows and re-enables loading switched off
        // by an earlier short page.
        if (isFrist) {
            pageIndex = 0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }

        // Once onFinish has disabled loading, scroll-triggered requests end here.
        if (!lvResults.getLoadEnable()) return;

        SimpleArrayMap<String, Object> maps = new SimpleArrayMap<String, Object>();
        maps.put("fcustomerid", fcustomerid);
        maps.put("pageIndex", pageIndex);
        maps.put("pageSize", pagesize);
        maps.put("fuserid", UserDef.fuserid);
        maps.put("fgroupid", UserDef.fgroupid);

        WebServiceUtils.call(WSDef.GetMPvisitList,
                maps,
                new WebServiceUtils.Response() {
                    @Override
                    public void onSuccess(SoapObject response) {
                        if (response == null) return;
                        try {
                            String str = response.getProperty(0).toString();
                            HashMap<String, Object> map = AliJsonUtil.decodeMap(str);
                            ArrayList<HashMap<String, Object>> array = (ArrayList<HashMap<String, Object>>) map.get("data");
                            if (array == null) return;
                            int arrcount = array.size();
                            // Example: a first page of 20 rows sets pageIndex to 1 and keeps
                            // loading on; a second of 5 sets it to 2, and havnew false makes
                            // onFinish show the no-data tip and disable loading.
                            if (arrcount > 0) {
                                pageIndex++;
                                havnew = true;
                                if (arrcount < pagesize) {
                                    havnew = false;
                                }
                            } else {
                                havnew = false;
                            }
                            for (int i = 0; i < arrcount; i++) {
                                HashMap<String, Object> data = array.get(i);

                                // A missing or non-integer factivityid throws; the catch below
                                // only logs, so rows added before it stay in resultData without
                                // onFinish redrawing the list.
                                int factivityid = (Integer) data.get("factivityid");
                                // The start date is reduced to yyyy-MM-dd text before it is stored
                                // in MPvisit.
                                String FActualStart = DateUtil.toDate("yyyy-MM-dd",UnitUtil.ToAotoJavaTime(data.get("FActualStart")));
                                String ftype = UnitUtil.ToString(data.get("ftype"));
                                String fusername = UnitUtil.ToString(data.get("fusername"));
                                String fcheckername = UnitUtil.ToString(data.get("fcheckername"));
                                String fstatus = UnitUtil.ToString(data.get("fstatus"));


                                MPvisit fp = new MPvisit(factivityid, FActualStart, ftype, fusername, fcheckername, fstatus);
                                resultData.add(fp);
                            }
                            onFinish();
                        } catch (Exception ex) {
                            Log.d("GetMPvisitList", ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        // pageIndex is untouched, so the next scroll asks for the same page again.
                        lvResults.onLoadComplete();
                        Log.d("GetMPvisitList", ex.getMessage());
                    }
                },
                isFrist ? this : null,
                TipDef.loading);
    }

    /**
     * The first call attaches the adapter; later calls end the loading state and redraw from
     * resultData, which the adapter holds directly.
     */
    public void onFinish() {
        if (resultAdapter == null) {
            resultAdapter = new  MPVisitAdapter(this, resultData, R.layout.item_mpvisit);
        }

        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null)
            lvResults.setAdapter(resultAdapter);
        else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }

        if (!havnew) {
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }

    }

    public void clickFeedBack(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {


    }
}

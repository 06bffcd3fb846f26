/*
 * Shows a paged, searchable list of customer records from the GetMPList web service and opens
 * MPTabActivity for a tapped row. onCreate wires the views, then initData allocates the suggestion
 * lists and requests page 0. A search resets paging and refetches. Scrolling to the list's end
 * posts a delayed message whose handler fetches the next page, and each reply appends rows to
 * resultData before onFinish refreshes the adapter. pageIndex, havnew and the list's load-enable
 * flag together decide whether another page may be requested, and typed text is sent to
 * GetMPSearchKey for suggestions.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.MPlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.MPlist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MPlistActivity extends Activity implements SearchView.SearchViewListener {

    private static final String TAG = "MPlistActivity";
    private static int DEFAULT_HINT_SIZE = 4;
    /**
     * Shared by all instances and read only as the initial capacity of hintData and
     * autoCompleteData, so it does not cap how many entries those lists hold.
     */
    private static int hintSize = DEFAULT_HINT_SIZE;


    private LoadListView lvResults;
    private SearchView searchView;

    private MPlistAdapter resultAdapter;
    private List<MPlist> resultData;

    private ArrayAdapter<String> hintAdapter;
    private ArrayAdapter<String> autoCompleteAdapter;

    private List<String> hintData;
    private List<String> autoCompleteData;
    private String autoKey; // 最近一次请求补全的关键词


    /**
     * 设置热搜框数据的大小，默认为4条.
     */
    public static void setHintSize(int hintSize) {
        // Affects only lists allocated after this call, since the value is read when getHintData
        // and getAutoCompleteData create them.
        MPlistActivity.hintSize = hintSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mplist);
        // initView must run first: getResultData, reached through initData, calls
        // lvResults.setLoadEnable and needs the list view already found.
        initView();
        initData();
    }


    /**
     * 初始化控件.
     */
    public void initView() {
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's MPlist comes from the adapter, and only its customer id is
                // handed to MPTabActivity, under the key fcustomerid.
                MPlist fp = (MPlist) lvResults.getItemAtPosition(i);
                Intent intent = new Intent(MPlistActivity.this, MPTabActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fcustomerid", fp.getFcustomerid());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Defers the next-page request by 100 ms; mHandler runs getResultData(false) on
                // the main thread that created it.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    /**
     * 从服务器获取初始化数据.
     */
    private void initData() {
        getHintData();
        // With autoCompleteData still null, this call only allocates the list and sends no
        // request; later calls with typed text go to the server.
        getAutoCompleteData(null);
        resultData = new ArrayList<>();
        getResultData(true);
    }

    /**
     * 获取热搜版data.
     */
    private void getHintData() {
        hintData = new ArrayList<>(hintSize);
        hintAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 获取自动补全data.
     */
    private void getAutoCompleteData(String key) {
        if (autoCompleteData == null) {
            autoCompleteData = new ArrayList<>(hintSize);
        } else {
            // Record the keyword before the call so the callback can spot replies for older
            // keywords, e.g. typing "ab" then "abc" leaves autoKey as "abc" and the reply for "ab"
            // is dropped.
            autoKey = key;
            SimpleArrayMap<String, Object> maps = new SimpleArrayMap<String, Object>();
            maps.put("key", key);
            maps.put("fuserid", UserDef.fuserid);
            maps.put("fgroupid", UserDef.fgroupid);
            WebServiceUtils.call(WSDef.GetMPSearchKey,
                    maps,
                    new WebServiceUtils.Response() {
                        @Override
                        public void onSuccess(SoapObject response) {
                            if (response == null) return;
                            if (!TextUtils.equals(key, autoKey)) return; // 忽略过期的返回
                            // Cleared only after the staleness check, so an outdated reply never
                            // wipes the current suggestions.
                            autoCompleteData.clear();
                            try {
                                Log.d("ret", response.toString());
                                String str = response.getProperty(0).toString();
                                HashMap<String, Object> map = AliJsonUtil.decodeMap(str);

                                ArrayList<HashMap<String, Object>> array = (ArrayList<HashMap<String, Object>>) map.get("data");
                                if (array == null) return;
                                for (int i = 0; i < array.size(); i++) {
                                    HashMap<String, Object> data = array.get(i);
                                    String fname = UnitUtil.ToString(data.get("fname"));
                                    autoCompleteData.add(fname);
                                }
                                onAutoKeyFinish();
                            } catch (Exception ex) {
                                Log.d("GetMPSearchKey:", ex.getMessage());
                            }
                        }

                        @Override
                        public void onError(Exception ex) {

                        }
                    });
        }
    }

    /**
     * Builds the adapter over autoCompleteData on the first reply and afterwards only notifies it,
     * because the adapter holds the same list object that each reply refills; it is handed to
     * searchView again after every reply.
     */
    private void onAutoKeyFinish() {
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    /**
     * pageIndex is the next page to request and advances only when a page returns rows; key is
     * sent as the search keyword and stays empty until the first search.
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


    /**
     * Becomes false once a page comes back short or empty; onFinish then disables further loads.
     */
    private boolean havnew = true;

    //获取搜索结果
    private void getResultData(boolean isFrist) {
        // A first-page request restarts at page 0, empties the shown rows at once, and re-enables
        // loading that an earlier short page turned off.
        if (isFrist) {
            pageIndex = 0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }

        // After a short or empty page, scroll-triggered requests stop here until the next search.
        if (!lvResults.getLoadEnable()) return;

        SimpleArrayMap<String, Object> maps = new SimpleArrayMap<String, Object>();
        maps.put("key", key);
        maps.put("pageIndex", pageIndex);
        maps.put("pageSize", pagesize);
        maps.put("fuserid", UserDef.fuserid);
        maps.put("fgroupid", UserDef.fgroupid);

        WebServiceUtils.call(WSDef.GetMPList,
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
                            // Example with pagesize 20: 20 rows advance pageIndex and keep havnew
                            // true; 7 rows advance it but set havnew false; 0 rows leave pageIndex
                            // unchanged and set havnew false.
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
                                // A missing or non-integer fcustomerid throws here, and the catch
                                // below drops the rest of the page and shows the rows added so far.
                                int fcustomerid = (Integer) data.get("fcustomerid");
                                String fname = UnitUtil.ToString(data.get("fname"));
                                String fusername = UnitUtil.ToString(data.get("fusername"));
                                String fgroupname = UnitUtil.ToString(data.get("fgroupname"));
                                String fstate = UnitUtil.ToString(data.get("fstate"));
                                String findustry = UnitUtil.ToString(data.get("findustry"));
                                MPlist fp = new MPlist(fcustomerid, fname, findustry, fstate, fgroupname, fusername);
                                resultData.add(fp);
                            }
                            onFinish();
                        } catch (Exception ex) {
                            onFinish();
                            Log.d("GetMPList", ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        // pageIndex is left unchanged, so the next scroll retries the same page.
                        lvResults.onLoadComplete();
                        Log.d("GetMPList", ex.getMessage());
                    }
                },
                isFrist ? this : null,
                TipDef.loading);
    }


    @Override
    public void onRefreshAutoComplete(String text) {
        //更新数据
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String keyword) {
        // Kept in the field so later pages of the same search reuse the keyword.
        this.key = keyword;
        getResultData(true);
    }

    /**
     * The first call attaches the adapter; later calls end the list's loading state and redraw
     * from resultData, which the adapter holds directly. A short final page that added rows still
     * shows the no-data tip and disables loading.
     */
    public void onFinish() {
        if (resultAdapter == null) {
            resultAdapter = new MPlistAdapter(this, resultData, R.layout.item_mplist);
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
}

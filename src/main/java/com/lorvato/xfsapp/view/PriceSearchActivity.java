/*
 * Searches prices by keyword against a SOAP web service, shows the results as pages in a loading
 * list view, and fills the search box's autocomplete suggestions from the server. onCreate runs
 * initData before initView, so the first calls only allocate the suggestion and result lists and
 * send no request. Requests start when the search view reports typed text or a submitted key, or
 * when the list view asks to load more. Result pages accumulate in resultData, which the adapter
 * built in onFinish reads. pageIndex, havnew and the list view's load flag together decide whether
 * scrolling fetches another page, and tapping a row opens the item detail screen with that row's
 * number.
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
import android.widget.ArrayAdapter;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.PriceSearchlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.PriceSearchlist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FastClickUtils;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 价格搜索主页面
 */
@SuppressWarnings("unchecked")
public class PriceSearchActivity extends Activity implements SearchView.SearchViewListener {

    private static final String TAG = "PriceSearchActivity";
    private List<String> autoCompleteData;
    /**
     * Each suggestion reply compares the key it was sent with against this field, so only the
     * reply for the most recently requested text is applied.
     */
    private String autoKey; // 最近一次请求补全的关键词

    private LoadListView lvResults;
    private SearchView searchView;

    private List<String> hintData;
    private ArrayAdapter<String> hintAdapter;

    private ArrayAdapter<String> autoCompleteAdapter;
    private List<PriceSearchlist> resultData;
    private PriceSearchlistAdapter resultAdapter;

    /**
     * Load-more requests arrive here after a 100 ms delay; any message, whatever its what value,
     * fetches the next page without resetting paging.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    private long clickTime = 0L; // 第一次点击的时间

    /**
     * Zero-based page requested next; it advances by one only after a reply that contains rows.
     */
    private int pageIndex = 0; // 起始页
    private int pagesize = 20;
    private String key = ""; // 查询的关键词
    /**
     * Cleared when a page returns fewer than pagesize rows; onFinish then shows the no-data tip
     * and disables further loading.
     */
    private boolean havnew = true; // 是否有新的内容

    private static int DEFAULT_HINT_SIZE = 4;
    /**
     * Used only as the initial capacity of the hint and suggestion lists, so it does not cap how
     * many entries they hold.
     */
    private static int hintSize = DEFAULT_HINT_SIZE;


    public PriceSearchActivity() {
    }

    /**
     * Affects only lists created after the call, since hintSize is read only when getHintData and
     * the first getAutoCompleteData run.
     */
    public static void setHintSize(int size) {
        hintSize = size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricesearch);
        // initData must run first because it creates hintAdapter, which initView then hands to the
        // search view.
        initData();
        initView();
    }

    public void initView() {

        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);

        /** 设置适配器 **/
        searchView.setTipsHintAdapter(hintAdapter);
        // autoCompleteAdapter is still null at this point; onAutoKeyFinish builds it and sets it
        // again after the first suggestion reply.
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);

        /** 点击结果项时跳转到详情 **/
        lvResults.setOnItemClickListener((parent, view, position, id) -> {
            if (FastClickUtils.isAllowClick()) {
                // The detail screen receives only this row's FNUMBER, under the extra key fnumber.
                PriceSearchlist model = (PriceSearchlist) lvResults.getItemAtPosition(position);
                Intent main = new Intent(this, KCitemActivity.class);// 跳转
                Bundle bundle = new Bundle();
                bundle.putString("fnumber", model.getFNUMBER());
                main.putExtras(bundle);
                startActivity(main);
            }
        });
        // 加载更多
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {

                // Deferred through mHandler, whose handler fetches the next page with bInit false.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    /***
     * 初始化数据
     */
    private void initData() {
        getHintData();
        // With autoCompleteData still null, this call only allocates the list and sends no
        // request.
        getAutoCompleteData(null);
        // resultData is still null, so this call only allocates it and never reaches lvResults,
        // which initView has not yet looked up.
        getResultData(true);

    }

    /**
     * 获取热搜版数据 TipsHintData
     */
    private void getHintData() {
        // The adapter below wraps this same list, so entries added to hintData later appear once
        // the adapter is notified.
        hintData = new ArrayList<>(hintSize);
        // 初始化 提示版 adapter ,提示版的内容不会在输入文字时动态变化
        hintAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hintData);

    }

    /***
     * 自动补全数据
     */
    private void getAutoCompleteData(String key) {
        // The first call only allocates the list. Later calls refill it from the server reply for
        // the latest key, so the adapter built in onAutoKeyFinish keeps the same backing list.
        if (autoCompleteData == null) {
            // 初始化自动补全数据
            autoCompleteData = new ArrayList<>(hintSize);
        } else {
            // Recorded before the request so that a slower reply for an earlier key fails the
            // check in onSuccess.
            autoKey = key;
            SimpleArrayMap param = new SimpleArrayMap();
            param.put("key", key);
            param.put("fuserid", UserDef.fuserid);
            param.put("fgroupid", UserDef.fgroupid);

            WebServiceUtils.call(WSDef.GetpricesearchKey, param, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject result) {
                    if (result == null) return;
                    // Example: typing ab and then abc sends two requests; if the ab reply arrives
                    // after autoKey has become abc, it is dropped here.
                    if (!TextUtils.equals(key, autoKey)) return; // 忽略过期的返回
                    try {
                        Log.d("ret", result.toString());
                        String json = result.getProperty(0).toString();
                        HashMap<String, Object> ret = AliJsonUtil.decodeMap(json);
                        // The reply is a JSON object whose data member holds the rows; only each
                        // row's FNAME is kept as a suggestion.
                        ArrayList<HashMap<String, Object>> ms = (ArrayList<HashMap<String, Object>>) ret.get("data");
                        if (ms == null) return; // 防止返回空值
                        // Old suggestions are dropped only once a usable reply for the current key
                        // exists, so a stale or unparseable reply leaves the previous list shown.
                        autoCompleteData.clear();
                        for (int i = 0; i < ms.size(); i++) {
                            String name = UnitUtil.ToString(ms.get(i).get("FNAME"));
                            autoCompleteData.add(name);
                        }
                        onAutoKeyFinish();
                    } catch (Exception ex) {
                        // A reply without property 0, or with JSON that does not decode, ends here
                        // with only a log entry.
                        Log.d(WSDef.GetpricesearchKey, ex.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    private void onAutoKeyFinish() {
        // The adapter is created once over autoCompleteData; later replies only notify it, because
        // they change that list in place.
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }

        /** 更新自动补全数据 **/
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }


    private void getResultData(boolean bInit) {

        // Every result request needs a linked area id; with fAreaid 0 the user gets a toast and
        // nothing else happens, not even the first allocation of resultData.
        if (UserDef.fAreaid == 0) {
            FormUtil.toast_long(this, "区域未关联！");
            return;
        }

        if (resultData == null) {
            // 初始化结果集
            resultData = new ArrayList<>();
        } else {
            // A fresh search restarts at page 0, empties the shown rows and re-enables loading
            // that an earlier short page may have disabled.
            if (bInit) {
                this.pageIndex = 0;
                resultData.clear();
                if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
                lvResults.setLoadEnable(true);
            }
            // Load-more calls stop here once onFinish has disabled loading after a short or empty
            // page.
            if (!lvResults.getLoadEnable()) return;

            SimpleArrayMap param = new SimpleArrayMap();
            param.put("key", key);
            param.put("fareaid", UserDef.fAreaid);
            param.put("pageIndex", pageIndex);
            param.put("pageSize", pagesize);
            param.put("fuserid", UserDef.fuserid);
            param.put("fgroupid", UserDef.fgroupid);

            for (int i = 0; i < param.size(); i++) {
                Object k = param.keyAt(i);
                LogUtil.i(k + " ==== " + param.get(k));
            }
            // Only a fresh search passes the activity with TipDef.loading to the call; next-page
            // requests pass null instead.
            Activity _b = bInit ? this : null;
            WebServiceUtils.call(WSDef.GetpricesearchList, param, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject result) {
                    if (result == null) return;
                    try {
                        String json = result.getProperty(0).toString();
                        final HashMap<String, Object> ret = AliJsonUtil.decodeMap(json);
                        LogUtil.i("json == " + result.getProperty(0).toString());
                        ArrayList<HashMap<String, Object>> ms = (ArrayList<HashMap<String, Object>>) ret.get("data");
                        if (ms == null) return; // 防止返回空值
                        // Example with pagesize 20: 20 rows move pageIndex from 0 to 1 and keep
                        // havnew true; 7 rows also advance it but clear havnew; 0 rows leave
                        // pageIndex unchanged and clear havnew.
                        int mcount = ms.size();
                        if (mcount > 0) {
                            pageIndex = pageIndex + 1;
                            havnew = true;
                            if (mcount < pagesize)
                                havnew = false; // 新的条数小于pagesize 说明没有新的内容
                        } else
                            havnew = false;

                        for (int i = 0; i < ms.size(); i++) {
                            HashMap<String, Object> m = ms.get(i);
                            String FNUMBER = UnitUtil.ToString(m.get("FNUMBER"));
                            String FNAME = UnitUtil.ToString(m.get("FNAME"));
                            String FMODEL = UnitUtil.ToString(m.get("FMODEL"));
                            String FUNITNAME = UnitUtil.ToString(m.get("FUNITNAME"));
                            String FZX = UnitUtil.ToString(m.get("FZX"));
                            String FPF = UnitUtil.ToString(m.get("FPF"));
                            String FFXZX = UnitUtil.ToString(m.get("FFXZX"));
                            String FFXPF = UnitUtil.ToString(m.get("FFXPF"));
                            String FHSCB = UnitUtil.ToString(m.get("FHSCB"));
                            String FBHSCB = UnitUtil.ToString(m.get("FBHSCB"));
                            String FQTY = UnitUtil.ToString(m.get("FQTY"));
                            PriceSearchlist cxlist = new PriceSearchlist(FNUMBER, FNAME, FMODEL, FUNITNAME, FZX, FPF, FFXZX, FFXPF, FHSCB, FBHSCB, FQTY);
                            // Rows are appended, so consecutive pages build one list until a fresh
                            // search clears it.
                            resultData.add(cxlist);
                        }
                        // Runs even for an empty page, so the list view completes loading and the
                        // no-data tip appears.
                        onFinish();
                    } catch (Exception ex) {
                        Log.d(WSDef.GetpricesearchList, ex.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.d(WSDef.GetpricesearchList, e.getMessage());
                    // Ends the list view's loading state before the failure toast is shown.
                    lvResults.onLoadComplete();
                    FormUtil.toast(PriceSearchActivity.this, "加载失败");
                }
            }, _b, TipDef.loading);
        }
    }


    /*************************************************** 监听的回调 ****************************************************/

    /**
     * 当输入框内容改变的时候，回调的方法
     **/
    @Override
    public void onRefreshAutoComplete(String text) {
        // Each text change sends a suggestion request; only the reply for the latest text is
        // applied.
        getAutoCompleteData(text);
    }

    /**
     * 点击搜索键时edit text触发的回调
     **/
    @Override
    public void onSearch(String key) {
        // 更新result
        this.key = key;
        // The key is stored before this call because getResultData reads the field, not a
        // parameter.
        getResultData(true);
    }

    public void onFinish() {
        // Built once over resultData, which getResultData fills and clears in place.
        if (resultAdapter == null) {
            resultAdapter = new PriceSearchlistAdapter(this, resultData, R.layout.item_pricesearchlist);
        }

        lvResults.setVisibility(View.VISIBLE);
        // The first page attaches the adapter; later pages end the list view's loading state and
        // refresh the rows.
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }

        // A short or empty page means no more data, so later load-more calls return early in
        // getResultData until a new search re-enables loading.
        if (!havnew) {
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }

    }

    /*************************************************** 控件监听 ****************************************************/

    public void clicktoCheck(View v) {
        /**
         * 跳转到工程预算页面
         */
        Intent intent = new Intent(this, ProjectPriceActivity.class);
        // Opens the project budget form without passing extras.
        startActivity(intent);
    }

    public void clickFeedBack(View v) {
        finish();
    }

}

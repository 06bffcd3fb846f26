/*
 * Shows a paged, searchable list of records fetched from a SOAP web service, and opens a detail
 * screen either for a tapped row or with fid 0 from the floating button. onCreate runs initData
 * before initView; initView wires the search view and list, then requests the first page. Later
 * pages are requested when the list asks for more, through a Handler with a short delay. Each
 * reply carries JSON in its first SOAP property; its rows become Xsxjlist items appended to the
 * shared resultData, and onFinish attaches or refreshes the adapter and stops paging once a short
 * page marks the end. Typed text starts a separate keyword request, and late replies for text that
 * has since changed are dropped.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.XJlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Xsxjlist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class XJlistActivity extends Activity implements SearchView.SearchViewListener {

    /**
     * 搜索结果列表view
     */
    private LoadListView lvResults;
    /**
     * Static reference to the instance, set in onCreate and replaced by each later onCreate.
     */
    public static XJlistActivity xjlistActivity;
    /**
     * 搜索view
     */
    private SearchView searchView;

    /**
     * 热搜版数据
     */
    private List<String> hintData;
    /**
     * 自动补全数据
     */
    private List<String> autoCompleteData;
    /**
     * Set just before each keyword request and compared in its reply, so only the reply for the
     * newest input fills the list.
     */
    private String autoKey; // 最近一次请求补全的关键词
    private static final String TAG = "XJlistActivity";
    /**
     * 缺省热搜版显示数量
     */
    private static int DEFAULT_HINT_SIZE = 4;
    /**
     * 热搜版显示数量
     */
    private static int hintSize = DEFAULT_HINT_SIZE;

    /**
     * Created on the thread that builds the activity; any message it receives loads the next page,
     * never the first.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    /**
     * Counts non-empty pages received and is sent as the next page number, starting from 0.
     */
    private int pageIndex = 0;
    private int pagesize = 20;
    private String key = "";
    /**
     * Cleared when a page returns fewer than pagesize rows or none. For example, with 45 matching
     * rows the pages hold 20, 20 and 5, leaving pageIndex at 3 and havnew false.
     */
    private boolean havnew = true;
    private List<Xsxjlist> resultData;
    private XJlistAdapter resultAdapter;
    private ArrayAdapter<String> hintAdapter;
    private ArrayAdapter<String> autoCompleteAdapter;

    /**
     * 设置热搜版显示的数量
     *
     * @param hintSize
     */
    public static void setHintSize(int hintSize) {
        XJlistActivity.hintSize = hintSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xjlist);
        xjlistActivity = this;
        // initData must run first because initView hands hintAdapter to the search view, and that
        // adapter would otherwise still be null.
        initData();
        initView();
    }

    public void initView() {
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);

        searchView.setSearchViewListener(this);
        // 设置adapter
        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);

        // 设置监听
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Xsxjlist item = (Xsxjlist) lvResults.getItemAtPosition(position);
                Intent i = new Intent(XJlistActivity.this, XJTabActivity.class);
                Bundle bundle = new Bundle();
                // Passes the tapped record's id; the floating button below passes 0 instead.
                bundle.putInt("fid", item.getFID());
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // The 100 ms delayed message is handled by mHandler, which calls
                // getResultData(false).
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
        // Loads the first page on open, using the initial empty key.
        getResultData(true);

        /**
         *
         * 点击FloatingActionButton时发生的反应
         */
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(XJlistActivity.this, XJTabActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fid", 0);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    private void initData() {
        getHintData();
        // With autoCompleteData still null this call only allocates the list and sends no request.
        getAutoCompleteData(null);
        resultData = new ArrayList<>();
    }

    /**
     * 获取热搜版数据
     */
    private void getHintData() {
        hintData = new ArrayList<>(hintSize);
        hintAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 获取自动补全数据
     *
     * @param key
     */
    private void getAutoCompleteData(String key) {
        if (autoCompleteData == null) {
            autoCompleteData = new ArrayList<>(hintSize);
        } else {
            // Recorded before the request so the reply can detect that newer input has replaced
            // it.
            autoKey = key;
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
            params.put("key", key);
            params.put("fuserid", UserDef.fuserid);
            params.put("fgroupid", UserDef.fgroupid);
            WebServiceUtils.call(WSDef.GetSearchKey, params, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject data) {
                    if (data == null) return;
                    if (!TextUtils.equals(key, autoKey)) return; // 忽略过期的返回
                    autoCompleteData.clear();
                    try {
                        Object pData = data.getProperty(0);
                        // The reply's first property holds JSON whose "data" entry is a list of
                        // row maps, each with an "fname" value.
                        Map<String, Object> map = AliJsonUtil.decodeMap(pData.toString());
                        List<HashMap<String, Object>> pRows = (ArrayList<HashMap<String, Object>>) map.get("data");
                        if (pRows == null) return;
                        for (int i = 0; i < pRows.size(); i++) {
                            String name = UnitUtil.ToString(pRows.get(i).get("fname"));
                            autoCompleteData.add(name);
                        }
                        onAutoKeyFinish();
                    } catch (Exception e) {
                        Log.d(WSDef.GetSearchKey, e.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * The adapter wraps the same autoCompleteData list, so after the first reply creates it, later
     * replies that clear and refill the list only need a change notification.
     */
    private void onAutoKeyFinish() {
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    /**
     * 获取搜索结果数据
     */
    private void getResultData(boolean bfirst) {
        // A first load resets paging, empties the list and redraws it at once, so old rows vanish
        // before the reply arrives; it also re-enables loading that onFinish may have turned off.
        if (bfirst) {
            pageIndex = 0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        // Later pages stop here once onFinish has disabled loading.
        if (!lvResults.getLoadEnable()) return;

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("key", key);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pagesize);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        params.put("fpsnid", UserDef.fpsnid);

        WebServiceUtils.call(WSDef.GetxsxjList, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject data) {
                if (data == null) return;
                try {
                    Log.d("ret", data.toString());

                    Object pData = data.getProperty(0);
                    Map<String, Object> map = AliJsonUtil.decodeMap(pData.toString());
                    List<HashMap<String, Object>> pRows = (ArrayList<HashMap<String, Object>>) map.get("data");
                    if (pRows == null) return;

                    // A non-empty page advances pageIndex; a full page of 20 keeps havnew true,
                    // while 7 rows or 0 rows set it false.
                    int size = pRows.size();
                    if (size > 0) {
                        pageIndex++;
                        havnew = true;
                        if (size < pagesize) havnew = false;
                    } else {
                        havnew = false;
                    }
                    for (int i = 0; i < size; i++) {
                        HashMap<String, Object> data_map = pRows.get(i);
                        // If getMode throws, the catch below ends handling of the page: rows
                        // already added stay in the list and onFinish is not called.
                        Xsxjlist m = getMode(data_map);
                        resultData.add(m);
                    }
                    onFinish();
                } catch (Exception e) {
                    Log.d(WSDef.GetxsxjList, e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Ends the list's loading state after a failure.
                lvResults.onLoadComplete();
                Log.d(WSDef.GetxsxjList, e.getMessage());
            }
        }, bfirst ? this : null, TipDef.loading);
    }

    /**
     * Converts one row map into an Xsxjlist. FID arrives as a number and goes through a double to
     * an int, so 12.0 becomes 12. FDATE is formatted as a date only and FTIME as date and time.
     * Conversion exceptions propagate to the caller.
     */
    public Xsxjlist getMode(HashMap<String, Object> map) throws Exception {
        int FID = UnitUtil.ToDouble(map.get("FID")).intValue();
        String FBILLID = UnitUtil.ToString(map.get("FBILLID"));
        Date Fdt = UnitUtil.ToAotoJavaTime(map.get("FDATE"));
        String FDATE = DateUtil.toDate("yyyy-MM-dd", Fdt);
        String FCUSTOMERNAME = UnitUtil.ToString(map.get("FCUSTOMERNAME"));
        String FNEWCUSTOMERNAME = UnitUtil.ToString(map.get("FNEWCUSTOMERNAME"));
        String FUSERNAME = UnitUtil.ToString(map.get("FUSERNAME"));
        Date Ftt = UnitUtil.ToAotoJavaTime(map.get("FTIME"));
        String FTIME = DateUtil.toDate("yyyy-MM-dd HH:mm:ss", Ftt);
        String FSTATENAME = UnitUtil.ToString(map.get("FSTATENAME"));
        Xsxjlist m = new Xsxjlist(FID, FBILLID, FDATE, FCUSTOMERNAME,
                FNEWCUSTOMERNAME, FUSERNAME, FTIME, FSTATENAME);
        return m;
    }

    /**
     * With bEdit, copies every field except FID onto the first list item whose FID matches, and
     * changes nothing if no item matches. Without bEdit, inserts the record at the top. In both
     * cases it creates and attaches the adapter if no page has loaded yet.
     */
    public void setEditChange(Xsxjlist xjlist, boolean bEdit) {
        if (bEdit) {
            for (Xsxjlist m : resultData) {
                if (m.getFID() == xjlist.getFID()) {
                    m.setFBILLID(xjlist.getFBILLID());
                    m.setFDATE(xjlist.getFDATE());
                    m.setFCUSTOMERNAME(xjlist.getFCUSTOMERNAME());
                    m.setFNEWCUSTOMERNAME(xjlist.getFNEWCUSTOMERNAME());
                    m.setFUSERNAME(xjlist.getFUSERNAME());
                    m.setFTIME(xjlist.getFTIME());
                    m.setFSTATENAME(xjlist.getFSTATENAME());
                    break;
                }
            }
        } else {
            resultData.add(0, xjlist);
        }
        if (resultAdapter == null) {
            resultAdapter = new XJlistAdapter(this, resultData, R.layout.item_xjlist);
            lvResults.setVisibility(View.VISIBLE);
            lvResults.setAdapter(resultAdapter);
        }
        lvResults.onLoadComplete();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新自动补全内容
     *
     * @param input
     */
    @Override
    public void onRefreshAutoComplete(String input) {
        //更新数据
        getAutoCompleteData(input);
    }

    /**
     * 点击搜索
     *
     * @param text
     */
    @Override
    public void onSearch(String text) {
        // A new search replaces the key and restarts from page 0 with an empty list.
        key = text;
        getResultData(true);
    }

    /**
     * Creates the adapter once over resultData. The first call attaches it; later calls end the
     * loading state and redraw. Once havnew is false it shows the no-data tip and turns off
     * further loading.
     */
    public void onFinish() {
        if (resultAdapter == null) {
            resultAdapter = new XJlistAdapter(this, resultData, R.layout.item_xjlist);
        }

        //第一次获取结果 还未配置适配器
        lvResults.setVisibility(View.VISIBLE);

        // The adapter may already be attached here if setEditChange ran before any page loaded.
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            // 更新数据 刷新
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }
        if (!havnew) {
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }

    /**
     * Closes the screen; the View parameter lets it serve as a click handler.
     */
    public void clickFeedBack(View v) {
        finish();
    }
}

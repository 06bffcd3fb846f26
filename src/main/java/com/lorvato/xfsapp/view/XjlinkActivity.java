/*
 * A search-and-pick screen that lists Xjlink records in pages and returns the one the user taps.
 * The launching intent's xjtype chooses the backend: "Xj_associated" posts a JSON body through
 * IService.salesService and is handled by the inner GetClientInfo, while every other type calls
 * the GetXjLink SOAP service and offers GetXjLinkKey suggestions. Both paths share key, pageIndex,
 * pagesize and havnew; they append to resultData and then redraw through onFinishData. Scrolling
 * to the end triggers the next page through a delayed handler message. A tapped row is reported to
 * the static ixjlink listener and also returned as the activity result.
 */
package com.lorvato.xfsapp.view;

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
import com.lorvato.xfsapp.adapter.XjlinkAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.iface.IXjlink;
import com.lorvato.xfsapp.model.AssociateInfo;
import com.lorvato.xfsapp.model.Xjlink;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.ksoap2.serialization.SoapObject;

/**
 * Receives search and autocomplete events from the SearchView through the listener methods below.
 */
public class XjlinkActivity extends RxBaseActivity implements
        SearchView.SearchViewListener {

    private static final String TAG = XjlinkActivity.class.getSimpleName();

    /**
     * In this class the hint size is used only as the starting capacity of the hint and suggestion
     * lists, so it does not limit how many entries appear.
     */
    private static int DEFAULT_HINT_SIZE = 4;

    // 最大显示数
    private static int hintSize = DEFAULT_HINT_SIZE;

    /**
     * Static listener told about the picked row. Another class has to set it, and it is skipped
     * when null.
     */
    public static IXjlink ixjlink;

    private List<String> hintData;// 提示框数据
    private List<String> autoCompleteData;// 自动补全数据
    /**
     * Holds the key of the latest suggestion request, so that replies arriving late for an older
     * key can be recognised.
     */
    private String autoKey; // 最近一次请求补全的关键词
    private List<Xjlink> resultData; // 列表数据

    private XjlinkAdapter resultAdapter;

    private LoadListView lvResults;
    private SearchView searchView;

    private ArrayAdapter<String> hintAdapter;
    private ArrayAdapter<String> autoCompleteAdapter;

    private GetClientInfo getClientInfo;

    /**
     * Read from the "xjtype" extra. Both getAutoCompleteData and getResultData call equals on it,
     * so the launching intent has to supply it.
     */
    private String xjtype;

    /**
     * Every message loads the next page. Messages are posted only by the list's load-more
     * callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    public static void setHintSize(int hintSize) {
        XjlinkActivity.hintSize = hintSize;
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_xjlink;
    }

    /**
     * Shared paging state: pageIndex counts pages already received, key is the current search
     * text, and havnew becomes false after a short or empty page.
     */
    private int pageIndex = 0;
    private int pagesize = 20;
    private String key = "";
    private boolean havnew = true;

    @Override
    public void init() {
        getClientInfo = new GetClientInfo();

        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            xjtype = bundle.getString("xjtype");
        }
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        // 设置监听器

        searchView.setSearchViewListener(this);
        // 设置适配器

        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);

        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Xjlink item = (Xjlink) lvResults.getItemAtPosition(position);
                if (null != ixjlink) {
                    // The listener is notified first. The same item then goes back to the caller
                    // in the "associated_file" extra with result code 1000, and the screen closes.
                    ixjlink.linkData(xjtype, item);
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("associated_file",item);
                intent.putExtras(bundle);
                setResult(1000,intent);
                finish();

            }
        });

        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // The 100 ms delay passes through mHandler, so onDestroy can cancel a load that
                // has not started yet.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    @Override
    public void logic() {
        // On the first run, both data methods only create their empty lists and send no request.
        // Results first load when onSearch calls getResultData(true) with a non-null list.
        getHintData();
        getAutoCompleteData(null);
        getResultData(true);
    }

    private void getHintData() {
        hintData = new ArrayList<>(hintSize);

        hintAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, hintData);
    }

    private void getAutoCompleteData(String key) {
        // The associated-customer search has no suggestion service, so suggestions are skipped
        // entirely for it.
        if(xjtype.equals("Xj_associated")) return;

        if (autoCompleteData == null) {
            autoCompleteData = new ArrayList<>(hintSize);
        } else {
            // Example: the user types "ab" and then "abc"; autoKey becomes "abc". If the reply for
            // "ab" arrives late, its captured key no longer matches, and it is dropped.
            autoKey = key;
            // 获取联想数据
            SimpleArrayMap<String,Object> map = new SimpleArrayMap<>();
            map.put("key",key);
            map.put("xjtype",xjtype);
            map.put("fuserid", UserDef.fuserid);
            map.put("fgroupid",UserDef.fgroupid);
            map.put("fpsnid",UserDef.fpsnid);
            WebServiceUtils.call(WSDef.GetXjLinkKey, map, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject object) {
                    if (null == object)
                        return;
                    if (!TextUtils.equals(key, autoKey)) return; // 忽略过期的返回
                    autoCompleteData.clear();
                    try {
                        Log.d("ret", object.toString());
                        String ret  = object.getProperty(0).toString();
                        java.util.Map<String,Object> retmap = AliJsonUtil.decodeMap(ret);
                        ArrayList<HashMap<String,Object>> alitem =
                                (ArrayList<HashMap<String,Object>>)retmap.get("data");
                        if(alitem == null)
                            return;
                        for(int i=0;i<alitem.size();i++) {

                            HashMap<String,Object> item = alitem.get(i);
                            String fname = UnitUtil.ToString(item.get("FNAME"));

                            autoCompleteData.add(fname);
                        }
                        // The adapter is built on the first reply and re-attached to the search
                        // view each time, because init may have passed a still-null adapter.
                        onAutoKeyFinish();

                    } catch (Exception e) {
                        Log.d(WSDef.GetXjLinkKey, e.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    private void onAutoKeyFinish() {
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    private void getResultData(boolean isFirst) {
        // The first call only allocates the list and returns without sending a request.
        if (resultData == null) {
            resultData = new ArrayList<>();
            return;
        } else if (isFirst) {
            // A new search starts from page 0. It empties the rows and turns loading back on,
            // which the previous last page may have switched off.
            pageIndex = 0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }

        // After a short or empty page, onFinishData disables loading, so further scroll triggers
        // send nothing.
        if(lvResults.getLoadEnable() == false) return;

        if(xjtype.equals("Xj_associated"))
        {
            // A LinkedHashMap keeps the keys in insertion order when the map is turned into JSON.
            Map<String, Object> paramsmap = new LinkedHashMap<>();
            paramsmap.put("customerName", key);
            // This service counts pages from 1, while the SOAP call below sends pageIndex counting
            // from 0; either way the first page is page 0 locally.
            paramsmap.put("pageNum", pageIndex + 1);
            paramsmap.put("pageSize", pagesize);
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json;charset=utf-8"),
                    AliJsonUtil.getMaptoJson(paramsmap));

            getClientInfo.postSale(this,
                    IService.salesService().getClientCompanyName(requestBody), TipDef.loading);
        }
        else
        {
            // 获取数据
            SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
            map.put("key", key);
            map.put("xjtype", xjtype);
            map.put("pageIndex", pageIndex);
            map.put("pageSize", pagesize);
            map.put("fuserid", UserDef.fuserid);
            map.put("fgroupid", UserDef.fgroupid);
            map.put("fpsnid", UserDef.fpsnid);

            // The loading dialog's context is passed only for the first page; load-more calls pass
            // null.
            WebServiceUtils.call(WSDef.GetXjLink, map,
                    new WebServiceUtils.Response() {
                        @Override
                        public void onSuccess(SoapObject object) {
                            if (null == object)
                                return;
                            try {
                                Log.d("ret", object.toString());
                                String ret = object.getProperty(0).toString();

                                java.util.Map<String, Object> retmap = AliJsonUtil.decodeMap(ret);
                                ArrayList<HashMap<String, Object>> alitem =
                                        (ArrayList<HashMap<String, Object>>) retmap.get("data");
                                // A reply without "data" returns without updating paging or
                                // calling onLoadComplete.
                                if (alitem == null)
                                    return;

                                int isize = alitem.size();

                                // Example with pagesize 20: a reply of 20 rows moves pageIndex to
                                // 1 and keeps havnew true. A following reply of 7 rows moves it to
                                // 2 and sets havnew false, which ends paging.
                                if(isize > 0) {
                                    pageIndex++;
                                    havnew = true;
                                    if(isize < pagesize) havnew = false;
                                }
                                else
                                {
                                    havnew = false;
                                }

                                for (int i = 0; i < isize; i++) {
                                    HashMap<String, Object> item = alitem.get(i);

                                    int fid = UnitUtil.ToInt(item.get("FID"));
                                    String fname = UnitUtil.ToString(item.get("FNAME"));
                                    String fnumber = UnitUtil.ToString(item.get("FNUMBER"));

                                    String fnote = UnitUtil.ToString(item.get("FNOTE"));
                                    String fstate = UnitUtil.ToString(item.get("FSTATE"));

                                    // The whole raw row map travels with the record, so fields not
                                    // copied out remain available.
                                    Xjlink xjlink = new Xjlink(fid, fname, fnumber,
                                            fnote, fstate, item);

                                    // FNOTE and FSTATE are stored both through the constructor and
                                    // as the company and employee names.
                                    xjlink.setCompanyName(fnote);
                                    xjlink.setEmployeeName(fstate);

                                    resultData.add(xjlink);

                                }
                                onFinishData();

                            } catch (Exception e) {
                                Log.d(WSDef.GetXjLink, e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // Clears the list's loading state on failure, so the user can scroll
                            // to retry.
                            lvResults.onLoadComplete();
                            Log.d(WSDef.GetXjLink, e.getMessage());
                        }
                    }, isFirst ? XjlinkActivity.this : null, TipDef.loading);
        }

    }

    @Override
    public void onRefreshAutoComplete(String text) {
        // 更新数据
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String text) {
        // 更新结果数据
        key = text;
        // Saves the text as the shared key before reloading, so later pages use the same search.
        getResultData(true);
    }

    /**
     * Builds and attaches the adapter on the first call; after that it ends the list's load state
     * and redraws. Once havnew is false, it shows the no-data tip and disables further loading.
     */
    public void onFinishData() {
        if (resultAdapter == null) {
            resultAdapter = new XjlinkAdapter(this, resultData, R.layout.item_xjlink);
        }
        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }

        if(havnew == false)
        {
            FormUtil.toast(this,TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }

    public void clickFeedBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending load-more message so that no request is sent after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the reply from the associated-customer service with the same paging rules as the
     * SOAP path. The rows already arrive as Xjlink objects and are appended unchanged.
     */
    class GetClientInfo extends HttpManger<AssociateInfo> {
        @Override
        public void onSuccess(AssociateInfo result) {
            super.onSuccess(result);
            // A null result or null data leaves the paging state and the list untouched.
            if (result == null) return;
            if (result.getData() == null) return;

            List<Xjlink> resData = result.getData();
            if (resData != null) {
                int isize = resData.size();
                if(isize > 0) {
                    pageIndex++;
                    havnew = true;
                    if(isize < pagesize) havnew = false;
                }
                else
                {
                    havnew = false;
                }

                resultData.addAll(resData);
                onFinishData();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }
}

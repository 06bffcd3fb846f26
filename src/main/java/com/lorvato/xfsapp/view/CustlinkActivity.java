/*
 * Lets the user search customers through web-service calls and pick one, handing the choice back
 * to an item-editing screen chosen by the formtype extra. SearchView callbacks drive two requests:
 * text changes call getAutoCompleteData for name suggestions, and a submitted search sets key and
 * calls getResultData, which fetches pages of Custlink rows into resultData. Scrolling to the end
 * of the list posts a delayed message to mHandler, which loads the next page. Both reply handlers
 * parse JSON from the first SOAP property, then refresh their adapters through onAutoKeyFinish or
 * onFinish.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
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
import com.lorvato.xfsapp.adapter.CustlinkAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Custlink;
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

public class CustlinkActivity extends Activity implements SearchView.SearchViewListener {
    private static final String TAG = "CustlinkActivity";

    /**
     * 热搜框默认大小
     */
    private static int DEFAULT_HINT_SIZE = 4;

    /**
     * 热搜版数据的最大个数
     */
    private static int hintSize = DEFAULT_HINT_SIZE;

    private SearchView searchView;// 搜索控件
    private ArrayAdapter<String> hintAdapter;// 热搜版、自动补全
    private ArrayAdapter<String> autoCompleteAdapter;
    private List<String> hintData;// 热搜版数据
    private List<String> autoCompleteData;// 自动补全数据
    /**
     * The suggestion reply handler compares its own key with this field and drops the reply when
     * they differ.
     */
    private String autoKey; // 最近一次请求补全的关键词

    private LoadListView lvResults;// 搜索结果

    /**
     * 搜索结果适配器
     */
    private CustlinkAdapter resultAdapter;

    private List<Custlink> resultData; // 搜索结果

    private String customertype;
    /**
     * A value of 1 returns the pick to ZGdaymdfitemActivity; any other value returns it to
     * ZGdayplanitemActivity.
     */
    private int formtype;

    /**
     * 设置热搜版默认显示的个数
     */
    public static void setHintSize(int hintSize) {
        // Static, so it affects every later instance. It only sets the initial ArrayList capacity
        // of the hint and suggestion lists and does not cap their size.
        CustlinkActivity.hintSize = hintSize;
    }

    /**
     * Any message, whatever its what value, loads the next page without reset, on the thread that
     * constructed the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };
    /**
     * 下拉列表页码
     */
    private int pageIndex = 0;

    /**
     * 下拉列表每页条数
     */
    private int pagesize = 20;

    /**
     * 下拉列表关键字
     */
    private String key = "";

    /**
     * Set from the size of the last page. It becomes false once a page returns fewer than pagesize
     * rows, and then onFinish shows a toast and disables further loads.
     */
    private boolean havnew = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custlink);
        initView();
        initData();
    }

    /**
     * 初始化布局
     */
    public void initView() {
        // Expects the launching intent to carry extras with customertype and formtype, because
        // getExtras returns null when there are none.
        Bundle b = this.getIntent().getExtras();
        customertype = b.getString("customertype");
        formtype = b.getInt("formtype");

        // 初始化搜索结果列表
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);// 设置监听
        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);

        // 点击结果项后回传所选客户并关闭
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Custlink custlink = (Custlink) lvResults.getItemAtPosition(position);
                // Passes the customer to the static instance field of the target activity, then
                // closes the picker.
                if (formtype == 1) {
                    ZGdaymdfitemActivity.zgdaymdfitemActivity.setCustlink(custlink);
                } else {
                    ZGdayplanitemActivity.zgdayplanitemActivity.setCustlink(custlink);
                }
                finish();
            }
        });
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // The load listener only posts a message 100 ms later; mHandler runs the actual
                // page request.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both lists are still null here, so each call only allocates its list and no web request
        // is made until the user types or submits a search.
        getHintData();
        getAutoCompleteData(null);
        getResultData(true);
    }

    /**
     * 初始化热搜版数据
     */
    private void getHintData() {
        hintData = new ArrayList<String>(hintSize);
        hintAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 加载自动补全数据
     */
    private void getAutoCompleteData(String key) {
        if (autoCompleteData == null) {
            // 初始化
            autoCompleteData = new ArrayList<>(hintSize);
        } else {
            // 根据字段筛选
            autoKey = key;

            // Request parameters are the typed key, the customer type from the extras, and the
            // user and group ids from UserDef.
            SimpleArrayMap<String, Object> pArray = new SimpleArrayMap<>();
            pArray.put("key", key);
            pArray.put("custtype", customertype);
            pArray.put("fuserid", UserDef.fuserid);
            pArray.put("fgroupid", UserDef.fgroupid);
            WebServiceUtils.call(WSDef.GetCustomerLinkKey, pArray, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject result) {
                    if (result == null) {
                        return;
                    }
                    // Example: typing "ab" and then "abc" sends two requests. If the "ab" reply
                    // arrives last, autoKey is already "abc", so that reply is dropped and the
                    // newer suggestions stay.
                    if (!TextUtils.equals(key, autoKey)) return; // 忽略过期的返回
                    // The list is cleared before parsing, so a reply without a data array leaves
                    // it empty, and the adapter is not notified.
                    autoCompleteData.clear();
                    try {
                        Log.d("ret", result.toString());
                        HashMap<String, Object> ret = AliJsonUtil.decodeMap(result.getProperty(0).toString());
                        ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) ret.get("data");
                        if (data == null) {
                            return;
                        }
                        int size = data.size(); //获取总数
                        for (int i = 0; i < size; i++) {
                            HashMap<String, Object> temp = data.get(i);
                            String fcustomername = UnitUtil.ToString(temp.get("fcustomername"));
                            autoCompleteData.add(fcustomername);
                        }
                        onAutoKeyFinish();
                    } catch (Exception ex) {
                        Log.d(WSDef.GetCustomerLinkKey, ex.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    /**
     * The adapter wraps autoCompleteData itself, so it is created on the first reply and only
     * notified afterwards; it is handed to the search view every time.
     */
    private void onAutoKeyFinish() {
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    /**
     * 加载搜索结果数据
     */
    private void getResultData(boolean reset) {
        // A reset restarts at page 0, empties the list and re-enables loading. Without a reset,
        // the call returns early once a short page has disabled loading.
        if (resultData == null) {
            // 初始化
            resultData = new ArrayList<>();
        } else {
            if (reset) {
                pageIndex = 0;
                resultData.clear();
                if (resultAdapter != null) {
                    resultAdapter.notifyDataSetChanged();
                }
                lvResults.setLoadEnable(true);
            }
            if (!lvResults.getLoadEnable()) {
                return;
            }
            // 根据字段筛选
            SimpleArrayMap<String, Object> pArray = new SimpleArrayMap<>();
            pArray.put("key", key);
            pArray.put("custtype", customertype);
            pArray.put("pageIndex", pageIndex);
            pArray.put("pageSize", pagesize);
            pArray.put("fuserid", UserDef.fuserid);
            pArray.put("fgroupid", UserDef.fgroupid);
            // The activity and TipDef.loading reach WebServiceUtils.call only for a reset search;
            // next-page requests pass null instead.
            Activity mActivity = null;
            if (reset) {
                mActivity = this;
            }
            WebServiceUtils.call(WSDef.GetCustomerLink, pArray, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject result) {
                    if (result == null) {
                        return;
                    }
                    try {
                        HashMap<String, Object> ret = AliJsonUtil.decodeMap(result.getProperty(0).toString());
                        ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) ret.get("data");
                        if (data == null) {
                            return;
                        }

                        // Paging example with pagesize 20: 20 rows move pageIndex from 0 to 1 and
                        // keep havnew true; 7 rows also advance the index but set havnew false; 0
                        // rows leave the index unchanged and set havnew false.
                        int size = data.size(); //获取总数
                        if (size > 0) {
                            pageIndex++;
                            havnew = true;
                            if (size < pagesize) {
                                havnew = false;
                            }
                        } else {
                            havnew = false;
                        }
                        for (int i = 0; i < size; i++) {
                            HashMap<String, Object> temp = data.get(i);
                            // fcustomerid is cast directly to Integer, so the parsed JSON must
                            // hold it as an int. Otherwise the catch logs the error and onFinish
                            // is skipped.
                            int fcustomerid = (Integer) temp.get("fcustomerid");
                            String fcustomername = UnitUtil.ToString(temp.get("fcustomername"));
                            String fusername = UnitUtil.ToString(temp.get("fusername"));
                            String fgroupname = UnitUtil.ToString(temp.get("fgroupname"));
                            String fnote = UnitUtil.ToString(temp.get("fnote"));
                            Custlink custlink = new Custlink(
                                    fcustomerid,
                                    fcustomername,
                                    fusername,
                                    fgroupname,
                                    fnote
                            );
                            resultData.add(custlink);
                        }
                        onFinish();
                    } catch (Exception ex) {
                        Log.d(WSDef.GetCustomerLink, ex.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    // onLoadComplete is called on failure as well as on success.
                    lvResults.onLoadComplete();
                    Log.d(WSDef.GetCustomerLink, e.getMessage());
                }
            }, mActivity, TipDef.loading);
        }
    }

    /**
     * 当搜索框 文本改变时 触发的回调 ,更新自动补全数据
     */
    @Override
    public void onRefreshAutoComplete(String text) {
        //更新数据
        getAutoCompleteData(text);
    }

    /**
     * 点击搜索键时edit text触发的回调
     */
    @Override
    public void onSearch(String text) {
        //更新result数据
        key = text;
        // The submitted text becomes key for this request and for every next-page request, and the
        // search restarts from page 0.
        getResultData(true);
    }

    /**
     * On the first reply the adapter is built around resultData and attached; later replies call
     * onLoadComplete and notify the adapter. When havnew is false it shows TipDef.nodata and
     * disables loading, so getResultData(false) returns early until a reset.
     */
    public void onFinish() {
        //第一次获取结果 还未配置适配器
        if (resultAdapter == null) {
            //获取搜索数据 设置适配器
            resultAdapter = new CustlinkAdapter(this, resultData, R.layout.item_custlink);
        }
        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }

        if (!havnew) {
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }


}

/*
 * Shows a paged, searchable list of records filtered on the "fbillid" column, with autocomplete
 * suggestions fed by the SearchView. getResultData fetches one page at a time from "getPage". The
 * LoadListView asks for more through mHandler, and the shared state pageIndex, havnew, key and
 * resultData decides what is requested next. onSearch restarts at page 0 with a new key, and
 * onFinish attaches or refreshes the adapter and stops paging when havnew is false. Tapping a row
 * opens DriverqtitemActivity with that row's fid, and setItem removes a row by fid through the
 * static instance reference.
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

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.DriverqtlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.Appquestionlist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.JavaServiceUtils;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class DriverqtlistActivity extends Activity  implements SearchView.SearchViewListener{

    private static final String TAG = "DriverqtlistActivity";

    /**
     * Sent as the "filed" parameter of both the getSearchKey and getPage requests.
     */
    public static final String keyfiled = "fbillid";

    /**
     * Assigned in onCreate, so it holds the most recently created instance.
     */
    public static DriverqtlistActivity driverqtlistActivity;

    private LoadListView lvResults;
    private SearchView searchView;
    private ArrayAdapter<String> hintAdapter;
    // 自动补全adapter
    private ArrayAdapter<String> autoCompleteAdapter;
    // 热搜版数据
    private List<String> hintData;
    // 自动补全数据
    private List<String> autoCompleteData;
    /**
     * Each autocomplete reply is compared against this value, so only the newest request may fill
     * the suggestion list.
     */
    private String autoKey; // 最近一次请求补全的关键词

    // 搜索结果的数据
    private List<Appquestionlist> resultData;
    // 搜索结果的ListView的Adapter
    private DriverqtlistAdapter resultAdapter;

    /**
     * Every message loads the next page without resetting, whatever its "what" value is.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    private static int DEFAULT_HINT_SIZE = 4;
    /**
     * Used only as the initial capacity of the hint and autocomplete lists. It is static, so
     * setHintSize affects lists created afterwards by any instance.
     */
    private static int hintSize = DEFAULT_HINT_SIZE;

    // 分页查询页码
    private int pageIndex = 0;
    // 分页查询每页读取的记录数
    private int pagesize = 20;
    // 查询值
    private String key = "";
    /**
     * Set by each getPage reply. It becomes false when a page returns fewer than pagesize rows or
     * none, and onFinish then disables further loading.
     */
    private boolean havnew = true;

    public static void setHintSize(int hintSize) {
        DriverqtlistActivity.hintSize = hintSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverqtlist      );
        driverqtlistActivity = DriverqtlistActivity.this;
        initView();
        initData();
    }

    public void initView(){
        lvResults = (LoadListView)findViewById(R.id.main_lv_search_results);
        searchView = (SearchView)findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);

        // 设置热搜版和自动补全adapter
        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);

        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Appquestionlist appquestionlist = (Appquestionlist) lvResults.getItemAtPosition(position);
                Intent intent = new Intent(DriverqtlistActivity.this, DriverqtitemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fid", appquestionlist.getFid());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Waits 100 ms and then lets mHandler fetch the next page.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

        searchView.setTip("输入单据号");
    }

    /**
     * resultData must exist before getResultData(true), which clears it and later appends to it.
     */
    private void initData() {
        // 初始化热搜版数据
        getHintData();
        // 初始化自动补全数据
        getAutoCompleteData(null);

        // 搜索结果数据

        resultData = new ArrayList<Appquestionlist>();
        getResultData(true);
    }

    // 加载"热搜版"数据
    private void getHintData() {
        hintData = new ArrayList<String>(hintSize);

        hintAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hintData);
    }

    // 根据key,加载"自动补全"数据
    private void getAutoCompleteData(String key) {
        // The first call only allocates the list and sends no request, so the null key passed from
        // initData is never searched. Every later call queries "getSearchKey".
        if(autoCompleteData == null) {
            autoCompleteData = new ArrayList<String>(hintSize);
        } else {
            autoKey = key;

            //加载云端数据
            LinkedHashMap params = new LinkedHashMap();
            params.put("filed", keyfiled);
            params.put("key", key);
            params.put("moduleid", 75);
            params.put("fuserid", UserDef.fuserid);
            params.put("fcompanyid", UserDef.fwmscompanyid);

            JavaServiceUtils.call("getSearchKey", params, new JavaServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject result) {
                    if(result==null) return;
                    // For example, typing "A1" and then "A12": if the reply for "A1" arrives after
                    // autoKey became "A12", it is dropped.
                    if (!TextUtils.equals(key, autoKey)) return; // 忽略过期的返回
                    // The list is cleared before decoding. A decoding failure therefore leaves it
                    // empty without notifying the adapter.
                    autoCompleteData.clear();
                    try {
                        ArrayList rspList =
                                AliJsonUtil.decodeList(result.getProperty(0).toString());
                        if(rspList == null) return;

                        HashMap<String, Object> rspMap;
                        for (int i = 0; i < rspList.size(); i++) {
                            rspMap = (HashMap<String, Object>) rspList.get(i);

                            String value = UnitUtil.ToString(rspMap.get("fbillid"));
                            autoCompleteData.add(value);
                        }
                        onAutoKeyFinish();
                    } catch (Exception ex) {
                        Log.d("GetTMS_Page:", ex.getMessage());
                    }
                }

                @Override
                public void onError(Exception exception) {

                }
            });
        }
    }

    // 完成联想关键字查询
    private void onAutoKeyFinish() {
        // The adapter is built once around autoCompleteData, and later replies change that same
        // list in place, so a notify is enough.
        if(autoCompleteAdapter==null) {
            autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    // 根据key,加载"搜索结果"数据
    private void getResultData(boolean isFirst) {
        // A first load resets the page to 0, empties the results and re-enables loading, so the
        // check below only stops later pages once loading was disabled.
        if(isFirst==true) {
            pageIndex = 0;
            resultData.clear();
            if(resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }

        if(lvResults.getLoadEnable()==false) return;

        LinkedHashMap params = new LinkedHashMap();
        params.put("filed", keyfiled);
        params.put("key", key);
        params.put("page", this.pageIndex);
        params.put("pagesize", this.pagesize);
        params.put("moduleid", 75);
        params.put("fuserid", UserDef.fuserid);
        params.put("fcompanyid", UserDef.fwmscompanyid);

        // Only a first-page request passes this activity to the call; later pages pass null.
        DriverqtlistActivity mActivity = null;
        if(isFirst == true) {
            mActivity = DriverqtlistActivity.this;
        }

        JavaServiceUtils.call("getPage", params, new JavaServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if(result==null) return;
                try {
                    ArrayList rspList =
                            AliJsonUtil.decodeList(result.getProperty(0).toString());
                    if(rspList == null) return;

                    int rowSize =  rspList.size();

                    // With pagesize 20: a reply of 20 rows moves pageIndex from 0 to 1 and keeps
                    // havnew true. A following reply of 7 rows moves it to 2 and sets havnew
                    // false. A reply of 0 rows leaves pageIndex unchanged and sets havnew false.
                    if(rowSize>0) {
                        pageIndex++;        //下一次查询的页码
                        havnew = true;
                        if(rowSize < pagesize) //没有后续分页数据了
                            havnew = false;
                    }
                    else havnew = false;    //没有查询到数据

                    HashMap<String, Object> rspMap;
                    for (int i = 0; i < rspList.size(); i++) {
                        rspMap = (HashMap<String, Object>) rspList.get(i);

                        Integer fid= UnitUtil.ToInt(rspMap.get("fid"));;
                        String fbillid=UnitUtil.ToString(rspMap.get("fbillid"));
                        Integer fdriveruser= UnitUtil.ToInt(rspMap.get("fdriveruser"));
                        Integer fstateid= UnitUtil.ToInt(rspMap.get("fstateid"));
                        // The driver time is converted to display text here, since the list model
                        // stores it as a String.
                        String fdrivertime = DateUtil.toDate("yyyy-MM-dd HH:mm:ss",
                                UnitUtil.ToAotoJavaTime(rspMap.get("fdrivertime")));
                        String fcustomname = UnitUtil.ToString(rspMap.get("fcustomname"));
                        String fcustomnumber = UnitUtil.ToString(rspMap.get("fcustomnumber"));

                        Appquestionlist appquestionlist=new Appquestionlist
                                (fid, fbillid, fdriveruser, fstateid, fdrivertime,
                                        fcustomname,
                                        fcustomnumber);

                        resultData.add(appquestionlist);
                    }
                    // This runs even for an empty page, so the adapter is attached and paging is
                    // disabled when no rows arrive.
                    onFinish();
                } catch (Exception ex) {
                    Log.d("getPage", ex.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                // The error path also calls onLoadComplete, as the success path does for later
                // pages through onFinish.
                lvResults.onLoadComplete();
                Log.d("getPage", exception.getMessage());
            }
        }, mActivity, TipDef.loading);
    }

    @Override
    public void onRefreshAutoComplete(String text) {
        // 更新自动补全数据
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String key) {
        // The key is stored so that later pages requested by scrolling keep the same filter.
        this.key=key;
        getResultData(true);
    }

    /**
     * The adapter is created once over resultData. The first call attaches it to the list; later
     * calls end the load and refresh the rows.
     */
    public void onFinish() {
        if (resultAdapter == null) {
            resultAdapter = new DriverqtlistAdapter(this, resultData,
                    R.layout.item_driverqtlist);
        }

        // 显示结果列表
        lvResults.setVisibility(View.VISIBLE);

        // 设置适配器
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }

        //没有更多查询数据时停止分页加载
        if(!havnew){
            lvResults.setLoadEnable(false);
        }
    }

    /**
     * Removes the first row whose fid matches and redraws the list. The break is required because
     * removing from resultData inside this for-each loop would throw
     * ConcurrentModificationException on the next iteration.
     */
    public void setItem(int fid){
        for(Appquestionlist item : resultData){
            if(item.getFid() == fid){
                resultData.remove(item);
                onFinish();
                break;
            }
        }
    }

    /**
     * Closes the list screen.
     */
    public void clickFeedBack(View view){
        finish();
    }
}

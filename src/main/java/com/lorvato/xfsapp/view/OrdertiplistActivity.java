/*
 * Searchable, paged list of bill records fetched from the Java service "getPage" for module 74,
 * the current user and the WMS company, filtered by the fbillid field. Typing requests suggestions
 * from "getSearchKey", and a response is applied only if it matches the latest text. Searching
 * stores the key and restarts paging. Load-more pages go through mHandler with the same key.
 * Paging follows the same pageIndex/havnew rules as the message list, without a nodata tip.
 * Tapping a row opens SotabActivity with its fid. Other screens can remove a row through the
 * static instance and setItem.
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
import com.lorvato.xfsapp.adapter.OrdertiplistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.Appstockoutsolist;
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

public class OrdertiplistActivity extends Activity implements SearchView.SearchViewListener{

    /**
     * Field name sent as "filed" to both services. It is also the key read from each suggestion
     * row.
     */
    public static final String keyfiled="fbillid";
    private static final String TAG = "OrdertiplistActivity";
    private LoadListView lvResults;  // 展示结果的ListView
    private SearchView searchView;   // 搜索框
    private ArrayAdapter<String> hintAdapter, autoCompleteAdapter; // 热搜版、自动补全版两个不同的adapter
    private OrdertiplistAdapter resultAdapter;  // 搜索结果的adapter

    private List<String> hintData, autoCompleteData;    // 热搜版和自动补全版数据
    private String autoKey; // 最近一次请求补全的关键词
    private List<Appstockoutsolist> resultData; // 搜索结果数据
    /**
     * Set in onCreate so that other screens can call setItem on this instance.
     */
    public static OrdertiplistActivity ordertiplistActivity;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    private static int DEFAULT_HINT_SIZE = 4;    // 热搜版最多显示个数
    /**
     * Static, so setHintSize affects later screens too. In the code here it is used only as the
     * initial capacity of hintData and autoCompleteData.
     */
    private static int hintSize = DEFAULT_HINT_SIZE; // 热搜版最多显示个数，默认4个


    public static void setHintSize(int hintSize) {
        OrdertiplistActivity.hintSize = hintSize;
    }

    private int pageIndex=0;
    private int pagesize=20;
    private String key="";
    private boolean havnew=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordertiplist);
        ordertiplistActivity=this;
        initView();
        initData();


    }

    public void initView(){
        lvResults= (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Items are Appstockoutsolist models, and their fid is what SotabActivity
                // receives.
                Appstockoutsolist salesolist = (Appstockoutsolist) lvResults.getItemAtPosition(i);
                Intent intent = new Intent(OrdertiplistActivity.this, SotabActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("fid",salesolist.getFid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Every delayed message loads the next page with the current key.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
        searchView.setTip("输入单据号");
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // 获取热搜版数据
        getHintData();
        // 获取自动补全版数据
        getAutoCompleteData(null);

        // Must exist before getResultData, which clears it and fills it.
        resultData = new ArrayList<>();
        getResultData(true);

    }

    /**
     * 获取热搜版数据
     */
    private void getHintData() {
        // Creates only an empty list and its adapter. No hint data is requested here.
        hintData = new ArrayList<>(hintSize);
        hintAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 获取自动补全版数据
     *
     * @param text
     */
    private void getAutoCompleteData(String text) {
        // The first call, from initData with null, only creates the list. Every later call sends
        // text to getSearchKey.
        if (autoCompleteData == null) {
            // 初始化
            autoCompleteData = new ArrayList<>(hintSize);
        } else {
            // 已经初始化
            autoKey = text;
            LinkedHashMap<String,Object> properties = new LinkedHashMap<>();

            properties.put("filed", keyfiled);
            properties.put("key", text);
            properties.put("moduleid", 74);
            properties.put("fuserid", UserDef.fuserid);
            properties.put("fcompanyid", UserDef.fwmscompanyid);

            JavaServiceUtils.call("getSearchKey", properties, new JavaServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject result) {
                    if(result==null){
                        return;
                    }
                    if (!TextUtils.equals(text, autoKey)) return; // 忽略过期的返回
                    // Cleared before decoding, so a failed decode leaves no suggestions and skips
                    // onAutoKeyFinish.
                    autoCompleteData.clear();

                    try {
                        ArrayList jsonlist = AliJsonUtil.decodeList(result.getProperty(0).toString());
                        if(jsonlist==null)
                            return;
                        for(int i=0;i<jsonlist.size();i++){
                            HashMap json=(HashMap) jsonlist.get(i);
                            String fbillid=UnitUtil.ToString(json.get(keyfiled));
                            autoCompleteData.add(fbillid);
                        }

                        onAutoKeyFinish();
                    }catch (Exception ex){
                        Log.d("GetTMS_Page:",ex.getMessage());
                    }
                }
                @Override
                public void onError(Exception ex){

                }
            });

        }

    }

    /**
     * The adapter is built once over autoCompleteData, which is cleared and refilled in place, so
     * later calls only need to notify. It is handed to the search view on every call.
     */
    private void onAutoKeyFinish(){
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    /**
     * showLoader true resets to page 0, clears the rows, re-enables loading and passes the
     * activity. false continues from pageIndex. Unlike the message list, this response is a plain
     * JSON array, and the parameters are named "page" and "pagesize". Example: a key matching 25
     * bills gives pages of 20 and 5 rows, and the second page disables further loading.
     */
    private void getResultData(boolean showLoader) {
        if (showLoader) {
            pageIndex=0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        if (!lvResults.getLoadEnable()) {  //不能加载时直接返回
            return;
        }
        LinkedHashMap<String,Object> properties = new LinkedHashMap<>();
        properties.put("filed",keyfiled);
        properties.put("key", key);
        properties.put("page", pageIndex);
        properties.put("pagesize", pagesize);
        properties.put("moduleid", 74);
        properties.put("fuserid", UserDef.fuserid);
        properties.put("fcompanyid", UserDef.fwmscompanyid);
        JavaServiceUtils.call("getPage", properties, new JavaServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if(result==null){
                    return;
                }

                try {
                    ArrayList jsonlist = AliJsonUtil.decodeList(result.getProperty(0).toString());
                    if(jsonlist==null)
                        return;
                    int size=jsonlist.size();
                    if(size>0){
                        pageIndex++;
                        havnew=true;
                        if(size<pagesize){
                            havnew=false;
                        }
                    }else{
                        havnew=false;
                    }

                    for(int i=0;i<size;i++){
                        HashMap json=(HashMap)jsonlist.get(i);
                        // UnitUtil.ToInt is used here rather than a direct cast.
                        Integer fid=UnitUtil.ToInt(json.get("fid"));

                        String fbillid = UnitUtil.ToString(json.get("fbillid"));
                        // The last send time is formatted as a date only.
                        String flastsenddatetime= DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime(json.get("flastsenddatetime")));
                        String fcustomername = UnitUtil.ToString(json.get("fcustomername"));
                        String fstatename = UnitUtil.ToString(json.get("fstatename"));
                        String fisstockoutname = UnitUtil.ToString(json.get("fisstockoutname"));

                        Appstockoutsolist appstockoutsolist=new Appstockoutsolist(fid,fbillid,flastsenddatetime,fcustomername,fstatename,fisstockoutname);
                        resultData.add(appstockoutsolist);
                    }
                    onFinish();
                }catch (Exception ex){
                    Log.d("getPage",ex.getMessage());
                }



            }
            @Override
            public void onError(Exception ex){
                lvResults.onLoadComplete();
                Log.d("getPage",ex.getMessage());
            }
        }, showLoader?this:null,TipDef.loading);

    }

    @Override
    public void onRefreshAutoComplete(String text) {
        getAutoCompleteData(text);
    }

    /**
     * Stores the key so that later load-more pages keep the same filter, then restarts from page
     * 0.
     */
    @Override
    public void onSearch(String text) {
        key=text;
        getResultData(true);
    }

    /**
     * Same adapter attach-or-notify flow as the message list, but it only disables loading when no
     * page is left and shows no tip.
     */
    public void onFinish() {

        if (resultAdapter == null) {
            resultAdapter = new OrdertiplistAdapter(OrdertiplistActivity.this, resultData, R.layout.item_ordertiplist);
        }
        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        }else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged(); //通知ListView记得重新加载数据
        }
        if(!havnew){
            lvResults.setLoadEnable(false);
        }
    }

    /**
     * Removes only the first row with this fid and refreshes through onFinish. The break is
     * required because removing from resultData inside a for-each loop would throw
     * ConcurrentModificationException on the next iteration.
     */
    public void setItem(int fid){
        for (Appstockoutsolist it : resultData) {
            if(fid== it.getFid()){
                resultData.remove(it);
                onFinish();
                break;
            }
        }
    }



    /**
     * Layout click handler that closes this screen.
     */
    public void clickFeedBack(View v){
        this.finish();
    }
}

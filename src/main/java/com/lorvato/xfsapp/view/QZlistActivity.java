/*
 * Shows a searchable, paged list of records from the web service, with autocomplete suggestions
 * fetched as the query text changes. onCreate wires the views and then starts the first search,
 * whose reply is appended to resultData and shown through onFinish. Scrolling to the end makes the
 * list's load listener post a delayed message to mHandler, which requests the next page with the
 * same key. onSearch stores a new key and restarts from page 0. Tapping a row opens QZTabActivity,
 * passing the row's fitemid as "fcustomerid".
 */
package com.lorvato.xfsapp.view;

import android.annotation.SuppressLint;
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
import com.lorvato.xfsapp.adapter.QZlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.QZlist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class QZlistActivity extends Activity implements SearchView.SearchViewListener {

    private static final String TAG="QZlistActivity";

    /**
     * Used only as the initial capacity of hintData and autoCompleteData, so it does not cap how
     * many entries they hold.
     */
    private static int DEFAULT_HINT_SIZE = 4;

    /**
     * 历史搜索框里面的热搜版默认数量
     */
    private static int hintSize = DEFAULT_HINT_SIZE;

    //自动补全内容列表
    private List<String> autoCompleteData;
    /**
     * Replies whose request text differs from this are dropped. Without it, a slow reply for "ab"
     * arriving after the reply for "abc" would overwrite the newer suggestions.
     */
    private String autoKey; // 最近一次请求补全的关键词
    //历史搜索内容列表
    private List<String> hintData;
    //搜索结果内容列表
    private List<QZlist> resultData;

    private SearchView searchView;
    private LoadListView lvResults;

    private ArrayAdapter<String> autoCompleteAdapter;
    private ArrayAdapter<String> hintAdapter;
    private QZlistAdapter resultAdapter;

    /**
     * Any message, whatever its what value, loads the next page without a new search; the load
     * listener below is what sends it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    /**
     * pageIndex counts the non-empty pages received and is sent as the next page to fetch; havnew
     * turns false once a page comes back shorter than pagesize.
     */
    private int pageIndex=0;
    private int pagesize=20;
    private String key="";
    private boolean havnew=true;

    /**
     * 设置热搜板默认显示数量
     * @param hintSize
     */
    public static void setHintSize(int hintSize) {
        QZlistActivity.hintSize = hintSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qzlist);

        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    @SuppressLint("NewApi")
    public void initView() {
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);

        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The adapter holds QZlist objects, so the clicked row's item is read back
                // directly and its fitemid is sent under the key "fcustomerid".
                QZlist item=(QZlist) lvResults.getItemAtPosition(position);
                Intent intent = new Intent(QZlistActivity.this, QZTabActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fcustomerid", item.getFitemid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // The 100 ms delay routes the next-page request through mHandler rather than
                // running it inside the list's load callback.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getHintData();
        // On this first call autoCompleteData is still null, so the call only creates the empty
        // list and sends no request.
        getAutoCompleteData(null);

        resultData=new ArrayList<>();
        getResultData(true);
    }

    /**
     * 获取热搜版数据
     */
    private void getHintData() {
        hintData = new ArrayList<>(hintSize);
        hintAdapter = new ArrayAdapter<>(this
                , android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 获取自动补全数据
     */
    private void getAutoCompleteData(String text) {
        // Only later calls, such as those from onRefreshAutoComplete, reach the web service
        // branch.
        if(autoCompleteData==null){
            autoCompleteData = new ArrayList<>(hintSize);
        }else{
            autoKey = text;
            SimpleArrayMap<String, Object> param=new SimpleArrayMap<>();
            param.put("key",text);
            param.put("fuserid", UserDef.fuserid);
            param.put("fgroupid", UserDef.fgroupid);
            WebServiceUtils.call(WSDef.GetQZSearchKey, param, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject result) {
                    if(result==null) return;
                    // Compares by value, so a reply for an older text is ignored even if it
                    // arrives last.
                    if (!TextUtils.equals(text, autoKey)) return; // 忽略过期的返回
                    autoCompleteData.clear();
                    try {
                        Log.d("ret", result.toString());
                        // The first SOAP property holds a JSON object, and its "data" entry is a
                        // list of maps. Each map's "fname" becomes one suggestion, in the order
                        // received.
                        Map<String,Object> map= AliJsonUtil.decodeMap(result.getProperty(0).toString());
                        ArrayList<HashMap> list = (ArrayList<HashMap>)map.get("data");
                        if(list==null) return;
                        for(int i=0;i<list.size();i++){
                            HashMap it= list.get(i);
                            String fname=UnitUtil.ToString(it.get("fname"));
                            autoCompleteData.add(fname);
                        }
                        onAutoKeyFinish();
                    }catch (Exception ex){
                        Log.d("GetQZSearchKey:",ex.getMessage());
                    }

                }
                @Override
                public void onError(Exception ex) {
                }
            });
        }
    }

    private void onAutoKeyFinish(){
        // The adapter is built on the first successful reply and wraps autoCompleteData itself, so
        // later replies only need a notify after the list has been refilled.
        if(autoCompleteAdapter==null){
            autoCompleteAdapter = new ArrayAdapter<>(this
                    , android.R.layout.simple_list_item_1, autoCompleteData);
        }else{
            autoCompleteAdapter.notifyDataSetChanged();
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    /**
     * 获取搜索数据
     */
    private void getResultData(boolean isSearch) {
        // A new search resets the page counter and empties the list at once. It also turns loading
        // back on, because onFinish may have turned it off for the previous key.
        if(isSearch){
            pageIndex=0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        // Once loading is off, scroll-triggered calls return here without a request.
        if(!lvResults.getLoadEnable()) return;
        SimpleArrayMap<String,Object> param=new SimpleArrayMap<>();
        param.put("key",key);
        param.put("pageIndex",pageIndex);
        param.put("pageSize",pagesize);
        param.put("fuserid", UserDef.fuserid);
        param.put("fgroupid", UserDef.fgroupid);
        // Only a new search passes this activity, together with TipDef.loading, to the call. Page
        // loads from scrolling pass null.
        Activity ut=null;
        if(isSearch){
            ut=this;
        }
        WebServiceUtils.call(WSDef.GetQZList, param, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if(result==null) return;
                try {
                    Log.d("ret", result.toString());
                    Map<String,Object> map=AliJsonUtil.decodeMap(result.getProperty(0).toString());
                    ArrayList<HashMap> list = (ArrayList<HashMap>)map.get("data");
                    if(list==null) return;
                    // Example with pagesize 20 and 45 matches: pages 0 and 1 each return 20 rows
                    // and keep havnew true. Page 2 returns 5 rows, so havnew becomes false and
                    // onFinish stops further loads. An empty page also sets havnew false but
                    // leaves pageIndex unchanged.
                    int dataSize=list.size();
                    if(dataSize>0){
                        pageIndex++;
                        havnew=true;
                        if(dataSize<pagesize) havnew=false;
                    } else havnew=false;
                    for(int i=0;i<dataSize;i++){
                        HashMap node= list.get(i);
                        // A non-Integer fitemid throws here. The catch below logs it and skips
                        // onFinish, while rows added before that point stay in resultData.
                        int fitemid=(Integer)node.get("fitemid");
                        String fname=UnitUtil.ToString(node.get("fname"));
                        String fusername=UnitUtil.ToString(node.get("fusername"));
                        String fgroupname=UnitUtil.ToString(node.get("fgroupname"));
                        String fstate=UnitUtil.ToString(node.get("fstate"));
                        QZlist item=new QZlist(fitemid,fname,fstate,fgroupname,fusername);
                        resultData.add(item);
                    }
                    onFinish();
                }catch (Exception ex){
                    Log.d("GetQZList",ex.getMessage());
                }
            }
            @Override
            public void onError(Exception ex) {
                // pageIndex is not advanced on error, so the next load asks for the same page
                // again.
                lvResults.onLoadComplete();
                Log.d("GetQZList",ex.getMessage());
            }
        },ut, TipDef.loading);

    }

    /**
     * After initData has created the list, every call sends a fresh suggestion request for the
     * given text.
     */
    public  void  onRefreshAutoComplete(String text){
        //刷新
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String query) {
        // The key is kept, so later page loads for this search send the same text.
        key=query;
        getResultData(true);
    }

    /**
     * The first call attaches the adapter. Later calls end the list's loading state and refresh
     * the rows. When the last reply had fewer than pagesize rows, it shows TipDef.nodata and turns
     * off loading until the next search.
     */
    public void onFinish(){
        if(resultAdapter==null){
            resultAdapter=new QZlistAdapter(this,resultData, R.layout.item_qzlist);
        }
        lvResults.setVisibility(View.VISIBLE);
        //设置适配器
        if(lvResults.getAdapter()==null){
            lvResults.setAdapter(resultAdapter);
        }else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }
        if(!havnew){
            FormUtil.toast(this,TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }

    /**
     * Closes this screen; the View parameter gives it the signature used by layout click handlers.
     */
    public void clickFeedBack(View view) {
        finish();
    }

}

/*
 * Searchable, paged customer list. onCreate runs initView, which wires the SearchView callbacks,
 * row clicks and the list's load-more listener, and then initData, which prepares the suggestion
 * lists and fetches the first page. A search stores the keyword and calls getResultData(true),
 * which resets paging and requests GetCustomerList; each reply appends rows to resultData, and
 * onFinish attaches or refreshes the adapter. Scrolling for more posts a delayed message whose
 * handler calls getResultData(false) for the next page, until a short page turns loading off.
 * Typing triggers getAutoCompleteData, which keeps only the reply for the latest text.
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
import com.lorvato.xfsapp.adapter.CustomerlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Customerlist;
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

public class CustomerlistActivity extends Activity  implements SearchView.SearchViewListener {
    private static final String TAG="CustomerlistActivity";
    private static int DEFAULT_HINT_SIZE = 4;

    private SearchView searchView;
    private LoadListView lvResults;

    private static int hintSize = DEFAULT_HINT_SIZE;// 热搜版显示条目个数
    private List<String> hintData;// 热搜版数据
    private List<String> autoCompleteData;// 提示词数据
    private String autoKey; // 最近一次请求补全的关键词
    private List<Customerlist> resultData;// 搜索结果数据
    private ArrayAdapter<String> hintAdapter;
    private ArrayAdapter<String> autoCompleteAdapter;
    private CustomerlistAdapter resultAdapter;

    /**
     * handleMessage ignores the message's contents: any message loads the next page and keeps the
     * rows already fetched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    /**
     * Because the field is static, this affects lists created afterwards by any instance. It only
     * sets the initial capacity passed to the ArrayList constructors, not a limit on entries.
     */
    public static void setHintSize(int hintSize) {
        CustomerlistActivity.hintSize = hintSize;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerlist);
        initView();
        initData();
    }

    public void initView() {
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);

        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);
        /**
         * 设置热搜版和自动补全adapter
         */
        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        //客户详细列表查看
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据点击的行，打开客户详情
                Customerlist customerlist=(Customerlist)lvResults.getItemAtPosition(position);
                // Only the tapped customer's id is passed on, under the fcustomerid extra key that
                // CustomerbaseActivity and CustomervisitActivity also read.
                Intent intent=new Intent(CustomerlistActivity.this,CustomerTabActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("fcustomerid",customerlist.getFcustomerid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //加载
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Waits 100 ms, then mHandler runs the fetch from the message queue instead of
                // inside the list's callback.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    private void initData() {
        getHintData();
        // Passing null only creates the empty suggestion list; no request is sent on this first
        // call.
        getAutoCompleteData(null);
        // resultData must exist before getResultData(true), because that call clears it.
        resultData = new ArrayList<Customerlist>();
        getResultData(true);
    }

    /**
     * 获取热搜版数据
     */
    private void getHintData() {
        hintData = new ArrayList<String>(hintSize);
        hintAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 获取自动补全数据
     */
    private void getAutoCompleteData(String text) {

        // The list is refilled when the reply for the latest text arrives; replies to earlier
        // texts are ignored.
        if (autoCompleteData == null) {
            // On the first call, made from initData, this branch only allocates the list. Every
            // later call sends a request.
            autoCompleteData = new ArrayList<>(hintSize);
        } else {
            // Recorded before sending, so the reply handler can tell whether newer text has been
            // typed since.
            autoKey = text;

            SimpleArrayMap<String, Object> paramap = new SimpleArrayMap<String, Object>();
            paramap.put("key", text);
            paramap.put("fuserid", UserDef.fuserid);
            paramap.put("fgroupid", UserDef.fgroupid);
            WebServiceUtils.call(WSDef.GetSearchKey, paramap, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject resultval) {
                    if (resultval == null)
                        return;
                    // Example: typing "ab" and then "abc" sends two requests. If the "ab" reply
                    // arrives after autoKey has become "abc", it is dropped.
                    if (!TextUtils.equals(text, autoKey)) return; // 忽略过期的返回
                    // Cleared before parsing, so a reply with no data array leaves no suggestions.
                    autoCompleteData.clear();
                    try {
                        String str = resultval.getProperty(0).toString();
                        HashMap map = AliJsonUtil.decodeMap(str);

                        // Expected reply shape: a JSON object whose data field is an array of
                        // rows, each giving one suggestion under fname.
                        ArrayList list = (ArrayList) map.get("data");
                        if (list == null)
                            return;
                        for (int i = 0; i < list.size(); i++) {
                            HashMap row = (HashMap) list.get(i);
                            String fname = (String) UnitUtil.ToString(row.get("fname"));
                            autoCompleteData.add(fname);
                        }
                        onAutoKeyFinish();
                    } catch (Exception ex) {
                        Log.d("autokey:", ex.getMessage());
                    }

                }

                @Override
                public void onError(Exception error) {

                }
            });
        }
    }
    /**
     * Creates the ArrayAdapter over autoCompleteData only once; later calls just notify it, since
     * that adapter works on the same list. Setting it on the search view each time makes sure the
     * view gets the adapter after its first creation.
     */
    private void onAutoKeyFinish(){
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }

        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }
    // 分页搜索状态
    private int pageIndex=0;
    private int pagesize=20;
    private String key="";
    private boolean havnew=true;
    /**
     * With clearOldData true, it starts a fresh search from page 0 and re-enables loading; with
     * false, it appends the next page. In both cases it returns early once a short page has turned
     * loading off.
     */
    private void getResultData( boolean clearOldData){
        if(clearOldData) {
            pageIndex=0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        if(!lvResults.getLoadEnable())
            return;
        SimpleArrayMap<String, Object> paramap = new SimpleArrayMap<String, Object>();
        paramap.put("key", key);
        paramap.put("pageIndex",pageIndex);
        paramap.put("pageSize",pagesize);
        paramap.put("fuserid", UserDef.fuserid);
        paramap.put("fgroupid", UserDef.fgroupid);
        // Only a fresh search passes the activity to WebServiceUtils.call along with the loading
        // tip; page loads pass null instead.
        Activity currentcontext=null;
        if(clearOldData)
            currentcontext=this;
        WebServiceUtils.call(WSDef.GetCustomerList, paramap, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject resultval) {
                if (resultval == null)
                    return;
                try {
                    String str = resultval.getProperty(0).toString();
                    HashMap map = AliJsonUtil.decodeMap(str);

                    ArrayList list = (ArrayList) map.get("data");
                    if (list == null)
                        return;
                    int rowcount=list.size();

                    // With pagesize 20, a full page of 20 rows advances pageIndex and keeps havnew
                    // true. A page of 7 rows advances pageIndex but sets havnew false, and 0 rows
                    // clear havnew without advancing.
                    if(rowcount>0){
                        pageIndex++;
                        havnew=true;
                        if(rowcount<pagesize)
                            havnew=false;
                    }
                    else
                        havnew=false;

                    for (int i = 0; i < rowcount; i++) {
                        HashMap row = (HashMap) list.get(i);
                        // The cast unboxes, so fcustomerid must decode as an Integer. Any other
                        // type throws, and the catch below only logs, so onFinish is skipped for
                        // that page.
                        int fcustomerid=(int) row.get("fcustomerid");
                        String fcode= UnitUtil.ToString(row.get("fcode"));
                        String fname= UnitUtil.ToString(row.get("fname"));
                        String frealname=UnitUtil.ToString(row.get("frealname"));
                        String fgroupname = UnitUtil.ToString(row.get("fgroupname"));
                        String fstatus= UnitUtil.ToString(row.get("fstatus"));

                        Customerlist customerlist = new Customerlist( fcustomerid,  fcode,  fname, fstatus, fgroupname,frealname);

                        resultData.add(customerlist);
                    }
                    onFinish();
                } catch (Exception ex) {
                    Log.d("getCustomerList",ex.getMessage());
                }
            }

            @Override
            public void onError(Exception error) {
                // Ends the list's loading state so a later scroll can ask again; rows already
                // shown stay.
                lvResults.onLoadComplete();
                Log.d("getCustomerList",error.getMessage());
            }
        },currentcontext,TipDef.loading);
    }
    @Override
    public void onRefreshAutoComplete(String text) {
        // 更新autoCompleteData
        getAutoCompleteData(text);
    }

    @Override
    public void onSearch(String text) {
        // Stores the keyword for this request and every later page request.
        key=text;
        getResultData(true);
    }
    /**
     * On the first reply, the adapter is attached to the list. Later replies end the list's
     * loading state and refresh it. When the last page was short, it shows the no-data tip and
     * disables loading, which getResultData checks before every request.
     */
    public void onFinish(){
        if(resultAdapter==null){
            resultAdapter=new CustomerlistAdapter(this,resultData,R.layout.item_customerlist);
        }
        lvResults.setVisibility(View.VISIBLE);

        if ( lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }
        if(!havnew){
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }


    public void clickFeedBack(View view) {
        finish();
    }
}

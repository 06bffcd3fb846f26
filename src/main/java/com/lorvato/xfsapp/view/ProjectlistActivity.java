/*
 * Shows a searchable, paged list of projects fetched from a SOAP web service, and opens a
 * project's detail screen when one is tapped. The SearchView reports typing to
 * onRefreshAutoComplete, which asks GetprojectSearchKey for project-name suggestions. It reports
 * submitted searches to onSearch, which stores the key and resets paging before asking
 * GetprojectList for page 0. Scrolling to the end fires LoadListView's load listener, which goes
 * through mHandler to fetch the next page with the same key. Results accumulate in resultData,
 * which the adapter shares, while pageIndex, havnew and the list's load-enabled flag decide
 * whether another page is requested.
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
import com.lorvato.xfsapp.adapter.ProjectlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Projectlist;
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

public class ProjectlistActivity extends Activity implements SearchView.SearchViewListener {
    // 搜索热词
    private List<String> hintData;

    // 自动补全列表
    private List<String> autoCompleteData;
    private String autoKey; // 最近一次请求补全的关键词

    // 搜索结果列表
    private List<Projectlist> resultData;
    private ProjectlistAdapter resultAdapter;
    private LoadListView lvResults;

    private ArrayAdapter<String> hintAdapter;
    private ArrayAdapter<String> autoCompleteAdapter;

    private SearchView searchView;

    /**
     * hintSize is shared by every instance and only sets the initial capacity of the hint and
     * suggestion lists; it does not cap how many entries they may hold.
     */
    private static int DEFAULT_HINT_SIZE = 4;
    private static int hintSize = DEFAULT_HINT_SIZE;

    private static final String TAG = "ProjectlistActivity";

    // 处理延时操作
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 获取服务器端数据
            getResultData(false);
        }
    };
    /**
     * Paging state: pageIndex is the next page to ask for and only advances when a page returns
     * rows; havnew becomes false once a page comes back short or empty; key is the last submitted
     * search text, empty until the first search.
     */
    private int pageIndex = 0;
    private int pagesize = 20;
    private String key = "";
    private boolean havnew = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectlist);
        // initData runs before initView, so its first getResultData call must not touch lvResults,
        // which is still null then; that call only creates the list.
        initData();
        initView();
    }

    public static void setHintSize(int hintSize) {
        ProjectlistActivity.hintSize = hintSize;
    }

    /**
     * 初始化视图控件
     */
    public void initView() {
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        searchView.setSearchViewListener(this);

        // 设置适配器
        searchView.setTipsHintAdapter(hintAdapter);
        // autoCompleteAdapter is still null here; onAutoKeyFinish builds it and hands it to
        // searchView when the first accepted suggestion reply arrives.
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped project's id, name and developers are passed on to
                // ProjectitemActivity.
                Projectlist projectlist = (Projectlist) lvResults.getItemAtPosition(position);
                Intent i = new Intent(ProjectlistActivity.this, ProjectitemActivity.class);
                Bundle b = new Bundle();
                b.putInt("fid", projectlist.getFid()); //项目id
                b.putString("fprojectname", projectlist.getFprojectname()); //项目名
                b.putString("fdevelopers", projectlist.getFdevelopers()); //开发者
                i.putExtras(b);
                startActivity(i);
            }
        });
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Defers the fetch by 100 ms through mHandler instead of calling getResultData
                // directly; the handler never reads the message code 1.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        getHintData();
        // With autoCompleteData still null, this call only creates the list; no suggestion request
        // is sent until the user types.
        getAutoCompleteData(null);
        // This likewise only creates resultData, so no results load until onSearch runs.
        getResultData(true);//搜索结果
    }

    /**
     * 获取热搜版数据
     */
    private void getHintData() {
        hintData = new ArrayList<>(hintSize);
        hintAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * The parameter key, not the field of the same name, is what the request sends and what the
     * reply is checked against.
     */
    private void getAutoCompleteData(String key) {
        if (autoCompleteData == null) {
            // 初始化
            autoCompleteData = new ArrayList<>(hintSize);
        } else {
            // Old suggestions stay until the reply for the latest key refills the list; replies to
            // earlier keys are ignored.
            autoKey = key;
            SimpleArrayMap<String, Object> request = new SimpleArrayMap<>();
            request.put("key", key);
            request.put("fuserid", UserDef.fuserid);
            request.put("fgroupid", UserDef.fgroupid);
            WebServiceUtils.call(WSDef.GetprojectSearchKey, request, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject response) {
                    if (response == null) {
                        return;
                    }
                    // TextUtils.equals treats two nulls as equal. Example: typing "a" then "ab"
                    // sends two requests; if the "a" reply lands after autoKey became "ab", it
                    // returns here without touching the list.
                    if (!TextUtils.equals(key, autoKey)) return; // 忽略过期的返回
                    autoCompleteData.clear();
                    try {
                        Log.d("ret", response.toString());
                        String data = response.getProperty(0).toString();
                        HashMap<String, Object> retMap = AliJsonUtil.decodeMap(data);
                        ArrayList<HashMap<String, Object>> retList = (ArrayList<HashMap<String, Object>>) retMap.get("data");
                        if (retList == null) {
                            return;
                        }
                        for (int i = 0; i < retList.size(); i++) {
                            HashMap<String, Object> obj = retList.get(i);
                            String projectname = UnitUtil.ToString(obj.get("fprojectname"));
                            autoCompleteData.add(projectname);
                        }
                        // Reached only when parsing succeeds; if parsing throws, the exception is
                        // logged and the adapter is not refreshed.
                        onAutoKeyFinish();

                    } catch (Exception ex) {
                        Log.d("autokey:", ex.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * The adapter wraps autoCompleteData itself, so later refills of that same list show up
     * through notifyDataSetChanged without building a new adapter.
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
     * When isreset is true, paging restarts from page 0 with an empty list and loading is
     * re-enabled; when false, the next page is appended, and nothing happens once a short page has
     * disabled loading.
     */
    private void getResultData(boolean isreset) {
        if (resultData == null) {
            resultData = new ArrayList<Projectlist>();
        } else {
            if (isreset) {
                pageIndex = 0;
                resultData.clear();
                if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
                // Loading is re-enabled before the check below, so a new search still runs after
                // the previous one reached its last page.
                lvResults.setLoadEnable(true);
            }
            if (!lvResults.getLoadEnable()) {
                return;
            }

            SimpleArrayMap<String, Object> request = new SimpleArrayMap<>();
            request.put("key", key);
            request.put("pageIndex", pageIndex);
            request.put("pageSize", pagesize);
            request.put("fuserid", UserDef.fuserid);
            request.put("fgroupid", UserDef.fgroupid);
            // 只有重新搜索时显示加载提示
            ProjectlistActivity ctx = isreset ? this : null;
            WebServiceUtils.call(WSDef.GetprojectList, request, new WebServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject response) {
                    if (response == null) {
                        return;
                    }
                    try {
                        String data = response.getProperty(0).toString();
                        HashMap<String, Object> retMap = AliJsonUtil.decodeMap(data);
                        ArrayList<HashMap<String, Object>> retList = (ArrayList<HashMap<String, Object>>) retMap.get("data");
                        if (retList == null) {
                            return;
                        }
                        // Example with pagesize 20: a full page of 20 advances pageIndex and keeps
                        // havnew true; 7 rows advance pageIndex but set havnew false; 0 rows leave
                        // pageIndex unchanged and set havnew false.
                        int num = retList.size();
                        if (num > 0) {
                            pageIndex++;
                            havnew = true;
                            if (num < pagesize) {
                                havnew = false;
                            }
                        } else {
                            havnew = false;
                        }
                        for (int i = 0; i < num; i++) {
                            HashMap<String, Object> obj = retList.get(i);
                            // The unboxing cast needs fid to decode as an Integer; any other type
                            // throws, the catch logs it and onFinish is skipped, while rows
                            // already added stay in resultData.
                            int fid = (int) obj.get("fid");
                            String fcode = UnitUtil.ToString(obj.get("fcode"));
                            String fname = UnitUtil.ToString(obj.get("fname"));

                            String fusername = UnitUtil.ToString(obj.get("fusername"));
                            String fgroupname = UnitUtil.ToString(obj.get("fgroupname"));
                            String fstatus = UnitUtil.ToString(obj.get("fstatus"));
                            String findustry = UnitUtil.ToString(obj.get("findustry"));
                            String fprojectname = UnitUtil.ToString(obj.get("fprojectname"));
                            String fdevelopers = UnitUtil.ToString(obj.get("fdevelopers"));
                            String farea = UnitUtil.ToString(obj.get("farea"));
                            String fProjectState = UnitUtil.ToString(obj.get("fProjectState"));
                            String faddtime = UnitUtil.ToString(obj.get("faddtime"));
                            String finfo = UnitUtil.ToString(obj.get("finfo"));
                            Projectlist obj1 = new Projectlist(fid, fcode, fname, fstatus, fgroupname, findustry,
                                    fprojectname, fdevelopers, farea, fProjectState, fusername, faddtime, finfo);
                            resultData.add(obj1);
                        }
                        onFinish();
                    } catch (Exception ex) {
                        Log.d(WSDef.GetprojectList, ex.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Clears the list's loading state; pageIndex has not advanced, so the next
                    // load asks for the same page again.
                    lvResults.onLoadComplete();
                    Log.d(WSDef.GetprojectList, e.getMessage());

                }
            }, ctx, TipDef.loading);
        }
    }

    /**
     * 刷新自动补全列表
     *
     * @param text 输入的文字
     */
    @Override
    public void onRefreshAutoComplete(String text) {
        // 更新自动补全数据源
        getAutoCompleteData(text);
    }

    /**
     * 刷新搜索结果
     *
     * @param text 搜索关键字
     */
    @Override
    public void onSearch(String text) {
        // The key is stored before the reset, so this request and every later page request carry
        // it.
        this.key = text;
        getResultData(true);
    }

    /**
     * 数据加载完成后刷新列表
     */
    public void onFinish() {
        // The adapter is created once over resultData, which getResultData clears and refills in
        // place rather than replacing.
        if (resultAdapter == null) {
            resultAdapter = new ProjectlistAdapter(this, resultData, R.layout.item_projectlist);
        }
        lvResults.setVisibility(View.VISIBLE);
        // The first completed load attaches the adapter; later loads end the load-more state and
        // refresh the existing adapter.
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }
        // A short or empty page shows the no-data tip and stops further load-more requests until
        // the next search re-enables them.
        if (!havnew) {
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }

    public void clickFeedBack(View view) {
        this.finish();
    }
}

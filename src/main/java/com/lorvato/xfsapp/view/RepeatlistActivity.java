/*
 * Search screen for repeat records. A SearchView feeds onSearch, which stores the text in key and
 * restarts a paged query to the GetrepeatList web service; the service's JSON rows become
 * Repeatlist items in resultData behind a LoadListView. Scrolling to the bottom posts a delayed
 * message whose handler fetches the next page, and pageIndex, havnew and the list's load-enable
 * flag decide whether more pages are requested. onCreate runs initData before initView, so the
 * first getResultData call only creates resultData, and rows appear only after the first search.
 * The hint and autocomplete lists start empty, with an initial capacity taken from the static
 * hintSize.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.RepeatlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Repeatlist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class RepeatlistActivity extends Activity implements SearchView.SearchViewListener  {
    /**
     * Starting value for hintSize.
     */
    private static int DEFAULT_HINT_SIZE = 4;
    private static final String TAG = "RepeatlistActivity";
    private List<String> autoCompleteData;
    private ArrayAdapter<String> autoCompleteAdapter;
    private List<String> hintData;
    private ArrayAdapter<String> hintAdapter;
    private List<Repeatlist> resultData;
    private SearchView searchView;
    private RepeatlistAdapter resultAdapter;
    private LoadListView lvResults;
    /**
     * Each message, whatever its content, requests the next page on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };
    /**
     * pageIndex advances only after a page with rows arrives; pagesize is both the requested page
     * length and the short-page threshold.
     */
    private int pageIndex = 0, pagesize = 20;
    /**
     * Starts empty and is replaced by each onSearch call.
     */
    private String key = "";//搜索关键字
    private boolean havnew = true;

    /**
     * Static, so it is shared by all instances; it acts as an ArrayList initial capacity rather
     * than a limit.
     */
    private static int hintSize = DEFAULT_HINT_SIZE;

    public static void setHintSize(int hintSize) {
        // Affects only lists created after the call; a negative value makes those ArrayList
        // constructors throw IllegalArgumentException.
        RepeatlistActivity.hintSize = hintSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeatlist);
        initData();
        initView();
    }

    /**
     * 初始化视图数据
     */
    public void initView() {

        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        searchView = (SearchView) findViewById(R.id.main_search_layout);
        //设置监听
        searchView.setSearchViewListener(this);
        //设置适配器
        searchView.setTipsHintAdapter(hintAdapter);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);


        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // The 100 ms delay moves the request out of the list's load callback and into
                // mHandler.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    private void initData() {
        getHintData();
        getAutoCompleteData(null);
        getResultData(true);
    }

    /**
     * 获取热搜版数据
     */
    private void getHintData() {
        // The adapter wraps this same list, so rows added to it later show after
        // notifyDataSetChanged.
        hintData = new ArrayList<>(hintSize);

        hintAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 初始化自动补全数据列表
     */
    private void getAutoCompleteData(final String searchKey) {
        if (autoCompleteData == null) {
            // Created only once; later calls keep the existing list.
            autoCompleteData = new ArrayList<>(hintSize);
        }
    }

    /**
     * 完成自动补全显示
     */
    private void onAutoKeyFinish() {
        // Creates the adapter over autoCompleteData on the first call and only refreshes it
        // afterwards, then hands it to the search view in both cases.
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();// 动态更新
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    /**
     * The first call only creates resultData and returns, so it never touches lvResults before
     * initView has looked it up. Later calls with startquery true reset to page 0 with an empty
     * list; with false they fetch the next page, unless a short last page has disabled loading.
     */
    private void getResultData(boolean startquery) {
        if (resultData == null) {
            resultData = new ArrayList<>();
        }
        else
        {
            if (startquery) {
                pageIndex = 0;
                resultData.clear();
                if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
                lvResults.setLoadEnable(true); // 刷新全部数据，使能底部加载
            }
            // 已经全部加载，退出
            if (!lvResults.getLoadEnable())
                return;

            // Only a fresh query passes the activity as the context argument next to
            // TipDef.loading; page loads pass null.
            final RepeatlistActivity mContext = startquery ? RepeatlistActivity.this : null;
            //使用全局用户开网络服务线程
             SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
             // The current search text goes with every page request, so next pages continue the
             // last search.
             params.put("key", this.key);
             params.put("pageIndex", this.pageIndex);
             params.put("pageSize", this.pagesize);
             params.put("fuserid",UserDef.fuserid);
             params.put("fgroupid",UserDef.fgroupid);
             WebServiceUtils.call(WSDef.GetrepeatList, params, new WebServiceUtils.Response() {
                 @Override
                 public void onSuccess(SoapObject result) {
                     if (result == null)
                         return;
                     try {
                         Log.d("ret", result.toString());

                         String jsonstr = result.getProperty(0).toString();
                         Map<String, Object> resultMap = AliJsonUtil.decodeMap(jsonstr);
                         // The first response property is a JSON object whose data entry lists the
                         // rows; without that entry the callback ends.
                         ArrayList<Map<String, Object>> ao = (ArrayList<Map<String, Object>>) resultMap.get("data");
                         if (ao == null)
                             return;
                         int ic = ao.size();
                         if(ic>0)
                         {
                             // Example: pageIndex 2 with a page of 20 rows becomes 3 and paging
                             // stays open; with 5 rows it also becomes 3, and onFinish then ends
                             // paging.
                             pageIndex=pageIndex+1;
                             havnew=true;
                             if(ic < pagesize)
                                 havnew=false;
                         }
                         else
                             havnew=false;
                         for (int i = 0; i < ic; i++) {
                             Map<String, Object> obj = ao.get(i);
                             String fname=UnitUtil.ToString(obj.get("fname"));
                             String fgroupname=UnitUtil.ToString(obj.get("fgroupname"));
                             String fusername=UnitUtil.ToString(obj.get("fusername"));
                             String fcustomertype=UnitUtil.ToString(obj.get("fcustomertype"));
                             String fstate=UnitUtil.ToString(obj.get("fstate"));
                             // fstatetime is shown with the time of day down to seconds.
                             String fstatetime = DateUtil.toDate("yyyy-MM-dd HH:mm:ss", UnitUtil.ToAotoJavaTime( obj.get("fstatetime")));
                             String fnote=UnitUtil.ToString(obj.get("fnote"));

                             Repeatlist item = new Repeatlist(fname,fgroupname,fusername,fcustomertype,fstate,fstatetime,fnote);
                             resultData.add(item);
                         }
                         onFinish();
                     } catch (Exception e) {
                         // A failure while parsing keeps the rows already added but skips
                         // onFinish.
                         Log.d(WSDef.GetrepeatList, e.getMessage());
                     }
                 }

                 @Override
                 public void onError(Exception ex) {
                     // Ends the footer's loading state so that a later scroll retries the same
                     // page.
                     lvResults.onLoadComplete();
                     ToastUtil.showShortToast("error:"+ex);
                 }
             }, mContext, TipDef.loading);
         }
    }

    @Override
    public void onRefreshAutoComplete(String text) {
        getAutoCompleteData(text);

    }

    @Override
    public void onSearch(String text) {
        //更新resultListView的数据
        this.key=text;
        // key is set first so the reset query already sends the new text.
        getResultData(true);
    }

    /**
     * 数据获取完毕
     */
    public void onFinish() {
        // The first successful response creates and attaches the adapter; later responses end the
        // footer loading state and refresh the rows, and a short page shows the nodata tip and
        // stops further loading.
        if (resultAdapter == null) {
            resultAdapter = new RepeatlistAdapter(this, resultData, R.layout.item_repeat);
        }
        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null)
            lvResults.setAdapter(resultAdapter);
        else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }

        if (!havnew) {
            FormUtil.toast(RepeatlistActivity.this, TipDef.nodata);
            lvResults.setLoadEnable(false); // 已经全部加载，不再使能底部加载
        }
    }

    public void clickFeedBack(View view){
        finish();
    }


}

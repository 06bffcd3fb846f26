/*
 * Shows one customer's visit records as a paged list. The customer id comes from the launching
 * Intent, and each page is fetched from the GetQZvisitList web service, decoded from JSON into
 * QZvisit rows and appended to resultData, which backs the adapter. When the user reaches the
 * bottom of the list, LoadListView calls loadData, which posts a delayed message whose handler
 * requests the next page. pageIndex, havnew and the list's load-enable flag are shared between the
 * request, its callback and onFinish, and they decide whether another page is asked for. Tapping a
 * row opens QZvisititemActivity for that visit.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.QZVisitAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.QZvisit;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class QZvisitlistActivity extends Activity {
    private static final String TAG = "QZvisitlistActivity";
    /**
     * The adapter wraps this same list, so clearing it or appending to it and then calling
     * notifyDataSetChanged is what updates the view.
     */
    private List<QZvisit> resultData;
    private QZVisitAdapter resultAdapter;
    private LoadListView lvResults;

    private int fcustomerid = 0;
    /**
     * Created with the activity on the main thread, so handleMessage runs there; the message
     * content is ignored and every message requests the next page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };
    /**
     * pageIndex is the next page to ask for and only advances after a page with rows arrives;
     * pagesize is the page length sent to the service and also the threshold for detecting the
     * last page.
     */
    private int pageIndex = 0, pagesize = 20;
    private String key = "";//搜索关键字
    /**
     * Set by each response: a page of 20 rows keeps it true, while a page of 13 rows or of none
     * makes it false, and onFinish then turns off bottom loading.
     */
    private boolean havnew = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qzvisitlist);
        initView();
    }

    /**
     * 初始化视图数据
     */
    public void initView() {
        resultData = new ArrayList<>();

        Bundle bl = this.getIntent().getExtras();
        // Requires the launching Intent to carry extras; a missing fcustomerid key reads as 0.
        this.fcustomerid =bl.getInt("fcustomerid");
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        //搜索结果列表项点击事件
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QZvisit data = (QZvisit) lvResults.getItemAtPosition(position);
                Intent it = new Intent(QZvisitlistActivity.this, QZvisititemActivity.class);
                Bundle bl = new Bundle();
                // The detail screen receives the row's factivityid under the key fid.
                bl.putInt("fid",data.getFactivityid());
                it.putExtras(bl);
                startActivity(it);
            }
        });
        // 加载数据监听事件
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // The 100 ms delay hands the request to mHandler instead of running it inside the
                // list's load callback.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
        getResultData(true);
    }



    /**
     * With startquery true, restarts from page 0 with an empty list and bottom loading re-enabled;
     * with false, fetches the next page. In both cases nothing is requested once a short final
     * page has disabled loading.
     */
    private void getResultData(boolean startquery) {
        if (resultData == null) {
            resultData = new ArrayList<>();
        }
        if (startquery) {
            pageIndex = 0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true); // 刷新全部数据，使能底部加载
        }
        // 已经全部加载，退出
        if (!lvResults.getLoadEnable())
            return;

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fcustomerid", this.fcustomerid);
        params.put("pageIndex", this.pageIndex);
        params.put("pageSize", this.pagesize);
        params.put("fuserid",UserDef.fuserid);
        params.put("fgroupid",UserDef.fgroupid);
        // Only a fresh query passes the activity as the context argument next to TipDef.loading;
        // later page loads pass null.
        final QZvisitlistActivity mContext = startquery ? QZvisitlistActivity.this : null;
        //使用全局用户开网络服务线程
        WebServiceUtils.call(WSDef.GetQZvisitList, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                // A null result leaves the paging state and the list untouched.
                if (result == null)
                    return;
                try {
                    String jsonstr = result.getProperty(0).toString();
                    Map<String, Object> resultMap = AliJsonUtil.decodeMap(jsonstr);
                    // The response's first property is a JSON object whose data entry holds the
                    // rows; without that entry the callback ends here.
                    ArrayList<Map<String, Object>> ao = (ArrayList<Map<String, Object>>) resultMap.get("data");
                    if (ao == null)
                        return;
                    int ic = ao.size();
                    if(ic>0)
                    {
                        // Example: at pageIndex 0, a page of 20 rows gives pageIndex 1 with more
                        // expected, while 7 rows give pageIndex 1 and mark the end.
                        pageIndex=pageIndex+1;
                        havnew=true;
                        if(ic < pagesize)
                            havnew=false;
                    }
                    else
                        havnew=false;
                    for (int i = 0; i < ic; i++) {
                        Map<String, Object> obj = ao.get(i);
                        // factivityid must be an integer; any failure in this loop is caught
                        // below, which keeps the rows already added but skips onFinish.
                        int _id=(Integer)obj.get("factivityid");
                        // FActualStart is converted and shown as a date without time.
                        String fdate=DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime( obj.get("FActualStart")));
                        String ftype =  UnitUtil.ToString( obj.get("ftype"));
                        String fusername =  UnitUtil.ToString( obj.get("fusername"));
                        String fcheckername = UnitUtil.ToString( obj.get("fcheckername"));
                        String fstatus = UnitUtil.ToString( obj.get("fstatus"));

                        QZvisit item = new QZvisit(_id,fdate,ftype,fusername,fcheckername,fstatus);
                        resultData.add(item);
                    }
                    onFinish();
                } catch (Exception e) {
                    Log.d("GetQZvisitList",e.getMessage());
                }
            }

            @Override
            public void onError(Exception ex) {
                // Ends the footer's loading state so that another scroll retries the same
                // pageIndex.
                lvResults.onLoadComplete();
                Log.d("GetQZvisitList", ex.getMessage());
            }
        }, mContext, TipDef.loading);
    }



    /**
     * 数据获取完毕
     */
    public void onFinish() {
        // The first successful response creates the adapter over resultData and attaches it; later
        // responses end the footer loading state and refresh the rows.
        if (resultAdapter == null) {
            resultAdapter = new QZVisitAdapter(this, resultData, R.layout.item_qzvisit);
        }
        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null)
            lvResults.setAdapter(resultAdapter);
        else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }

        // The nodata tip appears whenever a response ends paging, including a short first page.
        if (!havnew) {
            FormUtil.toast(QZvisitlistActivity.this, TipDef.nodata);
            lvResults.setLoadEnable(false); // 已经全部加载，不再使能底部加载
        }
    }

    /**
     * Its single View parameter fits the signature of a layout onClick handler; it closes the
     * screen.
     */
    public void clickFeedBack(View view){
        finish();
    }

}

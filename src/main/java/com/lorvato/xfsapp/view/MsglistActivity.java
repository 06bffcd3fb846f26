/*
 * Shows the current user's messages as a paged list from GetmsgList, 20 rows per request. More
 * rows load when LoadListView asks for them, routed through mHandler after a 100 ms delay.
 * pageIndex, havnew and resultData are shared between the request callback and onFinish.
 * resultData is the same list object the adapter renders, so changing it and calling
 * notifyDataSetChanged refreshes the screen. Tapping a row opens MsgitemActivity with its id. That
 * screen calls back through the static msglistActivity field into setmgsRead to relabel the row.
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
import com.lorvato.xfsapp.adapter.MsglistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Msglist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class MsglistActivity extends Activity {
    private static final String TAG = "MsglistActivity";
    private LoadListView lvResults;
    private MsglistAdapter resultAdapter;
    private List<Msglist> resultData;
    /**
     * Set in onCreate so that MsgitemActivity can reach this screen's setmgsRead.
     */
    public static MsglistActivity msglistActivity;

    /**
     * Every message, whatever its what value, triggers a load of the next page without resetting
     * the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };
    /**
     * Zero-based page number sent to the server. It is reset to 0 by a fresh load and increases
     * only when a page returns at least one row.
     */
    private int pageIndex=0;
    private int pagesize=20;
    private String key="";
    /**
     * Whether another page may exist. It becomes false when a page returns fewer than pagesize
     * rows, or none.
     */
    private boolean havnew=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msglist);
        msglistActivity=this;
        initView();
        initData();


    }

    public void initView(){
        lvResults= (LoadListView) findViewById(R.id.main_lv_search_results);
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's items are Msglist objects, so the cast yields the row's model,
                // including its message id.
                Msglist msg = (Msglist) lvResults.getItemAtPosition(i);
                Intent intent = new Intent(MsglistActivity.this, MsgitemActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("fmessageid",msg.getFmessageid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Defers the page request by 100 ms through mHandler instead of calling
                // getResultData directly.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

    }

    private void initData(){
        // Must exist before getResultData, which clears it and adds the fetched rows to it.
        resultData = new ArrayList<>();
        getResultData(true);
    }

    /**
     * Linear search that relabels only the first row whose id matches, then stops. The status text
     * changes locally and no reload follows. resultAdapter is non-null here because a row could
     * only be tapped after onFinish had created it.
     */
    public void setmgsRead(int fmessageid){
        for (Msglist it : resultData) {
            if(fmessageid==it.getFmessageid()){
                it.setFflagname("已阅");
                lvResults.onLoadComplete();
                resultAdapter.notifyDataSetChanged(); //通知ListView记得重新加载数据
                break;
            }
        }

    }

    /**
     * showLoader true starts over: page 0, empty list, loading re-enabled, and the activity passed
     * to the call. false continues from pageIndex with null passed in its place. Once loading is
     * disabled, a false call returns without a request. Example with 45 messages: pages return 20,
     * 20 and 5 rows, pageIndex goes 1, 2, 3, and the 5-row page sets havnew false. With exactly 40
     * messages, one extra empty page is needed to stop.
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

        SimpleArrayMap<String, Object> properties = new SimpleArrayMap<>();
        properties.put("pageIndex", pageIndex);
        properties.put("pageSize", pagesize);
        properties.put("fuserid", UserDef.fuserid);
        properties.put("fgroupid", UserDef.fgroupid);


        WebServiceUtils.call(WSDef.GetmsgList, properties, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {

                if(result==null){
                    return;
                }

            try {
                // This response is a JSON object whose "data" entry holds the row array. A missing
                // array returns before onFinish, so the view is not refreshed.
                Map<String,Object> map=AliJsonUtil.decodeMap(result.getProperty(0).toString());
                ArrayList jsonlist= (ArrayList) map.get("data");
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
                    // A direct Integer cast. A missing or non-integer id throws into the catch
                    // after earlier rows were already added, and onFinish is then skipped.
                    int fmessageid=(Integer) json.get("fmessageid");
                    String sendername = UnitUtil.ToString(json.get("fsendername"));
                    // The raw fdate is converted by UnitUtil.ToAotoJavaTime and formatted with
                    // seconds.
                    String send_date= DateUtil.toDate("yyyy-MM-dd HH:mm:ss", UnitUtil.ToAotoJavaTime(json.get("fdate")));
                    String Status = UnitUtil.ToString(json.get("fflagname"));
                    String Title = UnitUtil.ToString(json.get("ftitle"));
                    Msglist listitem=new Msglist(fmessageid,sendername,send_date,Status,Title);
                    resultData.add(listitem);
                }
                onFinish();

            } catch (Exception ex) {
                Log.d(WSDef.GetmsgList, ex.getMessage());
            }

            }

            @Override
            public void onError(Exception ex) {
                // Ends the list's loading state so that a later load can be triggered.
                lvResults.onLoadComplete();
                Log.d(WSDef.GetmsgList, ex.getMessage());
            }
        }, showLoader?this:null,  TipDef.loading);
    }

    /**
     * The adapter is created once over resultData. The first call attaches it to the list, and
     * later calls end the loading state and notify. When no further page is expected, it shows the
     * nodata tip and disables loading, which stops further requests until a fresh load.
     */
    public void onFinish() {

        if (resultAdapter == null) {
            resultAdapter = new MsglistAdapter(MsglistActivity.this, resultData, R.layout.item_msglist);
        }
        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        }else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged(); //通知ListView记得重新加载数据
        }
        if(!havnew){
            FormUtil.toast(this,TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }



    public void clickFeedBack(View v){
        this.finish();
    }
}

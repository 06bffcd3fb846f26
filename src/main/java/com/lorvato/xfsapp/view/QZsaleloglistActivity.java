/*
 * Lists the records for one customer, whose id comes from the "fcustomerid" intent extra. The
 * whole list is fetched in one QZSalelogItem request, and the rows are kept as the raw maps from
 * the reply and handed to QZSalelogAdapter. Each successful reply sets havnew to false, so
 * onFinish turns off further loading after the first result. Scroll-triggered loads then stop at
 * the getLoadEnable check.
 */
package com.lorvato.xfsapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.QZSalelogAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class QZsaleloglistActivity extends Activity {

    private static final String TAG="QZsaleloglistActivity";

    //搜索结果内容列表
    private List<HashMap> resultData;

    private LoadListView lvResults;

    private QZSalelogAdapter resultAdapter;

    /**
     * Read from the extras in initView; Bundle.getInt returns 0 when the key is absent.
     */
    private  int fcustomerid = 0;


    /**
     * Any message calls getResultData(false), which returns early once onFinish has turned loading
     * off.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    private String key="";
    private boolean havnew=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qzsaleloglist);
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {

        resultData=new ArrayList<>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The customer id must be set before getResultData runs, because it is the request's
        // filter.
        fcustomerid = bundle.getInt("fcustomerid");

        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);

        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Scrolling to the end posts a message 100 ms later, handled by mHandler.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

        resultData=new ArrayList<>();
        getResultData(true);
    }

    /**
     * 获取搜索数据 业务员动销记录
     */
    private void getResultData(boolean isSearch) {
        // A new load clears the rows and turns loading back on. The request has no paging
        // parameters, so it always asks for the whole list.
        if(isSearch){
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        if(!lvResults.getLoadEnable()) return;
        SimpleArrayMap<String,Object> param=new SimpleArrayMap<>();
        param.put("fcustomerid",fcustomerid);
        param.put("fuserid", UserDef.fuserid);
        param.put("fgroupid", UserDef.fgroupid);
        // Only the initial load passes this activity and TipDef.loading to the call; scroll loads
        // pass null.
        Activity ut=null;
        if(isSearch){
            ut=this;
        }
        WebServiceUtils.call(WSDef.QZSalelogItem, param, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if(result==null) return;
                try {
                    Map<String,Object> map=AliJsonUtil.decodeMap(result.getProperty(0).toString());
                    ArrayList<HashMap> list = (ArrayList<HashMap>)map.get("data");
                    if(list==null) return;
                    int dataSize=list.size();
                    // Set before the rows are added, whatever their count, so onFinish always ends
                    // loading after this reply.
                    havnew=false;
                    for(int i=0;i<dataSize;i++){
                        HashMap node= list.get(i);
                        // Each map is stored as received; the adapter reads its fields directly.
                        resultData.add(node);
                    }
                    onFinish();
                }catch (Exception ex){
                    Log.d( WSDef.QZSalelogItem,ex.getMessage());
                }
            }
            @Override
            public void onError(Exception ex) {
                // Ends the list's loading state; the rows already shown are kept.
                lvResults.onLoadComplete();
                Log.d(WSDef.QZSalelogItem,ex.getMessage());
            }
        },ut, TipDef.loading);

    }

    /**
     * The first call attaches the adapter, and later calls refresh it. Because havnew is always
     * false by this point, every call shows TipDef.nodata and turns off loading.
     */
    public void onFinish(){
        if(resultAdapter==null){
            resultAdapter=new QZSalelogAdapter(this,resultData, R.layout.item_qzsaleloglist);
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

    public void clickFeedBack(View view) {
        finish();
    }

}

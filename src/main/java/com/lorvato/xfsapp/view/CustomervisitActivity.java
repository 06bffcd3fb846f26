/*
 * Paged list of visit records for one customer, using the same paging scheme as the customer list
 * but with no search. initView reads the customer id from the intent, wires row clicks and the
 * load-more listener, and fetches page 0 through getResultData(true). Each GetprojectVisitList
 * reply appends Customervisit rows to resultData, and onFinish attaches or refreshes the
 * ProjectVisitAdapter. A page shorter than pagesize turns further loading off. The Handler carries
 * load-more requests back into getResultData(false).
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
import com.lorvato.xfsapp.adapter.ProjectVisitAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Customervisit;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CustomervisitActivity extends Activity {
    private static final String TAG="CustomervisitActivity";
    private LoadListView lvResults;
    private ProjectVisitAdapter resultAdapter;
    private List<Customervisit> resultData;
    /**
     * Any message, whatever its contents, loads the next page and keeps the existing rows.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };
    /**
     * Next page to request; it advances only when a reply contains rows.
     */
    private int pageIndex=0;
    private int pagesize=20;
    private String key="";
    private boolean havnew=true;
    private int fcustomerid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customervisit);
        initView();
    }

    public void initView() {
        resultData = new ArrayList<Customervisit>();
        fcustomerid = 0;
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt gives 0 if the extra is missing. The intent must still carry extras, as
        // getExtras may return null.
        fcustomerid = bundle.getInt("fcustomerid");

        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);

        //点击记录跳到记录明细
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //显示对应记录明细
                Customervisit customervisit=(Customervisit)lvResults.getItemAtPosition(position);
                Intent intent=new Intent(CustomervisitActivity.this,VisititemActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("fid",customervisit.getFid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // Waits 5000 ms before fetching the next page through mHandler.
                mHandler.sendEmptyMessageDelayed(1, 5000);
            }
        });
        getResultData(true);
    }
    private void getResultData( boolean clearOldData){
        // initView already creates resultData; this guard keeps the clear and add calls from
        // hitting null.
        if(resultData==null)
            resultData= new ArrayList<Customervisit>();
        // A fresh load restarts at page 0, empties the rows and re-enables loading before sending
        // the request.
        if(clearOldData) {
            pageIndex=0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        // Stops once a short page has disabled loading; only a fresh load turns it back on.
        if(!lvResults.getLoadEnable())
            return;
        SimpleArrayMap<String, Object> paramap = new SimpleArrayMap<String, Object>();
        // Filters by the customer id. The other fields page the list and identify the signed-in
        // user and group.
        paramap.put("fcustomerid",fcustomerid);
        paramap.put("pageIndex",pageIndex);
        paramap.put("pageSize",pagesize);
        paramap.put("fuserid", UserDef.fuserid);
        paramap.put("fgroupid", UserDef.fgroupid);
        // The activity is passed to WebServiceUtils.call only for the first load; page loads pass
        // null.
        Activity currentcontext=null;
        if(clearOldData)
            currentcontext=this;
        WebServiceUtils.call(WSDef.GetprojectVisitList, paramap, new WebServiceUtils.Response() {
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

                    // With pagesize 20, a full page of 20 advances pageIndex and keeps havnew. A
                    // page of 5 rows advances it and clears havnew, and 0 rows clear havnew
                    // without advancing.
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
                        // The cast unboxes, so fid must decode as an Integer. Any other type
                        // throws, and the catch only logs, so onFinish is skipped.
                        int fid=(int) row.get("fid");
                        // The raw visit date goes through UnitUtil.ToAotoJavaTime and is then
                        // formatted as a yyyy-MM-dd string for display.
                        String fvisitterDate= DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime(row.get("fvisitterDate")));
                        String visitTypeName= UnitUtil.ToString(row.get("visitTypeName"));
                        String fvisitter= UnitUtil.ToString(row.get("fvisitter"));
                        String fcheckName = UnitUtil.ToString(row.get("fcheckName"));
                        String fchecker= UnitUtil.ToString(row.get("fchecker"));
                        Customervisit customerlist = new Customervisit( fid,  fvisitterDate,  visitTypeName, fvisitter, fcheckName,fchecker);

                        resultData.add(customerlist);
                    }
                    onFinish();
                } catch (Exception ex) {
                    Log.d("GetprojectVisitList",ex.getMessage());
                }
            }

            @Override
            public void onError(Exception error) {
                // Ends the loading state so a later scroll can retry the same page, since
                // pageIndex has not advanced.
                lvResults.onLoadComplete();
                Log.d("GetprojectVisitList",error.getMessage());
            }
        },currentcontext,TipDef.loading);
    }
    /**
     * The first reply attaches the adapter; later replies end the list's loading state and refresh
     * it. A short or empty page shows the no-data tip and disables loading.
     */
    public void onFinish(){
        if(resultAdapter==null){
            resultAdapter=new ProjectVisitAdapter(this,resultData,R.layout.item_customervisit);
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

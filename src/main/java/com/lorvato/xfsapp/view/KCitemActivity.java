/*
 * Shows per-store stock rows for the item number passed in the launching intent. initData reads
 * "fnumber" and calls the GetkcsearchItem SOAP service together with the current user and group
 * from UserDef. The first property of the reply is parsed as JSON, and its "data" array becomes
 * Appkcitem rows of store, quantity and formatted time. onFinish then binds those rows to the
 * list, or refreshes them.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.KCitemAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Appkcitem;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KCitemActivity extends Activity{
    private final static String TAG = "KCitemActivity";

    private List<Appkcitem> resultData;                            //所有数据源
    private KCitemAdapter resultAdapter;
    private ListView listView;

    private String fnumber;

    /**
     * Any message triggers a new request, whatever its what value.
     */
    private Handler mHandler = new Handler() {      // 消息处理器，处理延迟操作
        @Override
        public void handleMessage(Message msg) {
            getResultData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcitem);
        initView();
        initData();
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; getExtras returns null when there are none, and getString
        // would then fail.
        fnumber = bundle.getString("fnumber");
        getResultData();
    }

    private void getResultData() {
        // Each call starts a fresh list, which the adapter only picks up if it is created after
        // this point.
        resultData = new ArrayList<>();
        SimpleArrayMap<String, Object> properties = new SimpleArrayMap<>();
        properties.put("fnumber", fnumber);
        properties.put("fuserid", UserDef.fuserid);
        properties.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.GetkcsearchItem, properties, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if (result == null) return;
                try {
                    String json = result.getProperty(0).toString();
                    ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) AliJsonUtil.decodeMap(json).get("data");
                    // A reply without a "data" array leaves the list untouched.
                    if (arrayList == null)
                        return;
                    for (int i = 0, len = arrayList.size(); i < len; i++) {
                        HashMap<String, Object> hashMap = arrayList.get(i);
                        String fstore = UnitUtil.ToString(hashMap.get("FSTORE"));
                        String fqty = UnitUtil.ToString(hashMap.get("FQTY"));
                        // FTIME is converted by UnitUtil.ToAotoJavaTime and formatted as
                        // yyyy-MM-dd HH:mm:ss.
                        String ftime = DateUtil.toDate("yyyy-MM-dd HH:mm:ss", UnitUtil.ToAotoJavaTime(hashMap.get("FTIME")));
                        Appkcitem Appkcitem = new Appkcitem(fstore, fqty, ftime);
                        resultData.add(Appkcitem);
                    }
                    onFinish();
                } catch (Exception e) {
                    Log.d(WSDef.GetkcsearchItem, e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(WSDef.GetkcsearchItem, e.getMessage());
            }
        }, this, TipDef.loading);
    }

    public void onFinish() {
        if (resultAdapter == null) {
            resultAdapter = new KCitemAdapter(this, resultData, R.layout.item_kcitem);
        }
        listView.setVisibility(View.VISIBLE);
        if (listView.getAdapter() == null) {
            listView.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }
}

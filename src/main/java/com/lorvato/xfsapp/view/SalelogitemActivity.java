/*
 * Shows one customer's sales summary. initView reads fcustomerid from the launching Intent, and
 * initData then sends it with the global user ids to the SalelogItem web service. The response's
 * first property is decoded as a JSON list, and only its first row is bound to the EditText fields
 * by bindForm. The order in onCreate matters, because initData sends whatever value fcustomerid
 * holds when it runs.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class SalelogitemActivity extends Activity{
    private static final String TAG = "SalelogitemActivity";
    private int fcustomerid=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salelogitem);
        initView();
        initData();
    }

    /**
     * 初始化视图数据
     */
    public void initView() {
        Bundle bl = this.getIntent().getExtras();
        // Requires extras on the launching Intent; a missing key reads as 0.
        this.fcustomerid =bl.getInt("fcustomerid");
    }

    public void initData() {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fcustomerid", this.fcustomerid);
        params.put("fuserid",UserDef.fuserid);
        params.put("fgroupid",UserDef.fgroupid);
        // The activity is passed as context together with TipDef.loading.
        WebServiceUtils.call(WSDef.SalelogItem, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if (result == null)
                    return;
                try {
                    Log.d("ret", fcustomerid+":"+result.toString());
                    String jsonstr = result.getProperty(0).toString();
                    ArrayList ao = AliJsonUtil.decodeList(jsonstr);
                    // An empty list leaves every field as laid out, and any rows after the first
                    // are ignored.
                    if(ao.size()>0)
                    {
                        HashMap obj = (HashMap) ao.get(0);
                        bindForm(obj);
                    }

                } catch (Exception e) {
                    Log.d("SalelogItem:", e.getMessage());
                }
            }

            // A failed call leaves the form unchanged.
            @Override
            public void onError(Exception ex) {
            }
        }, this, TipDef.loading);
    }

    /**
     * The keys are the month names January to December, filled into txt_f1 to txt_f12 in order,
     * followed by the total, the margin and the purchase type. Each number becomes text through
     * string concatenation, so a value of 1500 shows as 1500.0.
     */
    private void bindForm(HashMap data){
        ((EditText) findViewById(R.id.txt_f1)).setText(""+UnitUtil.ToDouble(data.get("一月")));
        ((EditText) findViewById(R.id.txt_f2)).setText(""+UnitUtil.ToDouble(data.get("二月")));
        ((EditText) findViewById(R.id.txt_f3)).setText(""+UnitUtil.ToDouble(data.get("三月")));
        ((EditText) findViewById(R.id.txt_f4)).setText(""+UnitUtil.ToDouble(data.get("四月")));
        ((EditText) findViewById(R.id.txt_f5)).setText(""+UnitUtil.ToDouble(data.get("五月")));
        ((EditText) findViewById(R.id.txt_f6)).setText(""+UnitUtil.ToDouble(data.get("六月")));
        ((EditText) findViewById(R.id.txt_f7)).setText(""+UnitUtil.ToDouble(data.get("七月")));
        ((EditText) findViewById(R.id.txt_f8)).setText(""+UnitUtil.ToDouble(data.get("八月")));
        ((EditText) findViewById(R.id.txt_f9)).setText(""+UnitUtil.ToDouble(data.get("九月")));
        ((EditText) findViewById(R.id.txt_f10)).setText(""+UnitUtil.ToDouble(data.get("十月")));
        ((EditText) findViewById(R.id.txt_f11)).setText(""+UnitUtil.ToDouble(data.get("十一月")));
        ((EditText) findViewById(R.id.txt_f12)).setText(""+UnitUtil.ToDouble(data.get("十二月")));

        ((EditText) findViewById(R.id.txt_fsunamt)).setText(""+UnitUtil.ToDouble(data.get("总金额")));
        // The margin arrives as a fraction and is shown as a percentage: 0.2345 becomes 23.45
        // before it goes to formatDouble with 2 digits.
        double fr=UnitUtil.ToDouble(data.get("毛利率"));

        ((EditText) findViewById(R.id.txt_frole)).setText(""+ UnitUtil.formatDouble(fr*100,2));

        ((EditText) findViewById(R.id.txt_note)).setText(UnitUtil.ToString(data.get("购货类型")));

    }

    public void clickFeedBack(View view){
        finish();
    }

}

/*
 * Displays one message fetched from the web service and reports it as received. onCreate clears
 * the text view and requests a message using the id held in fmessageid. When a row arrives,
 * bindForm stores that row's fid and shows its content, and setRead then reports that id back.
 * clickNextXB repeats the same request with the stored id, and clickFeedBack closes the screen.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class XBitemActivity extends Activity {

    private static final String TAG = "XBitemActivity";
    /**
     * Starts at 0, so the first request sends fid 0. bindForm overwrites it with each loaded row's
     * id, which setRead and later requests then send.
     */
    private int fmessageid=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xbitem);
        initView();
        initData();
    }

    public void initView(){
        TextView textView=(TextView)findViewById(R.id.txt_msginfo);
        // Cleared so that no text from the layout shows before a message arrives.
        textView.setText("");
    }

    public void initData(){
        SimpleArrayMap<String,Object> params=new SimpleArrayMap<>();
        params.put("fid",fmessageid);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.GetxbItem, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject response) {
                if(response==null){
                    return;
                }
                try {
                    String strjson=response.getProperty(0).toString();
                    ArrayList list= AliJsonUtil.decodeList(strjson);
                    if(list.size()>0){
                        HashMap rowmap=(HashMap) list.get(0);
                        bindForm(rowmap);
                        // Runs after bindForm so that it reports the id just loaded rather than
                        // the one used for the request.
                        setRead();
                    }
                }catch (Exception ex){
                    Log.d(WSDef.GetxbItem,ex.getMessage());
                }
            }
            @Override
            public void onError(Exception e) {

            }
        }, this, TipDef.loading);
    }

    private void setRead(){
        SimpleArrayMap<String,Object> params=new SimpleArrayMap<>();
        params.put("fid",fmessageid);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        // The reply is ignored and only a failure is logged, so the shown message is never changed
        // here.
        WebServiceUtils.call(WSDef.SetReciveXB, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject response) {

            }
            @Override
            public void onError(Exception ex) {
                Log.d(WSDef.SetReciveXB,ex.getMessage());
            }
        });
    }

    private void bindForm(HashMap map){
        fmessageid= UnitUtil.ToInt(map.get("fid"));
        String msginfo=UnitUtil.ToString(map.get("fcontent"));
        // Empty content leaves the view as it was, while the id above has already been updated.
        if(!StringUtil.IsNullOrEmpty(msginfo)){
            TextView textView = (TextView) findViewById(R.id.txt_msginfo);
            FormUtil.autoText(textView,msginfo);
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }

    /**
     * Reloads using the current fmessageid, which is the id of the last message loaded.
     */
    public void clickNextXB(View view) {
        initData();
    }
}

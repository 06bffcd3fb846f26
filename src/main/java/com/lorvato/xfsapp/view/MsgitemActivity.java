/*
 * Shows one message, fetched by the id that the list screen passes in the intent, and then marks
 * it read both on the server and in the list screen. onCreate first reads the id and blanks the
 * body (initView), then requests the message (initData). If the request succeeds, the first
 * decoded record fills the title, sender and body (bindForm). After that, setRead sends a second
 * request and the row in MsglistActivity is relabelled through that screen's static instance.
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

public class MsgitemActivity extends Activity {
    private static final String TAG = "MsgitemActivity";
    /**
     * Message id read from the "fmessageid" extra. It stays 0 until initView runs, and is then
     * sent by both requests and used to find the row in the list screen.
     */
    private int fmessageid=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgitem);
        initView();
        initData();


    }

    public void initView(){
        // The launching intent must carry an extras Bundle holding this int. MsglistActivity's
        // item click builds exactly that Bundle.
        fmessageid=getIntent().getExtras().getInt("fmessageid");
        TextView txt_msginfo=(TextView)findViewById(R.id.txt_msginfo);
        // Starts the body empty so nothing is shown until a response is bound. The body also stays
        // empty when the message has no content.
        txt_msginfo.setText("");
    }
    public void initData() {
        SimpleArrayMap<String, Object> properties = new SimpleArrayMap<>();
        properties.put("fid", fmessageid);
        properties.put("fuserid", UserDef.fuserid);
        properties.put("fgroupid", UserDef.fgroupid);

        // Sends id, user and group to GetmsgItem. Unlike setRead, this call passes the activity
        // and the loading tip to the helper.
        WebServiceUtils.call(WSDef.GetmsgItem, properties, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {

                // A null result leaves the screen unfilled and also skips marking the message
                // read.
                if(result==null){
                    return;
                }
                try {
                    // The first SOAP property holds a JSON array string. Only its first element is
                    // used, and an empty array leaves the screen as it is.
                    ArrayList jsonlist = AliJsonUtil.decodeList(result.getProperty(0).toString());
                    if(jsonlist.size()>0){
                        HashMap json = (HashMap) jsonlist.get(0);

                        bindForm(json);
                        // Marking read runs only after bindForm finished without throwing. Any
                        // exception in binding jumps to the catch and skips both this call and the
                        // list update.
                        setRead();
                        // Uses the static instance that MsglistActivity stores in its onCreate.
                        // This line therefore expects that screen to have been created earlier in
                        // the process.
                        MsglistActivity.msglistActivity.setmgsRead(fmessageid);
                    }
                } catch (Exception ex) {
                    // Decode and bind failures are only logged under the GetmsgItem name. The user
                    // sees no error.
                    Log.d(WSDef.GetmsgItem, ex.getMessage());
                }


            }

            @Override
            public void onError(Exception ex) {

            }
        },this, TipDef.loading);
    }

    /**
     * Sends the same three parameters to SetReciveMsg without an activity or tip. A success is
     * ignored and a failure is only logged, so the list row is relabelled whether or not this call
     * succeeds.
     */
    private void setRead() {
        SimpleArrayMap<String, Object> properties = new SimpleArrayMap<>();
        properties.put("fid", fmessageid);
        properties.put("fuserid", UserDef.fuserid);
        properties.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.SetReciveMsg, properties, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {


            }

            @Override
            public void onError(Exception ex) {
                Log.d(WSDef.SetReciveMsg, ex.getMessage());
            }
        });
    }


    /**
     * Each value passes through UnitUtil.ToString before display. Title and sender are always set,
     * while the body is set only when fcontent is non-empty.
     */
    private void bindForm(HashMap json){
        String ftitle = UnitUtil.ToString(json.get("ftitle"));
        TextView tv_msgtitle = (TextView)findViewById(R.id.tv_msgtitle);
        tv_msgtitle.setText(ftitle);
        String fsendername = UnitUtil.ToString(json.get("fsendername"));
        TextView tv_msgsendername = (TextView)findViewById(R.id.tv_msgsendername);
        tv_msgsendername.setText(fsendername);
        String fcontent = UnitUtil.ToString(json.get("fcontent"));
        if (!StringUtil.IsNullOrEmpty(fcontent)){
            TextView txt_msginfo=(TextView)findViewById(R.id.txt_msginfo);
            FormUtil.autoSplitText(txt_msginfo,fcontent);
            txt_msginfo.setText(fcontent);
        }
    }

    /**
     * Public with a single View parameter, the signature needed for a handler named in a layout's
     * onClick attribute. It closes this screen.
     */
    public void clickFeedBack(View v){
        this.finish();
    }

}

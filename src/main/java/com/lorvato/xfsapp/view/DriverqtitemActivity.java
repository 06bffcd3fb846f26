/*
 * Shows one record chosen by the "fid" Intent extra and lets the user submit a sale type and a
 * sale opinion for it. onCreate runs initView before initData, so the views exist and fid is read
 * before the asynchronous "getForm" call starts. That call's callback decodes the JSON reply into
 * an Appquestion, and bindForm copies it into the text fields and the spinner. saveData later
 * reads the spinner and the opinion field back, checks them, and sends them with the same fid to
 * "solveQuestion".
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.Appquestion;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.JavaServiceUtils;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

public class DriverqtitemActivity extends Activity{

    private static final String TAG = "DriverqtitemActivity";

    /**
     * Record id taken from the launching Intent. It is sent with both the getForm and
     * solveQuestion requests, so initView must set it before initData or saveData run.
     */
    private int fid;

    private Spinner sp_fsaletype;
    private EditText txt_fbillid;
    private EditText txt_fcustomename;
    private EditText txt_faffiliatlinkman;
    private EditText txt_faffiliatphone;
    private EditText txt_fdriveruser;
    private EditText txt_fdriverphone;
    private EditText txt_fprocesstype;
    private EditText txt_fsaleopinion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverqtitem);
        initView();
        initData();
    }

    public void initView(){
        // Bundle.getInt gives 0 when the "fid" key is absent, so a missing extra loads and saves
        // against id 0.
        fid = getIntent().getExtras().getInt("fid");

        txt_fbillid = (EditText)findViewById(R.id.txt_fbillid);
        txt_fcustomename = (EditText)findViewById(R.id.txt_fcustomename);
        txt_faffiliatlinkman = (EditText)findViewById(R.id.txt_faffiliatlinkman);
        txt_faffiliatphone = (EditText)findViewById(R.id.txt_faffiliatphone);
        txt_fdriveruser = (EditText)findViewById(R.id.txt_fdriveruser);
        txt_fdriverphone = (EditText)findViewById(R.id.txt_fdriverphone);
        txt_fprocesstype = (EditText)findViewById(R.id.txt_fprocesstype);
        txt_fsaleopinion = (EditText)findViewById(R.id.txt_fsaleopinion);

        sp_fsaletype=(Spinner)findViewById(R.id.sp_fsaletype);
        // The spinner entries come from a string array resource. bindForm selects one of them by
        // value, and saveData sends the text of the selected entry.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource
                (this,
                        R.array.tms_driverqtType_array,
                        R.layout.support_simple_spinner_dropdown_item);
        sp_fsaletype.setAdapter(adapter);
    }

    /**
     * Sends fid, the fixed module id 75 and the current user id to "getForm", showing the loading
     * tip while it runs.
     */
    public void initData(){
        try {
            LinkedHashMap params = new LinkedHashMap();
            params.put("fid", this.fid);
            params.put("moduleid", 75);
            params.put("fuserid", UserDef.fuserid);

            // The reply is handled later, in onSuccess. The surrounding try only catches failures
            // raised while the call is being set up, and shows them as a toast.
            JavaServiceUtils.call("getForm", params, new JavaServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject result) {
                    // A null reply leaves the form unfilled, and nothing is shown to the user.
                    if(result==null) return;
                    try {
                        // Only the first property of the SOAP result is read, and it is decoded as
                        // a JSON object. Any decoding or conversion failure ends in the catch
                        // below, which only logs, so the form stays empty.
                        HashMap<String, Object> jsonMap = AliJsonUtil.decodeMap(result.getProperty(0).toString());
                        Integer fid = UnitUtil.ToInt(jsonMap.get("fid"));
                        String fbillid = UnitUtil.ToString(jsonMap.get("fbillid"));
                        Integer fparentid= UnitUtil.ToInt(jsonMap.get("fparentid"));;
                        Integer fcustomid=UnitUtil.ToInt(jsonMap.get("fcustomid"));
                        Integer faffiliatlinkman = UnitUtil.ToInt(jsonMap.get("faffiliatlinkman"));
                        String faffiliatphone = UnitUtil.ToString(jsonMap.get("faffiliatphone"));
                        Integer fdriveruser = UnitUtil.ToInt(jsonMap.get("fdriveruser"));
                        String fdriverphone = UnitUtil.ToString(jsonMap.get("fdriverphone"));
                        Integer fprocesstype = UnitUtil.ToInt(jsonMap.get("fprocesstype"));
                        String fprocessopinion = UnitUtil.ToString(jsonMap.get("fprocessopinion"));
                        Integer fstateid = UnitUtil.ToInt(jsonMap.get("fstateid"));
                        Integer fsaleuser = UnitUtil.ToInt(jsonMap.get("fsaleuser"));
                        Date fdrivertime = UnitUtil.ToAotoJavaTime(jsonMap.get("fdrivertime"));
                        Date fsaletime = UnitUtil.ToAotoJavaTime(jsonMap.get("fsaletime"));
                        String fsaleopinion = UnitUtil.ToString(jsonMap.get("fsaleopinion"));
                        Integer fsaletype = UnitUtil.ToInt(jsonMap.get("fsaletype"));
                        String fcustomname = UnitUtil.ToString(jsonMap.get("fcustomname"));
                        String fcustomnumber = UnitUtil.ToString(jsonMap.get("fcustomnumber"));

                        // Every decoded field goes into the model, in the constructor's argument
                        // order, although bindForm displays only some of them.
                        Appquestion appquestion = new Appquestion
                                (fid, fbillid, fparentid, fcustomid,
                                faffiliatlinkman,
                                faffiliatphone, fdriveruser,
                                fdriverphone, fprocesstype,
                                fprocessopinion, fstateid,
                                fsaleuser, fdrivertime,
                                fsaletime, fsaleopinion,
                                        fsaletype,
                                        fcustomname,
                                        fcustomnumber
                        );

                        bindForm(appquestion);
                    } catch (Exception ex) {
                        Log.d("getBill", ex.getMessage());
                    }
                }

                @Override
                public void onError(Exception exception) {

                }
            }, this, TipDef.loading);

            return;
        }
        catch(Exception e){
            FormUtil.toast(this, e.getMessage());
        }
    }

    /**
     * Each text field is written only when its value passes the IsNullOrEmpty check, so a failing
     * value leaves the field's layout content unchanged. Numeric ids are shown through
     * String.valueOf; for example, a driver user of 12 appears as "12".
     */
    private void bindForm(Appquestion appquestion){
        if(!StringUtil.IsNullOrEmpty(appquestion.getFbillid())){
            txt_fbillid.setText(appquestion.getFbillid());
        }

        if(!StringUtil.IsNullOrEmpty(appquestion.getFcustomname())){
            txt_fcustomename.setText(appquestion.getFcustomname());
        }

        if(!StringUtil.IsNullOrEmpty(appquestion.getFaffiliatlinkman())){
            txt_faffiliatlinkman.setText(String.valueOf(appquestion.getFaffiliatlinkman()));
        }

        if(!StringUtil.IsNullOrEmpty(appquestion.getFaffiliatphone())){
            txt_faffiliatphone.setText(appquestion.getFaffiliatphone());
        }

        if(!StringUtil.IsNullOrEmpty(appquestion.getFdriveruser())){
            txt_fdriveruser.setText(String.valueOf(appquestion.getFdriveruser()));
        }

        if(!StringUtil.IsNullOrEmpty(appquestion.getFdriverphone())){
            txt_fdriverphone.setText(appquestion.getFdriverphone());
        }

        if(!StringUtil.IsNullOrEmpty(appquestion.getFprocesstype())){
            txt_fprocesstype.setText(String.valueOf(appquestion.getFprocesstype()));
        }

        if(!StringUtil.IsNullOrEmpty(appquestion.getFsaleopinion())){
            txt_fsaleopinion.setText(appquestion.getFsaleopinion());
        }

        // The numeric sale type is turned into text before it is matched, so a value of 2 is
        // looked up as "2".
        FormUtil.setSpinnerItemSelectedByValue(sp_fsaletype, UnitUtil.ToString(appquestion.getFsaletype()));
    }

    /**
     * Reads the selected spinner text and the opinion. It checks the type first and the opinion
     * second, so at most one warning toast appears and nothing is sent. On success it posts fid,
     * both values and UserDef.fpsnid as fsaleuser to "solveQuestion".
     */
    public void saveData(View view){
        String fsaleopinion = txt_fsaleopinion.getText().toString();
        // The value sent as fsaletype is the display text of the selected entry, not its position.
        String fsaletype = sp_fsaletype.getSelectedItem().toString();

        if(StringUtil.IsNullOrEmpty(fsaletype)){
            FormUtil.toast(this, "请填写处理类型!");
            return;
        }
        if(StringUtil.IsNullOrEmpty(fsaleopinion)){
            FormUtil.toast(this, "请填写处理意见!");
            return;
        }

        LinkedHashMap params = new LinkedHashMap();
        params.put("fid", this.fid);
        params.put("fsaletype", fsaletype);
        params.put("fsaleopinion" ,fsaleopinion);
        params.put("fsaleuser",UserDef.fpsnid);

        JavaServiceUtils.call("solveQuestion", params, new JavaServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if(result==null) return;
                try {
                    HashMap<String, Object> rspMap = AliJsonUtil.decodeMap(result.getProperty(0).toString());
                    // A reply without "message" throws at this line and falls into the catch, so
                    // nothing is shown to the user.
                    String message = rspMap.get("message").toString();

                    // The "success" flag is converted with BoolToInt. A result of 1 shows the
                    // message with toast; any other value shows it with toast_long.
                    if (UnitUtil.BoolToInt(rspMap.get("success")) == 1) {
                        FormUtil.toast(DriverqtitemActivity.this, message);
                    } else {
                        FormUtil.toast_long(DriverqtitemActivity.this, message);
                    }
                }
                catch (Exception ex) {
                    Log.d("solveQuestion", ex.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                Log.d("solveQuestion", exception.getMessage());
            }
        }, this, TipDef.saveing);
    }

    /**
     * Closes this screen without saving anything.
     */
    public void clickFeedBack(View view){
        finish();
    }
}

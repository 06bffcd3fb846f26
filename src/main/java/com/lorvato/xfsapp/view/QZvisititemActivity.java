/*
 * Form for viewing or entering one visit record. The "fid" extra decides the mode: 0 means a new
 * record filled from the "myid", "fcustomerid" and "fcustomername" extras, and any other value
 * loads that record through GetQZVisitItem into the fields via bindForm. saveData checks the type
 * and note, serializes the item to JSON and sends it to QZVisitSave. On success it closes the
 * screen, first reporting the record id to ZGdayplanitemActivity when myid is non-zero.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.QZVisititem;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class QZvisititemActivity extends Activity {

    private static final String TAG="QZvisititemActivity";

    //界面控件
    private EditText txt_groupname,txt_visitterName,txt_txtvisitterDate,txt_checkName,txt_checkDate;
    private Spinner sp_visittype;
    private EditText txt_custname,txt_note,txt_checkNote;
    /**
     * fid stays 0 for a new record until a successful save returns its id. myid is read only in
     * the new-record branch, so it stays 0 when an existing record is opened.
     */
    private int fid = 0;  //拜访明细表id
    private int myid = 0;  //从拜访计划子表带过来的拜访主表ID

    //编辑表单对象
    private QZVisititem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qzvisititem);
        initView();
    }

    public void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        fid = bundle.getInt("fid");
        txt_custname=(EditText)findViewById(R.id.txt_custname);
        txt_groupname=(EditText)findViewById(R.id.txt_groupname);
        txt_note=(EditText)findViewById(R.id.txt_note);
        txt_visitterName=(EditText)findViewById(R.id.txt_visitterName);
        txt_txtvisitterDate=(EditText)findViewById(R.id.txt_txtvisitterDate);
        txt_checkNote=(EditText)findViewById(R.id.txt_checkNote);
        txt_checkName=(EditText)findViewById(R.id.txt_checkName);
        txt_checkDate=(EditText)findViewById(R.id.txt_checkDate);
        sp_visittype=(Spinner)findViewById(R.id.sp_visittype);

        // The spinner choices come from the visitType_array resource, and the chosen text is saved
        // as the type.
        ArrayAdapter<CharSequence> adapter= ArrayAdapter.createFromResource(
                this,R.array.visitType_array, R.layout.support_simple_spinner_dropdown_item);
        sp_visittype.setAdapter(adapter);

        item=new QZVisititem();

        // New record: there is no server data, so the customer name comes from the extras and the
        // group name from the current user.
        if(fid==0){
            myid=bundle.getInt("myid");
            item.setfCustomerID(bundle.getInt("fcustomerid"));
            txt_custname.setText(bundle.getString("fcustomername"));
            txt_groupname.setText(UserDef.fgroupname);
        }else {
            initData();
        }
    }


    /**
     * 初始化编辑对象
     * fid ：拜访明细表id
     */
    public void initData() {
        SimpleArrayMap<String,Object> param=new SimpleArrayMap<>();
        param.put("fid",fid);
        param.put("fuserid", UserDef.fuserid);
        param.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.GetQZVisitItem, param, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if(result==null) return;
                try {
                    Log.d("ret", result.toString());
                    // The reply is decoded as a JSON list, and only its first element is bound. An
                    // empty list leaves the form blank.
                    ArrayList<HashMap> list =AliJsonUtil.decodeList(result.getProperty(0).toString());
                    if (list.size()>0) {
                        HashMap hashMap = list.get(0);
                        bindForm(hashMap);
                    }
                }catch (Exception ex){
                    Log.d("GetQZVisitItem:",ex.getMessage());
                }

            }
            @Override
            public void onError(Exception ex) {
            }
        });
    }
    /**
     * The clue id goes into item so a later save sends it back. The type is selected in the
     * spinner by matching value, and both dates are shown as yyyy-MM-dd.
     */
    private void bindForm(HashMap map) throws Exception{
        item.setfClueID(UnitUtil.ToInt(map.get("fClueID")));
        txt_custname.setText(UnitUtil.ToString(map.get("fname")));
        FormUtil.setSpinnerItemSelectedByValue(sp_visittype,UnitUtil.ToString(map.get("ftype")));
        txt_groupname.setText(UnitUtil.ToString(map.get("fgroupname")));
        txt_note.setText(UnitUtil.ToString(map.get("fnote")));
        txt_visitterName.setText(UnitUtil.ToString(map.get("fusername")));
        txt_txtvisitterDate.setText(DateUtil.toDate("yyyy-MM-dd",UnitUtil.ToAotoJavaTime(map.get("fvisitterDate"))));
        txt_checkNote.setText(UnitUtil.ToString(map.get("fchecknote")));
        txt_checkName.setText(UnitUtil.ToString(map.get("fcheckername")));
        txt_checkDate.setText(DateUtil.toDate("yyyy-MM-dd",UnitUtil.ToAotoJavaTime(map.get("fcheckdate"))));
    }

    public void saveData(View view) {
        // The text of the selected spinner entry is the value that gets checked and saved.
        String fType=sp_visittype.getSelectedItem().toString();
        if(StringUtil.IsNullOrEmpty(fType)){
            FormUtil.toast(this,"请填写回访类型!");
            return;
        }
        String fDescription=txt_note.getText().toString();
        if(StringUtil.IsNullOrEmpty(fDescription)){
            FormUtil.toast(this,"请填写回访内容!");
            return;
        }
        // The limit is exclusive: a note of 1999 characters passes, while one of 2000 is rejected.
        if(fDescription.length()>=2000){
            FormUtil.toast(this,"不可以超过2000字!");
            return;
        }
        item.setfType(fType);
        item.setfDescription(fDescription);

        // The whole item goes as one JSON string in "data", while the record ids go as separate
        // parameters.
        String data=AliJsonUtil.getJsonFromObj(item);

        SimpleArrayMap<String,Object> param=new SimpleArrayMap<>();
        param.put("fvisitid",myid);
        param.put("fid",fid);   //子表fid
        param.put("data",data);
        param.put("fuserid", UserDef.fuserid);
        param.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.QZVisitSave, param, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if(result==null) return;
                try {
                    Map<String,Object> map=AliJsonUtil.decodeMap(result.getProperty(0).toString());
                    String msg= map.get("message").toString();
                    // The server message is shown whether or not the save worked; only a success
                    // value converting to 1 goes on to close the form.
                    int issuccess=UnitUtil.BoolToInt(map.get("success"));

                    FormUtil.toast(QZvisititemActivity.this,msg);
                    if(issuccess==1){
                        // A new record takes the id the server returns, so the plan screen
                        // receives the real id rather than 0.
                        if(fid==0){
                            fid=UnitUtil.ToInt(map.get("id"));
                        }
                        //设置值
                        if (myid != 0)
                            ZGdayplanitemActivity.zgdayplanitemActivity.setVisiteResults(fid);
                        finish();
                    }
                }catch (Exception ex){
                    Log.d(WSDef.QZVisitSave,ex.getMessage());
                }
            }
            @Override
            public void onError(Exception ex) {
                // A failed call is only logged, and the form stays open with its entered values.
                Log.d(WSDef.QZVisitSave,ex.getMessage());
            }
        },this,TipDef.saveing);
    }

    public void clickFeedBack(View view) {
        finish();
    }

}

/*
 * Shows one customer's details and lets the user phone them. The customer id comes from the
 * launching intent, and initData sends it with the user and group to the GetMPItem SOAP service.
 * The reply is decoded as a JSON list, and only its first record fills the form. bindForm also
 * keeps the office and cell numbers, which the two call buttons dial after a permission check.
 */
package com.lorvato.xfsapp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;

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

/**
 * 功能：客户基础信息
 */
public class MPbaseActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "MPbaseActivity";

    private int fcustomerid = 0;    //客户标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpbase);
        initView();
    }

    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, and that 0 is still sent to the service.
        fcustomerid = bundle.getInt("fcustomerid");
        ((ImageButton) findViewById(R.id.btntel)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnphone)).setOnClickListener(this);
        initData();
    }

    public void initData() {
        SimpleArrayMap<String, Object> simpleArrayMap = new SimpleArrayMap<>();
        simpleArrayMap.put("fcustomerid", fcustomerid);
        simpleArrayMap.put("fuserid", UserDef.fuserid);
        simpleArrayMap.put("fgroupid", UserDef.fgroupid);

        WebServiceUtils.call(WSDef.GetMPItem, simpleArrayMap, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                // A null result, an empty list or a parse exception leaves the form blank.
                if(result==null) return;
                try {
                    String json = result.getProperty(0).toString();
                    ArrayList arrayList = AliJsonUtil.decodeList(json);
                    if (arrayList.size() > 0) {
                        HashMap<String, Object> hashMap = (HashMap<String, Object>) arrayList.get(0);
                        bindForm(hashMap);
                    }
                } catch (Exception e) {
                    Log.d("GetMPItem:", e.getMessage());
                }
            }
            @Override
            public void onError(Exception e) {

            }
        }, this, TipDef.loading);
    }

    private void bindForm(HashMap<String, Object> hashMap) {
        ((EditText) findViewById(R.id.txt_name)).setText(UnitUtil.ToString(hashMap.get("fname")));
        ((EditText) findViewById(R.id.txt_address)).setText(UnitUtil.ToString(hashMap.get("FAddress")));
        ((EditText) findViewById(R.id.txt_groupname)).setText(UnitUtil.ToString(hashMap.get("fgroupname")));

        ((EditText) findViewById(R.id.txt_contactname)).setText(UnitUtil.ToString(hashMap.get("FContactName")));
        // Kept for onClick; until bindForm runs these fields are null and call returns without
        // dialing.
        fcontactofficephone = UnitUtil.ToString(hashMap.get("fofficephone"));
        ((EditText) findViewById(R.id.txt_contactofficephone)).setText(fcontactofficephone);
        fcontactcellphone = UnitUtil.ToString(hashMap.get("fcellphone"));
        ((EditText) findViewById(R.id.txt_contactcellphone)).setText(fcontactcellphone);
        ((EditText) findViewById(R.id.txt_note)).setText(UnitUtil.ToString(hashMap.get("fnote")));
    }

    /*
   拨号
    */
    String fcontactofficephone, fcontactcellphone;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnphone:
                // The phone button dials the cell number and the tel button dials the office
                // number.
                call(fcontactcellphone);
                break;
            case R.id.btntel:
                call(fcontactofficephone);
                break;
        }
    }

    private void call(String phonenumber) {
        if (StringUtil.IsNullOrEmpty(phonenumber)) return;
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is checked first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenumber));
        // The permission is only checked, not requested; without it the user gets a toast and no
        // call is made.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            FormUtil.toast(this, "您没有设定电话权限");
            return;
        }
        startActivity(intent);
    }

    public void clickFeedBack(View view) {
        finish();
    }
}

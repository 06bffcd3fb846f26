/*
 * Shows one customer's details in read-only form fields and lets the user dial the contact's
 * office or cell number. onCreate inflates the layout and calls initView, which reads the customer
 * id from the launching intent, wires the two phone buttons and then calls initData to request the
 * GetCustomerItem web service. bindForm writes the reply into the form. It also stores the two
 * phone numbers that the button clicks later pass to call. Until that reply is bound, both numbers
 * are null, so the buttons do nothing.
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

public class CustomerbaseActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CustomerbaseActivity";
    /**
     * Id of the customer to show. It is set from the intent extra and sent as the request key.
     */
    private int fcustomerid;
    /**
     * Filled by bindForm and read by onClick. It stays null until the service reply has been
     * bound.
     */
    String fcontactofficephone;
    String fcontactcellphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerbase);
        initView();
    }

    public void initView() {
        fcustomerid = 0;
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when the extra is absent, so a missing id requests customer 0.
        // The intent must still carry extras, since getExtras can return null.
        fcustomerid = bundle.getInt("fcustomerid");


        ImageButton ibtnTel= (ImageButton) findViewById(R.id.btntel);
        ibtnTel.setOnClickListener(this);
        ImageButton ibtnPhone= (ImageButton) findViewById(R.id.btnphone);
        ibtnPhone.setOnClickListener(this);
        initData();
    }

    public void initData() {
        // Besides the customer id, the request carries the signed-in user and group ids held in
        // UserDef.
        SimpleArrayMap<String, Object> paramap = new SimpleArrayMap<String, Object>();
        paramap.put("fcustomerid", fcustomerid);
        paramap.put("fuserid", UserDef.fuserid);
        paramap.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.GetCustomerItem, paramap, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject resultval) {
                if (resultval == null)
                    return;
                try {
                    // The first property of the SOAP result is a JSON array of customer rows. Only
                    // the first row is bound, and an empty array leaves the form untouched.
                    String str = resultval.getProperty(0).toString();
                    ArrayList list = AliJsonUtil.decodeList(str);
                    if (list.size() > 0) {
                        HashMap map = (HashMap) list.get(0);
                        bindForm(map);
                    }
                } catch (Exception ex) {
                    // A parse or cast failure is only logged, so the form stays blank.
                    Log.d("GetCustomerItem:", ex.getMessage());
                }

            }

            @Override
            public void onError(Exception error) {


            }
        }, this, TipDef.loading);
    }

    /**
     * Passes each map value through UnitUtil.ToString into its EditText. Map lookups are
     * case-sensitive, so each key must match the service's JSON name exactly; the two phone keys
     * are lowercase while the rest start with a capital.
     */
    private void bindForm(HashMap map) {
        String fcode = (String) UnitUtil.ToString(map.get("FCode"));
        ((EditText) findViewById(R.id.txt_code)).setText(fcode);
        String fname = (String) UnitUtil.ToString(map.get("FName"));
        ((EditText) findViewById(R.id.txt_name)).setText(fname);
        String faddress = (String) UnitUtil.ToString(map.get("FAddress"));
        ((EditText) findViewById(R.id.txt_address)).setText(faddress);
        String fstatus = (String) UnitUtil.ToString(map.get("FStatus"));
        ((EditText) findViewById(R.id.txt_status)).setText(fstatus);
        String fgroup = (String) UnitUtil.ToString(map.get("FGroupName"));
        ((EditText) findViewById(R.id.txt_groupname)).setText(fgroup);
        String fcontactname = (String) UnitUtil.ToString(map.get("FContactName"));
        ((EditText) findViewById(R.id.txt_contactname)).setText(fcontactname);
        // Kept in a field as well as shown, because the office-phone button dials this value.
        fcontactofficephone = (String) UnitUtil.ToString(map.get("fcontactofficephone"));
        ((EditText) findViewById(R.id.txt_contactofficephone)).setText(fcontactofficephone);
        fcontactcellphone = (String) UnitUtil.ToString(map.get("fcontactcellphone"));
        ((EditText) findViewById(R.id.txt_contactcellphone)).setText(fcontactcellphone);
        String fnote = (String) UnitUtil.ToString(map.get("FNote"));
        ((EditText) findViewById(R.id.txt_note)).setText(fnote);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener; the view id picks which stored number to dial.
        switch (v.getId()) {
            case R.id.btntel:
                call(this.fcontactofficephone);
                break;
            case R.id.btnphone:
                call(this.fcontactcellphone);
                break;
        }
    }
    /**
     * Does nothing for a null or empty number. Otherwise it builds an ACTION_CALL intent with a
     * "tel:" URI. ACTION_CALL needs the CALL_PHONE permission and startActivity would throw a
     * SecurityException without it, so the check shows a toast and returns first.
     */
    private void call(String phone){
        if(StringUtil.IsNullOrEmpty(phone))
            return;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse( "tel:" + phone));
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            FormUtil.toast(this,"您没有设定电话权限");
            return;
        }
        startActivity(intent);
    }

    /**
     * Takes a View so it can act as a click handler, and closes this screen.
     */
    public void clickFeedBack(View view) {
        finish();
    }


}

/*
 * Shows the details of one channel customer and lets the user phone its contact. initView reads
 * fcustomerid from the launching extras, wires the two call buttons and calls initData, which asks
 * the GetQZItem service for that customer with the current user and group ids. The reply is
 * decoded as a JSON list, and bindForm writes its first record into the form fields, keeping the
 * office and mobile numbers for the buttons. A button tap dials the matching number only when one
 * is set and CALL_PHONE has been granted.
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

public class QZbaseActivity extends Activity implements View.OnClickListener {
    private int fcustomerid = 0;

    private final static String TAG = "QZbaseActivity";

    /**
     * Both are filled by bindForm from the service reply and stay null until it arrives.
     */
    String fcontactofficephone;
    String fcontactcellphone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qzbase);
        initView();
    }

    /*
        初始化画面
     */
    public void initView() {
        Bundle b = getIntent().getExtras();
        // Bundle.getInt yields 0 when the key is absent, so a missing id still sends a request
        // with 0.
        fcustomerid = b.getInt("fcustomerid"); //接受渠道客户主键
        ImageButton btntel = (ImageButton) findViewById(R.id.btntel);
        btntel.setOnClickListener(this);
        ImageButton btnphone = (ImageButton) findViewById(R.id.btnphone);
        btnphone.setOnClickListener(this);
        initData();

    }

    /*  初始化数据
     */
    public void initData() {
        SimpleArrayMap<String, Object> request = new SimpleArrayMap<>();
        request.put("fcustomerid", fcustomerid);
        request.put("fuserid", UserDef.fuserid);
        request.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.GetQZItem, request, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject response) {
                if (response == null) {
                    return;
                }
                try {

                    String data = response.getProperty(0).toString();
                    // Only the first record is shown; an empty list leaves the form blank, and
                    // since onError below is empty, a failed call also leaves it blank.
                    ArrayList<HashMap<String, Object>> retList = AliJsonUtil.decodeList(data);
                    if (retList.size() > 0) {
                        HashMap<String, Object> obj = retList.get(0);
                        bindForm(obj);
                    }
                } catch (Exception ex) {
                    Log.d("GetQZItem:", ex.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        }, this, TipDef.loading);

    }

    private void bindForm(HashMap<String, Object> obj) {
        EditText txt_name = (EditText) findViewById(R.id.txt_name);
        txt_name.setText(UnitUtil.ToString(obj.get("fname"))); //名称
        EditText txt_address = (EditText) findViewById(R.id.txt_address);
        txt_address.setText(UnitUtil.ToString(obj.get("FAddress"))); //地址
        EditText txt_groupname = (EditText) findViewById(R.id.txt_groupname);
        txt_groupname.setText(UnitUtil.ToString(obj.get("fgroupname"))); //归属人
        EditText txt_contactname = (EditText) findViewById(R.id.txt_contactname);
        txt_contactname.setText(UnitUtil.ToString(obj.get("FContactName"))); //负责人
        fcontactofficephone = UnitUtil.ToString(obj.get("fofficephone"));
        EditText txt_contactofficephone = (EditText) findViewById(R.id.txt_contactofficephone);
        txt_contactofficephone.setText(fcontactofficephone); //负责人办公电话

        fcontactcellphone = UnitUtil.ToString(obj.get("fcellphone"));
        EditText txt_contactcellphone = (EditText) findViewById(R.id.txt_contactcellphone);
        txt_contactcellphone.setText(fcontactcellphone); //负责人手机
        EditText txt_note = (EditText) findViewById(R.id.txt_note);
        txt_note.setText(UnitUtil.ToString(obj.get("fnote"))); //备注
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // btnphone dials the mobile number and btntel the office number; any other id is
            // ignored.
            case R.id.btnphone:
                call(fcontactcellphone);
                break;
            case R.id.btntel:
                call(fcontactofficephone);
                break;
        }
    }

    private void call(String tel) {
        // Returns without action when StringUtil.IsNullOrEmpty reports tel as empty, for example
        // before the customer reply has arrived.
        if (StringUtil.IsNullOrEmpty(tel)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        // ACTION_CALL places the call directly and needs CALL_PHONE; the permission is only
        // checked here, never requested, so without it the user just gets a toast.
        int perm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (perm != PackageManager.PERMISSION_GRANTED) {
            FormUtil.toast(this, "您没有设定电话权限");
        } else {
            startActivity(intent);
        }
    }

    /**
     * 关闭
     *
     * @param view 被点击的视图
     */
    public void clickFeedBack(View view) {
        this.finish();
    }
}

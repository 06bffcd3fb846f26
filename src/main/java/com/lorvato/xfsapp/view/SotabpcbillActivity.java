/*
 * Shows one dispatch record's bill number, vehicle number, driver name and driver phone, and lets
 * the user dial the driver from the phone field. The activity runs inside a SotabActivity host,
 * and initView copies the record id from that host. initView must run before initData, because the
 * request sends that id and the reply callback writes into the fields that initView looks up.
 * initData calls the "getForm" service and decodes the reply's first property as a JSON map. It
 * builds an Appdispvehsale from that map and hands it to bindForm, which fills the form.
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

import androidx.core.app.ActivityCompat;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.Appdispvehsale;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.JavaServiceUtils;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 调度单
 */
public class SotabpcbillActivity extends Activity implements View.OnClickListener {

    private static final String TAG = SotabpcbillActivity.class.getSimpleName();
    /**
     * Host activity taken from getParent; this page must be embedded in a SotabActivity, since
     * getParent returns null otherwise and the cast and field read below depend on it.
     */
    private SotabActivity sotabActivity;
    private EditText txt_fbillid;
    private EditText txt_fcarnum;
    private EditText txt_fdrivername;
    private EditText txt_fdriverphone;
    private ImageButton btntel;

    /**
     * Copied once from the host in initView, so a later change to the host's fid is not seen by
     * this page.
     */
    private int fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sotabpcbill);
        initView();
        initData();
    }

    public void initView() {
        sotabActivity = (SotabActivity) this.getParent();
        fid = sotabActivity.fid;
        txt_fbillid = findViewById(R.id.txt_fbillid);
        txt_fcarnum = findViewById(R.id.txt_fcarnum);
        txt_fdrivername = findViewById(R.id.txt_fdrivername);
        txt_fdriverphone = findViewById(R.id.txt_fdriverphone);
        btntel =findViewById(R.id.btntel);
        btntel.setOnClickListener(this);
    }

    public void initData() {
        try {

            // LinkedHashMap keeps insertion order, so iterating the parameters yields fid,
            // moduleid, fuserid in that order.
            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String,Object>();
            parameters.put("fid", fid);
            parameters.put("moduleid", 136);
            parameters.put("fuserid", UserDef.fpsnid);
            JavaServiceUtils.call("getForm", parameters, new JavaServiceUtils.Response() {
                @Override
                public void onSuccess(SoapObject content) {
                    // A null reply returns early and leaves every field as the layout defined it.
                    if (content==null){
                        return;
                    }
                    try {
                        // Only property 0 of the SOAP reply is read, and its text is decoded as a
                        // JSON object into a key/value map.
                        String data = content.getProperty(0).toString();
                        HashMap<String, Object> map= AliJsonUtil.decodeMap(data);

                        Integer fid= UnitUtil.ToInt(map.get("fid"));
                        Integer fsourceid= UnitUtil.ToInt(map.get("fsourceid"));
                        String fbillid=UnitUtil.ToString(map.get("fbillid"));
                        // The vehicle number is read from key "fvehno" as an integer. If
                        // that key is absent, the car number field ends up blank.
                        Integer fcarnum= UnitUtil.ToInt(map.get("fvehno"));
                        Integer fdriveruser= UnitUtil.ToInt(map.get("fdriveruser"));
                        String fdrivername= UnitUtil.ToString(map.get("fdrivername"));
                        String fdriverphone= UnitUtil.ToString(map.get("fdriverphone"));
                        Integer fdriverid=UnitUtil.ToInt(map.get("fdriverid"));

                        // Arguments are positional, so their order must match the Appdispvehsale
                        // constructor; fcarnum fills the slot that bindForm later reads through
                        // getFvehno.
                        Appdispvehsale data1=new Appdispvehsale(fid,fsourceid,fbillid,fcarnum,fdriveruser
                                ,fdrivername,fdriverphone,fdriverid);

                        bindForm(data1);
                    } catch (final Exception e) {
                        Log.d("getBill", e.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            }, this, TipDef.loading);
        } catch (Exception e) {
            // Only exceptions thrown while starting the request reach this toast; failures inside
            // the reply arrive through the callback instead.
            FormUtil.toast(this ,e.getMessage());
        }
    }

    private void bindForm(Appdispvehsale item) {

        txt_fbillid.setText(item.getFbillid());
        // The null check keeps String.valueOf from printing the word "null"; for example, 1234
        // becomes "1234" and null becomes "".
        txt_fcarnum.setText(item.getFvehno() == null ? "" : String.valueOf(item.getFvehno()));
        txt_fdrivername.setText(item.getFdrivername());
        txt_fdriverphone.setText(item.getFdriverphone());
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Only btntel is handled, and other ids fall through to a no-op.
        switch (id) {
            case R.id.btntel:
                //拨号
                call(txt_fdriverphone.getText().toString());
                break;
            default:
                break;
        }
    }
    /**
     * Returns at once on a null or empty number, and otherwise builds a "tel:" URI from it, so
     * "12345" becomes "tel:12345". ACTION_CALL places the call directly and needs CALL_PHONE.
     * Without that permission it shows a toast and returns without asking for it.
     */
    private void call(String phoneNum){
        if(StringUtil.IsNullOrEmpty(phoneNum)){
            return;
        }
        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
        //检查权限
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED){
            FormUtil.toast(this,"您没有设定电话权限");
            return;
        }
        startActivity(intent);
    }

    /**
     * 返回上一页
     */
    public void clickFeedBack(View view) {
        // Takes a View so it matches the signature that android:onClick handlers need.
        finish();
    }
}

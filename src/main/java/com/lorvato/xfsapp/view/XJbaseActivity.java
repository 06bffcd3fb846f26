/*
 * Shows and edits the header of an inquiry bill as a page inside XJTabActivity, whose XsxjBill,
 * fid and entry list are shared with the other tabs. initView must run first: it links the parent
 * and the form fields. initData then builds a new bill when none exists and shows it. Customer,
 * inquiry company and inquiry person are picked in XjlinkActivity, which calls back linkData. save
 * checks the form, copies its text into the bill and posts the bill as JSON with a state code. On
 * success it stores the returned id and bill number, refreshes an open list page and remembers the
 * inquiry picks.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.iface.IXjlink;
import com.lorvato.xfsapp.model.Xjlink;
import com.lorvato.xfsapp.model.XsxjBill;
import com.lorvato.xfsapp.model.Xsxjlist;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class XJbaseActivity extends Activity implements IXjlink {

    private static final String TAG = "XJbaseActivity";
    private int fid;

    private EditText txt_fcompanyname; //单位
    private EditText txt_fbillid; //询价单号
    private EditText txt_fdate; //日期
    private EditText txt_fcustomername; //客户
    private EditText txt_fempname; //业务员
    private EditText txt_fnewcustomername; //新客户名称
    private EditText txt_fcontact; //联系人
    private EditText txt_fcontactphone; //联系人电话
    private EditText txt_fnote; //备注
    private EditText txt_fxjempname; //询价人
    private EditText txt_fxjcompanyname; //询价单位
    private EditText txt_faffid; //所属组织
    private EditText txt_fusername; //录入人
    private EditText txt_ftime; //录入时间
    private EditText txt_fcgstaynote; //采购备注

    /**
     * Parent tab host; every read or write of the bill goes through it, so sibling tabs see the
     * same object.
     */
    private XJTabActivity xjtabActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xjbase);
        initView();
    }

    public void initView() {
        // getParent is only an XJTabActivity when this page is hosted in that tab host; otherwise
        // the cast throws. Registering this page on the parent lets the host reach it.
        xjtabActivity = (XJTabActivity) getParent();
        ((XJTabActivity) getParent()).xjbaseActivity = this;
        txt_fcompanyname = findViewById(R.id.txt_fcompanyname);
        txt_fbillid = findViewById(R.id.txt_fbillid);
        txt_fdate = findViewById(R.id.txt_fdate);
        txt_fcustomername = findViewById(R.id.txt_fcustomername);
        txt_fempname = findViewById(R.id.txt_fempname);
        txt_fnewcustomername = findViewById(R.id.txt_fnewcustomername);
        txt_fcontact = findViewById(R.id.txt_fcontact);
        txt_fcontactphone = findViewById(R.id.txt_fcontactphone);
        txt_fnote = findViewById(R.id.txt_fnote);
        txt_fxjempname = findViewById(R.id.txt_fxjempname);
        txt_fxjcompanyname = findViewById(R.id.txt_fxjcompanyname);
        txt_faffid = findViewById(R.id.txt_faffid);
        txt_fusername = findViewById(R.id.txt_fusername);
        txt_ftime = findViewById(R.id.txt_ftime);
        txt_fcgstaynote = findViewById(R.id.txt_fcgstaynote);
    }

    /**
     * Relies on xjtabActivity from initView, so it must not run before onCreate.
     */
    public void initData() {
        // A null bill means a new one. Defaults come from the logged-in user, and the inquiry
        // company and person saved by saveUserInfo after the last successful save.
        if (xjtabActivity.xsxjbill == null) {
            xjtabActivity.xsxjbill = new XsxjBill();
            xjtabActivity.xsxjbill.setFDATE(DateUtil.getCurrentDate());
            xjtabActivity.xsxjbill.setFCOMPANYID(UserDef.fCompanyid);
            xjtabActivity.xsxjbill.setFCOMPANYNAME(UserDef.fCompanyname);
            xjtabActivity.xsxjbill.setFAFFILIATED(UserDef.fYFfzjgid);
            xjtabActivity.xsxjbill.setFAFFILIATENAME(UserDef.fYFfzjgname);

            getUserInfo();
        }
        //绑定数据
        bindForm(xjtabActivity.xsxjbill);
    }

    //显示询价单
    private void bindForm(XsxjBill mode) {
        txt_fcompanyname.setText(mode.getFCOMPANYNAME()); //单位
        txt_fbillid.setText(mode.getFBILLID());
        txt_fdate.setText(DateUtil.toDate("yyyy-MM-dd", mode.getFDATE()));
        txt_fcustomername.setText(mode.getFCUSTOMERNAME());
        txt_fempname.setText(mode.getFEMPNAME());
        txt_fnewcustomername.setText(mode.getFNEWCUSTOMERNAME());
        txt_fcontact.setText(mode.getFCONTACT());
        txt_fcontactphone.setText(mode.getFCONTACTPHONE());
        txt_fnote.setText(mode.getFNOTE());
        txt_fxjempname.setText(mode.getFXJEMPNAME());
        txt_fxjcompanyname.setText(mode.getFXJCOMPANYNAME());
        int faffid = mode.getFAFFID();
        txt_fusername.setText(mode.getFUSERNAME());
        // An unsaved bill has no entry time, so the field is left as laid out.
        if(mode.getFTIME() != null)
        {
            txt_ftime.setText(DateUtil.toDate("yyyy-MM-dd HH:mm:ss",mode.getFTIME()));
        }
        txt_fcgstaynote.setText(mode.getFCGSTAYNOTE());
        // Any positive state disables editing by hiding save and check. Only state 1 shows the
        // uncheck button. State 0 or below hides uncheck.
        if(mode.getFSTATEID() > 0)
        {
            ((Button)findViewById(R.id.btnsave)).setVisibility(View.GONE);
            ((Button)findViewById(R.id.btncheck)).setVisibility(View.GONE);
            if(mode.getFSTATEID() == 1)
                ((Button)findViewById(R.id.btnuncheck)).setVisibility(View.VISIBLE);
        }
        else
        {
            ((Button)findViewById(R.id.btnuncheck)).setVisibility(View.GONE);
        }
    }

    //获取界面资料
    public boolean getData() {
        // Checks run in order and stop at the first failure, with one toast. A picked id of 0
        // means nothing was chosen in XjlinkActivity.
        try {
            if (StringUtil.IsNullOrEmpty(xjtabActivity.xsxjbill.getFCOMPANYID() == 0)) {
                FormUtil.toast(this, "公司不能为空！");
                return false;
            }
            if (StringUtil.IsNullOrEmpty(txt_fdate.getText().toString())) {
                FormUtil.toast(this, "日期不能为空！");
                return false;
            }
            if (xjtabActivity.xsxjbill.getFCUSTOMERID() == 0) {
                FormUtil.toast(this, "客户不能为空！");
                return false;
            }
            if (xjtabActivity.xsxjbill.getFXJCOMPANY() == 0) {
                FormUtil.toast(this, "询价公司不能为空！");
                return false;
            }
            if (xjtabActivity.xsxjbill.getFXJEMP() == 0) {
                FormUtil.toast(this, "询价人不能为空！");
                return false;
            }
            if (StringUtil.IsNullOrEmpty(txt_fcontact.getText().toString())) {
                FormUtil.toast(this, "联系人不能为空！");
                return false;
            }
            if (StringUtil.IsNullOrEmpty(txt_fcontactphone.getText().toString())) {
                FormUtil.toast(this, "联系电话不能为空！");
                return false;
            }

            // Only date, new customer name, contact, phone and note come from the text boxes. The
            // ids and names of picked items were already set on the bill by linkData.
            xjtabActivity.xsxjbill.setFDATE(UnitUtil.ToJavaDate(txt_fdate.getText().toString()));
            xjtabActivity.xsxjbill.setFNEWCUSTOMERNAME(txt_fnewcustomername.getText().toString());
            xjtabActivity.xsxjbill.setFCONTACT(txt_fcontact.getText().toString());
            xjtabActivity.xsxjbill.setFCONTACTPHONE(txt_fcontactphone.getText().toString());
            xjtabActivity.xsxjbill.setFNOTE(txt_fnote.getText().toString());

        } catch (Exception ex) {
            FormUtil.toast(this, ex.getMessage());
            return false;
        }
        return true;
    }

    //选择日期
    public void onSelectDate(View view) {
        // The picker starts on the bill's stored date, not on the text box. So an unsaved typed
        // date is not the starting point.
        Date date = xjtabActivity.xsxjbill.getFDATE();
        int year = DateUtil.getYear(date);//获取年月日
        int month = DateUtil.getMonth(date);
        int day = DateUtil.getDay(date);

        DatePickerDialog builder = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                //因为TextView中只显示年月日，所以只获取这三的数据
                //这里的i是年，i1是月份（0-11月），i2是天

                String month = String.valueOf(i1 + 1);
                if (month.length() < 2) {
                    month = "0" + month;
                }
                String day = String.valueOf(i2);
                if (day.length() < 2) {
                    day = "0" + day;
                }
                try {
                    txt_fdate.setText(i + "-" + month + "-" + day);
                } catch (Exception ex) {
                    Log.d("onSelectDate", ex.getMessage());
                }
            }
        }, year, month, day);
        builder.show();

    }

    //提交审核
    public void submitData(View view) {

        // Submitting with no entries is refused before any form check or network call.
        if (xjtabActivity.xsxjbillEntrys.size() <= 0) {
            FormUtil.toast(this, "商品为空，系统不能审核！");
            return;
        }
        // State 1 is sent to SaveXsxjBill; after success the page closes.
        save(1);
    }

    //驳回修改
    public void unsubmitData(View view) {
        // State -1; like state 1, success closes the page.
        save(-1);
    }

    //保存
    public void saveData(View view) {
        // State 0 keeps the page open after success, so editing can go on.
        save(0);
    }

    //保存资料
    public void save(final int stateid) {
        if (!getData()) {
            return;
        }
        // The id is copied before the asynchronous call. The callback can then tell a first save
        // (0) from an update even after xjtabActivity.fid changes.
        final int fid = xjtabActivity.fid;
        String json = AliJsonUtil.getJsonFromObj(xjtabActivity.xsxjbill);
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("fid", fid);
        map.put("data", json);
        map.put("fstateid", stateid);
        map.put("fpsnid", UserDef.fpsnid);
        WebServiceUtils.call(WSDef.SaveXsxjBill, map, new WebServiceUtils.Response() {

            @Override
            public void onSuccess(SoapObject result) {
                // A null result is dropped without a message.
                if (result == null)
                    return;

                try {
                    // The first property holds a JSON object. It carries message, success, and on
                    // a first save id and contentHTML, plus Data.
                    HashMap map = AliJsonUtil.decodeMap(result.getProperty(0).toString());

                    String message = map.get("message").toString();
                    int success = UnitUtil.BoolToInt(map.get("success"));
                    // Stays true for an update and becomes false for a new bill. This is the flag
                    // passed to the list page.
                    boolean editchange = true;
                    if (success == 1) {
                        FormUtil.toast(XJbaseActivity.this, message);
                        // Remembers the current inquiry company and person only after the server
                        // accepts the bill.
                        saveUserInfo();
                        if (fid == 0) {
                            editchange = false;
                            // The new id goes to both the bill and the tab host. Later saves then
                            // send it and take the update path.
                            int id = UnitUtil.BoolToInt(map.get("id"));
                            xjtabActivity.xsxjbill.setFID(id);
                            xjtabActivity.fid = id;

                            // contentHTML carries the bill number for a new bill; it is stored and
                            // shown in the bill id box.
                            String ret = map.get("contentHTML").toString();

                            xjtabActivity.xsxjbill.setFBILLID(ret);
                            txt_fbillid.setText(ret);
                        }

                        // Data is expected to hold the saved list row; the first entry refreshes
                        // the shared list page where it is open.
                        ArrayList<HashMap> list = AliJsonUtil.decodeList(map.get("Data").toString());

                        if (list.size() > 0 && XJlistActivity.xjlistActivity != null) {
                            Xsxjlist xjmode = XJlistActivity.xjlistActivity.getMode((HashMap) list.get(0));
                            XJlistActivity.xjlistActivity.setEditChange(xjmode, editchange);
                        }
                        // Saving (0) keeps the page open; submitting (1) or unsubmitting (-1)
                        // closes it.
                        if (stateid != 0)
                            finish();
                    } else {
                        FormUtil.toast_long(XJbaseActivity.this, message);
                    }

                } catch (Exception ex) {
                    Log.d(WSDef.SaveXsxjBill, ex.getMessage());
                }

            }

            @Override
            public void onError(Exception e) {
                // Network or call failures are only logged; nothing is shown to the user.
                Log.d(WSDef.SaveXsxjBill, e.getMessage());
            }
        }, this, TipDef.saveing);
    }

    /**
     * Missing keys give 0 ids and null names. getData then rejects the bill until both are picked.
     */
    private void getUserInfo() {
        SharedPreferences userInfo = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        xjtabActivity.xsxjbill.setFXJCOMPANY(userInfo.getInt("fxjcompanyid", 0));
        xjtabActivity.xsxjbill.setFXJCOMPANYNAME(userInfo.getString("fxjcompanyname", null));
        xjtabActivity.xsxjbill.setFXJEMP(userInfo.getInt("fxjuserid", 0));
        xjtabActivity.xsxjbill.setFXJEMPNAME(userInfo.getString("fxjusername", null));
    }

    private void saveUserInfo() {
        SharedPreferences userInfo = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putInt("fxjcompanyid", xjtabActivity.xsxjbill.getFXJCOMPANY());
        editor.putString("fxjcompanyname", xjtabActivity.xsxjbill.getFXJCOMPANYNAME());
        editor.putInt("fxjuserid", xjtabActivity.xsxjbill.getFXJEMP());
        editor.putString("fxjusername", xjtabActivity.xsxjbill.getFXJEMPNAME());
        // commit writes synchronously, so the values are stored before the callback continues.
        editor.commit();
    }

    //选择客户
    public void selectCust(View view) {
        // The static field carries this page to XjlinkActivity, which calls linkData with the same
        // type string as the xjtype extra.
        XjlinkActivity.ixjlink = this;
        Intent it = new Intent(this, XjlinkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("xjtype", "Xj_Customer");
        it.putExtras(bundle);
        startActivity(it);
    }

    //选择公司
    public void selectCom(View view) {
        XjlinkActivity.ixjlink = this;
        Intent it = new Intent(this, XjlinkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("xjtype", "Xj_Company");
        it.putExtras(bundle);
        startActivity(it);
    }

    //选择人员
    public void selectUser(View view) {
        XjlinkActivity.ixjlink = this;
        Intent it = new Intent(this, XjlinkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("xjtype", "Xj_User");
        it.putExtras(bundle);
        startActivity(it);
    }

    @Override
    public void linkData(String type, Xjlink data) {
        switch (type) {
            case "Xj_Customer":
                xjtabActivity.xsxjbill.setFCUSTOMERID(data.getFid());
                xjtabActivity.xsxjbill.setFCUSTOMERNAME(data.getFname());

                String EmpName = null;
                // A customer without an employee (id 0) falls back to the logged-in user's
                // employee id and name.
                int EmpId = UnitUtil.ToInt(data.getDataitem().get("FEMPLOYEE"));
                if (EmpId == 0) {
                    EmpId = UserDef.fEmpid;
                    EmpName = UserDef.fEmpname;
                    xjtabActivity.xsxjbill.setFEMPLOYEE(EmpId);
                    xjtabActivity.xsxjbill.setFEMPNAME(EmpName);
                } else {
                    xjtabActivity.xsxjbill.setFEMPLOYEE(EmpId);
                    // The employee name comes from the picked row's FSTATE item.
                    EmpName = UnitUtil.ToString(data.getDataitem().get("FSTATE"));
                    xjtabActivity.xsxjbill.setFEMPNAME(EmpName);
                }
                txt_fcustomername.setText(data.getFname());
                // Both text boxes are updated here because bindForm is not called again after a
                // pick.
                txt_fempname.setText(EmpName);
                break;
            // Sets the inquiry company's id and name. saveUserInfo keeps them for the next new
            // bill.
            case "Xj_Company":
                xjtabActivity.xsxjbill.setFXJCOMPANY(data.getFid());
                xjtabActivity.xsxjbill.setFXJCOMPANYNAME(data.getFname());
                txt_fxjcompanyname.setText(data.getFname());
                break;
            // Sets the inquiry person's id and name. saveUserInfo keeps them too.
            case "Xj_User":
                xjtabActivity.xsxjbill.setFXJEMP(data.getFid());
                xjtabActivity.xsxjbill.setFXJEMPNAME(data.getFname());
                txt_fxjempname.setText(data.getFname());
                break;
        }
    }

    //返回页面
    public void clickFeedBack(View view) {
        // Leaves without saving; edits stay only in the shared bill object held by the tab host.
        finish();
    }
}

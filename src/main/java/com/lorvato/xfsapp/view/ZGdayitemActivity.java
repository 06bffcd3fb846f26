/*
 * Edits the daily report held by the hosting ZGdayTabActivity, which it finds through getParent.
 * initView registers this form with the host and finds the text fields. The host then calls
 * initData, which creates a blank bill for a new report and copies the bill into the fields
 * through bindForm. The save, submit and cancel-submit handlers share save: it copies the fields
 * back into the bill with getData and sends the bill as JSON. On success it records a new id on
 * the host and pushes the returned row to ZGdaylistActivity's list. The time pickers read and
 * write the same H时M分 text that bindForm produces.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.ZGdayBill;
import com.lorvato.xfsapp.model.ZGdaylist;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FastClickUtils;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ZGdayitemActivity extends Activity {

    private static final String TAG = "ZGdayitemActivity";
    /**
     * Host that owns the bill and fid; set once in initView and used by the other methods.
     */
    private ZGdayTabActivity zgdayTabActivity;
    EditText txt_fdate,txt_fouttimestart,txt_fouttimeend,txt_foutreason,txt_fintimestart,txt_fintimeend,
            txt_finreason,txt_fnews,txt_fworkplan,txt_fusername,txt_finserttime,
            txt_fstayname,txt_fchecknote,txt_fcheckname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgdayitem);
        initView();
    }

    public void initView() {
        // The cast means this activity works only as a tab inside ZGdayTabActivity. Registering
        // here lets the host's initData reach this form.
        zgdayTabActivity = (ZGdayTabActivity)getParent();
        zgdayTabActivity.zgdayitemActivity = this;

        txt_fdate = (EditText)this.findViewById(R.id.txt_fdate);
        txt_fouttimestart = (EditText)this.findViewById(R.id.txt_fouttimestart);
        txt_fouttimeend = (EditText)this.findViewById(R.id.txt_fouttimeend);
        txt_foutreason = (EditText)this.findViewById(R.id.txt_foutreason);
        txt_fintimestart = (EditText)this.findViewById(R.id.txt_fintimestart);
        txt_fintimeend = (EditText)this.findViewById(R.id.txt_fintimeend);
        txt_finreason = (EditText)this.findViewById(R.id.txt_finreason);
        txt_fnews = (EditText)this.findViewById(R.id.txt_fnews);
        txt_fworkplan = (EditText)this.findViewById(R.id.txt_fworkplan);
        txt_fusername = (EditText)this.findViewById(R.id.txt_fusername);
        txt_finserttime = (EditText)this.findViewById(R.id.txt_finserttime);
        txt_fstayname = (EditText)this.findViewById(R.id.txt_fstayname);
        txt_fchecknote = (EditText)this.findViewById(R.id.txt_fchecknote);
        txt_fcheckname = (EditText)this.findViewById(R.id.txt_fcheckname);
    }

    public void initData() {
        // A null bill means nothing was loaded, so this starts one dated today for the signed-in
        // user; save fills in the rest later.
        if (zgdayTabActivity.zgdayBill == null) {
            zgdayTabActivity.zgdayBill = new ZGdayBill();
            zgdayTabActivity.zgdayBill.setFdate(DateUtil.getCurrentDate());
            zgdayTabActivity.zgdayBill.setFusername(UserDef.fusername);
        }
        bindForm(zgdayTabActivity.zgdayBill);
    }

    /**
     * Submit sends state 1. It returns early when FastClickUtils does not allow the click, which
     * guards against repeated taps.
     */
    public void submitData(View v){
        if (!FastClickUtils.isAllowClick()) return;

        save(1);
    }

    /**
     * Plain save sends state 0, the only state that keeps this screen open after success.
     */
    public void saveData(View v){
        if (!FastClickUtils.isAllowClick()) return;

        save(0);
    }

    /**
     * Cancel-submit (state 2) needs a report already stored on the server, so fid 0 stops with a
     * toast instead of calling save.
     */
    public void CancleSubmitData(View v){
        if (!FastClickUtils.isAllowClick()) return;
        if (zgdayTabActivity.fid == 0){
            ToastUtil.showShortToast("单据未提交，不能反提交！");
        }else {
            save(2);
        }
    }

    /**
     * stateid goes to the server as is: 0 save, 1 submit, 2 cancel-submit. Form values are written
     * into the host's bill first, and a blank work plan stops the save with a toast.
     */
    public void save(int stateid) {
        if (!getData()) return;
        ZGdayBill vplan = zgdayTabActivity.zgdayBill;
        if (vplan.getFworkplan().isEmpty()) {
            ToastUtil.showShortToast("请填写次日计划安排");
            return;
        }
        // fid is captured before the call, so the callback can still tell whether this was a new
        // report after the host's fid changes.
        final int fid = zgdayTabActivity.fid;
        String billJson = AliJsonUtil.getJsonFromObj(vplan);


        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("stateid", stateid);
        params.put("fid", fid);
        params.put("data", billJson);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);

        WebServiceUtils.call(WSDef.Savezgday, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject obj) {
                if (obj == null) {
                    return;
                }
                try {
                    String str = obj.getProperty(0).toString();// 用下标
                    HashMap<String, Object> jsonresult = AliJsonUtil.decodeMap(str);

                    // The message is shown whether or not success is set; a missing message throws
                    // and is only logged.
                    String message = jsonresult.get("message").toString();
                    int success = UnitUtil.BoolToInt(jsonresult.get("success"));
                    FormUtil.toast(ZGdayitemActivity.this, message);
                    if (success == 1) {
                        boolean isedit = true;
                        // For a new report, the server's id is stored on both the bill and the
                        // host, so the next save updates that report instead of creating another.
                        // isedit false tells the list that the row is new.
                        if (fid == 0) {
                            int id = UnitUtil.BoolToInt(jsonresult.get("id"));
                            zgdayTabActivity.zgdayBill.setFid(id);
                            zgdayTabActivity.fid = id;
                            isedit = false;
                        }
                        // Data holds the saved row as JSON. The static list activity turns its
                        // first row into a ZGdaylist and applies it to its list.
                        ArrayList alistplan = AliJsonUtil.decodeList(jsonresult.get("Data").toString());
                        if (alistplan.size() > 0) {
                            HashMap dataplan = (HashMap) alistplan.get(0);
                            ZGdaylist zgdaylist = ZGdaylistActivity.zgdaylistActivity.getMode(dataplan);
                            ZGdaylistActivity.zgdaylistActivity.setEditChange(zgdaylist,isedit);
                        }
                        // Submit and cancel-submit close the form after success; plain save stays
                        // open.
                        if (stateid > 0) finish();
                    }
                } catch (Exception e) {
                    Log.d(WSDef.Savezgday, e.getMessage());
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.d(WSDef.Savezgday, ex.getMessage());
            }
        }, this, TipDef.saveing);
    }

    /**
     * Copies the fields into the host's bill. It shows a toast and returns false when the date is
     * blank or any conversion throws, and save relies on that result to stop.
     */
    public boolean getData() {
        try {
            if (StringUtil.IsNullOrEmpty(txt_fdate.getText().toString())) {
                FormUtil.toast(this, "日期不能为空！");
                return false;
            }
            zgdayTabActivity.zgdayBill.setFdate(UnitUtil.ToJavaDate(txt_fdate.getText().toString()));

            String enstart = txt_fouttimestart.getText().toString();
            String enend = txt_fouttimeend.getText().toString();
            // Blank out-times default to 0,0, while the blank in-times below default to 0时0分. The
            // start and end text are joined and passed to gettimestr for the single stored time
            // string.
            if (StringUtil.IsNullOrEmpty(enstart)) enstart = "0,0";
            if (StringUtil.IsNullOrEmpty(enend)) enend = "0,0";
            zgdayTabActivity.zgdayBill.setFouttime(FormUtil.gettimestr(enstart+enend));
            zgdayTabActivity.zgdayBill.setFoutreason(txt_foutreason.getText().toString());

            enstart = txt_fintimestart.getText().toString();
            enend = txt_fintimeend.getText().toString();
            if (StringUtil.IsNullOrEmpty(enstart)) enstart = "0时0分";
            if (StringUtil.IsNullOrEmpty(enend)) enend = "0时0分";
            zgdayTabActivity.zgdayBill.setFintime(FormUtil.gettimestr(enstart+enend));
            zgdayTabActivity.zgdayBill.setFinreason(txt_finreason.getText().toString());
            zgdayTabActivity.zgdayBill.setFnews(txt_fnews.getText().toString());
            zgdayTabActivity.zgdayBill.setFworkplan(txt_fworkplan.getText().toString());
            return true;
        } catch (Exception e) {
            FormUtil.toast(this, e.getMessage());
            return false;
        }
    }

    /**
     * Reverse of getData: the date is shown as yyyy-MM-dd, the form getData parses back.
     */
    private void bindForm(ZGdayBill vplan){
        txt_fdate.setText(DateUtil.toDate("yyyy-MM-dd",vplan.getFdate()));

        // gettimes gives the start hour and minute at 0 and 1 and the end hour and minute at 2 and
        // 3; for example, {8, 30, 17, 0} shows 8时30分 and 17时0分.
        int[] intent = FormUtil.gettimes(vplan.getFouttime());
        txt_fouttimestart.setText(intent[0]+"时"+intent[1]+"分");
        txt_fouttimeend.setText(intent[2]+"时"+intent[3]+"分");
        txt_foutreason.setText(vplan.getFoutreason());

        intent = FormUtil.gettimes(vplan.getFintime());
        txt_fintimestart.setText(intent[0]+"时"+intent[1]+"分");
        txt_fintimeend.setText(intent[2]+"时"+intent[3]+"分");
        txt_finreason.setText(vplan.getFinreason());

        txt_fnews.setText(vplan.getFnews());
        txt_fworkplan.setText(vplan.getFworkplan());

        txt_fusername.setText(vplan.getFusername());
        // A new bill has no insert time yet, so the field is left as it is.
        if (vplan.getFinserttime()!=null)
            txt_finserttime.setText(DateUtil.toDate("yyyy-MM-dd",vplan.getFinserttime()));

        txt_fstayname.setText(vplan.getFstayname());
        txt_fchecknote.setText(vplan.getFchecknote());
        txt_fcheckname.setText(vplan.getFcheckname());
    }

    //选择时间
    public void onSelectTime(final EditText EditTime,int hour, int minute){
        int th = hour;
        int tm = minute;
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                EditTime.setText(hourOfDay + "时" + minute + "分");
            }
        }, th, tm, true).show();
    }

    public void onSelectouttimestart(View v) {
        // Only the first hour and minute from the field's own text seed the picker.
        int[] intent = FormUtil.gettimes(txt_fouttimestart.getText().toString());
        onSelectTime(txt_fouttimestart,intent[0],intent[1]);
    }

    public void onSelectouttimeend(View v) {
        int[] intent = FormUtil.gettimes(txt_fouttimeend.getText().toString());
        onSelectTime(txt_fouttimeend,intent[0],intent[1]);
    }

    public void onSelectintimestart(View v) {
        int[] intent = FormUtil.gettimes(txt_fintimestart.getText().toString());
        onSelectTime(txt_fintimestart,intent[0],intent[1]);
    }

    public void onSelectintimeend(View v) {
        int[] intent = FormUtil.gettimes(txt_fintimeend.getText().toString());
        onSelectTime(txt_fintimeend,intent[0],intent[1]);
    }

    public void onSelectDate(View v) {
        // The picker starts from the bill's date, which getData updates only on save, not from
        // what the text field currently shows.
        Date dt = zgdayTabActivity.zgdayBill.getFdate();
        int y = DateUtil.getYear(dt);
        int m = DateUtil.getMonth(dt);
        int d = DateUtil.getDay(dt);

        DatePickerDialog dateDlg = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear counts from 0, hence the +1. Month and day are zero-padded,
                        // so month index 2 and day 7 give -03-07.
                        String sMonth = String.valueOf(monthOfYear + 1);
                        if (sMonth.length() < 2)
                            sMonth = "0" + sMonth;
                        String sDate = String.valueOf(dayOfMonth);
                        if (sDate.length() < 2)
                            sDate = "0" + sDate;
                        try {
                            txt_fdate.setText(String.valueOf(year) + "-" + sMonth + "-" + sDate);
                        } catch (Exception e) {
                            Log.d("onSelectDate", e.getMessage());
                        }

                    }
                }, y, m, d);
        dateDlg.show();
    }

    public void clickFeedBack(View view) {
        finish();
    }

    public void selectCust(View view) {
    }

}

/*
 * Shows one attendance bill so the user can create it, edit it, approve or reject it, or withdraw
 * it. initView reads the bill kind, the bill id and the check flag from the launching intent, then
 * fills the form through initData. For type 19821, loadbilltype first loads the leave-type spinner
 * and only then calls initData, and loadnewTip runs at the same time. initData either writes
 * defaults for a new bill or fetches the saved bill and hands it to bindBill, which also picks the
 * visible buttons from the bill state and role flags. Save, approve and withdraw all send
 * attLeaves or the bill id through HttpManger callbacks, which on success update the list screen's
 * static instance and close this screen.
 */
package com.lorvato.xfsapp.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.AttendLeavellistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.App_AttleaveParam;
import com.lorvato.xfsapp.model.App_LeaveApproveParam;
import com.lorvato.xfsapp.model.AttendLeavelist;
import com.lorvato.xfsapp.model.V_AttLeaves;
import com.lorvato.xfsapp.net.BaseResultEntity;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Extends the RxLifecycle activity base class. All of its network callbacks touch the views
 * directly.
 */
public class AttendLeavelitemActivity extends RxAppCompatActivity {
    private static final String TAG = "AttendLeavelitemActivity";
    TextView lbuser,lbdays;
    TextView tv_log;
    Button btnsave,btncheck,btnuncheck,btnunsubmit;
    EditText txt_users,txt_fnote,txt_addusername,txt_day,txt_passday,txt_fhandoveruser,txt_startdate,txt_enddate;
    private Spinner sp_holtype, sp_starttype, sp_endtype;

    /**
     * fid 0 marks a bill that does not exist yet, type selects the bill kind and label text, and
     * isck set to 1 keeps the approve button visible.
     */
    private int fid,type,isck;

    /**
     * Form model that getData writes into and saveData sends. initData creates it for a new bill
     * and bindBill creates it for a loaded one, so one of them must run before a save.
     */
    private V_AttLeaves attLeaves;
    /**
     * Holds the FSTATE of the loaded bill after bindBill runs. It stays 0 for a new bill.
     */
    private int curStateid =0;

    /**
     * Maps each leave-type display name to its FSYSTYPEID. Only loadbilltype fills it, so it stays
     * null for every type except 19821.
     */
    private Map<String,Integer> billtype;
    /**
     * Leave-type name of the loaded bill, kept so that sp_holtype can be preselected once billtype
     * exists.
     */
    private String FHOLTYPENAME;

    /**
     * One callback instance per action, reused for every request of that kind.
     */
    private Bill_saveCallback attendsaveCallback = new Bill_saveCallback();
    private Bill_checkCallback attendcheckCallback = new Bill_checkCallback();
    private Bill_backCallback backbillCallback = new Bill_backCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendleaveitem);
        initView();
    }

    public void initView() {
        // getInt returns 0 for a missing key, so an intent without "fid" opens the screen as a new
        // bill and one without "isck" hides the approve button.
        Bundle extras = getIntent().getExtras();
        type = extras.getInt("type");
        fid = extras.getInt("fid");
        isck = extras.getInt("isck");
        TextView txtTitle = (TextView) findViewById(R.id.tv_title);
        txtTitle.setText(AttendLeavellistAdapter.getattendtype(type));
        LinearLayout ll_holtype = (LinearLayout) findViewById(R.id.ll_holtype);
        LinearLayout ll_passday = (LinearLayout) findViewById(R.id.ll_passday);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnuncheck = (Button) findViewById(R.id.btnuncheck);
        btncheck = (Button) findViewById(R.id.btncheck);
        btnunsubmit = (Button) findViewById(R.id.btnunsubmit);
        // The approve button depends on the caller's flag. The reject and withdraw buttons always
        // start hidden, and only bindBill can show them for a submitted bill.
        if(isck != 1)
            btncheck.setVisibility(View.GONE);
        btnuncheck.setVisibility(View.GONE);
        btnunsubmit.setVisibility(View.GONE);

        txt_startdate = (EditText) findViewById(R.id.txt_startdate);
        txt_enddate = (EditText) findViewById(R.id.txt_enddate);
        txt_users = (EditText) findViewById(R.id.txt_users);
        txt_fnote = (EditText) findViewById(R.id.txt_fnote);
        txt_addusername = (EditText) findViewById(R.id.txt_addusername);
        txt_day = (EditText) findViewById(R.id.txt_day);
        txt_passday = (EditText) findViewById(R.id.txt_passday);
        txt_fhandoveruser = (EditText) findViewById(R.id.txt_fhandoveruser);
        tv_log = (TextView) findViewById(R.id.tv_log);
        lbuser = (TextView) findViewById(R.id.lbuser);
        lbdays = (TextView) findViewById(R.id.lbdays);
        sp_holtype = (Spinner) findViewById(R.id.sp_holtype);
        sp_starttype = (Spinner) findViewById(R.id.sp_starttype);
        sp_endtype = (Spinner) findViewById(R.id.sp_endtype);

        // Both period spinners share one adapter built from the attend_dateType resource.
        // refreshDatenum and getData read their selected text, so the item strings must match "上午"
        // and the names that getdatetypeid expects.
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this, R.array.attend_dateType, R.layout.support_simple_spinner_dropdown_item);
        sp_starttype.setAdapter(typeAdapter);
        sp_endtype.setAdapter(typeAdapter);

        // Both labels come from the bill-type title by replacing the character 单, so the title has
        // to contain it for the labels to differ from the title.
        lbuser.setText(AttendLeavellistAdapter.getattendtype(type).replace("单","人："));
        lbdays.setText(AttendLeavellistAdapter.getattendtype(type).replace("单","天数："));

        // Bills other than type 19821 have no leave type and no passday row, so their form can be
        // filled at once. Type 19821 waits for the type list before filling.
        if (type != 19821) {
            ll_holtype.setVisibility(View.INVISIBLE);
            ll_passday.setVisibility(View.GONE);
            initData();
        } else {
            // loadbilltype calls initData only after the spinner adapter is set, so bindBill can
            // select the saved leave type. loadnewTip and bindBill both write txt_passday, and the
            // later response decides what it shows.
            loadbilltype();
            loadnewTip();
        }

        // A Spinner reports its first selection when it is laid out, so these listeners also run
        // refreshDatenum once. The recomputed count replaces the day count that was loaded or set
        // as the default.
        sp_starttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshDatenum();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_endtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshDatenum();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * For a new bill, fills today's date from morning to afternoon with one day, which matches
     * what refreshDatenum adds for that pair. Otherwise it fetches the bill by id and the current
     * user.
     */
    private void initData() {
        if (fid == 0) {
            txt_startdate.setText(DateUtil.toTime("yyyy-MM-dd"));
            txt_enddate.setText(DateUtil.toTime("yyyy-MM-dd"));

            FormUtil.setSpinnerItemSelectedByValue(sp_starttype, "上午");
            FormUtil.setSpinnerItemSelectedByValue(sp_endtype, "下午");

            txt_day.setText("1");

            attLeaves = new V_AttLeaves();
        } else {
            SimpleArrayMap<String, Object> objMap = new SimpleArrayMap<String, Object>();
            objMap.put("fid", fid);
            objMap.put("fattuserid", UserDef.fattuserid);
            // The result's first property carries a JSON text whose "bill" array holds the rows,
            // and only the first row is bound. A null result or a missing array leaves the form
            // empty. A parse or binding exception, or a call error, closes the screen.
            WebServiceUtils.call(WSDef.GetattbillItem, objMap, new WebServiceUtils.Response() {

                @Override
                public void onSuccess(SoapObject result) {
                    if (result == null)
                        return;
                    try {
                        Log.d("retaaa ==== ", result.toString());
                        String retData = result.getProperty(0).toString();
                        Map<String, Object> dataMap = AliJsonUtil.decodeMap(retData);

                        ArrayList<HashMap<String, Object>> slist = (ArrayList<HashMap<String, Object>>) dataMap.get("bill");
                        if (slist == null)
                            return;

                        if (slist.size() > 0) {
                            HashMap<String, Object> map = slist.get(0);
                            bindBill(map);
                        }
                    } catch (Exception e) {
                        Log.d(WSDef.GetattbillItem, e.getMessage());
                        finish();
                    }
                }

                @Override
                public void onError(Exception e) {
                    finish();
                }

            }, this, TipDef.loading);
        }
    }

    /**
     * Converts the row's raw values with UnitUtil and DateUtil, builds attLeaves from them, fills
     * the fields and then sets the buttons. Any exception reaches the onSuccess handler in
     * initData, which closes the screen.
     */
    private void bindBill(HashMap<String, Object> map) throws Exception {
        // This local copies the field, so the rebuilt model keeps the id that was used for the
        // request.
        int fid = this.fid;
        int ftype = UnitUtil.ToInt(map.get("FTYPE"));
        int fholtype = UnitUtil.ToInt(map.get("FHOLTYPE"));
        String fholstarttime = DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime(map.get("FHOLSTARTTIME")));
        int fholstartampm = UnitUtil.ToInt(map.get("FHOLSTARTAMPM"));
        String fholendtime = DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime(map.get("FHOLENDTIME")));
        int fholendampm = UnitUtil.ToInt(map.get("FHOLENDAMPM"));
        double fholnum = UnitUtil.ToDouble(map.get("FHOLNUM"));
        String fworkdescription = UnitUtil.ToString(map.get("FWORKDESCRIPTION"));
        FHOLTYPENAME = UnitUtil.ToString(map.get("FHOLTYPENAME"));

        String faddusername = UnitUtil.ToString(map.get("FADDUSERNAME"));
        String fleavemans = UnitUtil.ToString(map.get("FLEAVEMANS"));
        String passday = UnitUtil.ToString(map.get("FPASSDAY"));

        String log = UnitUtil.ToString(map.get("LOG"));

        int fstate = UnitUtil.ToInt(map.get("FSTATE"));
        String fhanduser = UnitUtil.ToString(map.get("FHANDOVERUSER"));

        curStateid = fstate;

        attLeaves = new V_AttLeaves(fid, ftype, fholtype, fholstarttime, fholstartampm, fholendtime, fholendampm, fholnum, fworkdescription, fhanduser);
        txt_day.setText(fholnum + "");
        txt_startdate.setText(fholstarttime);
        txt_enddate.setText(fholendtime);
        txt_fnote.setText(fworkdescription);
        txt_addusername.setText(faddusername);
        txt_users.setText(fleavemans);
        txt_passday.setText(passday);
        txt_fhandoveruser.setText(fhanduser);
        // Only type 19821 shows the bill log text.
        if (type==19821) tv_log.setText(log);

        // The stored period ids are turned back into spinner names through the adapter helper,
        // which reverses the getdatetypeid call in getData.
        FormUtil.setSpinnerItemSelectedByValue(sp_starttype, AttendLeavellistAdapter.getdatetypename(fholstartampm));
        FormUtil.setSpinnerItemSelectedByValue(sp_endtype, AttendLeavellistAdapter.getdatetypename(fholendampm));

        // This does nothing if billtype is not loaded yet. In the 19821 flow, initData runs after
        // the list is loaded.
        bindholttypename();

        // A state above 0 means the bill has been submitted, so it can no longer be saved from
        // here.
        if (fstate > 0) {
            //已提交单据
            btnsave.setVisibility(View.GONE);

            // Reads isck from the list activity's static instance, not this screen's field, so
            // that instance must be set before this runs.
            if (AttendLeavellistActivity.attendLeavellistActivity.isck == 0) {
                btnunsubmit.setVisibility(View.VISIBLE);
            }
            // Each state from 1 to 5 has its own role flag in UserDef. For example, state 2 with
            // role_attleave_ck02 equal to 1 shows both approve and reject. Any other state, or a
            // missing role, leaves both hidden.
            switch (fstate) {
                case 1:
                    if (UserDef.role_attleave_ck01 == 1) {
                        btncheck.setVisibility(View.VISIBLE);
                        btnuncheck.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (UserDef.role_attleave_ck02 == 1) {
                        //可审核不通过
                        btncheck.setVisibility(View.VISIBLE);
                        btnuncheck.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (UserDef.role_attleave_ck03 == 1) {
                        btncheck.setVisibility(View.VISIBLE);
                        btnuncheck.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    if (UserDef.role_attleave_ck04 == 1) {
                        btncheck.setVisibility(View.VISIBLE);
                        btnuncheck.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    if (UserDef.role_attleave_ck05 == 1) {
                        btncheck.setVisibility(View.VISIBLE);
                        btnuncheck.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Selects the saved leave type only when both the name and the loaded type map exist, so it is
     * safe to call before or after loadbilltype.
     */
    private void bindholttypename(){
        if (!StringUtil.IsNullOrEmpty(FHOLTYPENAME)&& billtype != null && billtype.size()>0) {
            FormUtil.setSpinnerItemSelectedByValue(sp_holtype, FHOLTYPENAME);
        }
    }

    /**
     * Sends the current user id and puts the first property of the result, as text, into
     * txt_passday. Failures are only logged and the field stays as it was.
     */
    private void loadnewTip()
    {
        SimpleArrayMap<String, Object> objMap = new SimpleArrayMap<String, Object>();
        objMap.put("fattuserid", UserDef.fattuserid);

        WebServiceUtils.call(WSDef.GetattbillNewTip, objMap, new WebServiceUtils.Response() {

            @Override
            public void onSuccess(SoapObject result) {
                if (result == null) return;
                try {
                    String tip=result.getProperty(0).toString();
                    txt_passday.setText(tip);
                } catch (Exception e) {
                    Log.d(WSDef.GetattbillNewTip, e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(WSDef.GetattbillNewTip, e.getMessage());
            }
        });

    }

    /**
     * Requests the system types for class id 10073. The result's "data" array gives one spinner
     * entry per row and one map entry from FNAME to FSYSTYPEID.
     */
    private void loadbilltype() {
        SimpleArrayMap<String, Object> objMap = new SimpleArrayMap<String, Object>();
        int systype_classid = 10073;
        objMap.put("fclassid", systype_classid);

        WebServiceUtils.call(WSDef.Getsystype, objMap, new WebServiceUtils.Response() {

            @Override
            public void onSuccess(SoapObject result) {
                if (result == null) return;
                try {
                    String retData = result.getProperty(0).toString();
                    Map<String, Object> dataMap = AliJsonUtil.decodeMap(retData);
                    ArrayList<HashMap<String, Object>> slist = (ArrayList<HashMap<String, Object>>) dataMap.get("data");
                    if (slist == null) return;

                    ArrayList<String> arrayList = new ArrayList<String>();

                    int len = slist.size();
                    // The map is rebuilt on each call. If two rows share a name, both appear in
                    // the spinner but the map keeps the id of the later row.
                    billtype = new HashMap<String, Integer>();
                    for (int i = 0; i < len; i++) {
                        HashMap<String, Object> map = slist.get(i);
                        int fsystypeid = UnitUtil.ToInt(map.get("FSYSTYPEID"));
                        // A row without FNAME throws here. That exception is logged, which skips
                        // initData and leaves the form unfilled.
                        String FNAME = map.get("FNAME").toString();
                        arrayList.add(FNAME);
                        billtype.put(FNAME, fsystypeid);
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttendLeavelitemActivity.this, android.R.layout.simple_spinner_item, arrayList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_holtype.setAdapter(adapter);

                    //绑定信息
                    initData();
                } catch (Exception e) {
                    Log.d(WSDef.Getsystype, e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(WSDef.Getsystype, e.getMessage());
            }
        });

    }

    /**
     * Checks the session ids and both dates first, then copies every form value into attLeaves. It
     * shows a toast and returns false at the first problem. Any exception, including a missing
     * attLeaves or spinner selection, is shown as a toast and also returns false.
     */
    public boolean getData() {
        try {
            if (UserDef.fattcompanyid == 0) {
                FormUtil.toast(this, "公司不能为空！");
                return false;
            }
            if (UserDef.fattgroupid == 0) {
                FormUtil.toast(this, "部门不能为空！");
                return false;
            }

            if (UserDef.fattuserid == 0) {
                FormUtil.toast(this, "用户不能为空！");
                return false;
            }

            if (StringUtil.IsNullOrEmpty(txt_startdate.getText().toString())) {
                FormUtil.toast(this, "开始日期不能为空！");
                return false;
            }
            if (StringUtil.IsNullOrEmpty(txt_enddate.getText().toString())) {
                FormUtil.toast(this, "结束日期不能为空！");
                return false;
            }

            // From here on attLeaves is changed in place, so a failed day-count check still leaves
            // the new dates and notes in the model.
            attLeaves.setFholstarttime(txt_startdate.getText().toString());
            attLeaves.setFholstartampm(AttendLeavellistAdapter.getdatetypeid(sp_starttype.getSelectedItem().toString()));
            attLeaves.setFholendtime(txt_enddate.getText().toString());
            attLeaves.setFholendampm(AttendLeavellistAdapter.getdatetypeid(sp_endtype.getSelectedItem().toString()));
            attLeaves.setFworkdescription(txt_fnote.getText().toString());
            attLeaves.setFtype(type);
            if (type == 19821) {
                attLeaves.setFholtype(billtype.get(sp_holtype.getSelectedItem().toString()));
            }
            // The day count is read from the text field, whether the user typed it or
            // refreshDatenum wrote it.
            attLeaves.setFholnum(UnitUtil.ToDouble(txt_day.getText().toString()));
            attLeaves.setFhandoveruser(txt_fhandoveruser.getText().toString());

            // Rejects zero and negative counts. This includes the "0" that refreshDatenum writes
            // when the end date is before the start date.
            if (attLeaves.getFholnum() <= 0) {
                FormUtil.toast(this, "请假天数不正确！");
                return false;
            }

        } catch (Exception e) {
            FormUtil.toast(this, e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Opens a date picker seeded from the current start text, or from today if that text cannot be
     * parsed. It writes the chosen date back as yyyy-MM-dd.
     */
    public void onSelectStartDate(View view) {
        Date date;
        try {
            date = UnitUtil.ToJavaDate(txt_startdate.getText());
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        int year = DateUtil.getYear(date);
        int month = DateUtil.getMonth(date);
        int day = DateUtil.getDay(date);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker gives a month starting at 0, so 1 is added. Month and day are padded
                // to two digits, so month index 2 and day 4 become "-03-04".
                String smonth = String.valueOf(month + 1);
                if (smonth.length() < 2) {
                    smonth = "0" + smonth;
                }
                String s1 = String.valueOf(day);
                if (s1.length() < 2) {
                    s1 = "0" + s1;
                }
                try {
                    txt_startdate.setText(String.valueOf(year) + "-" + smonth + "-" + s1);
                    // Changing the date recomputes the day count right away.
                    refreshDatenum();
                } catch (Exception e) {
                    Log.d("onSelectStartDate", e.getMessage());
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Same flow as onSelectStartDate, but it reads and writes the end date field.
     */
    public void onSelectEndDate(View view) {
        Date date;
        try {
            date = UnitUtil.ToJavaDate(txt_enddate.getText());
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        int year = DateUtil.getYear(date);
        int month = DateUtil.getMonth(date);
        int day = DateUtil.getDay(date);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String smonth = String.valueOf(month + 1);
                if (smonth.length() < 2) {
                    smonth = "0" + smonth;
                }
                String s1 = String.valueOf(day);
                if (s1.length() < 2) {
                    s1 = "0" + s1;
                }
                try {
                    txt_enddate.setText(String.valueOf(year) + "-" + smonth + "-" + s1);
                    refreshDatenum();
                } catch (Exception e) {
                    Log.d("onSelectEndDate", e.getMessage());
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Works out the day count from the date difference and the two periods, where "上午" means
     * morning. Morning to morning adds 0.5 and morning to any other period adds 1. Two non-morning
     * periods add 0.5, and a non-morning start with a morning end adds nothing. For example, a
     * difference of 2 from afternoon to morning gives 2.0.
     */
    private void refreshDatenum() {
        if (!StringUtil.IsNullOrEmpty(txt_startdate) && !StringUtil.IsNullOrEmpty(txt_enddate)) {
            try {
                double days = DateUtil.getDiffDays(UnitUtil.ToJavaDate(txt_startdate.getText()), UnitUtil.ToJavaDate(txt_enddate.getText()));
                // An end date before the start date gives 0, which getData later rejects.
                if (days < 0) {
                    txt_day.setText("0");
                    return;
                }

                String datetime1 = sp_starttype.getSelectedItem().toString();
                String datetime2 = sp_endtype.getSelectedItem().toString();

                // add the half days covered by the start and end periods
                boolean b = false;
                if (datetime1.equals("上午")) {
                    b = datetime2.equals("上午");
                    if (!b) days += 1;
                    else{
                        days +=0.5;
                    }
                } else if (!datetime2.equals("上午")) {
                    days += 0.5;
                }

                try {
                    // The double is written with its decimal part, such as "1.0" or "1.5", and
                    // getData parses it back.
                    txt_day.setText(days + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed getData stops here. Operation type 2 creates a bill and 4 changes the existing one,
     * chosen by whether fid is above 0.
     */
    public void saveData(View view) {
        if (!getData()) return;
        int attop = 2;//操作类型：新增
        if (fid>0) attop=4;//操作类型修改
        App_AttleaveParam param = new App_AttleaveParam(attop, UserDef.fattuserid, attLeaves);
        attendsaveCallback.reqeust_normal(this, IService.attendService().save_bill(param), TipDef.saveing);
    }

    /**
     * With no saved bill there is nothing to approve. State 1 sends the approving note "同意", and
     * any other value sends "不同意".
     */
    private void checkbill(int approvestate) {
        if (fid == 0) return;

        String descrip = "同意";
        if (approvestate != 1) descrip = "不同意";

        App_LeaveApproveParam param = new App_LeaveApproveParam(fid, UserDef.fattuserid, approvestate, descrip);
        attendcheckCallback.reqeust_normal(this, IService.attendService().approve_bill(param), TipDef.saveing);
    }

    /**
     * Withdraws the submitted bill by its id for the current user. It does nothing for an unsaved
     * bill.
     */
    private void unsubmit() {
        if (fid == 0) return;


        backbillCallback.reqeust_normal(this, IService.attendService().getback_bill(fid, UserDef.fattuserid), TipDef.saveing);

    }

    /**
     * Rejects the bill by sending approve state 0.
     */
    public void uncheckData(View view) {
        checkbill(0);
    }

    /**
     * Approves the bill by sending approve state 1.
     */
    public void checkData(View view) {
        checkbill(1);
    }

    /**
     * Closes the screen without saving anything.
     */
    public void clickFeedBack(View view) {
        finish();
    }

    /**
     * Withdraws the bill, for the button that bindBill shows on submitted bills.
     */
    public void unSubmitData(View view) {
        unsubmit();
    }


    /**
     * On code 0, passes the returned bill to the list screen and closes this screen. The flag is
     * false only when fid is 0, so the list can tell a new bill from an edited one. Any other code
     * shows the server message and the form stays open.
     */
    class Bill_saveCallback extends HttpManger<AttendLeavelist> {
        @Override
        public void onDownSuccess_normal(BaseResultEntity<AttendLeavelist> entity) {
            if(entity==null)
                return;
            try {
                if (entity.getCode() == 0) {
                    ToastUtil.showShortToast(entity.getMessage());

                    boolean b = true;
                    if (fid==0) b=false;

                    AttendLeavellistActivity.attendLeavellistActivity.setEditChange(entity.getData(),b);
                    //返回上一页
                    finish();
                } else {
                    ToastUtil.showLongToast(entity.getMessage());
                }
            } catch (Exception e) {
                Log.d("Bill_saveCallback", e.getMessage());
            }
        }
    }

    /**
     * Same success handling as the save callback, applied to the approve or reject response.
     */
    class Bill_checkCallback extends HttpManger<AttendLeavelist> {
        @Override
        public void onDownSuccess_normal(BaseResultEntity<AttendLeavelist> entity) {
            if (entity == null)
                return;
            try {
                if (entity.getCode() == 0) {
                    ToastUtil.showShortToast(entity.getMessage());

                    boolean b = true;
                    if (fid==0) b=false;

                    AttendLeavellistActivity.attendLeavellistActivity.setEditChange(entity.getData(),b);
                    //返回上一页
                    finish();
                } else {
                    ToastUtil.showLongToast(entity.getMessage());
                }
            } catch (Exception e) {
                Log.d("Bill_saveCallback", e.getMessage());
            }
        }
    }

    /**
     * Same success handling as the save callback, applied to the withdraw response. Exceptions are
     * logged under this callback's own tag.
     */
    class Bill_backCallback extends HttpManger<AttendLeavelist> {
        @Override
        public void onDownSuccess_normal(BaseResultEntity<AttendLeavelist> entity) {
            if (entity == null)
                return;
            try {
                if (entity.getCode() == 0) {
                    ToastUtil.showShortToast(entity.getMessage());

                    boolean b = true;
                    if (fid==0) b=false;
                    AttendLeavellistActivity.attendLeavellistActivity.setEditChange(entity.getData(),b);

                    //返回上一页
                    finish();
                } else {
                    ToastUtil.showLongToast(entity.getMessage());
                }
            } catch (Exception e) {
                Log.d("Bill_backCallback", e.getMessage());
            }
        }
    }



}

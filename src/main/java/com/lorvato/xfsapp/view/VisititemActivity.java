/*
 * Shows a single customer visit form that either starts a new record or loads a stored one, and
 * sends it to the web service on save. initView reads the fid extra to choose the mode. With 0 it
 * fills the customer from the extras and fetches that customer's projects into the project
 * spinner. Otherwise it locks that spinner and fetches the stored visit, whose row bindForm
 * spreads over the fields. saveData checks the form, copies it into the shared Visititem and posts
 * it as JSON; a successful reply may adopt a new id, update the calling plan entry and close the
 * screen.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Dict;
import com.lorvato.xfsapp.model.Visititem;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class VisititemActivity extends Activity {

    private static final String TAG = "VisititemActivity";
    /**
     * Zero means a new visit is being entered, and any other value is the id of a stored visit to
     * load. After a successful save of a new visit it is replaced by the id the server returns.
     */
    private int fid;
    /**
     * Id of the plan entry that opened the form. It is read only in new-visit mode, so it stays 0
     * when a stored visit is edited, and the save reply then skips the write-back.
     */
    private int myid;

    private LinearLayout ll_fneed;
    private LinearLayout ll_fprogress;
    private EditText txt_custname;
    private EditText txt_groupname;
    private EditText txt_note;
    private EditText txt_plan;
    private EditText txt_visitterName;
    private EditText txt_txtvisitterDate;
    private EditText txt_checkNote;
    private EditText txt_checkName;
    private EditText txt_checkDate;
    private EditText txt_fneed;
    private EditText txt_fprogress;
    private CheckBox cbzl;
    private CheckBox cbjg;
    private CheckBox cbbj;
    private CheckBox cbys;
    private CheckBox cbzz;
    private CheckBox cbps;
    private CheckBox cbwx;
    private CheckBox cbqh;
    private CheckBox cbqd;
    private CheckBox cbqt;
    private Spinner sp_projectname;
    private Spinner sp_visittype;

    /**
     * Record shared across the form. Its customer id is set while loading, and saveData fills the
     * remaining fields just before serialising it.
     */
    private Visititem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visititem);
        initView();
    }

    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        // getExtras is used without a null check, so the starting intent must carry extras that
        // include fid.
        fid = bundle.getInt("fid");
        ll_fneed= (LinearLayout) findViewById(R.id.ll_fneed);
        ll_fprogress= (LinearLayout) findViewById(R.id.ll_fprogress);
        txt_custname = (EditText) findViewById(R.id.txt_custname);
        txt_groupname = (EditText) findViewById(R.id.txt_groupname);
        txt_note = (EditText) findViewById(R.id.txt_note);
        txt_plan = (EditText) findViewById(R.id.txt_plan);
        txt_visitterName = (EditText) findViewById(R.id.txt_visitterName);
        txt_txtvisitterDate = (EditText) findViewById(R.id.txt_txtvisitterDate);
        txt_checkNote= (EditText) findViewById(R.id.txt_checkNote);
        txt_checkName= (EditText)findViewById(R.id.txt_checkName);
        txt_checkDate=(EditText)findViewById(R.id.txt_checkDate);
        txt_fneed=(EditText)findViewById(R.id.txt_fneed);
        txt_fprogress=(EditText)findViewById(R.id.txt_fprogress);
        cbzl = (CheckBox) findViewById(R.id.cbzl);
        cbjg = (CheckBox) findViewById(R.id.cbjg);
        cbbj = (CheckBox) findViewById(R.id.cbbj);
        cbys = (CheckBox) findViewById(R.id.cbys);
        cbzz = (CheckBox) findViewById(R.id.cbzz);
        cbps = (CheckBox) findViewById(R.id.cbps);
        cbwx = (CheckBox) findViewById(R.id.cbwx);
        cbqh = (CheckBox) findViewById(R.id.cbqh);
        cbqd = (CheckBox) findViewById(R.id.cbqd);
        cbqt = (CheckBox) findViewById(R.id.cbqt);
        sp_projectname = (Spinner) findViewById(R.id.sp_projectname);
        sp_visittype = (Spinner) findViewById(R.id.sp_visittype);
        // Visit types come from a fixed string array; saveData later turns the chosen label into a
        // number through getTypeid.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.visitType_array, R.layout.support_simple_spinner_dropdown_item);
        sp_visittype.setAdapter(adapter);

        item = new Visititem();
        if (fid == 0) {
            myid = bundle.getInt("myid");
            item.setFcustomerid(bundle.getInt("fcustomerid"));
            txt_custname.setText(bundle.getString("fcustomername"));
            txt_groupname.setText(UserDef.fgroupname);
            initProject();
        } else {
            // The project of a stored visit cannot be changed, so no project list is fetched;
            // bindForm only tries to select the stored name.
            sp_projectname.setEnabled(false);
            initData();
        }


    }

    /**
     * Project choices for the spinner, filled only in new-visit mode; spinner positions line up
     * with indexes into this list.
     */
    private List<Dict> projects;

    public void initProject() {
        projects = new ArrayList<Dict>();
        // This placeholder has id 0 and an empty name and stays first, so the spinner opens on a
        // blank choice, which getprojectvalue and changed treat as no project.
        projects.add(new Dict(0, ""));
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fcustomerid", item.getFcustomerid());
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        // The reply's first property is a JSON object whose data array holds rows with fid and
        // fname; each row becomes one Dict after the placeholder.
        WebServiceUtils.call(WSDef.GetProjectName, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject response) {
                if (response == null) {
                    return;
                }
                try {
                    String strjson = response.getProperty(0).toString();
                    HashMap<String, Object> map = AliJsonUtil.decodeMap(strjson);
                    ArrayList list = (ArrayList) map.get("data");
                    if (list == null) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        HashMap rowmap = (HashMap) list.get(i);
                        int fid = UnitUtil.ToInt(rowmap.get("fid"));
                        String fname = UnitUtil.ToString(rowmap.get("fname"));
                        projects.add(new Dict(fid, fname));
                        // Rebinds the spinner from the full projects list, so once the loop ends
                        // it shows the placeholder plus every fetched project.
                        bindproject();
                    }
                } catch (Exception ex) {
                    Log.d(WSDef.GetProjectName, ex.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Builds a string adapter from the project names in list order and routes every selection
     * change to changed.
     */
    private void bindproject(){
        List<String> list = new ArrayList<String>();
        for (Dict m : projects) {
            list.add(m.getFname());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, list);
        sp_projectname.setAdapter(adapter);
        sp_projectname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changed();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Maps the selected name back to its id by scanning projects for the first Dict with an equal
     * name. No selection, the blank placeholder or an unknown name all give 0. Example: with
     * projects [(0,""),(7,"A")], selecting "A" returns 7.
     */
    private int getprojectvalue() {
        if (sp_projectname.getSelectedItem() == null) {
            return 0;
        }
        String fname = sp_projectname.getSelectedItem().toString();
        if (StringUtil.IsNullOrEmpty(fname)) {
            return 0;
        }
        for (Dict m : projects) {
            if (fname.equals(m.getFname())) {
                return m.getFid();
            }
        }
        return 0;
    }

    /**
     * Enables the need and progress fields only while a project with a non-empty name is selected;
     * the placeholder or no selection disables both.
     */
    private void changed(){
        if (sp_projectname.getSelectedItem() == null) {
            txt_fneed.setEnabled(false);
            txt_fprogress.setEnabled(false);
            return;
        }
        String fname = sp_projectname.getSelectedItem().toString();
        if (StringUtil.IsNullOrEmpty(fname)) {
            txt_fneed.setEnabled(false);
            txt_fprogress.setEnabled(false);
        } else {
            txt_fneed.setEnabled(true);
            txt_fprogress.setEnabled(true);
        }
    }
    /**
     * Asks for the stored visit by fid. The reply's first property is a JSON array, and only its
     * first row is bound; an empty array leaves the form blank.
     */
    public void initData() {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", fid);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.GetprojectVisitItem, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject response) {
                if (response == null) {
                    return;
                }
                try {
                    String strjson = response.getProperty(0).toString();
                    List list = AliJsonUtil.decodeList(strjson);
                    if (list.size() > 0) {
                        HashMap rowmap = (HashMap) list.get(0);
                        bindForm(rowmap);
                    }
                } catch (Exception ex) {
                    Log.d(WSDef.GetprojectVisitItem, ex.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Copies one server row into the form. It keeps the customer id on item so that a later save
     * sends it again, and every value goes through the UnitUtil converters before it is shown.
     */
    private void bindForm(HashMap rowmap) throws Exception {

        item.setFcustomerid(UnitUtil.ToInt(rowmap.get("fcustomerid")));
        txt_custname.setText(UnitUtil.ToString(rowmap.get("fname")));

        FormUtil.setSpinnerItemSelectedByValue(sp_projectname, UnitUtil.ToString(rowmap.get("fprojectname")));
        // Runs right after the project is selected, so the need and progress fields are enabled to
        // match the stored project.
        changed();
        FormUtil.setSpinnerItemSelectedByValue(sp_visittype, UnitUtil.ToString(rowmap.get("visittypename")));

        txt_groupname.setText(UnitUtil.ToString(rowmap.get("fgroupname")));

        // Stored problem types are a comma-joined list of labels, the same form saveData builds.
        // Each label found ticks its box, and unknown labels are ignored. Boxes are only ever
        // ticked here, never cleared.
        String fproblemtype = UnitUtil.ToString(rowmap.get("fproblemtype"));
        if (!StringUtil.IsNullOrEmpty(fproblemtype)) {
            String[] typearr = fproblemtype.split(",");
            for (String m : typearr) {
                switch (m) {
                    case "质量":
                        cbzl.setChecked(true);
                        break;
                    case "价格":
                        cbjg.setChecked(true);
                        break;
                    case "报价":
                        cbbj.setChecked(true);
                        break;
                    case "应收":
                        cbys.setChecked(true);
                        break;
                    case "资质":
                        cbzz.setChecked(true);
                        break;
                    case "配送":
                        cbps.setChecked(true);
                        break;
                    case "维修":
                        cbwx.setChecked(true);
                        break;
                    case "缺货":
                        cbqh.setChecked(true);
                        break;
                    case "渠道":
                        cbqd.setChecked(true);
                        break;
                    case "其它服务类":
                        cbqt.setChecked(true);
                        break;
                }
            }
        }
        txt_note.setText(UnitUtil.ToString(rowmap.get("fnote")));
        txt_plan.setText(UnitUtil.ToString(rowmap.get("fplan")));
        txt_visitterName.setText(UnitUtil.ToString(rowmap.get("fvisitter")));
        // Both dates go through ToAotoJavaTime and are shown with the year-month-day pattern, so
        // any time of day is not displayed.
        txt_txtvisitterDate.setText(DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime(rowmap.get("fvisitterDate"))));
        txt_checkNote.setText(UnitUtil.ToString(rowmap.get("fchecknote")));
        txt_checkName.setText(UnitUtil.ToString(rowmap.get("fchecker")));
        txt_checkDate.setText(DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime(rowmap.get("fcheckdate"))));
        txt_fneed.setText(UnitUtil.ToString(rowmap.get("fneed")));
        txt_fprogress.setText(UnitUtil.ToString(rowmap.get("fprogress")));
    }

    /**
     * Turns a visit-type label into the numeric id stored on item. The four tested labels map to 0
     * through 3 in the order tested, and anything else gives -1. The match is exact, so extra
     * spaces also give -1.
     */
    public int getTypeid(String typename) {
        if (typename.equals("电话")) {
            return 0;
        } else if (typename.equals("来店")) {
            return 1;
        } else if (typename.equals("项目")) {
            return 2;
        } else if (typename.equals("办公")) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Validation stops at the first failure with a toast: a visit type must be chosen, and the
     * note must be non-empty and under 2000 characters.
     */
    public void saveData(View view) {
        String visitTypeName = sp_visittype.getSelectedItem().toString();
        if (StringUtil.IsNullOrEmpty(visitTypeName)) {
            FormUtil.toast(this, "请填写回访类型!");
            return;
        }
        String note = txt_note.getText().toString();
        if (StringUtil.IsNullOrEmpty(note)) {
            FormUtil.toast(this, "请填写回访内容!");
            return;
        }
        // A note of exactly 2000 characters is rejected; the longest one accepted has 1999.
        if (note.length() >= 2000) {
            FormUtil.toast(this, "不可以超过2000字!");
            return;
        }

        item.setFvisitTypeid(getTypeid(visitTypeName));
        item.setFnote(note);
        item.setFplan(txt_plan.getText().toString());

        // Labels are appended in fixed box order, each followed by a comma, and the trailing comma
        // is stripped afterwards. Example: with only cbzl and cbwx ticked, the result is two
        // labels joined by one comma. With no box ticked it stays empty.
        String problemtype = "";
        if (cbzl.isChecked()) {
            problemtype = problemtype + "质量,";
        }
        if (cbjg.isChecked()) {
            problemtype = problemtype + "价格,";
        }
        if (cbbj.isChecked()) {
            problemtype = problemtype + "报价,";
        }
        if (cbys.isChecked()) {
            problemtype = problemtype + "应收,";
        }
        if (cbzz.isChecked()) {
            problemtype = problemtype + "资质,";
        }
        if (cbps.isChecked()) {
            problemtype = problemtype + "配送,";
        }
        if (cbwx.isChecked()) {
            problemtype = problemtype + "维修,";
        }
        if (cbqh.isChecked()) {
            problemtype = problemtype + "缺货,";
        }
        if (cbqd.isChecked()) {
            problemtype = problemtype + "渠道,";
        }
        if (cbqt.isChecked()) {
            problemtype = problemtype + "其它服务类,";
        }
        item.setFproblemType(StringUtil.TrimEnd(problemtype, ","));
        // Gives 0 when no real project is selected, which includes every stored visit, since its
        // spinner has no project list.
        item.setFprojectid(getprojectvalue());
        item.setFprogress(txt_fprogress.getText().toString());
        item.setFneed(txt_fneed.getText().toString());

        // The whole item goes as one JSON string under data. fvisitid carries myid, and fid is
        // still 0 for a new visit, which the reply handling checks before it adopts the returned
        // id.
        String jsondata = AliJsonUtil.getJsonFromObj(item);
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fvisitid", myid);
        params.put("fid", fid);
        params.put("data", jsondata);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.VisitSave, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject response) {
                if (response == null) {
                    return;
                }
                try {
                    String strjson = response.getProperty(0).toString();
                    HashMap<String, Object> map = AliJsonUtil.decodeMap(strjson);
                    String msg = map.get("message").toString();
                    // The server message is toasted whether or not the save worked; only a success
                    // value of 1 goes on to the steps below.
                    int success = UnitUtil.BoolToInt(map.get("success"));
                    FormUtil.toast(VisititemActivity.this, msg);
                    if (success == 1) {
                        if (fid == 0) {
                            // For a new visit the server-assigned id replaces 0, so the plan entry
                            // update below receives the real record id.
                            fid = UnitUtil.ToInt(map.get("id"));
                        }
                        // Only a form opened from a plan entry (myid) writes the visit back to it.
                        if (myid != 0)
                            ZGdayplanitemActivity.zgdayplanitemActivity.setVisiteResults(fid);//更新回访结果
                        // The form closes only after a successful save; otherwise it stays open
                        // with the entered data.
                        finish();
                    }

                } catch (Exception ex) {
                    Log.d(WSDef.VisitSave, ex.getMessage());
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.d(WSDef.VisitSave, ex.getMessage());
            }
        }, this, TipDef.saveing);
    }

    //点击返回
    public void clickFeedBack(View view) {
        // Closes without saving, so nothing entered on the form is sent.
        finish();
    }
}

/*
 * Shows one customer visit record as a form and saves it through the MPVisitSave web service.
 * initView reads fid from the intent extras: 0 means a new record seeded from extras and the
 * user's group, while any other value fetches the stored record via GetMPVisitItem and binds its
 * first row. saveData validates the type and note, copies them into the shared MPVisititem,
 * serializes it to JSON and sends it with fid and myid. A successful save may report the record id
 * to ZGdayplanitemActivity before the screen closes.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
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
import com.lorvato.xfsapp.model.MPVisititem;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class MPvisititemActivity extends Activity {

    private static final String TAG = "MPvisititemActivity";
    /**
     * Record id; 0 for a new record until a successful save replaces it with the id the server
     * returns.
     */
    private int fid;
    /**
     * Read from extras only for new records, so it stays 0 when editing; a non-zero value makes a
     * successful save report back to the day-plan screen.
     */
    private int myid;
    /**
     * Filled piecemeal: customer id for new records, clue id from bindForm for stored ones, and
     * type and description at save time.
     */
    private MPVisititem item;

    private EditText txt_note;
    private EditText txt_custname;
    private EditText txt_groupname;
    private EditText txt_visitterName;
    private EditText txt_txtvisitterDate;
    private EditText txt_checkNote;
    private EditText txt_checkName;
    private EditText txt_checkDate;
    private Spinner sp_visittype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpvisititem);
        initView();
    }

    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        // getExtras is dereferenced directly, so callers must start this activity with an extras
        // bundle carrying fid.
        this.fid = bundle.getInt("fid");

        txt_custname = (EditText) findViewById(R.id.txt_custname);
        txt_groupname = (EditText) findViewById(R.id.txt_groupname);
        txt_note = (EditText) findViewById(R.id.txt_note);
        txt_visitterName = (EditText) findViewById(R.id.txt_visitterName);
        txt_txtvisitterDate = (EditText) findViewById(R.id.txt_txtvisitterDate);

        txt_checkNote = (EditText) findViewById(R.id.txt_checkNote);
        txt_checkName = (EditText) findViewById(R.id.txt_checkName);
        txt_checkDate = (EditText) findViewById(R.id.txt_checkDate);

        sp_visittype = (Spinner) findViewById(R.id.sp_visittype);
        // Choices come from the visitType_array resource; saveData sends the selected text itself,
        // not its position.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.visitType_array,
                R.layout.support_simple_spinner_dropdown_item);
        sp_visittype.setAdapter(adapter);

        item = new MPVisititem();
        if (this.fid == 0) {
            this.myid = bundle.getInt("myid");

            item.setfCustomerID(bundle.getInt("fcustomerid"));

            txt_custname.setText(bundle.getString("fcustomername"));
            txt_groupname.setText(UserDef.fgroupname);
        } else {
            initData();
        }
    }

    public void initData() {
        SimpleArrayMap<String, Object> maps = new SimpleArrayMap<String, Object>();
        maps.put("fid", fid);
        maps.put("fuserid", UserDef.fuserid);
        maps.put("fgroupid", UserDef.fgroupid);

        WebServiceUtils.call(WSDef.GetMPVisitItem,
                maps,
                new WebServiceUtils.Response() {
                    @Override
                    public void onSuccess(SoapObject response) {
                        if (response == null) return;
                        try {
                            Log.d("ret", response.toString());
                            String str = response.getProperty(0).toString();
                            ArrayList<HashMap<String, Object>> array = AliJsonUtil.decodeList(str);
                            // The reply is decoded as a JSON array and only its first element is
                            // bound; an empty array leaves the form blank.
                            if (array.size() > 0) {
                                HashMap<String, Object> data = array.get(0);
                                bindForm(data);
                            }
                        } catch (Exception ex) {
                            Log.d("GetMPVisitItem:", ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                    }
                });
    }

    /**
     * An exception from a converter or date format propagates to onSuccess's catch, which logs it,
     * so fields after the failing one stay unset.
     */
    private void bindForm(HashMap<String, Object> data) throws Exception {
        item.setfClueID(UnitUtil.ToInt(data.get("fClueID")));
        txt_custname.setText(UnitUtil.ToString(data.get("fname")));
        FormUtil.setSpinnerItemSelectedByValue(sp_visittype, UnitUtil.ToString(data.get("ftype")));


        txt_groupname.setText(UnitUtil.ToString(data.get("fgroupname")));

        txt_note.setText(UnitUtil.ToString(data.get("fnote")));
        txt_visitterName.setText(UnitUtil.ToString(data.get("fusername")));
        // Both dates are converted from the server value and shown as yyyy-MM-dd text without a
        // time part.
        txt_txtvisitterDate.setText(DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime(data.get("fvisitterDate"))));
        txt_checkNote.setText(UnitUtil.ToString(data.get("fchecknote")));
        txt_checkName.setText(UnitUtil.ToString(data.get("fcheckername")));
        txt_checkDate.setText(DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoJavaTime(data.get("fcheckdate"))));
    }


    public void saveData(View view) {
        String ftype = sp_visittype.getSelectedItem().toString();
        if (StringUtil.IsNullOrEmpty(ftype)) {
            FormUtil.toast(this, "请填写回访类型!");
            return;
        }


        String fdescripyion = txt_note.getText().toString();
        if (StringUtil.IsNullOrEmpty(fdescripyion)) {
            FormUtil.toast(this, "请填写回访内容!");
            return;
        } else if (fdescripyion.length() >= 2000) {
            FormUtil.toast(this, "不可以超过2000字!");
            return;
        }


        item.setfType(ftype);
        item.setfDescription(fdescripyion);

        // Serialized only after type and description are set, so the JSON carries the current form
        // values.
        String jsondata = AliJsonUtil.getJsonFromObj(item);
        SimpleArrayMap<String, Object> maps = new SimpleArrayMap<String, Object>();
        // myid goes out as fvisitid alongside fid, which is still 0 for a record never saved.
        maps.put("fvisitid", myid);
        maps.put("fid", fid);
        maps.put("data", jsondata);
        maps.put("fuserid", UserDef.fuserid);
        maps.put("fgroupid", UserDef.fgroupid);

        WebServiceUtils.call(WSDef.MPVisitSave,
                maps,
                new WebServiceUtils.Response() {
                    @Override
                    public void onSuccess(SoapObject response) {
                        if (response == null) return;
                        try {
                            String str = response.getProperty(0).toString();
                            HashMap<String, Object> ret = AliJsonUtil.decodeMap(str);
                            String msg = ret.get("message").toString();
                            int succ = UnitUtil.BoolToInt(ret.get("success"));
                            FormUtil.toast(MPvisititemActivity.this, msg);
                            // On failure only the server's message is shown and the form stays
                            // open for another attempt.
                            if (succ == 1) {
                                // A new record takes the server's id first, so the value reported
                                // to the day-plan screen through its static zgdayplanitemActivity
                                // reference is the saved id rather than 0.
                                if (fid == 0) {
                                    fid = UnitUtil.ToInt(ret.get("id"));
                                }
                                //存回访结果
                                if (myid != 0)
                                    ZGdayplanitemActivity.zgdayplanitemActivity.setVisiteResults(fid);

                                // Closes only after a successful save.
                                MPvisititemActivity.this.finish();
                            }
                        } catch (Exception ex) {
                            Log.d(WSDef.MPVisitSave, ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.d(WSDef.MPVisitSave, ex.getMessage());
                    }
                },
                MPvisititemActivity.this,
                TipDef.saveing);

    }

    public void clickFeedBack(View view) {
        this.finish();
    }
}

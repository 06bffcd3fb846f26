/*
 * Edits one inquiry bill entry, either an existing one taken from the list screen or a new one,
 * then saves it through a web service. initView reads the intent extras and chooses or builds the
 * entry, then bind fills the fields and locks one group of them depending on the bill's state.
 * Four text watchers keep the wholesale and latest prices in step with their markup rates,
 * computed against the cost field; the shared havlink flag stops them from triggering each other.
 * selectUnit opens a picker that reports back through linkData. saveData validates the form,
 * copies it into the entry, posts it as JSON and, on success, hands the entry back to the list
 * screen.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.iface.IXjlink;
import com.lorvato.xfsapp.model.Xjlink;
import com.lorvato.xfsapp.model.XsxjBillEntry;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateTimePickDialogUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * Implements IXjlink so the unit picker can return its choice to linkData; selectUnit registers
 * this instance as the picker's callback.
 */
public class XJptitemActivity extends Activity implements IXjlink {
    private EditText txt_fname;
    private EditText txt_fmodel;
    private EditText txt_funit1name;
    private EditText txt_fqty;
    private EditText txt_fspms;
    private EditText txt_fpinp;
    private EditText txt_fcustomertime;
    private EditText txt_fcgxjtime;
    private EditText txt_fishs;
    private EditText txt_fcb;
    private EditText txt_fprice;
    private EditText txt_fjhdate;
    private EditText txt_fbjnote;
    private EditText txt_fpf; //批发报价
    private EditText txt_fzx; //最新报价
    private EditText txt_fyclx;
    private EditText txt_fyclxname;
    private EditText txt_fpfjj; //批发加价率
    private EditText txt_fzxjj; //最新加价率
    private EditText txt_remark;

    /**
     * Set in initView from the intent extras. It decides whether the entry comes from the list
     * screen or is newly built, and it is sent with the save request.
     */
    private boolean isedit;
    //当前明细
    private XsxjBillEntry item;
    private static final String TAG = "XJptitemActivity";

    //为 false 时暂停价格与加价率的联动计算，防止互相触发
    private boolean havlink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, because it looks up views; it also sets isedit,
        // which the check below reads.
        setContentView(R.layout.activity_xjptitem);

        initView();
        if (isedit) {
            //输入法弹出时平移窗口
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public void initView() {
        Bundle bundlexjmx = this.getIntent().getExtras();
        // Both paths need fentryid. In edit mode it confirms that the list screen's current entry
        // is the one this screen was opened for.
        int fentryid = bundlexjmx.getInt("fentryid");
        isedit = bundlexjmx.getBoolean("isedit");
        if (isedit) {
            // item shares the list screen's current entry object, so the setters in saveData
            // change that object directly.
            item = XJptlistActivity.xjptlistActivity.item_Cur;
            if (item.getFENTRYID() != fentryid) {
                FormUtil.toast(this, "系统参数错误！");
                // On a mismatch the screen closes, and the return skips the view lookups and bind.
                finish();
                return;
            }
            //不可编辑
            if (XJptlistActivity.xjptlistActivity.xjtabActivity.xsxjbill.getFSTATEID() == 1 && item.getFCB() == 0) {
                Button btnsave = (Button) this.findViewById(R.id.btnsave);
                btnsave.setEnabled(false);
            }
        } else {
            int fid = bundlexjmx.getInt("fid");
            // A new entry gets only its entry id, its parent id from the "fid" extra and type 1;
            // every other field keeps its default.
            item = new XsxjBillEntry();
            item.setFENTRYID(fentryid);
            item.setFPARENTID(fid);
            item.setFTYPE(1);
        }

        txt_fname = (EditText) findViewById(R.id.txt_fname);
        txt_fmodel = (EditText) findViewById(R.id.txt_fmodel);
        txt_funit1name = (EditText) findViewById(R.id.txt_funit1name);
        txt_fqty = (EditText) findViewById(R.id.txt_fqty);
        txt_fspms = (EditText) findViewById(R.id.txt_fspms);
        txt_fpinp = (EditText) findViewById(R.id.txt_fpinp);
        txt_fcustomertime = (EditText) findViewById(R.id.txt_fcustomertime);
        txt_fcgxjtime = (EditText) findViewById(R.id.txt_fcgxjtime);
        txt_fishs = (EditText) findViewById(R.id.txt_fishs);
        txt_fcb = (EditText) findViewById(R.id.txt_fcb);
        txt_fprice = (EditText) findViewById(R.id.txt_fprice);
        txt_fjhdate = (EditText) findViewById(R.id.txt_fjhdate);
        txt_fbjnote = (EditText) findViewById(R.id.txt_fbjnote);
        txt_fpf = (EditText) findViewById(R.id.txt_fpf);
        txt_fzx = (EditText) findViewById(R.id.txt_fzx);
        txt_fyclx = (EditText) findViewById(R.id.txt_fyclx);
        txt_fyclxname = (EditText) findViewById(R.id.txt_fyclxname);
        txt_fpfjj = (EditText) findViewById(R.id.txt_fpfjj);
        txt_fzxjj = (EditText) findViewById(R.id.txt_fzxjj);
        txt_remark = (EditText) findViewById(R.id.txt_remark);

        // bind runs before the watchers are attached and while havlink is still false, so filling
        // the fields causes no price or rate recalculation.
        this.bind(item);

        //客户要求到货时间
        txt_fcustomertime.setOnClickListener(new View.OnClickListener() {
            //创建对话框显示Dialog
            @Override
            public void onClick(View v) {
                String olddate = txt_fcustomertime.getText().toString();
                // The field's current text is passed as the starting value, and the dialog writes
                // the chosen date back into the same field.
                DateTimePickDialogUtil dialog = new DateTimePickDialogUtil(XJptitemActivity.this, olddate);
                dialog.dateTimePicKDialog(txt_fcustomertime);
            }
        });

        //采购询价时间
        txt_fcgxjtime.setOnClickListener(new View.OnClickListener() {
            //创建对话框显示Dialog
            @Override
            public void onClick(View v) {
                String olddate = txt_fcgxjtime.getText().toString();
                DateTimePickDialogUtil dialog = new DateTimePickDialogUtil(XJptitemActivity.this, olddate);
                dialog.dateTimePicKDialog(txt_fcgxjtime);
            }
        });

        txt_fpf.addTextChangedListener(fpftextWatcher);
        txt_fzx.addTextChangedListener(fzxtextWatcher);
        txt_fpfjj.addTextChangedListener(fpfjjtextWatcher);
        txt_fzxjj.addTextChangedListener(fzxjjtextWatcher);

        // Linkage is enabled only now, once the fields are filled and the watchers are attached.
        havlink = true;
    }

    private void bind(XsxjBillEntry item) {
        txt_fname.setText(item.getFNAME());
        txt_fmodel.setText(item.getFMODEL());
        txt_funit1name.setText(item.getFUNIT1NAME());
        // Quantity is shown only when it is positive, so a new entry shows an empty field instead
        // of 0.0.
        if (item.getFQTY() > 0) {
            txt_fqty.setText("" + item.getFQTY());
        }
        txt_fspms.setText(item.getFSPMS());
        txt_fpinp.setText(item.getFPINP());
        if (!DateUtil.isempty(item.getFCUSTOMERTIME())) {
            // Formatted with DateTimePickDialogUtil.dateformat, the same pattern saveData uses to
            // parse the text back.
            txt_fcustomertime.setText(DateUtil.toDate(DateTimePickDialogUtil.dateformat, item.getFCUSTOMERTIME()));
        }

        if (!DateUtil.isempty(item.getFCGXJTIME())) {
            txt_fcgxjtime.setText(DateUtil.toDate(DateTimePickDialogUtil.dateformat, item.getFCGXJTIME()));
        }

        // FISHS of 1 shows as tax-inclusive and any other value as tax-exclusive; saveData never
        // reads this text back.
        txt_fishs.setText(item.getFISHS() == 1 ? "含税" : "不含税");
        // Cost is always shown, even when it is 0; all four watchers divide or multiply by this
        // field's value.
        txt_fcb.setText("" + item.getFCB());
        txt_fprice.setText("" + item.getFPRICE());
        txt_fjhdate.setText("" + item.getFJHDATE());
        txt_remark.setText(item.getFNOTE());
        txt_fbjnote.setText(item.getFBJNOTE());

        // Prices appear only when positive, while both markup rates are always written, even when
        // 0.
        if (item.getFPF() > 0) {
            txt_fpf.setText("" + item.getFPF());
        }
        if (item.getFZX() > 0) {
            txt_fzx.setText("" + item.getFZX());
        }
        txt_fyclx.setText(item.getFYCLX());
        txt_fyclxname.setText(item.getFYCLXNAME());
        txt_fpfjj.setText("" + item.getFPFJJ());
        txt_fzxjj.setText("" + item.getFZXJJ());

        // When the bill state is 0 or lower, the price and rate fields are locked and the item
        // details stay editable. Otherwise it is the reverse: the details and the customer link
        // button are locked and pricing is open.
        if (XJptlistActivity.xjptlistActivity.xjtabActivity.xsxjbill.getFSTATEID() <= 0) {
            txt_fzx.setEnabled(false);
            txt_fpf.setEnabled(false);
            txt_fpfjj.setEnabled(false);
            txt_fzxjj.setEnabled(false);
        } else {
            txt_fname.setEnabled(false);
            txt_fmodel.setEnabled(false);
            txt_funit1name.setEnabled(false);
            txt_fqty.setEnabled(false);
            txt_fspms.setEnabled(false);
            txt_fpinp.setEnabled(false);
            txt_fcustomertime.setEnabled(false);
            txt_fcgxjtime.setEnabled(false);
            ImageButton btnlink = findViewById(R.id.btnlinkcust);
            btnlink.setEnabled(false);
        }
    }

    public void saveData(View view) {
        try {

            // The required-arrival time and a unit are mandatory. FUNIT stays 0 until linkData
            // sets it or an edited entry already carries one.
            if (StringUtil.IsNullOrEmpty(txt_fcustomertime.getText().toString())) {
                FormUtil.toast(XJptitemActivity.this, "要求到货时间不能为空！");
                return;
            }

            if (item.getFUNIT() == 0) {
                FormUtil.toast(XJptitemActivity.this, "计量单位不能为空！");
                return;
            }

            // Only these fields are copied back. Cost, price, plan date, quote note and the FYCLX
            // values keep whatever item already held.
            item.setFNAME(txt_fname.getText().toString());
            item.setFMODEL(txt_fmodel.getText().toString());
            // A parse exception anywhere in this block is caught below and shown as a validation
            // error. Setters that already ran stay applied to item.
            item.setFQTY(UnitUtil.ToDouble(txt_fqty.getText()));
            item.setFSPMS(txt_fspms.getText().toString());
            item.setFPINP(txt_fpinp.getText().toString());
            item.setFPF(UnitUtil.ToDouble(txt_fpf.getText()));
            item.setFPFJJ(UnitUtil.ToDouble(txt_fpfjj.getText()));
            item.setFZX(UnitUtil.ToDouble(txt_fzx.getText()));
            item.setFZXJJ(UnitUtil.ToDouble(txt_fzxjj.getText()));

            item.setFCUSTOMERTIME(UnitUtil.ToJavaTime(txt_fcustomertime.getText().toString(), DateTimePickDialogUtil.dateformat));
            item.setFNOTE(UnitUtil.ToString(txt_remark.getText().toString()));
            // The purchase inquiry time is optional; if it is left empty, item keeps its earlier
            // value.
            if (!StringUtil.IsNullOrEmpty(txt_fcgxjtime.getText().toString())) {
                item.setFCGXJTIME(UnitUtil.ToJavaTime(txt_fcgxjtime.getText().toString(), DateTimePickDialogUtil.dateformat));
            }

        } catch (Exception ex) {
            FormUtil.toast(XJptitemActivity.this, "验证错误：" + ex.getMessage());
            return;
        }

        // The entry goes out as JSON together with the edit flag and the current user's fpsnid.
        // The TipDef.saveing text is passed to the call as well.
        String data = AliJsonUtil.getJsonFromObj(item);
        SimpleArrayMap<String, Object> p = new SimpleArrayMap<>();
        p.put("data", data);
        p.put("isedit", isedit);
        p.put("fpsnid", UserDef.fpsnid);
        WebServiceUtils.call(WSDef.SaveXsxjBillEntry, p, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                // A null result ends the callback without any message.
                if (result == null) {
                    return;
                }
                try {

                    // The first property of the response is a JSON map holding "message" and
                    // "success". The message is shown whether or not the save succeeded.
                    String json = result.getProperty(0).toString();
                    HashMap map = AliJsonUtil.decodeMap(json);
                    String message = map.get("message").toString();
                    int success = UnitUtil.BoolToInt(map.get("success"));

                    FormUtil.toast(XJptitemActivity.this, message);

                    if (success == 1) {//保存成功
                        //刷新父亲页面
                        XJptlistActivity.xjptlistActivity.saveItem(item);
                        XJptlistActivity.xjptlistActivity.onFinish();
                        XJptitemActivity.this.finish();

                    }

                } catch (Exception ex) {
                    // Errors while reading the response are only logged, so the user sees no
                    // feedback.
                    Log.d(WSDef.SaveXsxjBillEntry, ex.getMessage());
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.d(WSDef.SaveXsxjBillEntry, ex.getMessage());
            }
        }, XJptitemActivity.this, TipDef.saveing);
    }

    public void selectUnit(View view) {
        // The static callback must be set before launch so the picker can reach this instance's
        // linkData.
        XjlinkActivity.ixjlink = XJptitemActivity.this;
        Intent intent = new Intent(XJptitemActivity.this, XjlinkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("xjtype", "Xj_Unit");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void linkData(String xjtype, Xjlink xjlink) {
        switch (xjtype) {
            case "Xj_Unit":
                // Only "Xj_Unit" is handled. It sets both the unit id, which the check in saveData
                // needs, and the displayed name.
                item.setFUNIT(xjlink.getFid());
                item.setFUNIT1NAME(xjlink.getFname());
                txt_funit1name.setText(xjlink.getFname());
                break;
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }

    //批发
    private TextWatcher fpftextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Wholesale markup is the ratio price / cost. For example, cost 80 and wholesale 100
            // give 100 / 80 = 1.25, scaled to 3 places by ToScale.
            String cb = txt_fcb.getText().toString();
            // Returns when the cost is empty, or when havlink is false because another watcher is
            // currently writing a field; otherwise the two fields would keep rewriting each other.
            if (StringUtil.IsNullOrEmpty(cb) || !havlink)
                return;
            // Cleared before setText, so the rate watcher fired by it returns at once. It is
            // restored afterwards even when parsing fails, since the catch swallows the error.
            havlink = false;
            try {
                double pf = UnitUtil.ToDouble(txt_fpf.getText().toString());
                double _cb = UnitUtil.ToDouble(cb);
                double jj = UnitUtil.ToScale((pf / _cb), 3);
                txt_fpfjj.setText("" + jj);
            } catch (Exception ex) {

            }
            havlink = true;
        }
    };
    //最新价格
    private TextWatcher fzxtextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            String cb = txt_fcb.getText().toString();
            if (StringUtil.IsNullOrEmpty(cb) || !havlink)
                return;
            havlink = false;
            try {
                double price = UnitUtil.ToDouble(txt_fzx.getText().toString());
                double _cb = UnitUtil.ToDouble(cb);
                // Latest markup is relative to cost, unlike the wholesale ratio. For example, cost
                // 80 and latest price 100 give (100 - 80) / 80 = 0.25.
                double jj = UnitUtil.ToScale(((price - _cb) / _cb), 3);
                txt_fzxjj.setText("" + jj);
            } catch (Exception ex) {

            }
            havlink = true;
        }
    };
    //批发加价率
    private TextWatcher fpfjjtextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            String cb = txt_fcb.getText().toString();
            if (StringUtil.IsNullOrEmpty(cb) || !havlink)
                return;
            // Same guard as the price watchers, so the price written below does not recompute this
            // rate.
            havlink = false;
            try {
                double _jj = UnitUtil.ToDouble(txt_fpfjj.getText().toString());
                double _cb = UnitUtil.ToDouble(cb);
                // Inverse of the wholesale ratio: rate 1.25 at cost 80 gives 1.25 × 80 = 100.0.
                double _price = UnitUtil.ToScale((_jj * _cb), 3);
                txt_fpf.setText("" + _price);
            } catch (Exception ex) {

            }
            havlink = true;
        }
    };
    //最新加价率
    private TextWatcher fzxjjtextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            String cb = txt_fcb.getText().toString();
            if (StringUtil.IsNullOrEmpty(cb) || !havlink)
                return;
            havlink = false;
            try {
                double jj = UnitUtil.ToDouble(txt_fzxjj.getText().toString());
                double _cb = UnitUtil.ToDouble(cb);
                // Inverse of the latest markup: rate 0.25 at cost 80 gives 0.25 × 80 + 80 = 100.0.
                double _price = UnitUtil.ToScale((jj * _cb + _cb), 3);
                txt_fzx.setText("" + _price);
            } catch (Exception ex) {

            }
            havlink = true;
        }
    };
}

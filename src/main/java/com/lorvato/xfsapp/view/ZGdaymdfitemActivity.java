/*
 * Edits a single entry of the modification list, either a new one built from the fentryid passed
 * in or an existing one passed as a parcel. The customer-type spinner decides which type names
 * fill the second spinner. selectCust opens CustlinkActivity, and setCustlink stores the customer
 * id and name it receives. saveData copies the form back into the entry, hands it to
 * ZGdaymdflistActivity through that class's static instance, and closes this screen.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.ZGdaymdflistAdapter;
import com.lorvato.xfsapp.model.Custlink;
import com.lorvato.xfsapp.model.ZGdayBillmdfEntry;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;

public class ZGdaymdfitemActivity extends Activity {
    private static final String TAG = "ZGdaymdfitemActivity";
    public static ZGdaymdfitemActivity zgdaymdfitemActivity;
    private EditText txt_fcustomerName;

    private EditText txt_fchecktypename;
    private EditText txt_fchecknote;

    private ZGdayBillmdfEntry item;
    private boolean isedit;
    /**
     * Last customer type used to fill sp_ftypename. It lets the selection listener skip rebuilding
     * the type list when the value has not changed.
     */
    private String shownCustomertype;
    Spinner sp_fcustomertype;
    Spinner sp_ftypename;
    private EditText txt_fnote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgdaymdfitem);
        zgdaymdfitemActivity = this;
        initView();
    }

    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        // Used only for a new entry. When editing, the whole entry comes from the "item" parcel,
        // entry id included.
        int entryid = bundle.getInt("fentryid");
        isedit = bundle.getBoolean("isedit");
        if (isedit) {
            item = bundle.getParcelable("item");
        } else {
            item = new ZGdayBillmdfEntry();
            item.setFentryid(entryid);
        }
        txt_fcustomerName = (EditText) findViewById(R.id.txt_fcustomerName);
        txt_fnote = (EditText) findViewById(R.id.txt_fnote);
        txt_fchecktypename = (EditText) findViewById(R.id.txt_fchecktypename);
        txt_fchecknote = (EditText) findViewById(R.id.txt_fchecknote);
        sp_fcustomertype = (Spinner) findViewById(R.id.sp_fcustomertype);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.visitType_customertype, R.layout.support_simple_spinner_dropdown_item);
        sp_fcustomertype.setAdapter(adapter);
        sp_ftypename = (Spinner) findViewById(R.id.sp_ftypename);

        sp_fcustomertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // bind has already called changed and picked the stored type. When the listener
                // later fires for that same customer type, the guard keeps that pick instead of
                // rebuilding the adapter and losing it.
                if (!sp_fcustomertype.getSelectedItem().toString().equals(shownCustomertype)) {
                    changed();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        bind();
        // An existing entry that already has a customer id keeps its customer type locked.
        if (isedit && item.getFcustomerid() > 0) {
            sp_fcustomertype.setEnabled(false);
        }
    }

    /**
     * The literal 在档 loads ZGdaymdflistAdapter.zdtype, and any other value loads qztype. A new
     * adapter resets the type selection.
     */
    private void changed() {
        ArrayAdapter tdfunitadapter;
        String selectval = sp_fcustomertype.getSelectedItem().toString();
        shownCustomertype = selectval;
        if (selectval.equals("在档")) {
            tdfunitadapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, ZGdaymdflistAdapter.zdtype);
        } else {
            tdfunitadapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, ZGdaymdflistAdapter.qztype);
        }
        sp_ftypename.setAdapter(tdfunitadapter);
    }

    private void bind() {
        txt_fcustomerName.setText(item.getFcustomerName());
        txt_fnote.setText(item.getFnote());
        // Check type and check note are only shown here. saveData does not write them back.
        txt_fchecktypename.setText(ZGdaymdflistAdapter.getcheckname(item.getFchecktype()));
        txt_fchecknote.setText(item.getFchecknote());
        FormUtil.setSpinnerItemSelectedByValue(sp_fcustomertype, item.getFcustomertype());
        // The type spinner is filled and selected only when a customer type is stored, and the
        // type id is mapped back to its display name for that type.
        if (!StringUtil.IsNullOrEmpty(item.getFcustomertype())) {
            changed();
            FormUtil.setSpinnerItemSelectedByValue(sp_ftypename, ZGdaymdflistAdapter.gettypename(item.getFcustomertype(), item.getFtype()));
        }
    }

    public void editCust(View view) {

    }

    public void selectCust(View view) {
        String ctttype = sp_fcustomertype.getSelectedItem().toString();
        Bundle bundle = new Bundle();
        bundle.putString("customertype", ctttype);
        // Passes the current customer type and formtype 1 to CustlinkActivity.
        bundle.putInt("formtype", 1);
        Intent intent = new Intent(this, CustlinkActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void setCustlink(Custlink item) {
        this.item.setFcustomerid(item.getFcustomerid());
        this.item.setFcustomerName(item.getFcustomername());
        txt_fcustomerName.setText(item.getFcustomername());
        // After a customer is chosen, the type is locked, the same as when editing an entry that
        // has a customer.
        sp_fcustomertype.setEnabled(false);
    }

    public void saveData(View view) {
        String ctttype = sp_fcustomertype.getSelectedItem().toString();
        item.setFcustomertype(ctttype);
        // ftype is stored as an id looked up from the chosen customer type and type name. The
        // customer name is not read from the text field but comes from setCustlink or the original
        // entry.
        item.setFtype(ZGdaymdflistAdapter.gettypeid(ctttype, sp_ftypename.getSelectedItem().toString()));
        item.setFnote(txt_fnote.getText().toString());
        // saveItem must run before onFinish so the list adapter sees the updated entry.
        ZGdaymdflistActivity.zgdaymdflistActivity.saveItem(isedit,item);
        ZGdaymdflistActivity.zgdaymdflistActivity.onFinish();
        this.finish();
    }

    public void clickFeedBack(View view) {
        finish();
    }
}

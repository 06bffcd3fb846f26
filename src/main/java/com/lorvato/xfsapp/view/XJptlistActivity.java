/*
 * Shows the detail entries of the bill held by the parent XJTabActivity tab, and lets the user
 * add, open or delete them. The list on screen is the parent's own xsxjbillEntrys object, so the
 * adapter, the delete callback and saveItem all change the parent's data in place. Adding and
 * editing both launch XJptitemActivity with a bundle of fid, fentryid and isedit. Deleting goes
 * through the DeleteXsxjBillEntry web service and drops the row only when the server reports
 * success. saveItem merges an entry back by FENTRYID, either updating the matching entry or
 * appending a new one.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.collection.SimpleArrayMap;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.XJptlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.XsxjBillEntry;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Must run as a child of an XJTabActivity, because initView casts getParent() to it and
 * immediately writes to it.
 */
public class XJptlistActivity extends Activity {

    private static final String TAG = XJptlistActivity.class.getSimpleName();

    /**
     * Assigned in initData to the very same list as xjtabActivity.xsxjbillEntrys, not a copy, so
     * removing from it also removes from the parent.
     */
    private List<XsxjBillEntry> resultData; // 列表数据

    private XJptlistAdapter resultAdapter;

    private ListView listView;

    /**
     * Set in initView. Every piece of bill state (fid, xsxjbill, xsxjbillEntrys) is read through
     * this reference.
     */
    public com.lorvato.xfsapp.view.XJTabActivity xjtabActivity;

    /**
     * Remembers the last row the user tapped to edit; it is set just before the editor is started.
     */
    public XsxjBillEntry item_Cur;

    /**
     * Any message, whatever its what value, only rebuilds the list through getResultData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getResultData();
        }
    };

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static com.lorvato.xfsapp.view.XJptlistActivity xjptlistActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xjptlist);
        xjptlistActivity = this;
        // initView must come first: initData reads xjtabActivity, and onFinish uses listView, and
        // initView assigns both.
        initView();
        initData();
    }

    /**
     * Returns the largest FENTRYID among the parent's entries, or 0 when the list is empty. For
     * example, ids 1, 2 and 5 give 5. Gaps left by deleted ids are not reused.
     */
    public int getmax()
    {
        int imax = 0;
        for(XsxjBillEntry tmp : xjtabActivity.xsxjbillEntrys)
        {
            if(tmp.getFENTRYID() > imax)
            {
                imax = tmp.getFENTRYID();
            }
        }

        return imax;
    }

    public void initView() {
        xjtabActivity = (XJTabActivity)getParent();
        xjtabActivity.xjptlistActivity = this;

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fid of zero or less means the bill header has no server id yet, so detail
                // lines cannot be attached to it.
                if(xjtabActivity.fid <= 0)
                {
                    Snackbar.make(view, "单据未保存不能新增明细！", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    return;
                }

                Intent intent = new Intent(XJptlistActivity.this,XJptitemActivity.class);
                // A new entry id is one above the current maximum; with no entries yet it becomes
                // 1.
                int entid = getmax()+1;
                Bundle bundle = new Bundle();
                bundle.putInt("fid",xjtabActivity.fid);
                bundle.putInt("fentryid",entid);
                // isedit false tells the editor to create a new entry rather than load an existing
                // one.
                bundle.putBoolean("isedit", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //操作、、提交按钮隐藏
        if(xjtabActivity.xsxjbill.getFSTATEID() > 0 )
        {
            // Only the add button is hidden once the bill's state id is above zero; tapping and
            // long-pressing rows stay active.
            fab.setVisibility(View.INVISIBLE);
        }

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Editing passes the entry's own FPARENTID as fid, not the tab's fid.
                XsxjBillEntry item = (XsxjBillEntry) listView.getItemAtPosition(position);
                Intent intent = new Intent(XJptlistActivity.this,XJptitemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fid", item.getFPARENTID());
                bundle.putInt("fentryid",item.getFENTRYID());
                bundle.putBoolean("isedit", true);
                item_Cur = item;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int index,
                                           long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(XJptlistActivity.this);
                builder.setMessage("确定删除?");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is looked up when OK is pressed, using the index
                                // captured at the moment of the long press.
                                final XsxjBillEntry item = (XsxjBillEntry) listView.getItemAtPosition(index);
                                SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
                                map.put("fid", item.getFPARENTID() );
                                map.put("fentryid",item.getFENTRYID());
                                map.put("fuserid", UserDef.fuserid);
                                map.put("fgroupid",UserDef.fgroupid);
                                WebServiceUtils.call(WSDef.DeleteXsxjBillEntry, map, new WebServiceUtils.Response() {
                                    @Override
                                    public void onSuccess(SoapObject object) {
                                        if (null == object)
                                            return;
                                        try {
                                            // The reply's first property is a JSON string carrying
                                            // "message" and "success". The message is shown
                                            // whether or not the delete succeeded.
                                            String ret  = object.getProperty(0).toString();
                                            java.util.Map<String,Object> retmap = AliJsonUtil.decodeMap(ret);

                                            String msg = retmap.get("message").toString();
                                            // Only a success flag that converts to 1 counts as
                                            // deleted; any other value leaves the list untouched.
                                            int rets = UnitUtil.BoolToInt(retmap.get("success"));
                                            FormUtil.toast(XJptlistActivity.this,msg);

                                            if (rets == 1) {
                                                // 可在此更新 UI
                                                resultData.remove(item);
                                                FormUtil.toast(XJptlistActivity.this,"删除成功！");
                                                // Because resultData is the parent's list, the
                                                // remove above has already updated the parent too;
                                                // this call only redraws the rows.
                                                resultAdapter.notifyDataSetChanged();
                                            }

                                        } catch (Exception e) {
                                            // A missing key makes toString throw; such an error is
                                            // only logged, and the row stays in the list.
                                            Log.d(WSDef.DeleteXsxjBillEntry, e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        Log.d(WSDef.DeleteXsxjBillEntry, e.getMessage());
                                    }
                                }, XJptlistActivity.this, TipDef.deleting);

                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.create().show();

                // Returning true consumes the long press, so the ordinary item click does not also
                // open the editor.
                return true;
            }
        });

    }

    public void initData() {

        // Shares the parent's list instead of copying it, so both screens always see the same
        // entries.
        resultData = xjtabActivity.xsxjbillEntrys;
        getResultData();
    }

    /**
     * No fetch happens here; the data is already in memory, and this simply redraws through
     * onFinish.
     */
    private void getResultData() {
        onFinish();
    }

    /**
     * Creates the adapter only once. The first call attaches it to the list view, and later calls
     * only notify it of changes.
     */
    public void onFinish() {
        if (resultAdapter == null) {
            resultAdapter = new XJptlistAdapter(this, resultData, R.layout.item_xjptlist);
        }
        listView.setVisibility(View.VISIBLE);
        if (listView.getAdapter() == null) {
            listView.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Finds the entry with the same FENTRYID and copies the edited fields into that existing
     * object, which keeps the adapter's reference valid. If none matches, the new entry is
     * appended and the tab title receives the new count. Example: with ids 1 and 2, saving id 2
     * updates it in place, while saving id 3 appends it and passes 3 to setPtTitle.
     */
    public void saveItem(XsxjBillEntry itemsave){

        boolean blool=false;

        int ientid = itemsave.getFENTRYID();
        for(XsxjBillEntry entry : xjtabActivity.xsxjbillEntrys)
        {
            if(entry.getFENTRYID() == ientid)
            {
                blool = true;

                entry.setFTYPE(itemsave.getFTYPE());
                entry.setFITEMID(itemsave.getFITEMID());
                entry.setFNUMBER(itemsave.getFNUMBER());
                entry.setFNAME(itemsave.getFNAME());
                entry.setFMODEL(itemsave.getFMODEL());
                entry.setFUNIT(itemsave.getFUNIT());
                entry.setFUNIT1NAME(itemsave.getFUNIT1NAME());
                entry.setFQTY(itemsave.getFQTY());
                entry.setFSPMS(itemsave.getFSPMS());
                entry.setFCUSTOMERTIME(itemsave.getFCUSTOMERTIME());
                entry.setFCGXJTIME(itemsave.getFCGXJTIME());
                entry.setFPINP(itemsave.getFPINP());
                entry.setFPF(itemsave.getFPF());
                entry.setFPFJJ(itemsave.getFPFJJ());
                entry.setFZX(itemsave.getFZX());
                entry.setFZXJJ(itemsave.getFZXJJ());
                entry.setFEFJID(itemsave.getFEFJID());

                // Ids are expected to be unique, so the scan stops at the first match.
                break;
            }
        }

        if(blool == false)
        {
            xjtabActivity.xsxjbillEntrys.add(itemsave);
            xjtabActivity.setPtTitle(xjtabActivity.xsxjbillEntrys.size());
        }


    }

    /**
     * Closes this screen. It is public with a single View parameter, which is the shape Android
     * needs for a layout onClick handler.
     */
    public void clickFeedBack(View v) {
        finish();
    }

}

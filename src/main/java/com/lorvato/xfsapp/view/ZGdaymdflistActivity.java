/*
 * Tab page that lists the modification entries held in ZGdayTabActivity.zgbillmdfEntrys and lets
 * the user add, edit or delete them. resultData is the same list object as the tab's, so adds,
 * edits and removals made here appear in the tab's data directly. New and edited entries are built
 * in ZGdaymdfitemActivity, which calls saveItem and then onFinish through the static instance.
 * initView must run before initData because initData reads the parent tab it stores.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.ZGdaymdflistAdapter;
import com.lorvato.xfsapp.model.ZGdayBillmdfEntry;
import com.lorvato.xfsapp.utils.FormUtil;

import java.util.List;

public class ZGdaymdflistActivity extends Activity {
    private static final String TAG = "ZGdaymdflistActivity";
    public static ZGdaymdflistActivity zgdaymdflistActivity;
    private ZGdayTabActivity zgdayTabActivity;
    private List<ZGdayBillmdfEntry> resultData; // 单据列表数据源
    private ZGdaymdflistAdapter resultAdapter;
    private ListView listView;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getResultData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgdaymdflist);
        zgdaymdflistActivity = this;
        this.initView();
        this.initData();
    }

    /**
     * Highest fentryid in the tab's entries, or 0 when there are none. Example: ids 1, 3, 2 give
     * 3, so the next new entry gets 4.
     */
    public int getmax() {
        int maxentryid = 0;
        for (ZGdayBillmdfEntry item : zgdayTabActivity.zgbillmdfEntrys) {
            if (item.getFentryid() > maxentryid) {
                maxentryid = item.getFentryid();
            }
        }
        return maxentryid;
    }

    public void initView() {
        // Requires this screen to be hosted as a child of ZGdayTabActivity, otherwise the cast
        // fails. The tab is also given a reference back to this page.
        zgdayTabActivity = (ZGdayTabActivity) this.getParent();
        zgdayTabActivity.zgdaymdflistActivity = this;
        //新增
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =
                        new Intent(ZGdaymdflistActivity.this, ZGdaymdfitemActivity.class);
                int fid = getmax() + 1;
                Bundle bundle = new Bundle();
                bundle.putInt("fentryid", fid);
                bundle.putBoolean("isedit", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        /**
         * 列表控件
         */
        // 获取单据列表控件
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZGdayBillmdfEntry item = (ZGdayBillmdfEntry) listView.getItemAtPosition(position);
                Intent intent = new Intent(ZGdaymdflistActivity.this, ZGdaymdfitemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fentryid", item.getFentryid());
                bundle.putBoolean("isedit", true);
                // The entry travels as a parcel, so the edit screen works on a separate object,
                // and saveItem copies its fields back by fentryid.
                bundle.putParcelable("item", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int index,
                                           long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ZGdaymdflistActivity.this);
                builder.setMessage("确定删除?");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the entry from the shared list and refreshes the rows. The tab
                        // title count is not updated here.
                        ZGdayBillmdfEntry item = (ZGdayBillmdfEntry) listView.getItemAtPosition(index);
                        resultData.remove(item);
                        FormUtil.toast(ZGdaymdflistActivity.this, "删除成功！");
                        resultAdapter.notifyDataSetChanged();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    /**
     * 单据列表初始化
     */
    public void initData() {
        // Shares the tab's list instead of copying it, so the adapter always reflects the tab's
        // current entries.
        resultData = zgdayTabActivity.zgbillmdfEntrys;
        getResultData();
    }

    /**
     * 获取单据列表数据
     */
    private void getResultData() {
        onFinish();
    }

    /**
     * 单据列表赋值完成
     */
    public void onFinish() {
        // The first call attaches the adapter to the list, and later calls only refresh it.
        if (resultAdapter == null) {
            resultAdapter = new ZGdaymdflistAdapter(this, resultData, R.layout.item_zgdaymdflist);
        }
        listView.setVisibility(View.VISIBLE);
        if (listView.getAdapter() == null) {
            listView.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An edit copies the changed fields onto every entry with a matching fentryid. Check fields
     * are not copied. A new entry is appended and the count on tab 2 is updated.
     */
    public void saveItem(boolean isedit, ZGdayBillmdfEntry item) {
        if (isedit) {
            int fid = item.getFentryid();
            for (ZGdayBillmdfEntry benItem : zgdayTabActivity.zgbillmdfEntrys) {
                if (benItem.getFentryid() == fid) {
                    benItem.setFcustomerid(item.getFcustomerid());
                    benItem.setFcustomerName(item.getFcustomerName());
                    benItem.setFcustomertype(item.getFcustomertype());
                    benItem.setFtype(item.getFtype());
                    benItem.setFnote(item.getFnote());
                    benItem.setFvisitid(item.getFvisitid());
                    benItem.setFlid(item.getFlid());
                }
            }
        } else {
            zgdayTabActivity.zgbillmdfEntrys.add(item);
            // Sets tab 2's title count to the new size of the shared list.
            zgdayTabActivity.setTabTitle(2, zgdayTabActivity.zgbillmdfEntrys.size());
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }
}

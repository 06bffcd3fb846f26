/*
 * Lists the plan entries of a daily summary inside a tab host, which owns the entry list this
 * screen shows. The adapter is built on that same list, so adding, changing or removing entries
 * there is shown after the adapter is refreshed. The floating button opens the entry form for a
 * new entry, a tap opens it for editing, and a long press asks for confirmation before asking the
 * web service to delete the entry. The entry form calls saveItem and onFinish through the static
 * reference to merge a saved entry and redraw the list.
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
import android.widget.ListView;

import androidx.collection.SimpleArrayMap;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.ZGdayplanlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.ZGdayBillplanEntry;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ZGdayplanlistActivity extends Activity {


	private static final String TAG = "ZGdayplanlistActivity";
	/**
	 * Set in onCreate so the entry form can reach this screen.
	 */
	public static ZGdayplanlistActivity zgdayplanlistActivity;
	ZGdayTabActivity zgdayTabActivity;
	private ListView listView;
	/**
	 * Holds the same list object as the tab host's entry list, not a copy.
	 */
	List<ZGdayBillplanEntry> resultData;
	ZGdayplanlistAdapter resultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zgdayplanlist);
		zgdayplanlistActivity = this;
		initView();
		initData();
	}

	/**
	 * Returns the largest entry id in the tab host's list, or 0 when it is empty; e.g. ids 1 and 3
	 * give 3.
	 */
	public int getmax() {
		int fentryid=0;
		for (ZGdayBillplanEntry entry : zgdayTabActivity.zgbillplanEntrys) {
			if (entry.getFentryid() > fentryid) fentryid = entry.getFentryid();
		}
		return fentryid;
	}

	public void initView() {
		// The parent activity must be the tab host, and this screen registers itself on it.
		zgdayTabActivity = ((ZGdayTabActivity) getParent());
		zgdayTabActivity.zgdayplanlistActivity = this;
		//浮动按钮
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(view -> {
			Intent intent = new Intent(ZGdayplanlistActivity.this, ZGdayplanitemActivity.class);
			// New entries get the next id after the largest, e.g. 4 when ids 1 and 3 exist.
			int fentryid = getmax() + 1;
			Bundle bundle = new Bundle();
			// A parent id of 0 means the summary has not been saved yet, so no entry can be added.
			if (zgdayTabActivity.fid == 0) {
				ToastUtil.showShortToast("请先保存日总结");
				return;
			}
			bundle.putInt("fparentid", zgdayTabActivity.fid);
			bundle.putInt("fentryid", fentryid);
			bundle.putBoolean("isedit", false);
			intent.putExtras(bundle);
			startActivity(intent);

		});

		//计划列表
		listView = findViewById(R.id.listView);
		//点击编辑
		listView.setOnItemClickListener((parent, v, position, id) -> {
			// The tapped entry is handed to the form as a parcel, along with its parent and entry
			// ids.
			final ZGdayBillplanEntry item = (ZGdayBillplanEntry) listView.getItemAtPosition(position);
			Intent intent = new Intent(this, ZGdayplanitemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("fparentid", item.getFid());
			bundle.putInt("fentryid", item.getFentryid());
			bundle.putBoolean("isedit", true);
			bundle.putParcelable("item", item);
			intent.putExtras(bundle);
			startActivity(intent);
		});

		//长按删除
		listView.setOnItemLongClickListener((parent, v, position, id) -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定删除?");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", (dialogInterface, i) -> {
				// The entry is looked up when the user confirms, using the position that was
				// long-pressed.
				final ZGdayBillplanEntry item = (ZGdayBillplanEntry) listView.getItemAtPosition(position);
				//删除服务端数据
				SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
				params.put("fid", item.getFid());
				params.put("fentryid", item.getFentryid());
				params.put("fuserid", UserDef.fuserid);
				params.put("fgroupid", UserDef.fgroupid);
				WebServiceUtils.call(WSDef.DeletezgdayEntry, params, new WebServiceUtils.Response() {
					@Override
					public void onSuccess(SoapObject result) {
						if (result == null) return;
						try {
							HashMap map = AliJsonUtil.decodeMap(result.getProperty(0).toString());
							String s = map.get("message").toString();

							int success = UnitUtil.BoolToInt(map.get("success"));
							if (success == 1) {
								// Removing from resultData also removes from the tab host's list,
								// since they are one list, so the count passed to setTabTitle is
								// already reduced.
								resultData.remove(item);
								FormUtil.toast(ZGdayplanlistActivity.this, "删除成功！");
								resultAdapter.notifyDataSetChanged();
								zgdayTabActivity.setTabTitle(1, zgdayTabActivity.zgbillplanEntrys.size());
							} else {
								FormUtil.toast_long(ZGdayplanlistActivity.this, s);
							}
						} catch (Exception e) {
							Log.d(WSDef.DeletezgdayEntry, e.getMessage());

						}
					}

					@Override
					public  void onError(Exception e) {
						Log.d(WSDef.DeletezgdayEntry, e.getMessage());
					}

				}, this, TipDef.deleting);

			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			//return true 就不会执行后面的短按而 return false就会执行
			return true;
		});

	}


	public void initData() {
		resultData = zgdayTabActivity.zgbillplanEntrys;
		//查询所有数据
		getResultData();
	}


	/**
	 * Any message sent to this handler redraws the list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			getResultData();
		}
	};

	/**
	 * 查询
	 */
	private void getResultData() {
		// The data already lives in the tab host's list, so querying only redraws it.
		onFinish();

	}

	public void onFinish() {
		// The adapter is built once over the shared list; later calls reuse it.
		if (null == resultAdapter) {
			resultAdapter = new ZGdayplanlistAdapter(this, resultData, R.layout.item_zgdayplanlist);
		}
		//重新填充
		listView.setVisibility(View.VISIBLE);//控制listview的显示
		// The first call attaches the adapter, and later calls only refresh it.
		if (listView.getAdapter() == null) {
			listView.setAdapter(resultAdapter);
		} else {
			resultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 修改一个实体数据到列表
	 *
	 * @param entry
	 */
	public void saveItem(ZGdayBillplanEntry entry) {
		boolean isexist = false;
		int fentryid = entry.getFentryid();
		// Entries are matched by entry id alone; a match has its fields copied onto the existing
		// object in place, so the list keeps the same object.
		for (ZGdayBillplanEntry item : zgdayTabActivity.zgbillplanEntrys) {
			if (item.getFentryid() == fentryid) {
				isexist = true;
				item.setFcustomerid(entry.getFcustomerid());
				item.setFcustomerName(entry.getFcustomerName());
				item.setFcustomertype(entry.getFcustomertype());
				item.setFvisitTimes(entry.getFvisitTimes());
				item.setFisdh(entry.getFisdh());
				item.setFisld(entry.getFisld());
				item.setFisbg(entry.getFisbg());
				item.setFisxm(entry.getFisxm());
				item.setFvisitaddress(entry.getFvisitaddress());
				item.setFnamenumber(entry.getFnamenumber());
				item.setFvisitNote(entry.getFvisitNote());
				item.setFcompleteNote(entry.getFcompleteNote());
				item.setFunCompleteNote(entry.getFunCompleteNote());
				item.setfIsvisitCount(entry.getfIsvisitCount());
				item.setFischeck(entry.getFischeck());
				item.setFvisitid(entry.getFvisitid());
				item.setFactivtyid(entry.getFactivtyid());
				item.setfIsvisitCount(entry.getfIsvisitCount());
				item.setFlid(entry.getFlid());
				break;
			}
		}
		// An unmatched entry is appended and the count on tab 1 is updated; this method does not
		// redraw the list, so callers follow it with onFinish.
		if (!isexist) {
			zgdayTabActivity.zgbillplanEntrys.add(entry);
			zgdayTabActivity.setTabTitle(1, zgdayTabActivity.zgbillplanEntrys.size());
		}
	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	public void clickFeedBack(View v) {
		this.finish();
	}

}

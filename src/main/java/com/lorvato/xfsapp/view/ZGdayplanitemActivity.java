/*
 * Shows a form for one plan entry of a daily summary, either a new entry or one passed in for
 * editing, and sends it to the web service. initView reads the launch extras, builds the entry and
 * fills the widgets through bind. saveData copies the widgets back into the entry, posts it as
 * JSON and, on success, hands it to the list screen through finishend. visitCust opens a visit
 * screen chosen by customer type, and setVisiteResults stores the returned visit id and saves
 * again. The public static reference lets other screens call setCustlink and setVisiteResults on
 * the open instance.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.Custlink;
import com.lorvato.xfsapp.model.ZGdayBillplanEntry;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ZGdayplanitemActivity extends Activity {
	private static final String TAG = "ZGdayplanitemActivity";
	/**
	 * Set in onCreate to the instance created most recently, so code outside this class can reach
	 * the open form.
	 */
	public static ZGdayplanitemActivity zgdayplanitemActivity;
	/**
	 * Both come from the launch extras; fparentid is also sent as "fid" in every save request.
	 */
	private int fentryid, fparentid;
	private boolean isedit;//是否编辑
	private ZGdayBillplanEntry item;

	EditText txt_fcustomerName,txt_fvisitTimesstart, txt_fvisitTimesend, txt_fvisitaddress, txt_fnamenumber, txt_fvisitNote, txt_funCompleteNote;
	CheckBox cbdh, cbld, cbbg, cbxm;
	Spinner sp_fcompleteNote, sp_fcustomertype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zgdayplanitem);
		zgdayplanitemActivity = this;
		initView();
	}

	public void initView() {
		//获取数据
		Bundle bundleFromFeedBack = this.getIntent().getExtras();
		// The launching intent must carry extras, since getExtras is used without a null check;
		// the list screen always sends fparentid, fentryid and isedit.
		fentryid = bundleFromFeedBack.getInt("fentryid");
		isedit = bundleFromFeedBack.getBoolean("isedit");
		fparentid = bundleFromFeedBack.getInt("fparentid");
		// Edit mode takes the entry parcel as given; add mode builds an empty entry tied to the
		// parent id and the next entry id chosen by the list screen.
		if(isedit)
			item = bundleFromFeedBack.getParcelable("item");
		else {
			item = new ZGdayBillplanEntry();
			item.setFid(fparentid);
			item.setFentryid(fentryid);
		}

		//初始控件
		txt_fcustomerName = findViewById(R.id.txt_fcustomerName);
		txt_fvisitTimesstart = findViewById(R.id.txt_fvisitTimesstart);
		txt_fvisitTimesend = findViewById(R.id.txt_fvisitTimesend);
		txt_fvisitaddress = findViewById(R.id.txt_fvisitaddress);
		txt_fnamenumber = findViewById(R.id.txt_fnamenumber);
		txt_fvisitNote = findViewById(R.id.txt_fvisitNote);
		txt_funCompleteNote = findViewById(R.id.txt_funCompleteNote);
		cbdh = findViewById(R.id.cbdh);
		cbld = findViewById(R.id.cbld);
		cbbg = findViewById(R.id.cbbg);
		cbxm = findViewById(R.id.cbxm);
		sp_fcompleteNote = findViewById(R.id.sp_fcompleteNote);
		// Both spinners are loaded from string-array resources before bind runs, so bind can
		// select items by their text.
		ArrayAdapter<CharSequence> adapter_fcompleteNote = ArrayAdapter.createFromResource(this, R.array.visitType_completeNote, R.layout.support_simple_spinner_dropdown_item);
		sp_fcompleteNote.setAdapter(adapter_fcompleteNote);
		sp_fcustomertype = findViewById(R.id.sp_fcustomertype);
		ArrayAdapter<CharSequence> adapter_fcustomertype = ArrayAdapter.createFromResource(this, R.array.visitType_customertype, R.layout.support_simple_spinner_dropdown_item);
		sp_fcustomertype.setAdapter(adapter_fcustomertype);

		//绑定数据
		bind();
		//已选客户的编辑项不允许再改客户类型
		if (isedit && item.getFcustomerid() > 0) {
			sp_fcustomertype.setEnabled(false);
		}

	}

	private void bind() {
		txt_fcustomerName.setText(item.getFcustomerName());
		// Only the first four values are used, as start hour, start minute, end hour and end
		// minute, and they are shown in the same hour/minute text format the time picker writes.
		int[] times = FormUtil.gettimes(item.getFvisitTimes());
		txt_fvisitTimesstart.setText(times[0] + "时" + times[1] + "分");
		txt_fvisitTimesend.setText(times[2] + "时" + times[3] + "分");
		cbdh.setChecked(item.getFisdh() == 1);
		cbld.setChecked(item.getFisld() == 1);
		cbbg.setChecked(item.getFisbg() == 1);
		cbxm.setChecked(item.getFisxm() == 1);
		txt_fvisitaddress.setText(item.getFvisitaddress());
		txt_fnamenumber.setText(item.getFnamenumber());
		txt_fvisitNote.setText(item.getFvisitNote());
		txt_funCompleteNote.setText(item.getFunCompleteNote());
		// The stored 0/1 completion flag is turned back into its label, so the matching spinner
		// text gets selected.
		FormUtil.setSpinnerItemSelectedByValue(sp_fcompleteNote, getcomplatename(item.getFcompleteNote()));
		FormUtil.setSpinnerItemSelectedByValue(sp_fcustomertype, item.getFcustomertype());
	}

	/**
	 * 回访时间选择
	 */
	public void onSelectTime(EditText text, int h, int m) {
		// Opens a 24-hour picker preset to h:m; the listener writes the picked time back in the
		// hour/minute format that gettimes reads.
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				//设置显示时间
				text.setText(hourOfDay + "时" + minute + "分");
			}
		}, h, m, true).show();
	}

	public void onSelectvisitTimesstart(View v) {
		// Each text box holds a single time, so only the first two parsed values serve as the
		// picker's preset hour and minute.
		int[] times = FormUtil.gettimes(txt_fvisitTimesstart.getText().toString());
		onSelectTime(txt_fvisitTimesstart, times[0], times[1]);

	}

	public void onSelectvisitTimesend(View v) {
		int[] times = FormUtil.gettimes(txt_fvisitTimesend.getText().toString());
		onSelectTime(txt_fvisitTimesend, times[0], times[1]);

	}

	/**
	 * 按客户类型选择客户
	 */
	public void selectCust(View view) {
		// The picker screen gets the selected customer type and form type 2.
		String spcustomtertype = sp_fcustomertype.getSelectedItem().toString();
		Intent intent = new Intent(this, CustlinkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("customertype", spcustomtertype);
		bundle.putInt("formtype", 2);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Stores the chosen customer on the entry and locks the type spinner, so the customer and its
	 * type stay consistent.
	 */
	public void setCustlink(Custlink model) {
		item.setFcustomerid(model.getFcustomerid());
		item.setFcustomerName(model.getFcustomername());
		txt_fcustomerName.setText(model.getFcustomername());
		sp_fcustomertype.setEnabled(false);
	}

	/**
	 * 保存回访内容
	 */
	public void saveData(View view) {
		// The completion spinner is checked first; an empty selection stops the save before any
		// field is copied.
		String succeessstr = sp_fcompleteNote.getSelectedItem().toString();
		if (StringUtil.IsNullOrEmpty(succeessstr)) {
			FormUtil.toast(this, "请选择完成情况!");
			return;
		}
		String spcustomtertype = sp_fcustomertype.getSelectedItem().toString();
		item.setFcustomertype(spcustomtertype);
		String visitTimesstart = txt_fvisitTimesstart.getText().toString();
		String visitTimesend = txt_fvisitTimesend.getText().toString();
		// An empty time box falls back to zero hours and zero minutes, so the joined string always
		// has both halves.
		if (StringUtil.IsNullOrEmpty(visitTimesstart)) visitTimesstart = "0时0分";
		if (StringUtil.IsNullOrEmpty(visitTimesend)) visitTimesend = "0时0分";
		// Both texts are joined before conversion, e.g. "9时0分" and "10时30分" become "9时0分10时30分".
		item.setFvisitTimes(FormUtil.gettimestr(visitTimesstart + visitTimesend));
		item.setFisdh(cbdh.isChecked() ? 1 : 0);
		item.setFisld(cbld.isChecked() ? 1 : 0);
		item.setFisbg(cbbg.isChecked() ? 1 : 0);
		item.setFisxm(cbxm.isChecked() ? 1 : 0);
		item.setFvisitaddress(txt_fvisitaddress.getText().toString());
		item.setFnamenumber(txt_fnamenumber.getText().toString());
		item.setFvisitNote(txt_fvisitNote.getText().toString());
		// Only the "是" label maps to 1; any other label is stored as 0.
		item.setFcompleteNote(succeessstr.equals("是") ? 1 : 0);
		item.setFunCompleteNote(txt_funCompleteNote.getText().toString());

		// The server gets the whole entry as JSON along with the parent id, the add/edit flag and
		// the current user and group.
		String data = AliJsonUtil.getJsonFromObj(item);
		SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
		params.put("fid", fparentid);
		params.put("data", data);
		params.put("isedit", isedit);
		params.put("fuserid", UserDef.fuserid);
		params.put("fgroupid", UserDef.fgroupid);
		WebServiceUtils.call(WSDef.SavezgdayEntry, params, new WebServiceUtils.Response() {
			@Override
			public void onSuccess(SoapObject result) {
				// A null result is ignored without a toast; exceptions while reading the reply,
				// and call errors, are only logged.
				if (result == null) return;
				try {
					HashMap map = AliJsonUtil.decodeMap(result.getProperty(0).toString());
					String s = map.get("message").toString();
					int success = UnitUtil.BoolToInt(map.get("success"));
					FormUtil.toast(ZGdayplanitemActivity.this, s);
					if (success == 1) {
						int id = 0;
						// The server id is taken from the reply only on the first save; later
						// saves keep it, and visitCust needs it to be non-zero.
						if (item.getFlid() == 0) {
							id = UnitUtil.ToInt(map.get("id"));
							item.setFlid(id);
						}
						// After the first successful save, any later save of this entry, such as
						// the one from setVisiteResults, is sent as an edit.
						isedit = true;
						finishend();
					}
				} catch (Exception e) {
					Log.d(WSDef.SavezgdayEntry, e.getMessage());
				}
			}

			@Override
			public void onError(Exception e) {
				Log.d(WSDef.SavezgdayEntry, e.getMessage());
			}

		}, this, TipDef.saveing);
	}

	/**
	 * 保存到计划列表并刷新
	 */
	private void finishend() {
		// Depends on the list screen having been created, since its static reference is used
		// directly; the entry is merged into the shared list and the list is redrawn.
		ZGdayplanlistActivity.zgdayplanlistActivity.saveItem(item);
		ZGdayplanlistActivity.zgdayplanlistActivity.onFinish();
	}

	/**
	 * 回访
	 *
	 * @param v
	 */
	public void visitCust(View v) {
		// A visit needs both a chosen customer and a saved entry.
		if (item.getFcustomerid() == 0) {
			FormUtil.toast(ZGdayplanitemActivity.this, "未选择客户不能进行回访!");
			return;
		}
		if (item.getFlid() == 0) {
			FormUtil.toast(ZGdayplanitemActivity.this, "您还没有保存不能进行回访!");
			return;
		}
		String spcustomtertype = sp_fcustomertype.getSelectedItem().toString();
		Intent intent;
		// The customer type label picks the visit screen; a label that matches none of the three
		// returns without a message.
		if (spcustomtertype.equals("在档")) {
			intent = new Intent(this, VisititemActivity.class);
		} else if (spcustomtertype.equals("潜在")) {
			intent = new Intent(this, QZvisititemActivity.class);
		} else if (spcustomtertype.equals("开发")) {
			intent = new Intent(this, MPvisititemActivity.class);
		} else {
			return;
		}
		Bundle bundle = new Bundle();
		// An entry with a visit id opens that visit for update; otherwise a new visit is opened
		// with the customer and this entry's server id as "myid".
		if (item.getFvisitid() > 0) {
			bundle.putString("type", "update");
			bundle.putInt("fid", item.getFvisitid());//id为零是新增 不为零是修改
		} else {
			bundle.putString("type", "add");
			bundle.putInt("fcustomerid", item.getFcustomerid());
			bundle.putString("fcustomername", item.getFcustomerName());
			bundle.putInt("myid", item.getFlid());
			bundle.putInt("fid", 0);//id为零是新增 不为零是修改
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 设置拜访结果
	 *
	 * @param fid
	 */
	public void setVisiteResults(int fid) {
		// A positive id marks the entry as visited before it is saved again with the new visit
		// link.
		item.setFvisitid(fid);
		if (fid > 0) {
			item.setfIsvisitCount(1);
		}
		saveData(null);
	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	public void clickFeedBack(View v) {
		this.finish();
	}

	/**
	 * Turns the stored flag into a spinner label: 0 gives "否", 1 gives "是", and any other value
	 * gives an empty string, which selects nothing.
	 */
	private String getcomplatename(int id) {
		if (id == 0) return "否";
		else if (id == 1) return "是";
		else return "";

	}

}

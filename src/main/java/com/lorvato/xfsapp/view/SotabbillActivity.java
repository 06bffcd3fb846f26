/*
 * Order tab inside SotabActivity: it shows the bill number, customer, a date and the note of the
 * order that the parent has loaded, and it sends two actions for that order. initView takes fid
 * from the parent and registers this activity in the parent's sotabbillActivity field, so that the
 * parent can call initData once getBill returns. sent posts ullageDelivery and cannel posts
 * cancelSo for the same fid. Each shows the returned message as a short toast when success maps to
 * 1 and as a long toast otherwise.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.Appsaleso;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.JavaServiceUtils;
import com.lorvato.xfsapp.utils.UnitUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

public class SotabbillActivity extends Activity {

	private static final String TAG="SotabbillActivity";

	private SotabActivity sotabActivity;
	
	private int fid;

	private EditText txt_fbillid;
	private EditText txt_fcustomename;
	private EditText txt_flastsenddatetime;
	private EditText txt_fnote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sotabbill);
		initView();
	}

	public void initView() {
		// The cast requires this activity to be hosted by a SotabActivity; fid is copied from it
		// once, here.
		sotabActivity = (SotabActivity) getParent();
		fid = sotabActivity.fid;
		sotabActivity.sotabbillActivity = this;

		txt_fbillid = (EditText) findViewById(R.id.txt_fbillid);
		txt_fcustomename = (EditText) findViewById(R.id.txt_fcustomename);
		txt_flastsenddatetime = (EditText) findViewById(R.id.txt_flastsenddatetime);
		txt_fnote = (EditText) findViewById(R.id.txt_fnote);
	}

	public void initData() {
		try {
			// When no order is loaded, this shows a toast and closes this tab's activity instead
			// of binding the form.
			if (sotabActivity.appsaleso == null) {
				FormUtil.toast(this,
						"单据不存在或已被删除!");
				finish();
				return;
			}
			bindForm(sotabActivity.appsaleso);
		} catch (Exception e) {
			FormUtil.toast(this, e.getMessage());
		}
	}
	
	private void bindForm(Appsaleso c)
	{
		txt_fbillid.setText(c.getFbillid());
		txt_fcustomename.setText(c.getFcustomename());
		// Unlike the list screen, which shows the date only, this field shows the full date and
		// time.
		txt_flastsenddatetime.setText(DateUtil.toDate("yyyy-MM-dd HH:mm:ss", c.getFlastsenddatetime()));
		txt_fnote.setText(c.getFnote());
	}
	
	public void sendData(View view) {
		sent();
	}
	
	
	public void cannelData(View view) {
		cannel();
	}

	
	public void sent()
	{
		LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
		
		map.put("fid", fid);
		
		JavaServiceUtils.call("ullageDelivery",map,new JavaServiceUtils.Response() {
			
			@Override
			public void onSuccess(SoapObject soapObject) {
				if(soapObject==null) return;
				try {
					HashMap<String, Object> back=AliJsonUtil.decodeMap(soapObject.getProperty(0).toString());
					String ms=back.get("message").toString();
					// BoolToInt converts the reply's success flag; 1 selects the short toast, and
					// any other value selects the long toast.
					if(UnitUtil.BoolToInt(back.get("success"))==1)
					{
						FormUtil.toast(SotabbillActivity.this, ms);
					}
					else
					{
						FormUtil.toast_long(SotabbillActivity.this, ms);
					}
				} catch (Exception e) {
					Log.d("ullageDelivery",e.getMessage());
				}
				
				
			}
			
			@Override
			public void onError(Exception ex) {
				Log.d("ullageDelivery",ex.getMessage());
			}
		},this, TipDef.saveing);
	}
	
	public void cannel()
	{
		if(!getData()) return;
		
		AliJsonUtil.getJsonFromObj(sotabActivity.appsaleso);
		
		LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
		map.put("fid", fid);
		// The person id from UserDef is sent as the modifying user.
		map.put("fmodifyuserid", UserDef.fpsnid);
		
		JavaServiceUtils.call("cancelSo",map,new JavaServiceUtils.Response() {
			
			@Override
			public void onSuccess(SoapObject soapObject) {
				if(soapObject==null) return;
				try {
					HashMap<String, Object> back=AliJsonUtil.decodeMap(soapObject.getProperty(0).toString());
					String ms=back.get("message").toString();
					if(UnitUtil.BoolToInt(back.get("success"))==1)
					{
						FormUtil.toast(SotabbillActivity.this, ms);
					}
					else
					{
						FormUtil.toast_long(SotabbillActivity.this, ms);
					}
				} catch (Exception e) {
					Log.d("cancelSo",e.getMessage());
				}
				
				
			}
			
			@Override
			public void onError(Exception ex) {
				Log.d("cancelSo",ex.getMessage());
			}
		},this, TipDef.saveing);
	}
	
	
   public boolean getData()
	{
		return true;
	}
   
  //返回按钮
  	public void clickFeedBack(View view) {
  		finish();
  	}
}

/*
 * Hosts a three-tab detail screen for one sales order, identified by the "fid" extra, and loads
 * that order once through a getBill request. initView adds the three tabs, and each one launches a
 * child activity with the same extras. initData fills the public fields appsaleso and
 * appsalesoentrys, puts the line count on the third tab's title and then calls initData on the
 * order tab's activity if that activity has registered itself. Child activities read these public
 * fields directly, so the fields must be filled before bindActivity runs.
 */
package com.lorvato.xfsapp.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.Appsaleso;
import com.lorvato.xfsapp.model.Appsalesoentry;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.JavaServiceUtils;
import com.lorvato.xfsapp.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SotabActivity extends TabActivity {
	private static final String TAG = "SotabActivity";
	private TabHost tabHost;
	private LayoutInflater layoutInflater;
	/**
	 * Each title is used both as its tab's tag and as its label; setPtTitle rewrites entry 2.
	 */
	String[] mTitle = { "订单", "派车单", "商品"};
	public int fid;

	
	
	public Appsaleso appsaleso;
	public List<Appsalesoentry> appsalesoentrys;

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sotab);
		initView();
		initData();
	}

	/**
	 * Child 2 of the tab widget is the third tab added in initView, so the tabs must exist before
	 * this is called; for example, cnt 5 gives the title "商品(5)".
	 */
	public void setPtTitle(int cnt)
	{
		// 获取选项卡页面的标题
		TextView title = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
		title.setText(mTitle[2] + "(" + cnt + ")");
	}
	/**
	 * Each call inflates a new indicator view without a parent, so each tab gets its own title
	 * view.
	 */
	public View getTabItemView(int index) {
		//开始挂载的View
		View view = layoutInflater.inflate(R.layout.tab_top_item, null);
		// 获取选项卡页面的标题
		TextView title = (TextView) view.findViewById(R.id.textview);
		title.setText(mTitle[index]);
		return view;
	}
	public void initView() {
		Bundle bundle = this.getIntent().getExtras();
		// getInt returns 0 when the key is absent, and initData treats 0 as "nothing to load".
		fid = bundle.getInt("fid");

		// TabHost
		tabHost = this.getTabHost();
		tabHost.setBackgroundColor(Color.argb(150, 20, 80, 150));

		layoutInflater = LayoutInflater.from(this);
		TabHost.TabSpec tabSpec;
		
		//订单详情
		Intent i1 = new Intent(this, SotabbillActivity.class);
		// The same bundle is forwarded so that each tab's activity also receives fid.
		i1.putExtras(bundle);
		tabSpec = tabHost.newTabSpec(mTitle[0]).setIndicator(getTabItemView(0))
				.setContent(i1);
		tabHost.addTab(tabSpec);
		
		//派车单
		Intent i3 = new Intent(this, SotabpcbillActivity.class);
		i3.putExtras(bundle);
		tabSpec = tabHost.newTabSpec(mTitle[1]).setIndicator(getTabItemView(1))
				.setContent(i3);
		tabHost.addTab(tabSpec);

		//商品
		Intent i2 = new Intent(this, SotabptlistActivity.class);
		i2.putExtras(bundle);
		tabSpec = tabHost.newTabSpec(mTitle[2]).setIndicator(getTabItemView(2))
				.setContent(i2);
		tabHost.addTab(tabSpec);

		// The first tab is selected before the listener is attached, so this selection does not
		// reach the listener; updateTab is called directly instead.
		tabHost.setCurrentTab(0);
		FormUtil.updateTab(this, tabHost);
		tabHost.setOnTabChangedListener(new OnTabChangedListener());
	}
	
	public void initData()
	{
		// The list is created before the fid check, so child tabs see an empty list rather than
		// null even when nothing is loaded.
		appsalesoentrys=new ArrayList<Appsalesoentry>();
		//加载数据
		if(fid==0) return;
		LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
		map.put("fid", fid);
		map.put("moduleid", 73);
		map.put("fuserid", UserDef.fuserid);
		JavaServiceUtils.call("getBill",map,new JavaServiceUtils.Response() {
			
			@Override
			public void onSuccess(SoapObject soapObject) {
				if(soapObject==null) return;
				try {
					HashMap<String, Object> map=AliJsonUtil.decodeMap(soapObject.getProperty(0).toString());
					HashMap<String, Object> bill=(HashMap<String, Object>) map.get("bill");
					// A reply without "bill" binds nothing. A reply without "entry" still sets
					// appsaleso but skips the line count and bindActivity, so the order tab is not
					// filled.
					if(bill==null) return;
					bindBill(bill);
					ArrayList<HashMap<String, Object>> entry=(ArrayList<HashMap<String, Object>>) map.get("entry");
					if(entry==null) return;
					bindEntry(entry);
					// This runs last, so that both appsaleso and appsalesoentrys are already set
					// when SotabbillActivity.initData reads them.
					bindActivity();
					
				} catch (Exception e) {
					Log.d("getBill",e.getMessage());
				}
				
			}
			
			@Override
			public void onError(Exception ex) {
				
			}
		},SotabActivity.this,TipDef.loading);
	}
	
	private void bindBill(HashMap<String, Object> bill) throws Exception
	{
		Integer fcompanyid=UnitUtil.ToInt(bill.get("fcompanyid"));
		Integer fid=UnitUtil.ToInt(bill.get("fid"));
		String fbillid=UnitUtil.ToString(bill.get("fbillid"));
		String fcustomename=UnitUtil.ToString(bill.get("fcustomename"));
		String fcustomnumber=UnitUtil.ToString(bill.get("fcustomnumber"));
		String fnewcustomername=UnitUtil.ToString(bill.get("fnewcustomername"));
		String fnote=UnitUtil.ToString(bill.get("fnote"));
		Date fstarttime=UnitUtil.ToAotoJavaTime(bill.get("fstarttime"));
		Integer fstateid=UnitUtil.ToInt(bill.get("fstateid"));
		
		appsaleso=new Appsaleso( fcompanyid,fid,fbillid,fcustomename,fcustomnumber,fnewcustomername,fnote,fstarttime,fstateid);
	}
	
	private void bindEntry(ArrayList<HashMap<String, Object>> entrys) throws Exception
	{
		int count=entrys.size();
		
		for (int i = 0; i < count; i++) {
			HashMap<String, Object> map=entrys.get(i);
			Integer fid=UnitUtil.ToInt(map.get("fid"));
			Integer fparentid=UnitUtil.ToInt(map.get("fparentid"));
			Double fqhnum=UnitUtil.ToDouble(map.get("fqhnum"));
			Integer fentryid=UnitUtil.ToInt(map.get("fentryid"));
			Integer fitemid=UnitUtil.ToInt(map.get("fitemid"));
			String fnumber=UnitUtil.ToString(map.get("fnumber"));
			String fname=UnitUtil.ToString(map.get("fname"));
			String fmodel=UnitUtil.ToString(map.get("fmodel"));
			String funitname=UnitUtil.ToString(map.get("funitname"));
			Double fqty=UnitUtil.ToDouble(map.get("fqty"));
			Double fprice=UnitUtil.ToDouble(map.get("fprice"));
			Double famt=UnitUtil.ToDouble(map.get("famt"));
			String fstockname=UnitUtil.ToString(map.get("fstockname"));
			Integer fjhstate=UnitUtil.ToInt(map.get("fjhstate"));
			Integer fckstateid=UnitUtil.ToInt(map.get("fckstateid"));
			
			Appsalesoentry c=new Appsalesoentry( fid, fparentid, fqhnum, fentryid, fitemid, fnumber,
			 fname, fmodel, funitname, fqty, fprice, famt,
			 fstockname, fjhstate, fckstateid );
			appsalesoentrys.add(c);
		}
		
		// The goods tab title shows the number of entries just bound.
		setPtTitle(count);
	}
	
	/**
	 * Set by SotabbillActivity.initView; while that tab's activity has not been created it stays
	 * null, and bindActivity then does nothing.
	 */
	public SotabbillActivity sotabbillActivity;
	private void bindActivity()
	{
		if(sotabbillActivity!=null) sotabbillActivity.initData();
	}
	
	
	public void clickFeedBack(View view) {
		finish();
	}

	// tab 切换
	class OnTabChangedListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			// Reselects the tab that was just chosen and then reapplies updateTab to the tab
			// views.
			tabHost.setCurrentTabByTag(tabId);
			FormUtil.updateTab(SotabActivity.this, tabHost);
		}
	}

}

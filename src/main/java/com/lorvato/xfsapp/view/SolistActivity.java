/*
 * Shows a searchable, paged list of sales orders fetched from a SOAP service, and opens a tabbed
 * detail screen when a row is tapped. onCreate builds the views, and initData creates empty hint
 * and autocomplete lists and then requests the first page. Typed text goes through
 * getAutoCompleteData, which asks getSearchKey for suggestions and drops any reply whose key no
 * longer matches autoKey. onSearch stores the term in key and restarts paging, while scrolling to
 * the list end posts a handler message that fetches the next page for the same key. Every page
 * reply is appended to resultData and shown through onFinish.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.SolistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.Appsalesolist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.JavaServiceUtils;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SolistActivity extends Activity implements
		SearchView.SearchViewListener {

	private static final String TAG = "SolistActivity";
	private SearchView searchView; // 搜索框
	private LoadListView lvResults; // 搜索结果列表
	private List<String> hintData; // 热搜版数据
	private List<String> autoCompleteData; // 自动补全数据
	private String autoKey; // 最近一次请求补全的关键词
	private List<Appsalesolist> resultData; // 搜索结果数据
	private SolistAdapter resultAdapter; // 搜索结果的适配器
	private ArrayAdapter<String> hintAdapter; // 热搜版的适配器
	private ArrayAdapter<String> autoCompleteAdapter; // 自动补全的适配器
	/**
	 * Sent as the "filed" parameter of both the getSearchKey and getPage requests.
	 */
	public static final String keyfiled="fbillid";
	private static int DEFAULT_HINT_SIZE = 4;// 热搜版默认显示4条提示
	/**
	 * Used only as the initial capacity of the hint and autocomplete lists, so it does not limit
	 * how many suggestions are held; setHintSize affects only lists created after it is called.
	 */
	private static int hintSize = DEFAULT_HINT_SIZE;
	
	/**
	 * Set to the most recently created instance in onCreate and never cleared here.
	 */
	public static SolistActivity solistActivity;
	
	public static void setHintSize(int hintSize) {
		SolistActivity.hintSize = hintSize;
	}

	// 异步处理
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message continues paging with newsearch false, whatever its what value, so the
			// current key and pageIndex are reused.
			getResultData(false);
		}
	};

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solist);
		solistActivity = this;
		initView();
		initData();
	}

	// 初始化布局
	public void initView() {
		lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
		// 搜索控件
		searchView = (SearchView) findViewById(R.id.main_search_layout);
		searchView.setSearchViewListener(this);
		searchView.setTipsHintAdapter(hintAdapter);
		searchView.setAutoCompleteAdapter(autoCompleteAdapter);
		// 列表点击
		lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the row's fid travels on, as the "fid" extra that SotabActivity reads in
				// initView.
				Appsalesolist csmx = (Appsalesolist) lvResults
						.getItemAtPosition(position);
				
				// 跳转详情
	        	Intent intent = new Intent(SolistActivity.this,SotabActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("fid", csmx.getFid());
				intent.putExtras(bundle);
	        	startActivity(intent); 
			}
		});
		lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
			@Override
			public void loadData() {
				// Paging is deferred 100 ms through mHandler, so the request starts from the
				// handler callback rather than inside the list's load callback; the what value 1
				// is not inspected.
				mHandler.sendEmptyMessageDelayed(1, 100);

			}
		});
		// 设置hint
		searchView.setTip("输入单据号");
	}

	// 初始化数据
	private void initData() {
		getHintData();
		// At this point autoCompleteData is still null, so this call only creates the empty list
		// and sends no request.
		getAutoCompleteData(null);
		resultData = new ArrayList<Appsalesolist>();
		getResultData(true);
	}

	// 获取热搜版数据
	private void getHintData() {
		hintData = new ArrayList<String>(hintSize);
		// 创建热搜版的适配器，并传入热搜版要显示的数据
		hintAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, hintData);
	}

	// 获取自动补全数据
	private void getAutoCompleteData(String key) {
		// Only the first call initializes the list; each later call sends a request, even for a
		// null or empty key.
		if (autoCompleteData == null) {
			autoCompleteData = new ArrayList<String>(hintSize);
		} else {
			autoKey = key;
			LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
			map.put("filed", keyfiled);
			map.put("key", key);
			map.put("moduleid", 73);
			map.put("fuserid", UserDef.fuserid);
			map.put("fcompanyid", UserDef.fwmscompanyid);
			JavaServiceUtils.call("getSearchKey",map,new JavaServiceUtils.Response() {
				
				@Override
				public void onSuccess(SoapObject soapObject) {
					if(soapObject==null) return;
					// Compares the key captured by this call with the newest requested key. If
					// "A1" and then "A12" were typed, a late reply for "A1" is dropped here.
					if (!TextUtils.equals(key, autoKey)) return; // 忽略过期的返回
					// The list is emptied before decoding, so a reply that fails to decode or
					// decodes to null leaves it empty and never reaches onAutoKeyFinish.
					autoCompleteData.clear();
					try {
						ArrayList<HashMap<String, Object>> list=AliJsonUtil.decodeList(soapObject.getProperty(0).toString());
						if(list==null) return;
						int len=list.size();
						for (int i = 0; i < len; i++) {
							HashMap<String, Object> map=list.get(i);
							// Only each row's bill number becomes a suggestion; this local key
							// shadows the method parameter.
							String key=UnitUtil.ToString(map.get("fbillid"));
							autoCompleteData.add(key);
						}
						onAutoKeyFinish();
					} catch (Exception e) {
						Log.d("GetTMS_Page:",e.getMessage());
					}
				}
				
				@Override
				public void onError(Exception ex) {
					
				}
			});
		}
		
	}
	
	private void onAutoKeyFinish()
	{
		// The adapter wraps the same autoCompleteData list object, so after the first reply a
		// notify is enough to show new contents.
		if (autoCompleteAdapter == null) {
			autoCompleteAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, autoCompleteData);
		} else {
			autoCompleteAdapter.notifyDataSetChanged();
		}
		searchView.setAutoCompleteAdapter(autoCompleteAdapter);
	}
	
	/**
	 * Zero-based page number sent as "page"; it advances only when a reply contains rows.
	 */
	private int pageIndex = 0;
	private int pagesize = 20;
	/**
	 * Current search term; it is empty until the first onSearch, so the initial load sends "".
	 */
	private String key="";
	/**
	 * Whether the last reply was a full page; onFinish reads it to stop further paging.
	 */
	private boolean havnew = true;
	
	private void getResultData(boolean newsearch) {
		// 获取搜索数据 加载提交服务
		if(newsearch)
		{
			// A new search resets to page 0, empties the shown rows and re-enables loading, which
			// is the only place loading is turned back on.
			pageIndex = 0;
			resultData.clear();
			if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
			lvResults.setLoadEnable(true);
		}
		// After a short page has disabled loading, scroll-triggered calls stop here until the next
		// new search.
		if(!lvResults.getLoadEnable()) return;
		
		LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
		map.put("filed", keyfiled);
		map.put("key", key);
		map.put("page", pageIndex);
		map.put("pagesize", pagesize);
		map.put("moduleid", 73);
		map.put("fuserid", UserDef.fuserid);
		map.put("fcompanyid", UserDef.fwmscompanyid);
		// The activity is passed to JavaServiceUtils.call, together with TipDef.loading, only for
		// new searches; paging requests pass null.
		SolistActivity activity=null;
		if(newsearch) activity=this;
		JavaServiceUtils.call("getPage", map, new JavaServiceUtils.Response() {
			
			@Override
			public void onSuccess(SoapObject soapObject) {
				if(soapObject==null) return;
				try {
					ArrayList<HashMap<String, Object>> list=AliJsonUtil.decodeList(soapObject.getProperty(0).toString());
					if(list==null) return;
					int count=list.size();
					// With pagesize 20: a 20-row reply moves pageIndex from 0 to 1 and keeps
					// havnew true; a following 7-row reply moves it to 2 and sets havnew false; a
					// 0-row reply leaves pageIndex as it is and sets havnew false.
					if(count>0)
					{
						pageIndex++;
						havnew=true;
						if(count<pagesize) havnew=false;
					}
					else
					{
						havnew=false;
					}
					for (int i = 0; i < count; i++) {
						HashMap<String, Object> map=list.get(i);
						Integer fid=UnitUtil.ToInt(map.get("fid"));
						String fbillid=UnitUtil.ToString(map.get("fbillid"));
						// The last send time is reduced to date text only, in yyyy-MM-dd form.
						String flastsenddatetime=DateUtil.toDate("yyyy-MM-dd",UnitUtil.ToAotoJavaTime(map.get("flastsenddatetime")));
						String fcustomername=UnitUtil.ToString(map.get("fcustomername"));
						String fstatename=UnitUtil.ToString(map.get("fstatename"));
						String fisstockoutname=UnitUtil.ToString(map.get("fisstockoutname"));
						
						Appsalesolist c=new Appsalesolist(fid,fbillid,flastsenddatetime,fcustomername,fstatename,fisstockoutname);
						resultData.add(c);
					}
					onFinish();
				} catch (Exception e) {
					Log.d("getPage", e.getMessage());
				}
				
			}
			
			@Override
			public void onError(Exception ex) {
				// Only the list's loading state is ended; pageIndex and resultData are unchanged,
				// so the next scroll requests the same page again.
				lvResults.onLoadComplete();
				Log.d("getPage", ex.getMessage());
			}
		},activity,TipDef.loading);
	}

	// 刷新自动补全
	@Override
	public void onRefreshAutoComplete(String text) {
		// 更新autoCompleteData的数据
		getAutoCompleteData(text);
	}

	// 点击搜索键时edit text触发的回调
	@Override
	public void onSearch(String text) {
		// 更新resultData的数据
		this.key=text;
		getResultData(true);
	}
	
	public void onFinish()
	{
		// The adapter is created once over resultData, so later calls only need to notify it after
		// the list is changed.
		if (resultAdapter == null) {
			resultAdapter = new SolistAdapter(this, resultData,
					R.layout.item_solist);
		} 
		
		lvResults.setVisibility(View.VISIBLE);

		// 第一次加载
		if (lvResults.getAdapter() == null) {
			lvResults.setAdapter(resultAdapter);
		} else {
			lvResults.onLoadComplete();
			resultAdapter.notifyDataSetChanged();
		}
		
		// Loading is only ever switched off here; getResultData(true) switches it back on.
		if(!havnew) lvResults.setLoadEnable(false);
	}
	
	/**
	 * Removes the first row whose fid matches and redraws the list; nothing happens when no row
	 * matches.
	 */
	public void setItem(int fid)
	{
		for(Appsalesolist xq:resultData)
		{
			if(xq.getFid()==fid)
			{
				resultData.remove(xq);
				onFinish();
				// Leaving the loop right after the removal matters, because continuing a for-each
				// loop over a list that has just been changed would throw
				// ConcurrentModificationException.
				break;
			}
		}
	}

	public void clickFeedBack(View view) {
		finish();
	}

	
}

/*
 * Looks up records by name and/or model and pages through the rows a SOAP service returns. Nothing
 * loads on open: onSearch hides the keyboard and requests page 0. The list's load-more callback
 * then fetches following pages through a Handler with a 100 ms delay, reading the two fields again
 * each time. Each reply's JSON rows become XJloglist items appended to resultData. onFinish
 * attaches or refreshes the adapter and stops paging once a page returns fewer than 20 rows.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.XJloglistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.XJloglist;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class XJloglistActivity extends Activity {
    private static final String TAG = "XJloglistActivity";
    /**
     * 搜索结果列表view
     */
    private LoadListView lvResults;
    private EditText txt_name;
    private EditText txt_model;
    /**
     * Any message loads the next page rather than restarting the search.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getResultData(false);
        }
    };

    /**
     * pageIndex counts non-empty pages and is sent as the next page number; havnew turns false
     * once a page is short or empty.
     */
    private int pageIndex = 0;
    private int pagesize = 20;
    private String key = "";
    private boolean havnew = true;
    private List<XJloglist> resultData;
    private XJloglistAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xjloglist);
        initData();
        initView();
    }

    public void initView() {
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_model = (EditText) findViewById(R.id.txt_model);
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    private void initData() {
        resultData = new ArrayList<>();
    }

    /**
     * 获取搜索结果数据
     */
    private void getResultData(boolean bfirst) {
        // Read on every call, later pages included, so whatever the fields hold at that moment is
        // sent.
        String fname = txt_name.getText().toString();
        String fmodel = txt_model.getText().toString();
        // Either field alone is enough; only when both are blank does it show a prompt and skip
        // the request, for later pages as well.
        if (StringUtil.IsNullOrEmpty(fname) && StringUtil.IsNullOrEmpty(fmodel)) {
            FormUtil.toast(XJloglistActivity.this, "请输入检索内容!");
            return;
        }

        // A new search empties the list and redraws it before the reply arrives, and re-enables
        // loading that onFinish may have disabled.
        if (bfirst) {
            pageIndex = 0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        // Paging stops here after onFinish has turned loading off.
        if (!lvResults.getLoadEnable()) return;

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fname", fname);
        params.put("fmodel", fmodel);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pagesize);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);

        WebServiceUtils.call(WSDef.GetxjlogList, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject data) {
                if (data == null) return;
                try {
                    Log.d("ret", data.toString());

                    Object pData = data.getProperty(0);
                    Map<String, Object> map = AliJsonUtil.decodeMap(pData.toString());
                    List<HashMap<String, Object>> pRows = (ArrayList<HashMap<String, Object>>) map.get("data");
                    if (pRows == null) return;

                    // For example, pages of 20, 20 and 3 rows leave pageIndex at 3, and havnew
                    // becomes false on the third page.
                    int size = pRows.size();
                    if (size > 0) {
                        pageIndex++;
                        havnew = true;
                        if (size < pagesize) havnew = false;
                    } else {
                        havnew = false;
                    }
                    for (int i = 0; i < size; i++) {
                        HashMap<String, Object> data_map = pRows.get(i);

                        String fnumber = UnitUtil.ToString(data_map.get("FNUMBER"));
                        // These locals shadow the query values of the enclosing method and hold
                        // the current row's fields.
                        String fname = UnitUtil.ToString(data_map.get("FNAME"));
                        String fmodel = UnitUtil.ToString(data_map.get("FMODEL"));
                        String funitname = UnitUtil.ToString(data_map.get("FUNITNAME"));
                        // The price is kept as text, just as the service sends it.
                        String fprice = UnitUtil.ToString(data_map.get("FPRICE"));
                        String fishs = UnitUtil.ToString(data_map.get("FISHS"));
                        String suppliername = UnitUtil.ToString(data_map.get("SUPPLIERNAME"));
                        String fcontact = UnitUtil.ToString(data_map.get("FCONTACT"));
                        String fcontactphone = UnitUtil.ToString(data_map.get("FCONTACTPHONE"));

                        XJloglist m = new XJloglist(fnumber, fname, fmodel, funitname,
                                fprice, fishs, suppliername, fcontact, fcontactphone);
                        resultData.add(m);
                    }
                    onFinish();
                } catch (Exception e) {
                    Log.d(WSDef.GetxjlogList, e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Logs the failure, shows a load-failed message and ends the list's loading state
                // so another load can start.
                Log.d(WSDef.GetxjlogList, e.getMessage());
                FormUtil.toast(XJloglistActivity.this, "加载失败!");
                lvResults.onLoadComplete();
            }
        }, bfirst ? this : null, TipDef.loading);
    }

    /**
     * Creates the adapter once over resultData. The first reply attaches it; later replies end the
     * loading state and redraw. Once havnew is false it shows the no-data tip and turns off
     * further loading.
     */
    public void onFinish() {
        if (resultAdapter == null) {
            resultAdapter = new XJloglistAdapter(this, resultData, R.layout.item_xjloglist);
        }

        //第一次获取结果 还未配置适配器
        lvResults.setVisibility(View.VISIBLE);

        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            // 更新数据 刷新
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }
        if (!havnew) {
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }

    public void clickFeedBack(View v) {
        finish();
    }

    /**
     * Hides the keyboard only when a view has focus, since getWindowToken is called on the focused
     * view, and then starts a fresh search from page 0.
     */
    public void onSearch(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getResultData(true);
    }
}

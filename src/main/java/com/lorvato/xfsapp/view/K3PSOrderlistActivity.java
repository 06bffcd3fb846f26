/*
 * Lets the user look up delivery records for a customer or bill number at a chosen logistics
 * center. init binds the views and creates the two HTTP callbacks, and logic requests the center
 * list; when it arrives, the spinner is filled and one named center is preselected. A search
 * stores the keywords, and getResultData turns the selected center name into a companyId and posts
 * a JSON body. GetDeliveryInfo then replaces the contents of deliveryInfoList, updates the paging
 * flags and calls onFinishData. The result adapter is built over deliveryInfoList itself, so that
 * list is only ever changed in place, never reassigned.
 */
package com.lorvato.xfsapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.K3PSOrderlistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.model.DeliveryInfo;
import com.lorvato.xfsapp.model.K3Orderlist;
import com.lorvato.xfsapp.model.LogisticsInfo;
import com.lorvato.xfsapp.model.Xjlink;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.SearchView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class K3PSOrderlistActivity extends RxBaseActivity {
    private final static String TAG = "K3PSOrderlistActivity";

    private static int DEFAULT_HINT_SIZE = 4;
    /**
     * Static, so a value set through setHintSize is shared by every instance of this activity.
     */
    private static int hintSize = DEFAULT_HINT_SIZE;                            //设置历史查询的记录
    private SearchView searchView;
    private ArrayAdapter<String> hintAdapter;         // 热搜版历史数据源Map，及相关Adapter
    private List<String> hintData;
    private ArrayAdapter<String> autoCompleteAdapter;   // 自动补全数据源Map，及相关Adapter
    private List<String> autoCompleteData;

    private LoadListView lvResults;                         // 搜索结果列表及相关Adapter、数据源Map
    private K3PSOrderlistAdapter resultAdapter;
    private List<K3Orderlist> resultData;
    private List<DeliveryInfo> deliveryInfoList = new ArrayList<>();
    private List<LogisticsInfo> logisticsInfoList;
    private ArrayAdapter<String> adapter;

    private GetLogisticsInfo getLogisticsInfo;
    private GetDeliveryInfo getDeliveryInfo;

    /**
     * A message with what == 1 continues the current query without resetting it; onDestroy drops
     * any pending messages.
     */
    private Handler mHandler = new Handler() {      // 消息处理器，处理延迟操作
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Passes false, so the early return in getResultData still applies when loading
                // has been switched off.
                getResultData(false);
            }
        }
    };
    private Spinner sp_fcenter;
    private EditText txt_fcustomernumber, txt_fbillid;
    /**
     * key_customerCode is set only from the record picked in onActivityResult; the customer text
     * field is used only for the empty check in toSearch.
     */
    private String key_customerCode = "", key_billId = "";//查询的内容关键词
    private List<String> logisticsCenter = new ArrayList<>();

    public static void setHintSize(int hintSize) {
        K3PSOrderlistActivity.hintSize = hintSize;
    }

    @Override
    public void init() {
        getLogisticsInfo = new GetLogisticsInfo();
        getDeliveryInfo = new GetDeliveryInfo();
        txt_fcustomernumber = (EditText) findViewById(R.id.txt_fcustomernumber);
        txt_fbillid = (EditText) findViewById(R.id.txt_fbillid);
        sp_fcenter = (Spinner) findViewById(R.id.sp_fcenter);
        lvResults = (LoadListView) findViewById(R.id.main_lv_search_results);
        lvResults.setLoadEnable(false);
    }
    @Override
    public int resLayoutId(){return R.layout.activity_k3psorderlist;}
    @Override
    public void logic() {
        getLogisticsInfo.postSale(this, IService.salesService().getLogisticsInfos(), TipDef.loading);
        // Must run before any search, because getResultData clears resultData on a new query.
        resultData = new ArrayList<>();
    }

    private void onAutoKeyFinish() {
        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        } else {
            autoCompleteAdapter.notifyDataSetChanged();
        }
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
    }

    private int pageIndex = 0;
    private int pagesize = 20;
    private boolean havnew = true;

    private void getResultData(boolean newQuery) {
        if (newQuery) {
            // A new query resets the page count and turns loading back on, which undoes the
            // switch-off done by onFinishData when a previous query ran out of rows.
            pageIndex = 0;
            resultData.clear();
            lvResults.setLoadEnable(true);
        }
        if (!lvResults.getLoadEnable()) {
            return;
        }
        //获取选中的物流中心
        if (sp_fcenter.getSelectedItem() == null || logisticsInfoList == null) {
            // Nothing is sent until the center list has loaded and the spinner has a selection.
            return;
        }
        String spcenter = sp_fcenter.getSelectedItem().toString();
        // This is a fallback used only when no loaded center has the selected name: one listed
        // name gets 19, any other name gets 24. A name match in the loop below always overrides
        // it.
        int companyId = 24;
        if (spcenter.equals("天津物流中心")) {
            companyId = 19;
        }
        for (int i = 0; i < logisticsInfoList.size(); i++) {
            if (logisticsInfoList.get(i).getCompanyName().equals(spcenter)) {
                companyId = logisticsInfoList.get(i).getCompanyId();
                break;
            }
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("customerId", key_customerCode);
        params.put("billId", key_billId);
        params.put("companyId", companyId);

        // The map is serialised to JSON and sent with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), AliJsonUtil.getMaptoJson(params));
        getDeliveryInfo.postSale(this, IService.salesService().getDelivery(body), TipDef.loading);

    }

    /*
     * 描述：数据加载完成后刷新列表
     */
    public void onFinishData() {
        if (resultAdapter == null) {
            // Created once and bound to deliveryInfoList, so later responses appear through
            // notifyDataSetChanged after the list is refilled in place.
            resultAdapter = new K3PSOrderlistAdapter(this, deliveryInfoList, R.layout.item_k3psorderlist);
        }

        lvResults.setVisibility(LoadListView.VISIBLE);
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        } else {
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }
        // When the last response was short or empty, the user sees a no-data toast and further
        // loads stop until the next new query.
        if (!havnew) {
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }


    public void toSearch(View v) {
        String customerCode = txt_fcustomernumber.getText().toString();
        String billId = txt_fbillid.getText().toString();
        // Only one of the two fields has to be filled; the search is refused when both are empty.
        if (StringUtil.IsNullOrEmpty(customerCode) && StringUtil.IsNullOrEmpty(billId)) {
            FormUtil.toast(this, "客户代码或单据号不能为空");
            return;
        }
        key_billId = billId;
        getResultData(true);
    }

    public void selectCust(View v) {
        // xj_associated:选择客户
        Intent intent = new Intent(this, XjlinkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("xjtype", "Xj_associated");
        intent.putExtras(bundle);
        // Request code 100 is matched in onActivityResult to read the chosen customer.
        startActivityForResult(intent, 100);
    }

    public void clickFeedBack(View view) {
        finish();
    }

    class GetLogisticsInfo extends HttpManger<List<LogisticsInfo>> {
        @Override
        public void onSuccess(List<LogisticsInfo> t) {
            super.onSuccess(t);
            if (t != null) {
                logisticsInfoList = t;
            }
            for (LogisticsInfo info : t) {
                // Center names are added in the order the server returns them; these names are
                // what getResultData matches against.
                logisticsCenter.add(info.getCompanyName());
            }
            adapter = new ArrayAdapter<>(K3PSOrderlistActivity.this, R.layout.support_simple_spinner_dropdown_item, logisticsCenter);
            sp_fcenter.setAdapter(adapter);
            // Preselects a fixed center by its display name through FormUtil.
            FormUtil.setSpinnerItemSelectedByValue(sp_fcenter, "京南物流中心");
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    //获取发货信息
    class GetDeliveryInfo extends HttpManger<List<DeliveryInfo>> {
        @Override
        public void onSuccess(List<DeliveryInfo> t) {
            super.onSuccess(deliveryInfoList);
            if (t != null) {
                // Each response replaces the shown rows instead of adding to them.
                deliveryInfoList.clear();
                int dataSize = t.size();
                // Paging flags, for example with pagesize 20: 20 rows increment pageIndex and
                // leave havnew true, 7 rows increment it and set havnew false, and 0 rows set
                // havnew false.
                if (dataSize > 0) {
                    pageIndex++;
                    havnew = true;
                    if (dataSize < pagesize) {
                        havnew = false;
                    }
                } else {
                    havnew = false;
                }
                deliveryInfoList.addAll(t);
                onFinishData();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 100) {
                Xjlink bsfile = (Xjlink) data.getSerializableExtra("associated_file");
                // The query key is the picked record's item id, while the field shows
                // "(number)name" for the user.
                key_customerCode = "" + bsfile.getFitemid();
                txt_fcustomernumber.setText("(" + bsfile.getFnumber() + ")" + bsfile.getFname());
                if (resultAdapter != null) {
                    // Clears results belonging to the previous customer, but only once an adapter
                    // exists.
                    deliveryInfoList.clear();
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}

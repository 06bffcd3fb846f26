/*
 * Hosts a two-tab screen for one daily report: the first tab runs ZGdayitemActivity, the form, and
 * the second runs ZGdayplanlistActivity. onCreate builds the tabs and reads fid from the intent.
 * initData then either has the form start a blank report (fid 0) or fetches the stored report
 * through WebServiceUtils. It decodes that report's JSON into zgdayBill and the two entry lists.
 * The form registers itself in zgdayitemActivity and reads zgdayBill and fid from here, so
 * bindActivity must run only after those fields are filled.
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

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.model.ZGdayBill;
import com.lorvato.xfsapp.model.ZGdayBillmdfEntry;
import com.lorvato.xfsapp.model.ZGdayBillplanEntry;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ZGdayTabActivity extends TabActivity {

    private static final String TAG = "ZGdayTabActivity";
    private TabHost tabHost;
    /**
     * Report shared with the form tab. It stays null for a new report until the form's initData
     * creates one, and bindBill replaces it when a stored report loads.
     */
    public ZGdayBill zgdayBill;
    /**
     * Id of the report being shown, read from the intent; 0 means a new report. The form's save
     * writes the server's new id back here, so later saves and cancel-submit use it.
     */
    public int fid;
    private LayoutInflater layoutInflater;
    /**
     * Assigned by ZGdayitemActivity.initView, not by this class; initData and bindActivity call
     * through it.
     */
    public ZGdayitemActivity zgdayitemActivity;
    public ZGdaymdflistActivity zgdaymdflistActivity;
    public ZGdayplanlistActivity zgdayplanlistActivity;
    /**
     * Rebuilt empty by each initData and filled from the response's entry list; its size becomes
     * the second tab's count.
     */
    public List<ZGdayBillplanEntry> zgbillplanEntrys;
    /**
     * Filled from the response's entry2 list; no tab title reflects it.
     */
    public List<ZGdayBillmdfEntry> zgbillmdfEntrys;

    /**
     * Tab captions, also used as the tab tags: index 0 is the form tab and index 1 the plan list.
     * setTabTitle appends counts to them.
     */
    String[] mTitle = {"日报","工作计划"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zgdaytab);

        // initView must come first: it reads fid and creates the tabs, and initData depends on
        // both.
        initView();
        initData();
    }

    /**
     * Inflates tab_top_item without a parent and puts the caption for index into its textview;
     * setTabTitle later finds that same textview.
     */
    public View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tab_top_item, null);
        TextView text=view.findViewById(R.id.textview);
        text.setText(mTitle[index]);
        return view;
    }

    /**
     * Rewrites an existing tab caption with a count; for example, index 1 with 3 entries gives
     * 工作计划(3). The index must match a tab already added.
     */
    public void setTabTitle(int index,int entrycount){
        View view = tabHost.getTabWidget().getChildAt(index);
        TextView textView=view.findViewById(R.id.textview);
        textView.setText(mTitle[index]+"("+entrycount+")");
    }

    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // A missing fid key reads as 0, which initData treats as a new report.
        fid = bundle.getInt("fid");

        tabHost = getTabHost();
        // Alpha 150 of 255 makes the tab bar background partly transparent.
        tabHost.setBackgroundColor(Color.argb(150, 20, 80, 150));
        layoutInflater = LayoutInflater.from(this);
        Intent it1 = new Intent(this,ZGdayitemActivity.class);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(mTitle[0]);
        View tabTopItem1 = getTabItemView(0);
        tabSpec.setIndicator(tabTopItem1);
        tabSpec.setContent(it1);
        tabHost.addTab(tabSpec);

        Intent it3 = new Intent(this,ZGdayplanlistActivity.class);
        tabSpec = tabHost.newTabSpec(mTitle[1]);
        View tabTopItem3 = getTabItemView(1);
        tabSpec.setIndicator(tabTopItem3);
        tabSpec.setContent(it3);
        tabHost.addTab(tabSpec);

        // Tab 0 is shown first. FormUtil.updateTab restyles the tabs for this selection, and the
        // listener keeps doing so on each change.
        tabHost.setCurrentTab(0);
        FormUtil.updateTab(this, tabHost);
        tabHost.setOnTabChangedListener(new OnTabChangedListener());
    }

    public void initData() {
        zgbillplanEntrys = new ArrayList<>();
        zgbillmdfEntrys = new ArrayList<>();

        // A new report has nothing to load, so the form is told to build a blank bill straight
        // away. This expects zgdayitemActivity to have been set by the form tab during initView.
        if (fid == 0) {
            zgdayitemActivity.initData();
            return;
        }

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", fid);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        // Asks the service for the report by fid, with the user and group ids, passing this
        // activity and the TipDef.loading tip along with the call.
        WebServiceUtils.call(WSDef.GetzgdayItem, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject obj) {
                if (obj == null) {
                    return;
                }
                try {
                    // The first SOAP property carries the whole answer as one JSON string with the
                    // keys bill, entry and entry2.
                    String str = obj.getProperty(0).toString();// 用下标
                    HashMap<String, Object> jsonresult = AliJsonUtil.decodeMap(str);

                    ArrayList zgdalybill = (ArrayList) jsonresult.get("bill");
                    // Each missing section ends processing. Without bill, entry or entry2, the
                    // later sections and bindActivity are skipped, so the form is not filled.
                    if (zgdalybill == null) return;
                    // Only the first row of bill is used; an empty list leaves zgdayBill
                    // unchanged.
                    if (zgdalybill.size() > 0) {
                        HashMap data = (HashMap) zgdalybill.get(0);
                        bindBill(data);
                    }

                    ArrayList billentry = (ArrayList) jsonresult.get("entry");
                    if (billentry == null) return;
                    bindEntry(billentry);

                    ArrayList billentry2 = (ArrayList) jsonresult.get("entry2");
                    if (billentry2 == null) return;
                    bindEntry2(billentry2);

                    // Runs last so the form sees the bill bound above.
                    bindActivity();
                } catch (Exception e) {
                    Log.d(WSDef.GetzgdayItem, e.getMessage());
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        }, this, TipDef.loading);
    }

    /**
     * Fills the form tab from zgdayBill now that the response is bound.
     */
    private void bindActivity() {
        zgdayitemActivity.initData();
    }

    /**
     * Converts one bill row into a new ZGdayBill through UnitUtil, turning fdate and finserttime
     * into Date. The local fid shadows the field, so this.fid keeps the intent value.
     */
    private void bindBill(HashMap map) throws Exception {
        int fid = UnitUtil.ToInt(map.get("fid"));
        Date fdate = UnitUtil.ToAotoJavaTime(map.get("fdate"));
        String fouttime = UnitUtil.ToString(map.get("fouttime"));
        String foutreason = UnitUtil.ToString(map.get("foutreason"));
        String fintime = UnitUtil.ToString(map.get("fintime"));
        String fnews = UnitUtil.ToString(map.get("fnews"));
        String fworkplan = UnitUtil.ToString(map.get("fworkplan"));
        String finreason = UnitUtil.ToString(map.get("finreason"));
        String fusername = UnitUtil.ToString(map.get("fusername"));
        Date finserttime = UnitUtil.ToAotoJavaTime(map.get("finserttime"));
        String fcheckname = UnitUtil.ToString(map.get("fcheckname"));
        String fchecknote = UnitUtil.ToString(map.get("fchecknote"));
        String fstayname = UnitUtil.ToString(map.get("fstayname"));
        zgdayBill = new ZGdayBill(fid, fdate, fouttime, foutreason, fintime, fnews, fworkplan, finreason, fusername, finserttime, fcheckname, fchecknote, fstayname);
    }

    /**
     * Turns each entry row into a ZGdayBillplanEntry appended to zgbillplanEntrys, converting
     * yes/no columns with BoolToInt. It then shows the row count on tab 1; an empty list gives a
     * count of 0.
     */
    private void bindEntry(ArrayList entryObj) throws Exception {
        int len = entryObj.size();
        for (int i = 0; i < len; i++) {
            HashMap data = (HashMap) entryObj.get(i);
            int fid = UnitUtil.ToInt(data.get("fid"));
            int fentryid = UnitUtil.ToInt(data.get("fentryid"));
            int fcustomerid = UnitUtil.ToInt(data.get("fcustomerid"));
            String fcustomerName = UnitUtil.ToString(data.get("fcustomerName"));
            String fcustomertype = UnitUtil.ToString(data.get("fcustomertype"));
            String fvisitTimes = UnitUtil.ToString(data.get("fvisitTimes"));
            int fisdh = UnitUtil.BoolToInt(data.get("fisdh"));
            int fisld = UnitUtil.BoolToInt(data.get("fisld"));
            int fisbg = UnitUtil.BoolToInt(data.get("fisbg"));
            int fisxm = UnitUtil.BoolToInt(data.get("fisxm"));
            String fvisitaddress = UnitUtil.ToString(data.get("fvisitaddress"));
            String fnamenumber = UnitUtil.ToString(data.get("fnamenumber"));
            String fvisitNote = UnitUtil.ToString(data.get("fvisitNote"));
            int fcompleteNote = UnitUtil.BoolToInt(data.get("fcompleteNote"));
            String funCompleteNote = UnitUtil.ToString(data.get("funCompleteNote"));
            int fIsvisitCount = UnitUtil.ToInt(data.get("fIsvisitCount"));
            int fischeck = UnitUtil.BoolToInt(data.get("fischeck"));
            int fvisitid = UnitUtil.ToInt(data.get("fvisitid"));
            int factivtyid = UnitUtil.ToInt(data.get("factivtyid"));
            int flid = UnitUtil.ToInt(data.get("flid"));
            ZGdayBillplanEntry zgbillplanEntry = new ZGdayBillplanEntry(fid, fentryid, fcustomerid, fcustomerName, fcustomertype,
                    fvisitTimes, fisdh, fisld, fisbg, fisxm, fvisitaddress, fnamenumber, fvisitNote, fcompleteNote,
                    funCompleteNote, fIsvisitCount, fischeck, fvisitid, factivtyid, flid);
            zgbillplanEntrys.add(zgbillplanEntry);
        }
        setTabTitle(1,len);
    }

    /**
     * Follows the same pattern for entry2 rows, building ZGdayBillmdfEntry objects; unlike
     * bindEntry, it changes no tab title.
     */
    private void bindEntry2(ArrayList entry2Obj) throws Exception {
        int len = entry2Obj.size();
        for (int i = 0; i < len; i++) {
            HashMap data = (HashMap) entry2Obj.get(i);
            int fid = UnitUtil.ToInt(data.get("fid"));
            int fentryid = UnitUtil.ToInt(data.get("fentryid"));
            int fcustomerid = UnitUtil.ToInt(data.get("fcustomerid"));
            String fcustomerName = UnitUtil.ToString(data.get("fcustomerName"));
            String fcustomertype = UnitUtil.ToString(data.get("fcustomertype"));
            int ftype = UnitUtil.ToInt(data.get("ftype"));
            String fnote = UnitUtil.ToString(data.get("fnote"));
            int fchecktype = UnitUtil.ToInt(data.get("fchecktype"));
            String fchecknote = UnitUtil.ToString(data.get("fchecknote"));
            int fvisitid = UnitUtil.ToInt(data.get("fvisitid"));
            int flid = UnitUtil.ToInt(data.get("flid"));
            ZGdayBillmdfEntry zgbillmdfEntry = new ZGdayBillmdfEntry(fid, fentryid, fcustomerid, fcustomerName, fcustomertype,
                    ftype, fnote, fchecktype, fchecknote, fvisitid, flid);
            zgbillmdfEntrys.add(zgbillmdfEntry);
        }
    }

    /**
     * Keeps the tab styling in step with the selection.
     */
    class OnTabChangedListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String tabId) {
            // tabId is a tag from mTitle, so this selects the tab that was just chosen before
            // restyling.
            tabHost.setCurrentTabByTag(tabId);
            FormUtil.updateTab(ZGdayTabActivity.this, tabHost);
        }
    }

    /**
     * Closes this screen.
     */
    public void clickFeedBack(View view) { finish(); }

}

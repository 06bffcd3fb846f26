/*
 * Shows a two-tab screen for a sales inquiry bill, with a base-info tab and a product-list tab,
 * each backed by a child activity started from an intent. onCreate builds the tabs first, then
 * loads data. An "fid" of zero means a new bill, which skips the server. Any other fid is sent to
 * the GetxsxjItem web service, whose JSON reply fills the public xsxjbill and xsxjbillEntrys
 * fields and relabels the product tab with its entry count. bindActivity then refreshes
 * xjbaseActivity, but only once that public field has been set.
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
import com.lorvato.xfsapp.model.XsxjBill;
import com.lorvato.xfsapp.model.XsxjBillEntry;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

//询价Tab 主类
public class XJTabActivity extends TabActivity {
    private static final String TAG = "XJTabActivity";

    /**
     * Index 0 is the base tab and index 1 the product tab; the same strings serve as the tab tags
     * and the indicator text.
     */
    String mTitle[] = {"基础信息", "商品信息"};

    /**
     * Public so a child tab can register itself here; bindActivity calls initData on it only when
     * it is non-null.
     */
    public XJbaseActivity xjbaseActivity;
    public XJptlistActivity xjptlistActivity;

    /**
     * Taken from the launching intent; zero marks a new bill and any other value is the id to
     * load.
     */
    public int fid;
    private TabHost tabHost;
    private LayoutInflater layoutInflater;

    //询价主体
    public XsxjBill xsxjbill;
    //询价子体 列表
    public List<XsxjBillEntry> xsxjbillEntrys;

    /**
     * initView must run before initData, because initData reads fid and setPtTitle needs the tab
     * widget that initView builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xjtab);
        initView();
        initData();

    }

    //绑定TabItem Textview
    public View getTabItemView(int index) {
        // Inflated without a parent, so each call returns a fresh, separate view for one tab
        // indicator.
        View view = layoutInflater.inflate(R.layout.tab_top_item, null);
        TextView textview = (TextView) view.findViewById(R.id.textview);
        // Only 0 and 1 are valid indices; any other value throws ArrayIndexOutOfBoundsException.
        textview.setText(mTitle[index]);

        return view;
    }

    //设置商品信息 中Title
    public void setPtTitle(int count) {
        // Child 1 is the product tab, the second one added in initView. The label is always
        // rebuilt from mTitle[1], so repeated calls replace the count instead of appending to it;
        // a count of 3 gives "商品信息(3)".
        View view = tabHost.getTabWidget().getChildAt(1);
        TextView textView1 = (TextView) view.findViewById(R.id.textview);
        textView1.setText(mTitle[1] + "(" + count + ")");
    }

    public void initView() {
        //获取要打开的fid
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, and initData then treats the screen as a
        // new bill.
        fid = bundle.getInt("fid");

        //实例话tabhost
        tabHost = this.getTabHost();
        // Alpha 150 of 255 makes the blue tab background partly transparent.
        tabHost.setBackgroundColor(Color.argb(150, 20, 80, 150));

        layoutInflater = LayoutInflater.from(this);

        //基础信息
        Intent intentbase = new Intent(this, XJbaseActivity.class);
        // The tag equals the title text, so the change listener receives "基础信息" or "商品信息" as
        // tabId.
        TabHost.TabSpec spec = tabHost.newTabSpec(mTitle[0]).setIndicator(getTabItemView(0)).setContent(intentbase);
        tabHost.addTab(spec);

        Intent intent_ptlist = new Intent(this, XJptlistActivity.class);
        TabHost.TabSpec spec1 = tabHost.newTabSpec(mTitle[1]).setIndicator(getTabItemView(1)).setContent(intent_ptlist);
        tabHost.addTab(spec1);

        //设置默认页
        tabHost.setCurrentTab(0);

        // The listener is registered after setCurrentTab(0) and does not fire for that first
        // selection, so this call sets the look of the initial tab.
        FormUtil.updateTab(this, tabHost);

        //TabItem 点击事件
        tabHost.setOnTabChangedListener(new OnTabChangedListener());
    }

    //TabItem 点击事件
    class OnTabChangedListener implements TabHost.OnTabChangeListener {

        /**
         * The tab is already current when this callback runs, so selecting it by tag again leaves
         * the selection unchanged before the display is refreshed.
         */
        @Override
        public void onTabChanged(String tabId) {
            tabHost.setCurrentTabByTag(tabId);
            //处理TabItem 显示效果
            FormUtil.updateTab(XJTabActivity.this, tabHost);
        }
    }

    //初始化数据
    public void initData() {
        // The list is recreated before the branch, so a new bill gets an empty list and a loaded
        // bill does not add to earlier entries.
        xsxjbillEntrys = new ArrayList<XsxjBillEntry>();

        //如果为0 为新增询价单 直接绑定
        if (fid == 0) {
            // For a new bill there is no server call, and xsxjbill stays null.
            bindActivity();
            return;
        }

        // The request carries the bill id plus the logged-in user and group ids from UserDef.
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", fid);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);

        // The reply is handled in the callback below. The activity and TipDef.loading are passed
        // along with the call, which suggests a loading prompt is shown while it runs.
        WebServiceUtils.call(WSDef.GetxsxjItem, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                // A null reply ends the load with no bill, no entries and no child refresh.
                if (result == null) return;
                try {
                    // The first SOAP property holds JSON text, which is decoded into a map
                    // expected to contain "bill" and "entry" lists.
                    HashMap<String, Object> map = AliJsonUtil.decodeMap(result.getProperty(0).toString());
                    //主表
                    ArrayList bill = (ArrayList) map.get("bill");
                    // Without a "bill" key the method stops before touching entries, so the tab
                    // title and the child activity stay as they were.
                    if (bill == null) return;
                    //不为空绑定数据
                    if (bill.size() > 0) {
                        // Only the first bill row is used; any extra rows are ignored.
                        HashMap hashMap = (HashMap) bill.get(0);
                        bindBill(hashMap);
                    }

                    //子表
                    ArrayList entry = (ArrayList) map.get("entry");
                    // A missing "entry" key returns after xsxjbill is set, so bindActivity is
                    // skipped.
                    if (entry == null) return;
                    // An empty entry list still passes through bindEntry, which sets the product
                    // tab title to "(0)".
                    bindEntry(entry);

                    bindActivity();

                } catch (Exception ex) {
                    // Cast and conversion failures from the steps above, including those thrown by
                    // bindBill and bindEntry, end up here and are logged with the service name as
                    // the tag.
                    Log.d(WSDef.GetxsxjItem, ex.getMessage());
                }
            }

            // Service errors are ignored, so the screen keeps whatever it already had.
            @Override
            public void onError(Exception ex) {

            }
        }, this, TipDef.loading);
    }

    //绑定数据到子Activity 中
    private void bindActivity() {

        // This is the only step that pushes loaded data to a child, and it touches only the
        // base-info tab.
        if (xjbaseActivity != null) {
            xjbaseActivity.initData();
        }
    }

    //绑定主表
    private void bindBill(HashMap hashMap) throws Exception {
        // Each column is read by its uppercase key from the first bill row and converted through
        // UnitUtil into the type the constructor expects.
        int FID = UnitUtil.ToInt(hashMap.get("FID"));
        int FCOMPANYID = UnitUtil.ToInt(hashMap.get("FCOMPANYID"));
        String FBILLID = UnitUtil.ToString(hashMap.get("FBILLID"));
        Date FDATE = UnitUtil.ToAotoJavaTime(hashMap.get("FDATE"));
        int FCUSTOMERID = UnitUtil.ToInt(hashMap.get("FCUSTOMERID"));
        int FEMPLOYEE = UnitUtil.ToInt(hashMap.get("FEMPLOYEE"));
        String FNEWCUSTOMERNAME = UnitUtil.ToString(hashMap.get("FNEWCUSTOMERNAME"));
        String FCONTACT = UnitUtil.ToString(hashMap.get("FCONTACT"));
        String FCONTACTPHONE = UnitUtil.ToString(hashMap.get("FCONTACTPHONE"));
        String FNOTE = UnitUtil.ToString(hashMap.get("FNOTE"));
        int FSTATEID = UnitUtil.ToInt(hashMap.get("FSTATEID"));
        int FUSERID = UnitUtil.ToInt(hashMap.get("FUSERID"));
        Date FTIME = UnitUtil.ToAotoJavaTime(hashMap.get("FTIME"));
        int FCHECKID = UnitUtil.ToInt(hashMap.get("FCHECKID"));
        Date FCHECKTIME = UnitUtil.ToAotoJavaTime(hashMap.get("FCHECKTIME"));
        int FCLOSEID = UnitUtil.ToInt(hashMap.get("FCLOSEID"));
        Date FCLOSETIME = UnitUtil.ToAotoJavaTime(hashMap.get("FCLOSETIME"));
        String FCLOSENOTE = UnitUtil.ToString(hashMap.get("FCLOSENOTE"));
        int FXJCOMPANY = UnitUtil.ToInt(hashMap.get("FXJCOMPANY"));
        int FXJEMP = UnitUtil.ToInt(hashMap.get("FXJEMP"));
        int faffid = UnitUtil.ToInt(hashMap.get("FAFFID"));
        String fcustomername = UnitUtil.ToString(hashMap.get("FCUSTOMERNAME"));
        String fempname = UnitUtil.ToString(hashMap.get("FEMPNAME"));
        String fusername = UnitUtil.ToString(hashMap.get("FUSERNAME"));
        String fcheckname = UnitUtil.ToString(hashMap.get("FCHECKNAME"));
        String fclosename = UnitUtil.ToString(hashMap.get("FCLOSENAME"));
        String fxjcompanyname = UnitUtil.ToString(hashMap.get("FXJCOMPANYNAME"));
        String fxjempname = UnitUtil.ToString(hashMap.get("FXJEMPNAME"));
        int FKHXFFS = UnitUtil.ToInt(hashMap.get("FKHXFFS"));
        String FKHXFFSNAME = UnitUtil.ToString(hashMap.get("FKHXFFSNAME"));
        String FSQNOTE = UnitUtil.ToString(hashMap.get("FSQNOTE"));
        String fsqusername = UnitUtil.ToString(hashMap.get("FSQUSERNAME"));
        Date FSQTIME = UnitUtil.ToAotoJavaTime(hashMap.get("FSQTIME"));
        String fcompanyname = UnitUtil.ToString(hashMap.get("FCOMPANYNAME"));
        int FAFFILIATED = UnitUtil.ToInt(hashMap.get("FAFFILIATED"));
        String faffiliatename = UnitUtil.ToString(hashMap.get("FAFFILIATENAME"));
        String FCGSTAYNAME = UnitUtil.ToString(hashMap.get("FCGSTAYNAME"));
        Date FCGSTAYTIME = UnitUtil.ToAotoJavaTime(hashMap.get("FCGSTAYTIME"));
        String FCGSTAYNOTE = UnitUtil.ToString(hashMap.get("FCGSTAYNOTE"));
        int FPID = UnitUtil.ToInt(hashMap.get("FPID"));

        // The constructor takes its arguments by position, so they must follow XsxjBill's
        // parameter order exactly. Swapping two arguments of the same type would compile and
        // quietly mix up the fields.
        xsxjbill = new XsxjBill(FID, FCOMPANYID, FBILLID, FDATE, FCUSTOMERID, FEMPLOYEE, FNEWCUSTOMERNAME, FCONTACT, FCONTACTPHONE, FNOTE, FSTATEID,
                FUSERID, FTIME, FCHECKID, FCHECKTIME, FCLOSEID, FCLOSETIME, FCLOSENOTE, FXJCOMPANY, FXJEMP, faffid, fcustomername, fempname, fusername, fcheckname,
                fclosename, fxjcompanyname, fxjempname, FKHXFFS, FKHXFFSNAME, FSQNOTE, fsqusername, FSQTIME, fcompanyname, FAFFILIATED,
                faffiliatename, FCGSTAYNAME, FCGSTAYTIME, FCGSTAYNOTE, FPID);
    }

    //绑定子表
    private void bindEntry(ArrayList entry) throws Exception {
        // The row count drives both the loop and the number shown in the product tab title.
        int count = entry.size();
        for (int i = 0; i < count; i++) {
            // Each row must be a HashMap; any other element throws ClassCastException, which is
            // caught in onSuccess and leaves the list half filled.
            HashMap hashMap = (HashMap) entry.get(i);
            int FPARENTID = UnitUtil.ToInt(hashMap.get("FPARENTID"));
            int FENTRYID = UnitUtil.ToInt(hashMap.get("FENTRYID"));
            int FITEMID = UnitUtil.ToInt(hashMap.get("FITEMID"));
            String FNUMBER = UnitUtil.ToString(hashMap.get("FNUMBER"));
            String FNAME = UnitUtil.ToString(hashMap.get("FNAME"));
            String FMODEL = UnitUtil.ToString(hashMap.get("FMODEL"));
            int FUNIT = UnitUtil.ToInt(hashMap.get("FUNIT"));
            String funit1name = UnitUtil.ToString(hashMap.get("FUNIT1NAME"));
            String ftypename = UnitUtil.ToString(hashMap.get("FTYPENAME"));
            double FQTY = UnitUtil.ToDouble(hashMap.get("FQTY"));
            String FSPMS = UnitUtil.ToString(hashMap.get("FSPMS"));
            Date FCUSTOMERTIME = UnitUtil.ToAotoJavaTime(hashMap.get("FCUSTOMERTIME"));
            Date hxtime = UnitUtil.ToAotoJavaTime(hashMap.get("HXTIME"));
            double FPRICE = UnitUtil.ToDouble(hashMap.get("FPRICE"));
            double FCB = UnitUtil.ToDouble(hashMap.get("FCB"));
            int fishs = UnitUtil.ToInt(hashMap.get("FISHS"));
            double fpf = UnitUtil.ToDouble(hashMap.get("FPF"));
            double fpfjj = UnitUtil.ToDouble(hashMap.get("FPFJJ"));
            double fzx = UnitUtil.ToDouble(hashMap.get("FZX"));
            double fzxjj = UnitUtil.ToDouble(hashMap.get("FZXJJ"));
            int FTYPE = UnitUtil.ToInt(hashMap.get("FTYPE"));
            int FSRCBILLTYPE = UnitUtil.ToInt(hashMap.get("FSRCBILLTYPE"));
            String FSRCBILLID = UnitUtil.ToString(hashMap.get("FSRCBILLID"));
            int FSCRBILLFID = UnitUtil.ToInt(hashMap.get("FSCRBILLFID"));
            int FSCRBILLFENTRYID = UnitUtil.ToInt(hashMap.get("FSCRBILLFENTRYID"));
            Date FCGXJTIME = UnitUtil.ToAotoJavaTime(hashMap.get("FCGXJTIME"));
            int FJHDATE = UnitUtil.ToInt(hashMap.get("FJHDATE"));
            String FBJNOTE = UnitUtil.ToString(hashMap.get("FBJNOTE"));
            String FNOTE = UnitUtil.ToString(hashMap.get("FNOTE"));
            String fyclx = UnitUtil.ToString(hashMap.get("FYCLX"));
            String fyclxname = UnitUtil.ToString(hashMap.get("FYCLXNAME"));
            String hxname = UnitUtil.ToString(hashMap.get("HXNAME"));
            String FPINP = UnitUtil.ToString(hashMap.get("FPINP"));
            // The variable ftncnote holds the FYCNOTE column.
            String ftncnote = UnitUtil.ToString(hashMap.get("FYCNOTE"));
            int efjid = UnitUtil.ToInt(hashMap.get("FEFJID"));
            int fcgxjuserid = UnitUtil.ToInt(hashMap.get("FCGXJUSERID"));
            String fcgpinp = UnitUtil.ToString(hashMap.get("FCGPINP"));

            // As in bindBill, the arguments are positional and must match XsxjBillEntry's
            // constructor order.
            XsxjBillEntry xsxjBillEntry = new XsxjBillEntry(FPARENTID, FENTRYID, FITEMID, FNUMBER, FNAME, FMODEL, FUNIT,
                    funit1name, ftypename, FQTY, FSPMS, FCUSTOMERTIME, hxtime, FPRICE, FCB, fishs, fpf, fpfjj, fzx,
                    fzxjj, FTYPE, FSRCBILLTYPE, FSRCBILLID, FSCRBILLFID, FSCRBILLFENTRYID, FCGXJTIME, FJHDATE, FBJNOTE,
                    FNOTE, fyclx, fyclxname, hxname, FPINP, ftncnote, efjid, fcgxjuserid, fcgpinp);

            xsxjbillEntrys.add(xsxjBillEntry);
        }

        // The title is set after the loop, so it reports every row received, including rows with
        // empty fields.
        setPtTitle(count);
    }

    //点击事件
    public void clickFeedBack(View view) {
        // Closes the whole tab screen, not only the current tab.
        this.finish();
    }
}

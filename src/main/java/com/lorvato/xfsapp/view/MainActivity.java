package com.lorvato.xfsapp.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.collection.SimpleArrayMap;

import com.alibaba.fastjson.JSON;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.PolluteManager;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.GridViewAdapter;
import com.lorvato.xfsapp.adapter.HomeGridViewAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.TypeDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.flutter.MyFlutterActivity;
import com.lorvato.xfsapp.model.AppbdpfTip;
import com.lorvato.xfsapp.model.MenuBean;
import com.lorvato.xfsapp.net.BaseResultEntity;
import com.lorvato.xfsapp.net.ComInfoNumBean;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.ui.HomeGridView;
import com.lorvato.xfsapp.utils.AliJsonUtil;
import com.lorvato.xfsapp.utils.FastClickUtils;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.PrefUtils;
import com.lorvato.xfsapp.utils.SPUtils;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.Util;
import com.lorvato.xfsapp.utils.WebServiceUtils;
import com.lorvato.xfsapp.view.proposal.suggest.SuggestListActivity;
import com.lorvato.xfsapp.view.report.ReportListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.ksoap2.serialization.SoapObject;

public class MainActivity extends RxAppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String CHANNEL = "example.flutterplayer/plugin";
    private HomeGridView gv_crm, gv_xj, gv_tms, gv_sug, gv_sug_new, gv_attend;
    private HomeGridViewAdapter crmAdapter, xjAdapter, sugNewAdapter, sugAdapter, attendAdapter;
    private GridViewAdapter tmsAdapter;
    private LinearLayout ll_tms;
    public int msg, xb, xj, att1, att2, att3, att4;
    private int allattcount, allcustcount;
    private ArrayList<String> titlesTmg = new ArrayList<>();
    private ArrayList<Integer> imgTms = new ArrayList<>();
    public static MainActivity mainActivity;
    private static final String TAG = "MainActivity";

    private ReportFinerptMenu reportFinerptMenu = new ReportFinerptMenu();
    private Bdpf_hometipCallback bdpfhometipCallback = new Bdpf_hometipCallback();

    /**
     * Same sum as the badge, read from the two halves kept by the separate tip callbacks.
     */
    public int getalltipcount() {
        return allattcount + allcustcount;
    }

    private void clearalltipcount() {
        allattcount = 0;
        TypeDef.typeattendtip = new int[]{0, 0, 0, 0, 0};
        this.allcustcount = 0;
    }

    {
        this.msg = 0;
        this.xb = 0;
        this.xj = 0;
        this.att1 = 0;
        this.att2 = 0;
        this.att3 = 0;
        this.att4 = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This static reference points at the newest instance and is never cleared in this class.
        mainActivity = this;
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        /**
         * 清除污染数据
         */
        PolluteManager.getInstance().removeAllFileForNet(this, "pollute_file_ids_suggest_submit");
        PolluteManager.getInstance().removeAllFileForNet(this, "pollute_file_ids_manager_do");
        PolluteManager.getInstance().removeAllFileForNet(this, "pollute_file_ids_gm_reply");
    }


    public void initView() {
        // The counters are zeroed here and again two steps below; onResume clears them once more
        // before each poll.
        clearalltipcount();

        //客户反馈
        gv_sug = (HomeGridView) findViewById(R.id.gv_suggest);
        // The number passed to HomeGridViewAdapter selects which tile set that grid shows: 3 here,
        // 4, 0, 1 and 5 below.
        sugAdapter = new HomeGridViewAdapter(this, 3);
        gv_sug.setAdapter(sugAdapter);
        gv_sug.setOnItemClickListener(this);
        allattcount = 0;
        allcustcount = 0;


        //客户反馈(新)
        gv_sug_new = (HomeGridView) findViewById(R.id.gv_suggest_new);
        sugNewAdapter = new HomeGridViewAdapter(this, 4);
        gv_sug_new.setAdapter(sugNewAdapter);
        gv_sug_new.setOnItemClickListener(this);


        //配送比率
        ll_tms = (LinearLayout) findViewById(R.id.ll_tms);
        ll_tms.setVisibility(View.GONE);
        gv_tms = (HomeGridView) findViewById(R.id.gv_tms);
        tmsAdapter = new GridViewAdapter(this, titlesTmg, imgTms);
        gv_tms.setAdapter(tmsAdapter);
        gv_tms.setOnItemClickListener(this);

        //客户管理
        if (UserDef.fuserid > 0) {
            gv_crm = (HomeGridView) findViewById(R.id.gv_crm);
            crmAdapter = new HomeGridViewAdapter(this, 0);
            gv_crm.setAdapter(crmAdapter);
            gv_crm.setOnItemClickListener(this);
        } else {
            findViewById(R.id.ll_crm).setVisibility(View.GONE);
        }

        //询价
        if (UserDef.fpsnid > 0) {
            gv_xj = (HomeGridView) findViewById(R.id.gv_xj);
            xjAdapter = new HomeGridViewAdapter(this, 1);
            gv_xj.setAdapter(xjAdapter);
            gv_xj.setOnItemClickListener(this);
        } else {
            findViewById(R.id.ll_xj).setVisibility(View.GONE);
        }
        //考勤
        if (UserDef.fattuserid > 0) {
            gv_attend = (HomeGridView) findViewById(R.id.gv_attend);
            attendAdapter = new HomeGridViewAdapter(this, 5);
            gv_attend.setAdapter(attendAdapter);
            gv_attend.setOnItemClickListener(this);
        } else {
            findViewById(R.id.ll_attend).setVisibility(View.GONE);
        }
    }


    /**
     * 设置软件图标右上角数字提醒
     */
    private void setnotetip() {
        // The launcher badge shows the customer-side and attendance-side totals combined.
        ShortcutBadger.applyCount(this, allattcount + allcustcount);
    }


    private void gettip() {
        String tipset = "";

        if (UserDef.fuserid > 0) {
            // With no fuserid the tips list is empty. The other ids and the filter are still sent.
            tipset = "msg,xb,xj";
        }

        // Attendance counts are asked for only when a leave filter is set. Otherwise allattcount
        // and the tile counts stay 0 from clearalltipcount.
        if (!StringUtil.IsNullOrEmpty(UserDef.attleave_filter)) {
            bdpfhometipCallback.reqeust_normal(this,
                    IService.attendService().getHomeTip(UserDef.fattuserid, UserDef.fattcompanyid, UserDef.fattgroupid),
                    TipDef.loading
            );
        }

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("tips", tipset);
        params.put("fuserid", UserDef.fuserid);
        params.put("fgroupid", UserDef.fgroupid);
        params.put("fpsnid", UserDef.fpsnid);
        params.put("fattuserid", UserDef.fattuserid);
        params.put("attleave_filter", UserDef.attleave_filter);

        WebServiceUtils.call(WSDef.GetHomeTip, params, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                // A null SOAP result leaves the old counts and the badge as they were.
                if (result == null) {
                    return;
                }
                LogUtil.i("result === " + result);
                try {
                    // Missing keys reach UnitUtil.ToInt as null. Any parse failure is caught
                    // below, so the counts and the badge keep their previous values.
                    HashMap<String, Object> map = AliJsonUtil.decodeMap(result.getProperty(0).toString());
                    int _msg = UnitUtil.ToInt(map.get("msg"));
                    int _xb = UnitUtil.ToInt(map.get("xb"));
                    int _xj = UnitUtil.ToInt(map.get("xj"));
                    boolean islong = false;
                    // The sound plays only when a count grew since the last reply; the first reply
                    // after launch compares against 0, so any positive count plays it. The fields
                    // are overwritten only after all three comparisons.
                    if ((_msg != msg) && (_msg > msg)) {
                        islong = true;
                    }
                    if ((_xb != xb) && (_xb > xb)) {
                        islong = true;
                    }
                    if ((_xj != xj) && (_xj > xj)) {
                        islong = true;
                    }
                    msg = _msg;
                    xb = _xb;
                    xj = _xj;

                    // Slots 6 and 7 line up with grid positions 6 (MsglistActivity) and 7
                    // (XBitemActivity) in onItemClick; the other slots stay 0.
                    TypeDef.typecrmtip = new int[]{0, 0, 0, 0, 0, 0, msg, xb};
                    // Slot 1 lines up with grid position 1, XJlistActivity.
                    TypeDef.typexjtip = new int[]{0, xj, 0, 0};
                    if (crmAdapter != null) {
                        crmAdapter.notifyDataSetChanged();
                    }
                    if (xjAdapter != null) {
                        xjAdapter.notifyDataSetChanged();
                    }
                    if (islong) {
                        FormUtil.playDefault(MainActivity.this);
                    }
                    // This reply's share of the badge; setnotetip adds the attendance share kept
                    // by the other callback, so each reply updates only its own half.
                    allcustcount = msg + xb + xj;
                    setnotetip();
                } catch (Exception e) {
                    Log.d(WSDef.GetHomeTip, e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(WSDef.GetHomeTip, e.getMessage());
            }
        });
    }


    class Bdpf_hometipCallback extends HttpManger<AppbdpfTip> {

        /**
         * No progress dialog for this background tip poll.
         */
        Bdpf_hometipCallback() {
            setShowDia(false);
        }

        @Override
        public void onDownSuccess_normal(BaseResultEntity<AppbdpfTip> t) {
            // A null reply or a non-zero code leaves att1 to att4 and allattcount as they were. A
            // non-zero code shows the server message instead.
            if (t == null) {
                return;
            }
            try {
                if (t.getCode() == 0) {
                    att1 = t.getData().getQjCount();
                    att2 = t.getData().getGcCount();
                    att3 = t.getData().getXjCount();
                    att4 = t.getData().getTzdCount();
                    // Slots 1 to 4 line up with attendance grid positions 1 to 4 in onItemClick;
                    // slot 0, the attendance view, shows no count.
                    TypeDef.typeattendtip = new int[]{0, att1, att2, att3, att4};
                    if (attendAdapter != null) {
                        attendAdapter.notifyDataSetChanged();
                    }
                    // The attendance share of the badge, e.g. 2 + 1 + 0 + 3 gives 6, added to
                    // allcustcount in setnotetip.
                    allattcount = att1 + att2 + att3 + att4;
                    setnotetip();
                } else {
                    ToastUtil.showLongToast(t.getMessage());
                }

            } catch (Exception e) {
                Log.d("Bdpf_hometipCallback", e.getMessage());
            }
        }

    }

    class ComInfoFeedbackCallback extends HttpManger<ComInfoNumBean> {
        @Override
        public void onSuccess(ComInfoNumBean t) {
            // Blocks the calling thread for 200 ms before the reply is applied.
            SystemClock.sleep(200);
            if (t==null){
                return;
            }
            ComInfoNumBean.DataResultBean dataResult = t.getDataResult();
            if (dataResult!=null){
                int mApp = dataResult.getAppComment();
                int mFollow = dataResult.getFollow();
                int mApproval = dataResult.getApproval();
                int followComplaint = dataResult.getFollowComplaintSize();
                int appComplaint = dataResult.getApprovalComplaintSize();
                if (UserDef.hasM2Rights == 1) {
                    // With M2 rights, slot 1 (the conductEntryPage tile) shows the sum of follow,
                    // approval and both complaint sizes, e.g. 1 + 2 + 0 + 3 gives 6. Each rights
                    // case writes a different array and leaves the other unchanged.
                    TypeDef.typesuggesttipnew = new int[]{mApp, mFollow+mApproval+appComplaint+followComplaint, 0, 0, 0};
                } else {
                    TypeDef.typesuggesttipnew2 = new int[]{mApp, 0, 0, 0, 0};
                }
            }
            if (sugNewAdapter != null) {
                sugNewAdapter.notifyDataSetChanged();
            }
        }
    }

    ComInfoFeedbackCallback comInfoFeedbackCallback = new ComInfoFeedbackCallback();

    void getComInfoFeedBackData() {
        Map<String,Object> map = new HashMap<>();
        map.put("id",UserDef.fusercode);
        Log.d("================",JSON.toJSON(map).toString());
        final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType,JSON.toJSON(map).toString());
        comInfoFeedbackCallback.post(this,IService.comFeedBackService().selectSuggestInfoBySize(body), TipDef.loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counters are zeroed before the requests go out, so the badge is rebuilt from this
        // round's replies only.
        clearalltipcount();
        gettip();
        getMenuFinerpt();
        getComInfoFeedBackData();
    }

    /**
     * 获取报表菜单
     */
    private void getMenuFinerpt() {
        RequestBody requestBody = Util.getRequestBody(Util.getParams());
        // The menu loads quietly; the loading text is passed, but no dialog is shown.
        reportFinerptMenu.setShowDia(false);
        reportFinerptMenu.postStatement(this, IService.reportService().getFinerptMenu(requestBody), "加载中...");
    }

    /**
     * 报表菜单
     */
    private class ReportFinerptMenu extends HttpManger<List<MenuBean>> {

        @Override
        public void onSuccess(List<MenuBean> result) {
            super.onSuccess(result);
            // Both lists are cleared first, so repeated onResume calls do not add the same tiles
            // twice. They are refilled in the same order, so each title stays at the same index as
            // its icon.
            titlesTmg.clear();
            imgTms.clear();
            // The stored menu is reset to "" and rewritten only when the server returns at least
            // one entry, so an empty reply leaves no stale menu behind.
            PrefUtils.saveString(MainActivity.this, "finerpt_menu", "");
            /* 查询是否需要执行配送查询入口 加人员是否不为空*/
            if (UserDef.fpsnid > 0) {
                titlesTmg.add("配送查询");
                imgTms.add(R.drawable.saleicon_23);
            }
            // A null result would throw here, since size() is called on it directly.
            if (result.size() > 0) {
                titlesTmg.add("数据平台");
                imgTms.add(R.drawable.icon_11);
                PrefUtils.saveString(MainActivity.this, "finerpt_menu", AliJsonUtil.getJsonFromObj(result));
            }
            // The section is shown only when at least one tile was added. It starts hidden in
            // initView.
            if (titlesTmg.size() > 0) {
                ll_tms.setVisibility(View.VISIBLE);
            } else {
                ll_tms.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come too quickly after the previous one are dropped, so one tap opens a single
        // screen.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (parent.getId()) {
            //模块1客户管理
            case R.id.gv_crm:
                switch (position) {
                    case 0:
                        Intent intent = new Intent(this, CustomerlistActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent_mp = new Intent(this, MPlistActivity.class);
                        startActivity(intent_mp);
                        break;
                    case 2:
                        Intent intent_qz = new Intent(this, QZlistActivity.class);
                        startActivity(intent_qz);
                        break;
                    case 3:
                        Intent intent_nj = new Intent(this, ProjectlistActivity.class);
                        startActivity(intent_nj);
                        break;
                    case 4:
                        Intent intent_zg = new Intent(this, ZGdaylistActivity.class);
                        startActivity(intent_zg);
                        break;
                    case 5:
                        Intent intent_repeat = new Intent(this, RepeatlistActivity.class);
                        startActivity(intent_repeat);
                        break;
                    case 6:
                        Intent intent_msg = new Intent(this, MsglistActivity.class);
                        startActivity(intent_msg);
                        break;
                    case 7:
                        Intent intent_xb = new Intent(this, XBitemActivity.class);
                        startActivity(intent_xb);
                        break;
                    default:
                        FormUtil.toast(this, "开发中...");
                        break;
                }
                break;
            //模块2询价系统
            case R.id.gv_xj:
                switch (position) {
                    case 0:
                        // The new-inquiry and inquiry-list tiles need a linked staff code; the log
                        // and price tiles do not.
                        if (UserDef.fpsnid == 0) {
                            FormUtil.toast(this, "当前用户未关联人员编码，无法与询价系统对接！");
                            return;
                        }
                        Intent intent_xjadd = new Intent(this, XJTabActivity.class);
                        Bundle extra = new Bundle();
                        // fid 0 opens the inquiry screen with no existing record.
                        extra.putInt("fid", 0);

                        intent_xjadd.putExtras(extra);
                        startActivity(intent_xjadd);
                        break;
                    case 1:
                        if (UserDef.fpsnid == 0) {
                            FormUtil.toast(this, "当前用户未关联人员编码，无法与询价系统对接！");
                            return;
                        }
                        Intent intent_xjlist = new Intent(this, XJlistActivity.class);
                        startActivity(intent_xjlist);
                        break;
                    case 2:
                        Intent intent_xjlog = new Intent(this, XJloglistActivity.class);
                        startActivity(intent_xjlog);
                        break;
                    case 3:
                        Intent intent_price = new Intent(this, PriceSearchActivity.class);
                        startActivity(intent_price);
                        break;
                    default:
                        FormUtil.toast(this, "开发中...");
                        break;
                }
                break;
            //配送比率
            case R.id.gv_tms:

                // The tile is picked by its title, not its position, because the list is rebuilt
                // on each menu reply and "配送查询" is present only when fpsnid > 0. The literals here
                // must match those added in ReportFinerptMenu.
                switch (titlesTmg.get(position)) {
                    case "配送查询":
                        if (UserDef.fpsnid == 0) {
                            FormUtil.toast(this, "当前用户未关联人员编码，无法与询价系统对接！");
                            return;
                        }
                        Intent intent = new Intent(this, K3PSOrderlistActivity.class);
                        startActivity(intent);
                        break;
                    case "数据平台":
                        Intent intent_finerept = new Intent(this, ReportListActivity.class);
                        startActivity(intent_finerept);
                        break;
                    default:
                        break;
                }

                break;

            //新版客户客意见
            case R.id.gv_suggest_new:
                switch (position) {
                    case 0:
                        Intent intent_feedback = new Intent(this, MyFlutterActivity.class);
                        intent_feedback.putExtra("route", "feedBackEntryPage");
                        startActivity(intent_feedback);
                        break;
                    case 1:
                        Intent intent_report = new Intent(this, MyFlutterActivity.class);
                        //判断权限跳转不同页面
                        if (UserDef.hasM2Rights == 1) {
                            intent_report.putExtra("route", "conductEntryPage");
                        } else {
                            intent_report.putExtra("route", "integralRankPage");
                        }
                        startActivity(intent_report);
                        break;
                    case 2:
                        if (UserDef.hasM2Rights == 1) {
                            Intent intent_rank = new Intent(this, MyFlutterActivity.class);
                            intent_rank.putExtra("route", "integralRankPage");
                            startActivity(intent_rank);
                        } else {
                            Intent intent_status = new Intent(this, ReportListActivity.class);
                            intent_status.putExtra("feedback","1");
                            startActivity(intent_status);
                        }
                        break;
                    case 3:
                        if (UserDef.hasM2Rights == 1) {
                            Intent intent_list1 = new Intent(this, ReportListActivity.class);
                            intent_list1.putExtra("feedback","1");
                            startActivity(intent_list1);
                        } else {
                            Intent intent_list2 = new Intent(this, SuggestListActivity.class);
                            startActivity(intent_list2);
                        }
                        break;
                    case 4:
                        Intent intent_list3 = new Intent(this, SuggestListActivity.class);
                        startActivity(intent_list3);
                        break;
                    default:
                        break;
                }
                break;

            //考勤
            case R.id.gv_attend:
                // Without an attendance user id no attendance tile opens, and a toast is shown
                // instead.
                if (UserDef.fattuserid == 0) {
                    FormUtil.toast(this, "当前用户未关联人员编码，无法与考勤系统对接！");
                } else if (position == 0) {
                    Intent intent_attend = new Intent(this, AttendviewActivity.class);
                    startActivity(intent_attend);
                } else if (position == 1) {
                    Intent intent_leave = new Intent(this, AttendLeavellistActivity.class);
                    Bundle extra = new Bundle();
                    extra.putInt("fid", 0);
                    // Each leave tile opens the same list screen; only the type value in the
                    // extras differs.
                    extra.putInt("type", 19821);

                    intent_leave.putExtras(extra);
                    startActivity(intent_leave);
                } else if (position == 2) {
                    Intent intent_leave = new Intent(this, AttendLeavellistActivity.class);
                    Bundle extra = new Bundle();
                    extra.putInt("fid", 0);
                    extra.putInt("type", 19822);

                    intent_leave.putExtras(extra);
                    startActivity(intent_leave);
                } else if (position == 3) {
                    Intent intent_leave = new Intent(this, AttendLeavellistActivity.class);
                    Bundle extra = new Bundle();
                    extra.putInt("fid", 0);
                    extra.putInt("type", 19836);

                    intent_leave.putExtras(extra);
                    startActivity(intent_leave);
                } else if (position == 4) {
                    Intent intent_leave = new Intent(this, AttendLeavellistActivity.class);
                    Bundle extra = new Bundle();
                    extra.putInt("fid", 0);
                    extra.putInt("type", 19823);
                    intent_leave.putExtras(extra);
                    startActivity(intent_leave);
                } else {
                    FormUtil.toast(this, "开发中...");
                }
                break;

            default:
                break;
        }
    }

    private int getData() {
        Random random = new Random();
        return random.nextInt(1000);
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle("确认退出吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", (dialog, which) -> {
                    // newFlag is reset before the process exits, so the next launch starts with it
                    // at 0.
                    SPUtils.put(MainActivity.this,"newFlag",0);
                    // 进行退出操作
                    MainActivity.this.finish();
                    // Ends the whole process, not only this screen, so any other open screens
                    // close with it.
                    System.exit(0);
                }).setNegativeButton("返回", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result that carries no Intent is ignored.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
    }
}

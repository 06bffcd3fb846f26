package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.alibaba.fastjson.JSONObject;

import com.lorvato.xfsapp.view.proposal.dosuggest.list.DoSuggestListActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 建议处理：待办/全部列表、详情按钮、分配、处理、总经理确认、评审、关联部门变更、处理详情与取回。
 */
public class DoSuggestTest extends AppTestBase {

    @Test
    public void distributeToHandlers() {
        login("zhaoliu", "222222");
        Activity list = openList();
        Activity detail = open(list, "车间通道堆放杂物");
        Activity distribute = tap(detail, "分配");
        ViewGroup flow = distribute.findViewById(R.id.flowLayout);
        flow.getChildAt(flow.getChildCount() - 1).performClick();
        Activity select = next(distribute);
        RecyclerView contacts = select.findViewById(R.id.recyclerView);
        waitFor(() -> contacts.getAdapter().getItemCount() > 0);
        row(contacts, "张三").performClick();
        TextView shown = select.findViewById(R.id.tvShowSelected);
        assertEquals("已选中： 1 人", shown.getText().toString());
        // 搜索页按名字找到吴九并勾选
        select.findViewById(R.id.etSearch).performClick();
        Activity search = next(select);
        type(search, R.id.etSearch, "吴");
        row(search.findViewById(R.id.recyclerViewSearch), "吴九").performClick();
        search.findViewById(R.id.tvRightTitle).performClick();
        back(select, search);
        assertEquals("已选中： 2 人", shown.getText().toString());
        shown.performClick();
        Activity confirm = next(select);
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("吴九"));
        confirm.findViewById(R.id.tvRightTitle).performClick();
        back(select, confirm);
        select.findViewById(R.id.btnConfirm).performClick();
        back(distribute, select);
        assertTrue(screenText(flow).contains("张三"));
        edit(distribute.findViewById(R.id.mLaySuggest)).setText("请尽快核实处理");
        button(distribute.findViewById(R.id.mLayBtn), "分配").performClick();
        waitFor(distribute::isFinishing);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        returnTo(list);
        waitFor(() -> listText(list).contains("张三(未处理);吴九(未处理)"));
    }

    @Test
    public void handleWithAttachment() throws Exception {
        login("zhangsan", "123456");
        Activity list = openList();
        Activity detail = open(list, "空压机夜间空转耗电");
        Activity doing = tap(detail, "处理");
        edit(doing.findViewById(R.id.mLayReply)).setText("已加装定时控制器");
        pick(doing.findViewById(R.id.mLayAdopt), 0);
        doing.findViewById(R.id.mLayExpect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(doing.findViewById(R.id.mLayAward), 0);
        edit(doing.findViewById(R.id.mLayMoney)).setText("200");
        pick(doing.findViewById(R.id.mLayScoreId), 1);
        attach(doing, doing.findViewById(R.id.mLayFile));
        doing.findViewById(R.id.mBtnDo).performClick();
        waitFor(doing::isFinishing);
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        // 待办里没有了；处理详情里是这次的回复和附件
        returnTo(list);
        waitFor(() -> screenText(list.getWindow().getDecorView()).contains("还没有待您处理的建议哦~"));
        JSONObject flow = backend.rows("dosug_flow", f -> f.getIntValue("fsugid") == 2).get(0);
        assertEquals(2, flow.getIntValue("ftype"));
        assertEquals("photo", backend.row("files", "fid", flow.getString("files")).getString("fpicturename"));
    }

    @Test
    public void generalManagerConfirms() {
        login("zhaoliu", "222222");
        Activity list = openList();
        Activity gm = tap(open(list, "包装材料浪费较多"), "总经理确认");
        // 处理人的回复在上面
        assertTrue(screenText(gm.findViewById(R.id.mLayManagerDo)).contains("张三：已安排采购定制纸箱，下月起执行"));
        edit(gm.findViewById(R.id.mLayReply)).setText("同意，按计划执行");
        pick(gm.findViewById(R.id.mLayAdopt), 0);
        gm.findViewById(R.id.mLayExpect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(gm.findViewById(R.id.mLayAward), 2);
        pick(gm.findViewById(R.id.mLayScoreId), 4);
        assertEquals("10", edit(gm.findViewById(R.id.mLayScore)).getText().toString());
        button(gm.findViewById(R.id.mLayBtn), "总经理确认").performClick();
        waitFor(gm::isFinishing);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        // 采纳后待评审，离开经理的待办
        returnTo(list);
        waitFor(() -> !listText(list).contains("包装材料浪费较多"));
        assertEquals(2, backend.row("dosug_suggest", "fid", 3).getIntValue("fstateid"));
    }

    @Test
    public void reviewAwardsPoints() {
        login("sunqi", "333333");
        Activity list = openList();
        Activity detail = open(list, "仓库照明不足");
        assertEquals("查看处理详情 评审", buttons(detail));
        Activity audit = tap(detail, "评审");
        // 总经理的决定带过来：现金 200，B 级 3 分
        assertEquals("同意采纳，年底前完成改造", edit(audit.findViewById(R.id.mLayGM)).getText().toString());
        assertEquals("200", edit(audit.findViewById(R.id.mLayMoney)).getText().toString());
        assertEquals("3", edit(audit.findViewById(R.id.mLayScore)).getText().toString());
        edit(audit.findViewById(R.id.mLayAudit)).setText("改造效果明显");
        button(audit.findViewById(R.id.mLayBtn), "评审").performClick();
        waitFor(audit::isFinishing);
        assertEquals("评审成功", ShadowToast.getTextOfLatestToast());
        returnTo(list);
        waitFor(() -> screenText(list.getWindow().getDecorView()).contains("还没有待您处理的建议哦~"));
        assertEquals(1, backend.rows("dosug_score", r -> r.getString("fuserCode").equals("L0002") && r.getIntValue("fscore") == 3).size());
    }

    @Test
    public void changeRelatedDepartment() {
        login("zhaoliu", "222222");
        Activity list = openList();
        Activity change = tap(open(list, "消防通道指示灯损坏"), "关联部门变更");
        // 选择里没有当前的销售一部
        pick(change.findViewById(R.id.mLayDepartAf), 2);
        assertEquals("生产部", edit(change.findViewById(R.id.mLayDepartAf)).getText().toString());
        edit(change.findViewById(R.id.mLayReason)).setText("指示灯由生产部维护");
        button(change.findViewById(R.id.mLayBtn), "部门变更").performClick();
        waitFor(change::isFinishing);
        assertEquals("变更成功", ShadowToast.getTextOfLatestToast());
        returnTo(list);
        waitFor(() -> !listText(list).contains("消防通道指示灯损坏"));
        assertEquals(34, backend.row("dosug_suggest", "fid", 10).getIntValue("freldept"));
    }

    @Test
    public void historyAndWithdraw() {
        login("zhaoliu", "222222");
        DoSuggestListActivity list = (DoSuggestListActivity) openList();
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(0).select();
        waitFor(() -> listText(list).contains("待评审"));
        Activity done = tap(open(list, "仓库照明不足"), "查看处理详情");
        String shown = screenText(done.getWindow().getDecorView());
        for (String s : new String[]{"请评估节能效果", "张三：已更换LED灯，拣货差错明显减少", "同意采纳，年底前完成改造", "现金", "200", "B"}) {
            assertTrue(s, shown.contains(s));
        }
        done.findViewById(R.id.mBtnReverse).performClick();
        waitFor(done::isFinishing);
        assertEquals("取回成功", ShadowToast.getTextOfLatestToast());
        // 取回总经理确认：回到处理中，处理人的回复也取回了
        returnTo(list);
        waitFor(() -> listText(list).contains("张三(已取回)"));
        String row = screenText(row(shown(list), "仓库照明不足"));
        assertTrue(row, row.contains("待处理") && row.contains("张三(已取回)"));
    }

    // ---- helpers ----

    private ActivityController<DoSuggestListActivity> listCtl;

    Activity openList() {
        listCtl = Robolectric.buildActivity(DoSuggestListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoSuggestListActivity.class)).setup();
        waitFor(() -> shown(listCtl.get()).getAdapter() != null && shown(listCtl.get()).getAdapter().getItemCount() > 0);
        return listCtl.get();
    }

    /** 从上层页面回到列表(列表在 onStart 时重新加载) */
    Activity returnTo(Activity list) {
        listCtl.pause().stop().restart().start().resume();
        waitFor(() -> true);
        return list;
    }

    /** 当前标签页(显示着的那个 fragment)的列表 */
    static RecyclerView shown(Activity list) {
        ViewGroup container = list.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i).findViewById(R.id.mRvDoList);
            }
        }
        throw new AssertionError("no list shown");
    }

    static String listText(Activity list) {
        RecyclerView rv = shown(list);
        layout(rv);
        return screenText(rv);
    }

    static void layout(View v) {
        waitFor(() -> true);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** 点列表中含该文字的一行，返回打开的详情(等按钮出来) */
    static Activity open(Activity list, String text) {
        row(shown(list), text).performClick();
        Activity d = next(list);
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.mGridBtn)).getChildCount() > 0);
        return d;
    }

    static View row(RecyclerView rv, String text) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (screenText(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + screenText(rv));
    }

    static String buttons(Activity detail) {
        return screenText(detail.findViewById(R.id.mGridBtn)).replaceAll("\\s*\\w+: ", " ").trim();
    }

    /** 点详情的按钮，返回打开的页面 */
    static Activity tap(Activity detail, String text) {
        button(detail.findViewById(R.id.mGridBtn), text).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return next(detail);
    }

    static View button(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (screenText(g.getChildAt(i)).trim().endsWith(": " + text)) {
                return g.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text + " in\n" + screenText(g));
    }

    static EditText edit(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof EditText) {
                return (EditText) g.getChildAt(i);
            }
        }
        throw new AssertionError("no input");
    }

    /** 把 child 的返回结果交给 from */
    static void back(Activity from, Activity child) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** 在上传区点"添加"、选相册，选回一张图片(等上传完) */
    static void attach(Activity a, ViewGroup uploadLayout) throws Exception {
        RecyclerView grid = find(uploadLayout, RecyclerView.class);
        layout(grid);
        int before = grid.getAdapter().getItemCount();
        grid.getChildAt(before - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        File photo = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> grid.getAdapter().getItemCount() > before);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** 点开一行的选择框，选第 k 项并确定 */
    static void pick(View field, int k) {
        field.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pickerView) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        View picker = d.findViewById(R.id.pickerView);
        float h = 40 * picker.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, -k * h, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, -k * h, 0));
        d.findViewById(R.id.tvConfirm).performClick();
    }
}

/*
 * Drives the suggestion-handling screens end to end under Robolectric, logging in as different
 * users and checking toasts, list labels, detail buttons and backend rows. Each test opens the
 * to-do list with openList, taps a row to get a detail activity, and taps a detail button to reach
 * the next screen. It then fills fields through helpers that click pickers and dialogs. A child
 * screen's result reaches its parent through back, and returnTo cycles the list's lifecycle so the
 * list reloads. The list controller is the only state kept between helper calls, so returnTo must
 * follow the openList that built the list it is given.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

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
        Activity detail = open(list, "茶水间饮水机滤芯长期未更换");
        Activity distribute = tap(detail, "分配");
        ViewGroup flow = distribute.findViewById(R.id.flowLayout);
        // The last child of the flow layout opens the contact selection screen, which next then
        // returns.
        flow.getChildAt(flow.getChildCount() - 1).performClick();
        Activity select = next(distribute);
        RecyclerView contacts = select.findViewById(R.id.recyclerView);
        // Contacts load asynchronously, so the row lookup waits until the adapter holds at least
        // one item.
        waitFor(() -> contacts.getAdapter().getItemCount() > 0);
        row(contacts, "张三").performClick();
        TextView shown = select.findViewById(R.id.tvShowSelected);
        // One tap on a row selects that contact, so the counter reads one person.
        assertEquals("已选中： 1 人", shown.getText().toString());
        // 搜索页按名字找到吴九并勾选
        select.findViewById(R.id.etSearch).performClick();
        Activity search = next(select);
        type(search, R.id.etSearch, "吴");
        row(search.findViewById(R.id.recyclerViewSearch), "吴九").performClick();
        search.findViewById(R.id.tvRightTitle).performClick();
        // The search screen's right title button finishes it with its selection, and back hands
        // that result to the selection screen, raising the count to two.
        back(select, search);
        assertEquals("已选中： 2 人", shown.getText().toString());
        // Tapping the counter opens a screen listing the chosen contacts, and its right title
        // button returns to the selection screen.
        shown.performClick();
        Activity confirm = next(select);
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("吴九"));
        confirm.findViewById(R.id.tvRightTitle).performClick();
        back(select, confirm);
        select.findViewById(R.id.btnConfirm).performClick();
        back(distribute, select);
        // After confirming, the distribute screen's flow layout shows the chosen names.
        assertTrue(screenText(flow).contains("张三"));
        edit(distribute.findViewById(R.id.mLaySuggest)).setText("请尽快核实处理");
        button(distribute.findViewById(R.id.mLayBtn), "分配").performClick();
        // Distributing finishes both the distribute screen and the detail screen it came from.
        waitFor(distribute::isFinishing);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        returnTo(list);
        // The reloaded list shows each assigned handler with an unhandled state, joined by a
        // semicolon.
        waitFor(() -> listText(list).contains("张三(未处理);吴九(未处理)"));
    }

    @Test
    public void handleWithAttachment() throws Exception {
        login("zhangsan", "123456");
        Activity list = openList();
        Activity detail = open(list, "请假流程需要线下补签纸质单");
        Activity doing = tap(detail, "处理");
        // Award index 0 and score level 1 are passed as picker positions, not as values.
        adopt(doing, "已改为线上审批", 0, 1);
        edit(doing.findViewById(R.id.mLayMoney)).setText("200");
        // Adds one picture to the upload area before submitting.
        attach(doing, doing.findViewById(R.id.mLayFile));
        doing.findViewById(R.id.mBtnDo).performClick();
        waitFor(doing::isFinishing);
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        // 待办里没有了；处理详情里是这次的回复和附件
        returnTo(list);
        // With the only pending item handled, the to-do tab shows its empty message.
        waitFor(() -> screenText(list.getWindow().getDecorView()).contains("还没有待您处理的建议哦~"));
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Tab 0 is the all tab, where handled items stay visible.
        waitFor(() -> listText(list).contains("张三(已处理)"));
        Activity done = tap(open(list, "请假流程需要线下补签纸质单"), "查看处理详情");
        assertTrue(screenText(done.getWindow().getDecorView()).contains("张三：已改为线上审批"));
        assertEquals(View.VISIBLE, done.findViewById(R.id.mLayManagerFile).getVisibility());
        // The attachment area's text is kept so it can be compared after the item is withdrawn and
        // handled again.
        String files = screenText(done.findViewById(R.id.mLayManagerFile));

        // 总经理确认后取回，张三带着同一附件再提交：附件仍只一份
        login("zhaoliu", "222222");
        Activity gmList = openList();
        Activity gm = tap(open(gmList, "请假流程需要线下补签纸质单"), "总经理确认");
        adopt(gm, "同意", 2, 4);
        button(gm.findViewById(R.id.mLayBtn), "总经理确认").performClick();
        waitFor(gm::isFinishing);
        ((TabLayout) returnTo(gmList).findViewById(R.id.tabLayout)).getTabAt(0).select();
        // The item must be present and its label must start with the to-review state before its
        // detail is opened.
        waitFor(() -> listText(gmList).contains("请假流程需要线下补签纸质单") && label(gmList, "请假流程需要线下补签纸质单").startsWith("待评审"));
        Activity withdraw = tap(open(gmList, "请假流程需要线下补签纸质单"), "查看处理详情");
        // Withdrawing the manager's confirmation sends the item back to the handler.
        withdraw.findViewById(R.id.mBtnReverse).performClick();
        waitFor(withdraw::isFinishing);
        login("zhangsan", "123456");
        Activity list2 = openList();
        Activity again = tap(open(list2, "请假流程需要线下补签纸质单"), "处理");
        adopt(again, "已改为线上审批", 0, 1);
        // The second submit does not call attach, so the attachment on the item is the one from
        // the first submit.
        again.findViewById(R.id.mBtnDo).performClick();
        waitFor(again::isFinishing);
        ((TabLayout) returnTo(list2).findViewById(R.id.tabLayout)).getTabAt(0).select();
        waitFor(() -> listText(list2).contains("张三(已处理)"));
        // The attachment area text must match the first submit exactly, so a doubled attachment
        // would fail here.
        assertEquals(files, screenText(tap(open(list2, "请假流程需要线下补签纸质单"), "查看处理详情").findViewById(R.id.mLayManagerFile)));
    }

    @Test
    public void generalManagerConfirms() {
        login("zhaoliu", "222222");
        Activity list = openList();
        Activity gm = tap(open(list, "打印机卡纸频繁"), "总经理确认");
        // 处理人的回复在上面
        assertTrue(screenText(gm.findViewById(R.id.mLayManagerDo)).contains("张三：已联系厂家上门维修"));
        adopt(gm, "同意，按计划执行", 2, 4);
        // Choosing score level 4 fills the score field with 10.
        assertEquals("10", edit(gm.findViewById(R.id.mLayScore)).getText().toString());
        button(gm.findViewById(R.id.mLayBtn), "总经理确认").performClick();
        waitFor(gm::isFinishing);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        // 采纳后待评审，离开经理的待办
        returnTo(list);
        // Once confirmed, the item leaves the manager's to-do list.
        waitFor(() -> !listText(list).contains("打印机卡纸频繁"));
        // The backend row with fid 16 now has state id 2.
        assertEquals(2, backend.row("suggestions", "fid", 16).getIntValue("fstateid"));
    }

    @Test
    public void reviewAwardsPoints() {
        login("sunqi", "333333");
        Activity list = openList();
        Activity detail = open(list, "三楼会议室投影仪经常无信号");
        // This user's detail offers only the view and review buttons.
        assertEquals("查看处理详情 评审", buttons(detail));
        Activity audit = tap(detail, "评审");
        // 总经理的决定带过来：奖品，B 级 3 分
        assertEquals("已采购新连接线", edit(audit.findViewById(R.id.mLayGM)).getText().toString());
        assertEquals("奖品", edit(audit.findViewById(R.id.mLayAward)).getText().toString());
        assertEquals("3", edit(audit.findViewById(R.id.mLayScore)).getText().toString());
        edit(audit.findViewById(R.id.mLayAudit)).setText("改造效果明显");
        button(audit.findViewById(R.id.mLayBtn), "评审").performClick();
        waitFor(audit::isFinishing);
        assertEquals("评审成功", ShadowToast.getTextOfLatestToast());
        returnTo(list);
        waitFor(() -> !listText(list).contains("三楼会议室投影仪经常无信号"));
        // Reviewing writes exactly one score row for user code L0002 worth 3 points.
        assertEquals(1, backend.rows("dosug_score", r -> r.getString("fuserCode").equals("L0002") && r.getIntValue("fscore") == 3).size());
    }

    @Test
    public void changeRelatedDepartment() {
        login("zhaoliu", "222222");
        Activity list = openList();
        Activity change = tap(open(list, "加班申请需提前三天提交"), "关联部门变更");
        // 选择里没有当前的行政部
        pick(change.findViewById(R.id.mLayDepartAf), 2);
        assertEquals("财务部", edit(change.findViewById(R.id.mLayDepartAf)).getText().toString());
        edit(change.findViewById(R.id.mLayReason)).setText("加班审批归财务部管理");
        button(change.findViewById(R.id.mLayBtn), "部门变更").performClick();
        waitFor(change::isFinishing);
        assertEquals("变更成功", ShadowToast.getTextOfLatestToast());
        returnTo(list);
        waitFor(() -> !listText(list).contains("加班申请需提前三天提交"));
        // The backend row with fid 15 now points at related department 34.
        assertEquals(34, backend.row("suggestions", "fid", 15).getIntValue("freldept"));
    }

    @Test
    public void historyAndWithdraw() {
        login("zhaoliu", "222222");
        // The all tab is selected before filtering.
        DoSuggestListActivity list = (DoSuggestListActivity) openList();
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // 筛选：关键词
        list.findViewById(R.id.cbFilter).performClick();
        // 部门和问题类型载入筛选面板
        RecyclerView options = list.findViewById(R.id.rvFilter);
        // Waits for more than ten options, showing that both option lists have arrived.
        waitFor(() -> options.getAdapter().getItemCount() > 10);
        type(list, R.id.mEtKeyWord, "投影仪");
        list.findViewById(R.id.btn_confirm).performClick();
        // The keyword filter keeps the to-review item and drops unrelated titles.
        waitFor(() -> listText(list).contains("待评审") && !listText(list).contains("发票邮寄经常丢失"));
        Activity done = tap(open(list, "三楼会议室投影仪经常无信号"), "查看处理详情");
        String shown = screenText(done.getWindow().getDecorView());
        // Each expected piece of the history must appear, and the piece itself is the failure
        // message.
        for (String s : new String[]{"张三：连接线已更换，投屏器已到货", "已采购新连接线", "奖品", "B"}) {
            assertTrue(s, shown.contains(s));
        }
        // Withdrawing from the history screen finishes it with a toast.
        done.findViewById(R.id.mBtnReverse).performClick();
        waitFor(done::isFinishing);
        assertEquals("取回成功", ShadowToast.getTextOfLatestToast());
        // 取回总经理确认：回到处理中，处理人的回复也取回了
        returnTo(list);
        waitFor(() -> listText(list).contains("张三(已取回)"));
        // The row's full text must hold both the pending state and the withdrawn handler.
        String row = screenText(row(shown(list), "三楼会议室投影仪经常无信号"));
        assertTrue(row, row.contains("待处理") && row.contains("张三(已取回)"));
    }

    @Test
    public void buttonsAndStateLabels() {
        // 处理人(63)被分配且未处理完：处理、分配
        login("zhangsan", "123456");
        // The handler sees handle and distribute as well as view.
        assertEquals("查看处理详情 处理 分配", buttons(open(openList(), "请假流程需要线下补签纸质单")));
        // 经理(68)：本部门待处理的可变更部门、分配、总经理确认
        login("zhaoliu", "222222");
        Activity list = openList();
        // The manager sees department change, distribute and confirm on a pending item of the own
        // department.
        assertEquals("查看处理详情 关联部门变更 分配 总经理确认", buttons(open(list, "茶水间饮水机滤芯长期未更换")));
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(0).select();
        waitFor(() -> listText(list).contains("待评审"));
        // label joins the state with the handler flow, and the flow part is left out when hidden,
        // as for to-review and ended items.
        assertEquals("待处理 李四(已暂存);周八(已取回)", label(list, "邮件附件大小限制为10M"));
        assertEquals("待处理 张三(已处理);李四(已处理)", label(list, "打印机卡纸频繁"));
        assertEquals("待评审", label(list, "考勤机识别率低"));
        assertEquals("结束", label(list, "报表导出中文文件名乱码"));
        // 关联部门已从本部门变更走：只能看
        assertEquals("查看处理详情", buttons(open(list, "送货车辆排班表更新不及时")));
        // 被分配(已暂存)但没有处理权限(12)：只能看
        login("lisi", "654321");
        assertEquals("查看处理详情", buttons(open(openList(), "邮件附件大小限制为10M")));
    }

    @Test
    public void confirmWhileHandlingPagingAndDateFilter() {
        login("zhaoliu", "222222");
        Activity list = openList();
        // 有处理人还没处理完时，总经理确认被拒
        Activity gm = tap(open(list, "请假流程需要线下补签纸质单"), "总经理确认");
        // Picks the adoption option at index 1, then confirms while a handler has not finished.
        edit(gm.findViewById(R.id.mLayReply)).setText("暂不采纳");
        pick(gm.findViewById(R.id.mLayAdopt), 1);
        button(gm.findViewById(R.id.mLayBtn), "总经理确认").performClick();
        // The rejection arrives as a toast, and the screen stays open.
        waitFor(() -> "处理失败:还有处理人未处理完".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!gm.isFinishing());
        // 全部：23 条，每页 20
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // The first page shows 20 of the 23 items, and swiping up loads the last 3.
        waitFor(() -> shown(list).getAdapter().getItemCount() == 20);
        // Swipes the list's parent using the helper in TopicPointsTest.
        TopicPointsTest.swipeUp((View) shown(list).getParent());
        waitFor(() -> shown(list).getAdapter().getItemCount() == 23);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
        // 筛选：处理时间 2025-10-01 至 2025-11-30
        list.findViewById(R.id.cbFilter).performClick();
        // Waits for the filter options before setting the dates.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.rvFilter)).getAdapter().getItemCount() > 10);
        date(list.findViewById(R.id.tvSTime), 2025, 10, 1);
        date(list.findViewById(R.id.tvETime), 2025, 11, 30);
        list.findViewById(R.id.btn_confirm).performClick();
        // The handling-date range leaves four items.
        waitFor(() -> shown(list).getAdapter().getItemCount() == 4);
        String rows = listText(list);
        assertTrue(rows, rows.contains("考勤机识别率低") && !rows.contains("三楼会议室投影仪经常无信号"));
        // 开始日当天起算：10-04 起不含 10-03 办结的那条
        list.findViewById(R.id.cbFilter).performClick();
        date(list.findViewById(R.id.tvSTime), 2025, 10, 4);
        list.findViewById(R.id.btn_confirm).performClick();
        // Only the start date changes and the end date stays, so three items remain.
        waitFor(() -> shown(list).getAdapter().getItemCount() == 3);
        assertTrue(!listText(list).contains("差旅住宿标准多年未调整"));
    }

    // ---- helpers ----

    private ActivityController<DoSuggestListActivity> listCtl;

    /**
     * Builds the list activity with an explicit intent, runs it through create, start and resume
     * with setup, and keeps its controller in listCtl for returnTo. It returns only once the shown
     * list has an adapter with at least one row, so a user with no items would never get past this
     * wait.
     */
    Activity openList() {
        listCtl = Robolectric.buildActivity(DoSuggestListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoSuggestListActivity.class)).setup();
        waitFor(() -> shown(listCtl.get()).getAdapter() != null && shown(listCtl.get()).getAdapter().getItemCount() > 0);
        return listCtl.get();
    }

    /** 从上层页面回到列表(列表在 onStart 时重新加载) */
    Activity returnTo(Activity list) {
        // Cycles the controller saved by the latest openList, not the activity passed in, which is
        // only returned for chaining.
        listCtl.pause().stop().restart().start().resume();
        waitFor(() -> true);
        return list;
    }

    /** 当前标签页(显示着的那个 fragment)的列表 */
    static RecyclerView shown(Activity list) {
        // The container holds one fragment view per tab, and the first visible one is taken as the
        // current tab.
        ViewGroup container = list.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i).findViewById(R.id.mRvDoList);
            }
        }
        // Fails the test when no tab view is visible.
        throw new AssertionError("no list shown");
    }

    static String listText(Activity list) {
        // Lays out the list first, because rows exist as child views only after layout.
        RecyclerView rv = shown(list);
        layout(rv);
        return screenText(rv);
    }

    static void layout(View v) {
        waitFor(() -> true);
        // Measures and lays out at a fixed exact size, so the RecyclerView creates child views for
        // row and screenText without a real window.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** 点列表中含该文字的一行，返回打开的详情(等按钮出来) */
    static Activity open(Activity list, String text) {
        // Clicks the first matching row, and next returns the detail activity that the click
        // starts.
        row(shown(list), text).performClick();
        Activity d = next(list);
        // The button grid fills asynchronously, so the detail is returned only once it has at
        // least one button.
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.mGridBtn)).getChildCount() > 0);
        return d;
    }

    static View row(RecyclerView rv, String text) {
        // Only laid-out children are searched, and the first whose text contains the given text
        // wins, so a short text can match a longer title.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (screenText(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        // The failure message includes the whole list text.
        throw new AssertionError("no row " + text + " in\n" + screenText(rv));
    }

    /** 列表中一行的状态和处理人 */
    static String label(Activity list, String text) {
        View row = row(shown(list), text);
        // Gives the state, a space and the flow text; with the flow hidden, trim removes the
        // trailing space and only the state is left.
        return (((TextView) row.findViewById(R.id.tvAllow)).getText() + " "
                + (row.findViewById(R.id.tvDoFlow).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(R.id.tvDoFlow)).getText() : "")).trim();
    }

    static String buttons(Activity detail) {
        // Each button reads as a prefix, a colon and a label, and the regex swaps each ASCII word
        // prefix and its colon for a space. For example, "a: 处理 b: 分配" becomes "处理 分配", because \w
        // here matches ASCII only and leaves Chinese labels intact.
        return screenText(detail.findViewById(R.id.mGridBtn)).replaceAll("\\s*\\w+: ", " ").trim();
    }

    /** 点详情的按钮，返回打开的页面 */
    static Activity tap(Activity detail, String text) {
        button(detail.findViewById(R.id.mGridBtn), text).performClick();
        // Waits until the detail has started a screen, then next takes it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return next(detail);
    }

    static View button(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            // The colon and space before the label make the match exact, so a label is not matched
            // by the tail of a longer one.
            if (screenText(g.getChildAt(i)).trim().endsWith(": " + text)) {
                return g.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text + " in\n" + screenText(g));
    }

    static EditText edit(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            // Checks only direct children and returns the first EditText.
            if (g.getChildAt(i) instanceof EditText) {
                return (EditText) g.getChildAt(i);
            }
        }
        throw new AssertionError("no input");
    }

    /** 把 child 的返回结果交给 from */
    static void back(Activity from, Activity child) {
        // Takes the next intent that from started for a result and delivers the child's result
        // code and data with it, which removes that intent from the queue, so each child must be
        // handed back once, in start order.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** 在上传区点"添加"、选相册，选回一张图片(等上传完) */
    static void attach(Activity a, ViewGroup uploadLayout) throws Exception {
        // Takes the first RecyclerView in the upload area, searched depth-first.
        RecyclerView grid = find(uploadLayout, RecyclerView.class);
        layout(grid);
        // The last cell is clicked to add a file, and the count before is kept to detect the
        // upload.
        int before = grid.getAdapter().getItemCount();
        grid.getChildAt(before - 1).performClick();
        // The gallery option in the dialog starts the album pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        File photo = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 4 by 4 PNG to the cache directory as the picked picture.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // off the started list too, so a later tap does not take the album for its screen
        shadowOf(a).getNextStartedActivity();
        // Returns the file's URI as the album result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload adds a cell, so the rising count shows it has finished.
        waitFor(() -> grid.getAdapter().getItemCount() > before);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first search that checks v itself before its children, with null meaning no match
        // in the whole subtree.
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

    /** 填回复、选采纳、今天解决、第 award 种奖励、第 score 级积分 */
    static void adopt(Activity a, String reply, int award, int score) {
        // Fills the reply and selects the first adoption option.
        edit(a.findViewById(R.id.mLayReply)).setText(reply);
        pick(a.findViewById(R.id.mLayAdopt), 0);
        // Confirms the expected-date dialog without changing it, keeping the date it opens on.
        a.findViewById(R.id.mLayExpect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Award and score are picker positions handed to pick.
        pick(a.findViewById(R.id.mLayAward), award);
        pick(a.findViewById(R.id.mLayScoreId), score);
    }

    /** 点开日期框，拨到年月日并确定 */
    static void date(View field, int... ymd) {
        field.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Uses the first NumberPicker's parent as the wheel row and sets its first three children
        // to year, month and day in that order, so at least three values must be passed.
        ViewGroup wheels = (ViewGroup) find(d.getWindow().getDecorView(), NumberPicker.class).getParent();
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(ymd[i]);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only after the dialog is gone.
        waitFor(() -> !d.isShowing());
    }

    /** 点开一行的选择框，选第 k 项并确定 */
    static void pick(View field, int k) {
        field.performClick();
        // The picker dialog shows asynchronously, so the wait lasts until the latest dialog is
        // showing and has a picker view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pickerView) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        View picker = d.findViewById(R.id.pickerView);
        // The drag goes up by k steps of 40 scaled pixels; for example, k = 2 at scaled density 2
        // ends at y = -160.
        float h = 40 * picker.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and start at the origin.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, -k * h, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, -k * h, 0));
        // Confirms the option the drag left selected.
        d.findViewById(R.id.tvConfirm).performClick();
    }
}

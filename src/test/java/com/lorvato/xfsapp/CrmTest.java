/*
 * Exercises the CRM tiles of the home grid: customer, development and potential customer lists
 * with search, paging and tabbed detail screens, plus projects, duplicates, messages, notices, and
 * the three visit forms. A test logs in, opens a tile, then reads list rows through the adapter
 * and drives load-more by scrolling and advancing the main looper. Saving through one screen is
 * checked by reopening another, and backend tables are read directly for the message read flag and
 * for the unchanged plan entries. The static helpers are package-visible and are used the same way
 * by every test.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.view.CustomerTabActivity;
import com.lorvato.xfsapp.view.MPTabActivity;
import com.lorvato.xfsapp.view.MPvisititemActivity;
import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.QZTabActivity;
import com.lorvato.xfsapp.view.QZvisititemActivity;
import com.lorvato.xfsapp.view.VisititemActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Customers, development and potential customers, projects, duplicates, messages and notices from
 * the home grid, and the visit forms, against the back-end stand-in.
 */
public class CrmTest extends AppTestBase {

    @Test
    public void customersSearchPageAndOpenTabs() {
        // Tile 0 of the CRM grid opens the customer list.
        Activity list = tile(login("zhangsan", "123456"), R.id.gv_crm, 0);
        waitFor(() -> rows(list).size() == 20);
        assertTrue(rows(list).get(0).contains("天津瑞丰五金商行"));
        loadMore(list, 100);
        // The second page brings the list from 20 to 24 rows, and being short it ends paging with
        // a toast.
        assertEquals(24, rows(list).size());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        typeKey(list, "建材");
        ListView tips = list.findViewById(R.id.search_lv_tips);
        // Typing a key shows a suggestion list; four customers match it.
        assertEquals(4, tips.getAdapter().getCount());
        String picked = tips.getAdapter().getItem(0).toString();
        // Picking a suggestion searches for that exact name, which narrows the list to one row.
        shadowOf(tips).performItemClick(0);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains(picked));
        search(list, "建材");
        // The search button searches by the typed key, so all four matches come back.
        waitFor(() -> rows(list).size() == 4);
        for (String r : rows(list)) {
            assertTrue(r.contains("建材"));
        }

        // Clearing the toast first keeps a leftover one from satisfying the wait below.
        ShadowToast.reset();
        search(list, "没有这个客户");
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(list).isEmpty());
        // An empty key restores the full first page.
        search(list, "");
        waitFor(() -> rows(list).size() == 20);
        TabActivity tab = (TabActivity) open(list, 0);
        Activity base = tabPage(tab, "基础信息");
        waitFor(() -> text(base, R.id.txt_name).equals("天津瑞丰五金商行"));
        assertEquals("13900104729", text(base, R.id.txt_contactcellphone));
        // The phone button starts an ACTION_CALL intent whose URI is "tel:" followed by the
        // cellphone field.
        base.findViewById(R.id.btnphone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900104729", dial.getDataString());

        Activity visits = tabPage(tab, "客户回访");
        waitFor(() -> rows(visits).size() == 20);
        // This list waits longer than the others before its load-more runs, so the clock is
        // advanced 5000 ms.
        loadMore(visits, 5000);
        assertEquals(21, rows(visits).size());
        Activity visit = open(visits, 0);
        waitFor(() -> text(visit, R.id.txt_note).equals("处理配送延误投诉"));
        assertEquals("来店", ((Spinner) visit.findViewById(R.id.sp_visittype)).getSelectedItem());
        assertEquals("2026-10-03", text(visit, R.id.txt_txtvisitterDate));
        assertEquals("张三", text(visit, R.id.txt_visitterName));
        assertTrue(checked(visit, R.id.cbjg) && checked(visit, R.id.cbps));
        assertFalse(checked(visit, R.id.cbzl) || checked(visit, R.id.cbqt));

        Activity sales = tabPage(tab, "销售记录");
        waitFor(() -> !text(sales, R.id.txt_fsunamt).isEmpty());
        double sum = 0;
        // MONTHS holds the twelve month fields in order; their sum must equal the total within
        // 0.01 to allow for rounding.
        for (int m = 0; m < 12; m++) {
            sum += Double.parseDouble(text(sales, MONTHS[m]));
        }
        assertEquals(sum, Double.parseDouble(text(sales, R.id.txt_fsunamt)), 0.01);
        assertEquals("10.00", text(sales, R.id.txt_frole));
        assertEquals("工程", text(sales, R.id.txt_note));
    }

    @Test
    public void developmentCustomers() {
        // Tile 1 lists development customers; their detail tab dials the office number instead of
        // the cellphone.
        Activity list = tile(login("zhangsan", "123456"), R.id.gv_crm, 1);
        waitFor(() -> rows(list).size() == 20);
        search(list, "北京");
        waitFor(() -> rows(list).size() == 4);
        TabActivity tab = (TabActivity) open(list, 0);
        Activity base = tabPage(tab, "基础信息");
        waitFor(() -> text(base, R.id.txt_name).equals("北京兴业建筑安装公司"));
        base.findViewById(R.id.btntel).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:" + text(base, R.id.txt_contactofficephone), dial.getDataString());

        Activity visits = tabPage(tab, "客户回访");
        waitFor(() -> rows(visits).size() == 1);
        Activity visit = open(visits, 0);
        waitFor(() -> text(visit, R.id.txt_note).equals("商谈年度返利"));
        assertEquals("电话", ((Spinner) visit.findViewById(R.id.sp_visittype)).getSelectedItem());
        assertEquals("2026-11-12", text(visit, R.id.txt_txtvisitterDate));
    }

    @Test
    public void potentialCustomers() {
        // Tile 2 lists potential customers.
        Activity list = tile(login("zhangsan", "123456"), R.id.gv_crm, 2);
        waitFor(() -> rows(list).size() == 20);
        search(list, "天津");
        waitFor(() -> rows(list).size() == 4);
        assertTrue(rows(list).get(3).contains("天津"));
        search(list, "");
        waitFor(() -> rows(list).size() == 20);
        TabActivity tab = (TabActivity) open(list, 0);
        Activity base = tabPage(tab, "基础信息");
        waitFor(() -> text(base, R.id.txt_name).equals("唐山永安五金商行"));
        // 没有拨号权限时只提示
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // With the call permission denied, tapping only shows a toast and starts no activity.
        base.findViewById(R.id.btnphone).performClick();
        assertEquals("您没有设定电话权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity visits = tabPage(tab, "客户回访");
        waitFor(() -> rows(visits).size() == 3);
        Activity visit = open(visits, 0);
        waitFor(() -> text(visit, R.id.txt_checkName).equals("王经理"));
        assertEquals("处理配送延误投诉", text(visit, R.id.txt_note));
        assertEquals("已核实", text(visit, R.id.txt_checkNote));

        // Purchases show one row per order, with the order number, amount and date in the row
        // text.
        Activity sales = tabPage(tab, "购买记录");
        waitFor(() -> rows(sales).size() == 3);
        assertTrue(rows(sales).get(0).contains("XS20260003"));
        assertTrue(rows(sales).get(0).contains("8626.5元"));
        assertTrue(rows(sales).get(2).contains("2026-09-15"));
    }

    @Test
    public void projects() {
        // Tile 3 is projects; unlike the other lists it is searched before any page is awaited.
        Activity list = tile(login("zhangsan", "123456"), R.id.gv_crm, 3);
        typeKey(list, "万科");
        ListView tips = list.findViewById(R.id.search_lv_tips);
        assertEquals(2, tips.getAdapter().getCount());
        search(list, "万科");
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).contains("万科花园3期"));
        search(list, "");
        waitFor(() -> rows(list).size() == 20);
        loadMore(list, 100);
        assertEquals(22, rows(list).size());
        Activity item = open(list, 0);
        // The name and developer are set at once from the row, while the info text waits for its
        // own load.
        assertEquals("保利广场2期", text(item, R.id.txt_projectname));
        assertEquals("保利地产", text(item, R.id.txt_developers));
        waitFor(() -> text(item, R.id.txt_info).contains("面积：6250平米"));
    }

    @Test
    public void duplicates() {
        // Tile 5 lists duplicates, and an empty search loads the first page.
        Activity list = tile(login("lisi", "654321"), R.id.gv_crm, 5);
        search(list, "");
        waitFor(() -> rows(list).size() == 20);
        loadMore(list, 100);
        assertEquals(24, rows(list).size());
        search(list, "华建");
        waitFor(() -> rows(list).size() == 2);
        // Each duplicate row pairs two names joined by "与".
        assertTrue(rows(list).get(0).contains("北京华建") && rows(list).get(0).contains("与"));
    }

    @Test
    public void messagesMarkedReadLowerTheBadge() {
        MainActivity home = login("zhangsan", "123456");
        // Badge position 6 counts unread messages.
        waitFor(() -> badge(home, 6).equals("2"));
        Activity list = tile(home, R.id.gv_crm, 6);
        waitFor(() -> rows(list).size() == 20);
        assertTrue(rows(list).get(0).contains("周例会通知") && rows(list).get(0).contains("未阅"));
        loadMore(list, 100);
        assertEquals(22, rows(list).size());

        Activity msg = open(list, 0);
        waitFor(() -> text(msg, R.id.txt_msginfo).equals("周五下午三点召开周例会。"));
        assertEquals("销售一部", text(msg, R.id.tv_msgsendername));
        // Opening a message marks its row read at once in the list.
        assertTrue(rows(list).get(0).contains("已阅"));
        // The backend write is awaited before the badge is checked, since the badge is recounted
        // from stored data.
        waitFor(() -> backend.row("msg", "fmessageid", 2).getIntValue("fread") == 1);
        // Pausing and resuming home makes it refresh its badges.
        resume(home);
        waitFor(() -> badge(home, 6).equals("1"));
    }

    @Test
    public void noticesOneAtATimeEachReceived() {
        MainActivity home = login("zhangsan", "123456");
        // Badge 7 counts notices not yet received.
        waitFor(() -> badge(home, 7).equals("2"));
        Activity xb = tile(home, R.id.gv_crm, 7);
        waitFor(() -> text(xb, R.id.txt_msginfo).equals("销售一部本月完成年度目标！"));
        tap(xb, "下一条");
        waitFor(() -> text(xb, R.id.txt_msginfo).equals("华北区签约重点工程项目一项。"));
        tap(xb, "下一条");
        waitFor(() -> text(xb, R.id.txt_msginfo).equals("销售二部新签年度合作客户三家。"));
        // 最后一条之后不再变化
        tap(xb, "下一条");
        // The last tap changes nothing; the wait only lets the latest dialog close before the text
        // is checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("销售二部新签年度合作客户三家。", text(xb, R.id.txt_msginfo));
        resume(home);
        // After every notice has been shown, the badge is hidden.
        waitFor(() -> badge(home, 7).isEmpty());
    }

    @Test
    public void visitFormSavesANewCustomerVisit() {
        login("zhangsan", "123456");
        // The form is started with the same extras the day plan's visit button passes.
        Activity form = start(VisititemActivity.class, newVisit(VisititemActivity.class, 1, "天津瑞丰五金商行"));
        Spinner project = form.findViewById(R.id.sp_projectname);
        EditText need = form.findViewById(R.id.txt_fneed);
        // 未选项目时不能填需求和进度
        waitFor(() -> project.getCount() == 4 && !need.isEnabled());
        project.setSelection(1);
        waitFor(need::isEnabled);
        ((Spinner) form.findViewById(R.id.sp_visittype)).setSelection(2);
        type(form, R.id.txt_note, "现场查看管材用量");
        type(form, R.id.txt_fneed, "PPR管材50吨");
        ((CheckBox) form.findViewById(R.id.cbzl)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cbqh)).setChecked(true);
        // Buttons are found by their shown text.
        tap(form, "保存");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity visits = tabPage(start(CustomerTabActivity.class, customer(1)), "客户回访");
        waitFor(() -> rows(visits).size() == 20);
        Activity visit = open(visits, 0);
        waitFor(() -> text(visit, R.id.txt_note).equals("现场查看管材用量"));
        // Type position 2 reads back as "项目".
        assertEquals("项目", ((Spinner) visit.findViewById(R.id.sp_visittype)).getSelectedItem());
        assertEquals("PPR管材50吨", text(visit, R.id.txt_fneed));
        assertEquals("张三", text(visit, R.id.txt_visitterName));
        assertTrue(checked(visit, R.id.cbzl) && checked(visit, R.id.cbqh));
        assertFalse(checked(visit, R.id.cbjg));
    }

    @Test
    public void visitFormsSaveNewDevelopmentAndPotentialVisits() {
        login("zhangsan", "123456");
        // forms[i] and tabs[i] pair each visit form with the tab screen that lists its visits.
        Class<?>[] forms = {MPvisititemActivity.class, QZvisititemActivity.class};
        Class<?>[] tabs = {MPTabActivity.class, QZTabActivity.class};
        for (int i = 0; i < 2; i++) {
            Activity form = start(forms[i].asSubclass(Activity.class), newVisit(forms[i], 2, "客户二"));
            ((Spinner) form.findViewById(R.id.sp_visittype)).setSelection(3);
            type(form, R.id.txt_note, "拜访采购经理" + i);
            tap(form, "保存");
            waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            // The toast is cleared so the next round waits for its own "保存成功".
            ShadowToast.reset();

            Activity visits = tabPage(start(tabs[i].asSubclass(TabActivity.class), customer(2)), "客户回访");
            // Customer 2 already has one visit, so a saved one makes two.
            waitFor(() -> rows(visits).size() == 2);
            Activity visit = open(visits, 0);
            String note = "拜访采购经理" + i;
            waitFor(() -> text(visit, R.id.txt_note).equals(note));
            assertEquals("办公", ((Spinner) visit.findViewById(R.id.sp_visittype)).getSelectedItem());
            assertEquals("张三", text(visit, R.id.txt_visitterName));
        }
    }

    @Test
    public void visitFormRules() {
        // a daily report's plan entry opened and left first
        Activity plans = ZgdayTest.plans(ZgdayTest.open(ZgdayTest.reports(), 0));
        // A plan entry is opened and left, so the later check shows the visit saved afterwards is
        // not written into that entry.
        shadowOf((ListView) plans.findViewById(R.id.listView)).performItemClick(0);
        next(plans).onBackPressed();
        // The plan entry table is saved as JSON before the visit saves and compared after them.
        String entries = backend.table("zgdayentry").toJSONString();
        Activity form = start(QZvisititemActivity.class, newVisit(QZvisititemActivity.class, 1, "唐山永安五金商行"));
        // An empty note is refused before anything is sent.
        tap(form, "保存");
        assertEquals("请填写回访内容!", ShadowToast.getTextOfLatestToast());
        // A note of 2000 copies of one character is refused by the length check.
        type(form, R.id.txt_note, new String(new char[2000]).replace('\0', '字'));
        tap(form, "保存");
        assertEquals("不可以超过2000字!", ShadowToast.getTextOfLatestToast());

        // 已审核的回访不能再改，未审核的可以
        Activity visits = tabPage(start(CustomerTabActivity.class, customer(1)), "客户回访");
        waitFor(() -> rows(visits).size() == 20);
        // Row 1 is an approved visit, which shows its checker's name.
        Activity checkedVisit = open(visits, 1);
        waitFor(() -> text(checkedVisit, R.id.txt_checkName).equals("王经理"));
        type(checkedVisit, R.id.txt_note, "改过的内容");
        tap(checkedVisit, "保存");
        waitFor(() -> "回访已审核，不能修改".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save leaves the form open.
        assertFalse(checkedVisit.isFinishing());

        // Row 0 is not approved, so it can still be edited.
        Activity open = open(visits, 0);
        waitFor(() -> !text(open, R.id.txt_note).isEmpty());
        type(open, R.id.txt_note, "补充：已安排配送");
        tap(open, "保存");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // the form closes; a visit not opened from a plan entry is written into none
        waitFor(open::isFinishing);
        Activity again = open(visits, 0);
        waitFor(() -> text(again, R.id.txt_note).equals("补充：已安排配送"));
        assertEquals(entries, backend.table("zgdayentry").toJSONString());
    }

    /**
     * Month field ids in order, January first, used to sum the monthly sales.
     */
    private static final int[] MONTHS = {R.id.txt_f1, R.id.txt_f2, R.id.txt_f3, R.id.txt_f4, R.id.txt_f5, R.id.txt_f6,
            R.id.txt_f7, R.id.txt_f8, R.id.txt_f9, R.id.txt_f10, R.id.txt_f11, R.id.txt_f12};

    // ---- helpers ----

    /** The rows a list shows (each row's texts), as its adapter draws them. */
    static List<String> rows(Activity a) {
        ListView lv = a.findViewById(R.id.main_lv_search_results);
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        // The footer count is subtracted so load-more footers are not read as rows; a list with no
        // adapter gives an empty result.
        for (int i = 0; ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(screenText(ad.getView(i, null, lv)));
        }
        return out;
    }

    /** Scrolls a list to its end and lets its load-more request (sent after delayMs) finish. */
    static void loadMore(Activity a, long delayMs) {
        LoadListView lv = a.findViewById(R.id.main_lv_search_results);
        int before = rows(a).size();
        // Scrolls half a list height at a time, at most 100 times, until the last item is visible.
        for (int i = 0; i < 100 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
        }
        // Reporting the idle scroll state is what triggers load-more.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The main looper clock moves forward delayMs so the delayed request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs));
        // Done when rows grew, or when loading was disabled because no more data exists.
        waitFor(() -> rows(a).size() > before || !lv.getLoadEnable());
    }

    /** Types a key into the search box as the user does and waits for its suggestions. */
    static void typeKey(Activity a, String key) {
        EditText et = a.findViewById(R.id.etSearch);
        // The box is focused before the text is set, as when a user types into it.
        et.requestFocus();
        et.setText(key);
        View tips = a.findViewById(R.id.search_lv_tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
    }

    static void search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.etSearch)).setText(key);
        // Searching uses the button, not the suggestions.
        a.findViewById(R.id.search_btn_search).performClick();
    }

    /** Taps a row of the list and returns the screen it opens. */
    static Activity open(Activity a, int pos) {
        shadowOf((ListView) a.findViewById(R.id.main_lv_search_results)).performItemClick(pos);
        return next(a);
    }

    static Activity tabPage(TabActivity tab, String tag) {
        // Switching to the tab creates its activity, which the local manager then returns by the
        // same tag.
        tab.getTabHost().setCurrentTabByTag(tag);
        return tab.getLocalActivityManager().getActivity(tag);
    }

    /** The extras the day plan's visit button (ZGdayplanitemActivity.visitCust) gives a new visit. */
    static Intent newVisit(Class<?> form, int fcustomerid, String name) {
        Bundle b = new Bundle();
        b.putString("type", "add");
        b.putInt("fcustomerid", fcustomerid);
        b.putString("fcustomername", name);
        // Fixed values the plan's visit button passes alongside the customer; fid 0 marks no
        // existing visit.
        b.putInt("myid", 7);
        b.putInt("fid", 0);
        return new Intent(RuntimeEnvironment.getApplication(), form).putExtras(b);
    }

    /** The extras a customer list row gives the customer's tabs. */
    static Intent customer(int fcustomerid) {
        return new Intent().putExtra("fcustomerid", fcustomerid);
    }

    /** The count on a home tile's badge ("" when hidden). */
    static String badge(MainActivity home, int pos) {
        GridView grid = home.findViewById(R.id.gv_crm);
        // The adapter builds a fresh tile view, so the badge is read without depending on layout.
        TextView count = grid.getAdapter().getView(pos, null, grid).findViewById(R.id.tv_choosecount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** The home screen comes back to the front, as when the user returns to it. */
    static void resume(MainActivity home) {
        // Pausing first makes the resume follow a real pause, as when returning to home.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    /** Taps the button showing text. */
    static void tap(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view with that text; it fails if none exists.
        found.get(0).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }
}

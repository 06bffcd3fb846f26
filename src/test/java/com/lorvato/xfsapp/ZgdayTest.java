/*
 * Robolectric tests that drive the daily report screens as a logged-in user and check each step
 * through the toasts, list rows and field texts it leaves behind. Each test starts from reports(),
 * which logs in and opens the report list. open() taps a row and returns the tab screen once its
 * report is loaded. form() and plans() take the tab activities from the screen's
 * LocalActivityManager by tag. press() finds a shown view by its label and taps it. toast() waits
 * for a message and then clears it, so calls must follow the order the app shows its messages.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.view.MPvisititemActivity;
import com.lorvato.xfsapp.view.QZvisititemActivity;
import com.lorvato.xfsapp.view.VisititemActivity;
import com.lorvato.xfsapp.view.ZGdayTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Daily reports and work plans (home tile crm 4), the customer picker and a visit from a plan entry.
 * zhangsan has 23 reports, newest first: 12-11 not submitted (entries 1 and 3), 12-10 and 12-09
 * submitted (12-10 holds an entry of a development customer), the older ones checked.
 */
public class ZgdayTest extends AppTestBase {

    @Test
    public void reportsPageAndANewReportIsSavedSubmittedAndUnsubmitted() {
        LoadListView lv = reports();
        // Only the first page of 20 is shown at first; rows() leaves out the list's footer, so
        // this counts reports alone.
        assertEquals(20, rows(lv));
        assertTrue(row(lv, 0), row(lv, 0).contains("2026-12-11") && row(lv, 0).contains("未提交"));
        // Selecting the last row and then reporting an idle scroll state asks the list for its
        // next page; the idle periods let work posted on the main looper run between the two.
        lv.setSelection(rows(lv) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // 20 on the first page plus the 3 remaining reports gives 23, and the empty page after
        // them yields the no-more-data toast.
        waitFor(() -> rows(lv) == 23);
        toast("没有更多数据了");

        Activity list = (Activity) lv.getContext();
        tap(list.findViewById(R.id.fab));
        ZGdayTabActivity tab = (ZGdayTabActivity) next(list);
        Activity form = form(tab);
        type(form, R.id.txt_fnews, "走访两家门店");
        press(form, "保存");
        // A report with a news text but no next-day plan is refused, so the second save below is
        // the first that succeeds.
        toast("请填写次日计划安排");
        type(form, R.id.txt_fworkplan, "回访三家客户");
        press(form, "保存");
        toast("保存成功");
        // The saved report is added to the still-open list, 23 + 1 = 24, and shows at the top.
        assertEquals(24, rows(lv));
        assertTrue(row(lv, 0), row(lv, 0).contains("张三") && row(lv, 0).contains("未提交"));
        press(form, "提交");
        toast("提交成功");
        // A successful submit also closes the form, so the next checks reopen the report from the
        // list.
        assertTrue(row(lv, 0).contains("已提交") && form.isFinishing());

        // Reopening reads the report back, so these checks prove both texts were stored and not
        // just left in the closed form.
        ZGdayTabActivity again = open(lv, 0);
        assertEquals("回访三家客户", text(form(again), R.id.txt_fworkplan));
        assertEquals("走访两家门店", text(form(again), R.id.txt_fnews));
        press(form(again), "反提交");
        toast("反提交成功");
        assertTrue(row(lv, 0).contains("未提交"));
        // Unsubmitting changes the state in place and adds no row, so the count stays at 24.
        assertEquals(24, rows(lv));
    }

    @Test
    public void stateButtonsAndRequiredDate() {
        LoadListView lv = reports();
        Activity list = (Activity) lv.getContext();
        tap(list.findViewById(R.id.fab));
        ZGdayTabActivity fresh = (ZGdayTabActivity) next(list);
        // A report that has never been saved counts as not submitted, so unsubmitting is refused
        // before any other check.
        press(form(fresh), "反提交");
        toast("单据未提交，不能反提交！");
        type(form(fresh), R.id.txt_fdate, "");
        press(form(fresh), "保存");
        toast("日期不能为空！");
        // the plan tab of an unsaved report adds no entry
        tap(plans(fresh).findViewById(R.id.fab));
        toast("请先保存日总结");

        // Rows 0, 1 and 3 are the unsubmitted, submitted and checked reports, and each is refused
        // the action its state forbids.
        press(form(open(lv, 0)), "反提交");
        toast("单据未提交，不能反提交！");
        press(form(open(lv, 1)), "保存");
        toast("单据已提交，不能修改！");
        press(form(open(lv, 3)), "提交");
        toast("单据已审核，不能修改！");
        assertTrue(row(lv, 1).contains("已提交") && row(lv, 3).contains("已审核"));
    }

    @Test
    public void planEntriesAddEditDelete() {
        LoadListView lv = reports();
        ZGdayTabActivity tab = open(lv, 0);
        Activity plans = plans(tab);
        ListView pl = plans.findViewById(R.id.listView);
        // Report 0 starts with its two entries.
        assertEquals(2, pl.getCount());
        // entries 1 and 3: the new one takes number 4 (max + 1); 3 would clash on the server
        tap(plans.findViewById(R.id.fab));
        Activity item = next(plans);
        ((Spinner) item.findViewById(R.id.sp_fcustomertype)).setSelection(2);
        type(item, R.id.txt_fvisitTimesstart, "9时30分");
        type(item, R.id.txt_fvisitaddress, "北京市海淀区");
        ((CheckBox) item.findViewById(R.id.cbbg)).setChecked(true);
        press(item, "保存");
        toast("保存成功");
        // The new entry is appended as row 2, and the second tab's label shows the new count of 3.
        assertEquals(3, pl.getCount());
        assertTrue(row(pl, 2).contains("开发") && row(pl, 2).contains("未回访"));
        assertEquals("工作计划(3)", tabTitle(tab));
        // Saving the same open entry a second time updates it, as the reopened list below still
        // has 3 rows.
        type(item, R.id.txt_fvisitNote, "带样品");
        press(item, "保存");
        toast("保存成功");

        Activity reopened = plans(open(lv, 0));
        ListView pl2 = reopened.findViewById(R.id.listView);
        assertEquals(3, pl2.getCount());
        // Row 2 is the entry added above; its screen must show every saved field, the customer
        // type included.
        shadowOf(pl2).performItemClick(2);
        Activity edit = next(reopened);
        assertEquals("北京市海淀区", text(edit, R.id.txt_fvisitaddress));
        assertEquals("带样品", text(edit, R.id.txt_fvisitNote));
        assertEquals("9时30分", text(edit, R.id.txt_fvisitTimesstart));
        assertTrue(((CheckBox) edit.findViewById(R.id.cbbg)).isChecked());
        assertEquals("开发", ((Spinner) edit.findViewById(R.id.sp_fcustomertype)).getSelectedItem());
        type(edit, R.id.txt_fvisitaddress, "北京市西城区");
        press(edit, "保存");
        toast("保存成功");
        assertEquals(3, pl2.getCount());

        // The long-click listener is called directly with no view; position 0 targets the first
        // entry, and the dialog's positive button confirms the delete.
        pl2.getOnItemLongClickListener().onItemLongClick(pl2, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("删除成功！");
        assertEquals(2, pl2.getCount());
        // After the delete the former second entry moves up to row 0.
        assertTrue(row(pl2, 0).contains("天津瑞丰装饰工程有限公司"));
        // A fresh open shows that the delete was stored: 2 entries, with the added 开发 entry now at
        // row 1.
        ListView pl3 = plans(open(lv, 0)).findViewById(R.id.listView);
        assertEquals(2, pl3.getCount());
        assertTrue(row(pl3, 1).contains("开发"));
    }

    @Test
    public void customerPickerSearchesByTypeAndFillsTheEntry() {
        Activity plans = plans(open(reports(), 0));
        tap(plans.findViewById(R.id.fab));
        Activity item = next(plans);
        tap(item.findViewById(R.id.txt_fcustomerName));
        Activity picker = next(item);
        EditText key = picker.findViewById(R.id.etSearch);
        key.requestFocus();
        key.setText("五金");
        ListView tips = picker.findViewById(R.id.search_lv_tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        // Five suggestions appear for the key before any search is run.
        assertEquals(5, tips.getAdapter().getCount());
        press(picker, "搜索");
        LoadListView found = picker.findViewById(R.id.main_lv_search_results);
        waitFor(() -> found.getAdapter() != null && rows(found) == 5);
        assertTrue(row(found, 1).contains("北京兴业五金商行") && row(found, 1).contains("张三"));
        // Picking result 1 closes the picker, fills the entry's customer name and locks the
        // customer type spinner.
        shadowOf(found).performItemClick(1);
        assertTrue(picker.isFinishing());
        assertEquals("北京兴业五金商行", text(item, R.id.txt_fcustomerName));
        assertFalse(item.findViewById(R.id.sp_fcustomertype).isEnabled());
        press(item, "保存");
        toast("保存成功");
        // The saved entry follows the report's two existing entries, at row 2.
        assertTrue(row(plans.findViewById(R.id.listView), 2).contains("北京兴业五金商行"));

        // potential customers for a 潜在 entry
        tap(plans.findViewById(R.id.fab));
        Activity other = next(plans);
        ((Spinner) other.findViewById(R.id.sp_fcustomertype)).setSelection(1);
        tap(other.findViewById(R.id.txt_fcustomerName));
        Activity picker2 = next(other);
        ((EditText) picker2.findViewById(R.id.etSearch)).setText("五金");
        press(picker2, "搜索");
        LoadListView found2 = picker2.findViewById(R.id.main_lv_search_results);
        waitFor(() -> found2.getAdapter() != null && rows(found2) == 5);
        // For this entry type the same key finds a different first customer, so the search depends
        // on the selected type.
        assertTrue(row(found2, 0).contains("唐山永安五金商行"));
    }

    @Test
    public void visitFromAPlanEntryLinksBothWays() {
        LoadListView lv = reports();
        Activity plans = plans(open(lv, 0));
        ListView pl = plans.findViewById(R.id.listView);
        shadowOf(pl).performItemClick(0);
        Activity item = next(plans);
        press(item, "拜访");
        // The visit screen opens filled with the entry's customer.
        Activity visit = next(item);
        assertTrue(visit instanceof VisititemActivity);
        assertEquals("天津瑞丰五金商行", text(visit, R.id.txt_custname));
        type(visit, R.id.txt_note, "确认年底订货量");
        press(visit, "保存");
        // Saving the visit updates the plan row in the list that is already open, so no reload is
        // needed.
        waitFor(() -> row(pl, 0).contains("已回访"));

        // reopened, the entry opens the saved visit
        Activity plans2 = plans(open(lv, 0));
        ListView pl2 = plans2.findViewById(R.id.listView);
        assertTrue(row(pl2, 0).contains("已回访"));
        shadowOf(pl2).performItemClick(0);
        Activity item2 = next(plans2);
        press(item2, "拜访");
        Activity saved = next(item2);
        // The saved visit's note arrives after the screen opens, hence the wait.
        waitFor(() -> text(saved, R.id.txt_note).equals("确认年底订货量"));
    }

    @Test
    public void visitNeedsACustomerAndASavedEntryAndOpensByType() {
        LoadListView lv = reports();
        Activity plans = plans(open(lv, 0));
        tap(plans.findViewById(R.id.fab));
        Activity item = next(plans);
        press(item, "拜访");
        // Visiting is refused before a customer is chosen.
        toast("未选择客户不能进行回访!");
        tap(item.findViewById(R.id.txt_fcustomerName));
        Activity picker = next(item);
        press(picker, "搜索");
        LoadListView found = picker.findViewById(R.id.main_lv_search_results);
        // An empty key returns a full first page of 20 customers.
        waitFor(() -> found.getAdapter() != null && rows(found) == 20);
        shadowOf(found).performItemClick(0);
        press(item, "拜访");
        // With a customer chosen, visiting is still refused until the entry is saved.
        toast("您还没有保存不能进行回访!");

        // The screen class opened for a visit depends on the entry: here entry 1 of report 0 and
        // entry 0 of report 1.
        shadowOf((ListView) plans.findViewById(R.id.listView)).performItemClick(1);
        Activity qz = next(plans);
        press(qz, "拜访");
        assertTrue(next(qz) instanceof QZvisititemActivity);
        Activity mpPlans = plans(open(lv, 1));
        shadowOf((ListView) mpPlans.findViewById(R.id.listView)).performItemClick(0);
        Activity mp = next(mpPlans);
        press(mp, "拜访");
        assertTrue(next(mp) instanceof MPvisititemActivity);
    }

    // ---- helpers ----

    /** The report list of the home tile, first page shown. */
    static LoadListView reports() {
        // The report list is reached through tile 4 of the home grid.
        Activity list = tile(login("zhangsan", "123456"), R.id.gv_crm, 4);
        LoadListView lv = list.findViewById(R.id.main_lv_search_results);
        waitFor(() -> lv.getAdapter() != null && rows(lv) > 0);
        return lv;
    }

    /** Taps a report in the list; returns its screen once the server's report is shown. */
    static ZGdayTabActivity open(LoadListView lv, int pos) {
        shadowOf(lv).performItemClick(pos);
        ZGdayTabActivity tab = (ZGdayTabActivity) next((Activity) lv.getContext());
        // Tests read form fields only after this, so they see the server's values and not a blank
        // form.
        waitFor(() -> tab.zgdayBill != null);
        return tab;
    }

    static Activity form(ZGdayTabActivity tab) {
        // The form is the tab activity started under the tag 日报.
        return tab.getLocalActivityManager().getActivity("日报");
    }

    static Activity plans(ZGdayTabActivity tab) {
        // TabHost starts an intent tab's activity only when that tab is first shown, so it must be
        // selected before getActivity can return it.
        tab.getTabHost().setCurrentTabByTag("工作计划");
        return tab.getLocalActivityManager().getActivity("工作计划");
    }

    static String tabTitle(ZGdayTabActivity tab) {
        // Child 1 of the tab widget is the work plan tab, whose label holds the entry count.
        return ((TextView) tab.getTabHost().getTabWidget().getChildAt(1).findViewById(R.id.textview)).getText().toString();
    }

    static int rows(ListView lv) {
        // The footer is part of the adapter count of a ListView that has one, so it is subtracted
        // to count data rows only.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    static String row(ListView lv, int pos) {
        // A new row view is built with no view to reuse, and its visible text is read as one
        // string.
        return screenText(lv.getAdapter().getView(pos, null, lv));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the button (or any view) showing text, as the user does. */
    static void press(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Fails with the missing label, so a wrong or hidden button is named in the error.
        assertTrue("no " + text, v != null);
        tap(v);
    }

    static View find(View v, String text) {
        // A view must be shown to match, so a view with the same text that is hidden, or in a tab
        // not on screen, is skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        // The search goes depth first and returns the first match in child order; it returns null
        // when none is found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Waits for the toast, then clears it so the next wait sees a new one. */
    static void toast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // On a timeout the error names the toast that was actually shown, or null if there was
            // none.
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + ", not " + text);
        }
        // Without this reset the next wait could match this same toast again.
        ShadowToast.reset();
    }
}

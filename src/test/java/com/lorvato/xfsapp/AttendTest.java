/*
 * Exercises the attendance screens end to end by logging in as different users and opening tiles
 * of the home attendance grid. Tile 0 is the month calendar, and tiles 1 to 4 each open a request
 * list with its own request type. The tests fill in, save, approve, reject and withdraw requests,
 * and check list rows, badges, button visibility and toasts after each step. Saved and approved
 * requests change the data that later steps in the same test read. That is why a reviewer logs in
 * again to see fresh badges and why each list helper first waits for the adapter. The private
 * helpers read rows straight from the list adapter, find calendar cells by scanning for the first
 * day, and drive date dialogs and spinners the way a user would.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvato.xfsapp.view.AttendviewActivity;
import com.lorvato.xfsapp.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/**
 * 考勤：月历、请假/公出/销假/出勤调整单的填写、审核与撤回(数据见stubs/backend/data/attend.json)
 */
public class AttendTest extends AppTestBase {

    @Test
    public void calendarShowsOwnMonthAndMovesBetweenMonths() {
        // Tile 0 of the attendance grid opens the calendar screen, so the cast holds only for that
        // position.
        AttendviewActivity cal = (AttendviewActivity) tile(login("zhangsan", "123456"), R.id.gv_attend, 0);
        Calendar now = Calendar.getInstance();
        TextView title = cal.findViewById(R.id.tv_title);
        TextView count = cal.findViewById(R.id.tv_count);
        // Calendar months are zero-based, so the title adds one: the fourth month of the year has
        // MONTH 3 and is shown as "4月".
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
        // 数据在2026年11、12月
        for (int i = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2026 * 12 + 11); i > 0; i--) {
            // The loop runs once per month between now and the data's December, so a current month
            // three months later gives three clicks back. When now is not later, the count is zero
            // or less and no click happens.
            cal.clickPrev(null);
        }
        // The summary text fills only after the month's data arrives, so the assertions wait for
        // it to be non-empty.
        waitFor(() -> count.getText().length() > 0);
        assertEquals("2026年12月", title.getText().toString());
        assertEquals("出勤8天，公出1天", count.getText().toString());
        // day() counts from the cell whose date reads "1", so 3 is the third day of the shown
        // month.
        assertEquals("公出", day(cal, 3).getText().toString());
        // Day 14 (2 + 12) has no record, so its label is empty.
        assertEquals("", day(cal, 2 + 12).getText().toString());

        cal.clickPrev(null);
        // Waits on the prefix because the summary still shows the previous month's text until the
        // new data lands.
        waitFor(() -> count.getText().toString().startsWith("出勤17天"));
        assertEquals("2026年11月", title.getText().toString());
        assertEquals("出勤17天，公出1天，事假1天，迟到1天，带薪假1天", count.getText().toString());
        assertEquals("事假", day(cal, 20).getText().toString());
        // An absence such as personal leave is drawn red, while a normal day (day 12) is drawn
        // green.
        assertEquals(Color.RED, day(cal, 20).getCurrentTextColor());
        assertEquals(Color.GREEN, day(cal, 12).getCurrentTextColor());
        // 带薪假不算缺勤：绿色
        assertEquals("带薪假", day(cal, 30).getText().toString());
        assertEquals(Color.GREEN, day(cal, 30).getCurrentTextColor());

        // Moving forward again must reload the later month; the exact summary is awaited, not just
        // any text.
        cal.clickNext(null);
        waitFor(() -> count.getText().toString().equals("出勤8天，公出1天"));
        assertEquals("2026年12月", title.getText().toString());
    }

    @Test
    public void newRequestIsSavedAndListedForTheReviewer() {
        // Tile 1 opens the leave request list for the logged-in applicant.
        Activity list = tile(login("lisi", "654321"), R.id.gv_attend, 1);
        ListView lv = list(list);
        // This user has no review entry, so the to-review button stays invisible but keeps its
        // layout space.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.btntocheck).getVisibility());
        // rows() leaves out the load-more footer, so 20 is one full first page.
        assertEquals(20, rows(lv));
        assertEquals("请假单 待一级审核 李四 2026-12-05", row(lv, 0));
        // 滑到底加载下一页
        for (int i = 0; i < 50 && lv.getLastVisiblePosition() < 20; i++) {
            // Scrolling is capped at 50 steps so the test cannot spin forever if the list never
            // reaches row 20.
            lv.scrollListBy(200);
            waitFor(() -> true);
        }
        ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Advancing the main looper clock lets the delayed load-more request that the idle scroll
        // state queues run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The second page adds 3 rows: 20 + 3 = 23.
        waitFor(() -> rows(lv) == 23);

        list.findViewById(R.id.fab).performClick();
        Activity item = next(list);
        Spinner holtype = item.findViewById(R.id.sp_holtype);
        TextView passday = item.findViewById(R.id.txt_passday);
        // The form is ready only after the four leave types and the days-taken text have both
        // loaded.
        waitFor(() -> holtype.getCount() == 4 && passday.length() > 0);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The expected days taken depend on the current year: 18 in the year the data covers, 0 in
        // any other.
        assertEquals(year + "年已休假" + (year == 2026 ? 18 : 0) + "天", passday.getText().toString());
        assertEquals("1.0", text(item, R.id.txt_day));
        // pickerMonth returns the dialog's zero-based month, matching Calendar.MONTH, so the
        // picker opens on the current month.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), pickerMonth(item, R.id.txt_startdate));
        // pick() takes a one-based month and converts it for the dialog.
        pick(item, R.id.txt_startdate, 2026, 12, 21);
        pick(item, R.id.txt_enddate, 2026, 12, 22);
        // Both ends are counted as whole days, so two consecutive days give 2.0.
        assertEquals("2.0", text(item, R.id.txt_day));
        // Position 2 is the leave type the reviewer later sees as "年假".
        holtype.setSelection(2);
        type(item, R.id.txt_fnote, "回老家");
        item.findViewById(R.id.btnsave).performClick();
        waitFor(item::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The new request adds one row to the 23 already loaded and sorts to the top.
        assertEquals(24, rows(lv));
        assertTrue(row(lv, 0).startsWith("请假单 待一级审核 李四 "));

        MainActivity home = login("zhangsan", "123456");
        // Badge position 1 matches the leave tile; it shows 2 pending requests once the new one is
        // included.
        waitFor(() -> "2".equals(badge(home, 1)));
        Activity review = tile(home, R.id.gv_attend, 1);
        TextView tocheck = review.findViewById(R.id.btntocheck);
        assertEquals("去审核(2)", tocheck.getText().toString());
        tocheck.performClick();
        // The to-review view lists only the requests awaiting this reviewer, here the new one and
        // one existing.
        waitFor(() -> rows(lv(review)) == 2);
        assertTrue(row(lv(review), 0).startsWith("请假单 待一级审核 李四 "));
        Activity form = open(review, 0);
        waitFor(() -> text(form, R.id.txt_users).equals("李四"));
        assertEquals("年假", ((Spinner) form.findViewById(R.id.sp_holtype)).getSelectedItem());
        assertEquals("2026-12-21", text(form, R.id.txt_startdate));
        assertEquals("2.0", text(form, R.id.txt_day));
        assertEquals("回老家", text(form, R.id.txt_fnote));
    }

    @Test
    public void reviewerApprovesByStateAndRights() {
        MainActivity home = login("zhangsan", "123456");
        // Both the leave (1) and business trip (2) tiles must show one pending request before the
        // list is opened.
        waitFor(() -> "1".equals(badge(home, 1)) && "1".equals(badge(home, 2)));
        Activity list = tile(home, R.id.gv_attend, 1);
        // The first page has to arrive before switching to the to-review view, or the click could
        // race the initial load.
        list(list);
        list.findViewById(R.id.btntocheck).performClick();
        // 王五的单据在三级审核，张三只有一、二级的权限
        waitFor(() -> rows(lv(list)) == 1);
        // The same button switches views and its label toggles to lead back to the user's own
        // requests.
        assertEquals("返回个人假单", text(list, R.id.btntocheck));
        Activity item = open(list, 0);
        waitFor(() -> text(item, R.id.txt_users).equals("李四"));
        assertEquals("事假", ((Spinner) item.findViewById(R.id.sp_holtype)).getSelectedItem());
        assertEquals("1.0", text(item, R.id.txt_day));
        assertTrue(text(item, R.id.tv_log).contains("李四 提交"));
        // A reviewer sees only approve and reject; save and withdraw are gone for a request
        // awaiting review.
        assertEquals(View.VISIBLE, item.findViewById(R.id.btncheck).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.btnuncheck).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.btnsave).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.btnunsubmit).getVisibility());
        item.findViewById(R.id.btncheck).performClick();
        waitFor(item::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // Each approval advances the request one level, and the list row updates in place.
        assertTrue(row(lv(list), 0).startsWith("请假单 待二级审核 李四"));

        Activity again = open(list, 0);
        waitFor(() -> again.findViewById(R.id.btncheck).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btncheck).performClick();
        waitFor(again::isFinishing);
        assertTrue(row(lv(list), 0).startsWith("请假单 待三级审核 李四"));
        // 到了张三无权审核的环节：角标和待审核列表都不再有它
        MainActivity home2 = login("zhangsan", "123456");
        // A fresh login is needed so the home badges are counted again; the leave badge is hidden
        // after the request leaves this reviewer's levels.
        waitFor(() -> "".equals(badge(home2, 1)) && "1".equals(badge(home2, 2)));
        Activity list2 = tile(home2, R.id.gv_attend, 1);
        list(list2);
        list2.findViewById(R.id.btntocheck).performClick();
        // An adapter count of 1 is only the footer, so rows() reports 0.
        waitFor(() -> lv(list2).getAdapter().getCount() == 1);
        assertEquals(0, rows(lv(list2)));
    }

    @Test
    public void applicantWithdrawsAndResubmits() {
        // Tile 2 opens business trip requests.
        Activity list = tile(login("lisi", "654321"), R.id.gv_attend, 2);
        assertEquals("公出单 待二级审核 李四 2026-12-06", row(list(list), 0));
        Activity item = open(list, 0);
        waitFor(() -> text(item, R.id.txt_day).equals("2.0"));
        // A submitted request is read-only for its applicant: neither save nor approve is offered,
        // only withdraw.
        assertEquals(View.GONE, item.findViewById(R.id.btnsave).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.btncheck).getVisibility());
        item.findViewById(R.id.btnunsubmit).performClick();
        waitFor(item::isFinishing);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        // Withdrawing sets the state back to not submitted, and the open list reflects it.
        assertEquals("公出单 未提交 李四 2026-12-06", row(lv(list), 0));

        Activity edit = open(list, 0);
        waitFor(() -> text(edit, R.id.txt_fnote).equals("天津客户回访"));
        // Once withdrawn, the form offers save again and hides withdraw.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btnsave).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.btnunsubmit).getVisibility());
        pick(edit, R.id.txt_enddate, 2026, 12, 10);
        // Moving the end date later raises the day count by one whole day.
        assertEquals("3.0", text(edit, R.id.txt_day));
        edit.findViewById(R.id.btnsave).performClick();
        waitFor(edit::isFinishing);
        // Saving submits again from the first review level.
        assertEquals("公出单 待一级审核 李四 2026-12-06", row(lv(list), 0));
        // The resubmitted request updates the same row rather than adding a second one.
        assertEquals(1, rows(lv(list)));
    }

    /** 天数按半天计：开始、结束的上午/下午；时段编号存取一致 */
    @Test
    public void dayCountCountsHalfDaysAndPartsAreKept() {
        // A fresh form from this user's leave list is used to check the half-day arithmetic.
        Activity list = tile(login("wangwu", "111111"), R.id.gv_attend, 1);
        list(list);
        list.findViewById(R.id.fab).performClick();
        Activity item = next(list);
        // The dates are picked only after the leave types load, so later loading cannot reset the
        // form.
        waitFor(() -> ((Spinner) item.findViewById(R.id.sp_holtype)).getCount() == 4);
        pick(item, R.id.txt_startdate, 2026, 12, 21);
        pick(item, R.id.txt_enddate, 2026, 12, 21);
        part(item, R.id.sp_endtype, 0);
        // The expected counts follow one rule: count the whole days from start to end, then
        // subtract 0.5 for an afternoon start and 0.5 for a morning end. The same day ending in
        // the morning is 1 − 0.5 = 0.5. Starting in the afternoon over three days and ending in
        // the afternoon is 3 − 0.5 = 2.5, and ending that span in the morning gives 2.0.
        assertEquals("0.5", text(item, R.id.txt_day));
        part(item, R.id.sp_starttype, 1);
        part(item, R.id.sp_endtype, 1);
        assertEquals("0.5", text(item, R.id.txt_day));
        pick(item, R.id.txt_enddate, 2026, 12, 23);
        assertEquals("2.5", text(item, R.id.txt_day));
        part(item, R.id.sp_endtype, 0);
        assertEquals("2.0", text(item, R.id.txt_day));
        pick(item, R.id.txt_enddate, 2026, 12, 20);
        // An end before the start is shown as "0" with no decimal.
        assertEquals("0", text(item, R.id.txt_day));
        item.findViewById(R.id.btnsave).performClick();
        // Saving with a zero day count is refused with a toast, and the form stays open.
        assertEquals("请假天数不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(item.isFinishing());

        pick(item, R.id.txt_enddate, 2026, 12, 22);
        // Afternoon start, next-day morning end: 2 − 0.5 − 0.5 = 1.0.
        assertEquals("1.0", text(item, R.id.txt_day));
        item.findViewById(R.id.btnsave).performClick();
        waitFor(item::isFinishing);
        Activity saved = open(list, 0);
        waitFor(() -> text(saved, R.id.txt_day).equals("1.0"));
        // Part positions are saved as they were chosen: start position 1 reads back as afternoon
        // and end position 0 as morning.
        assertEquals("下午", ((Spinner) saved.findViewById(R.id.sp_starttype)).getSelectedItem());
        assertEquals("上午", ((Spinner) saved.findViewById(R.id.sp_endtype)).getSelectedItem());
        assertEquals("2026-12-22", text(saved, R.id.txt_enddate));
    }

    /** 四个磁贴各开自己类型的单据；只有请假单有请假类型和已休天数 */
    @Test
    public void eachTileListsItsOwnType() {
        MainActivity home = login("lisi", "654321");
        String[] titles = {"请假单", "公出单", "销假单", "出勤调整单"};
        // Expected row counts by tile, in the same order as titles.
        int[] counts = {20, 1, 1, 1};
        // Tiles start at 1 because tile 0 is the calendar.
        for (int t = 1; t <= 4; t++) {
            Activity list = tile(home, R.id.gv_attend, t);
            ListView lv = list(list);
            assertEquals(titles[t - 1], text(list, R.id.tv_title));
            assertEquals(counts[t - 1], rows(lv));
            for (int i = 0; i < rows(lv); i++) {
                assertTrue(row(lv, i).startsWith(titles[t - 1] + " "));
            }
        }
        Activity adjust = open(tile(home, R.id.gv_attend, 4), 0);
        waitFor(() -> text(adjust, R.id.txt_fnote).length() > 0);
        assertEquals("出勤调整人：", text(adjust, R.id.lbuser));
        assertEquals("出勤调整天数：", text(adjust, R.id.lbdays));
        // The adjustment form hides the leave-type row but keeps its space, and removes the
        // days-taken row entirely.
        assertEquals(View.INVISIBLE, adjust.findViewById(R.id.ll_holtype).getVisibility());
        assertEquals(View.GONE, adjust.findViewById(R.id.ll_passday).getVisibility());
        // This request has no history, so the log text is empty.
        assertEquals("", text(adjust, R.id.tv_log));
    }

    /** 不同意退回申请人(未提交)；已审核的单据不能撤回 */
    @Test
    public void rejectedReturnsToApplicantAndApprovedCannotBeWithdrawn() {
        // The reviewer opens business trip requests, where one awaits this user.
        Activity review = tile(login("zhangsan", "123456"), R.id.gv_attend, 2);
        list(review);
        review.findViewById(R.id.btntocheck).performClick();
        waitFor(() -> rows(lv(review)) == 1);
        Activity item = open(review, 0);
        waitFor(() -> item.findViewById(R.id.btnuncheck).getVisibility() == View.VISIBLE);
        // Rejecting sends the request back to its applicant as not submitted.
        item.findViewById(R.id.btnuncheck).performClick();
        waitFor(item::isFinishing);
        assertEquals("已退回申请人", ShadowToast.getTextOfLatestToast());
        assertEquals("公出单 未提交 李四 2026-12-06", row(lv(review), 0));

        MainActivity home = login("lisi", "654321");
        Activity own = tile(home, R.id.gv_attend, 2);
        assertEquals("公出单 未提交 李四 2026-12-06", row(list(own), 0));
        Activity leaves = tile(home, R.id.gv_attend, 1);
        // Row 1 of the applicant's leave list is an approved request.
        assertTrue(row(list(leaves), 1).startsWith("请假单 已审核 "));
        Activity done = open(leaves, 1);
        // The form must be loaded with its buttons set before withdraw is tried, or the check for
        // approval could run on empty data.
        waitFor(() -> text(done, R.id.txt_day).length() > 0 && done.findViewById(R.id.btnsave).getVisibility() == View.GONE);
        done.findViewById(R.id.btnunsubmit).performClick();
        // Withdrawing an approved request is refused with a toast, and the form stays open.
        waitFor(() -> "单据已审核，不能撤回".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.isFinishing());
    }

    private static ListView lv(Activity list) {
        return list.findViewById(R.id.main_lv_search_results);
    }

    /** 等第一页到达 */
    private static ListView list(Activity list) {
        // Returns only once the first page has set an adapter, so the callers can read rows at
        // once.
        waitFor(() -> lv(list).getAdapter() != null);
        return lv(list);
    }

    /** 列表行数(不算加载更多的页脚) */
    private static int rows(ListView lv) {
        // Subtracts 1 for the load-more footer; a list with no adapter yet counts 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 1;
    }

    private static String row(ListView lv, int i) {
        // Passing a null convertView makes the adapter build a fresh row, so rows out of view can
        // be read too.
        View v = lv.getAdapter().getView(i, null, lv);
        return text(v, R.id.tv_typename) + " " + text(v, R.id.tv_state) + " " + text(v, R.id.tv_username) + " " + text(v, R.id.tv_date);
    }

    private static Activity open(Activity list, int i) {
        // The click goes through the shadow list so the item listener runs, and the screen it
        // starts is then returned.
        shadowOf(lv(list)).performItemClick(i);
        return next(list);
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view reaches every view of the window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static TextView day(AttendviewActivity cal, int day) {
        GridView grid = cal.findViewById(R.id.gridView);
        // Grid cells before the month's first day belong to the previous month; the scan finds the
        // cell reading "1". If that cell is child 3, day 20 is child 3 + 20 − 1 = 22. getChildAt
        // sees only laid-out cells.
        int first = 0;
        while (!text(grid.getChildAt(first), R.id.item_date).equals("1")) {
            first++;
        }
        return grid.getChildAt(first + day - 1).findViewById(R.id.item_nongli_date);
    }

    /** 主页考勤磁贴的角标，不显示时为"" */
    private static String badge(MainActivity home, int pos) {
        // Reads the laid-out tile's badge, so the tile at pos must already be drawn.
        View count = ((GridView) home.findViewById(R.id.gv_attend)).getChildAt(pos).findViewById(R.id.tv_choosecount);
        return count.getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    private static int pickerMonth(Activity a, int id) {
        // Clicking the date field opens its dialog; dismissing it leaves the date picker readable
        // for its month.
        a.findViewById(id).performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dlg.dismiss();
        return dlg.getDatePicker().getMonth();
    }

    /** 点日期框，在日期对话框里选定 */
    private static void pick(Activity a, int id, int y, int m, int d) {
        a.findViewById(id).performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog uses zero-based months, so a one-based 12 becomes 11.
        dlg.updateDate(y, m - 1, d);
        // The positive button fires the date-set listener, which updates the field and the day
        // count.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void part(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        // The spinner change triggers the form's recount of days.
        waitFor(() -> true);
    }
}

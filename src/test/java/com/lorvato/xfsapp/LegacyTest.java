/*
 * Exercises the sales order list, the order tip list and the driver question screens against the
 * test backend, starting each directly with an Intent after logging in. open logs in, starts the
 * screen and waits for its list adapter. rows, count and row then read that LoadListView, whose
 * adapter includes a footer row that count leaves out. Bill screens are tab activities: openBill
 * taps a row and waits for the order to load, and tab selects a tab and returns its child
 * activity. Actions are checked with toastAfter, which clears earlier toasts so only the one
 * raised by the tap is returned.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.view.DriverqtitemActivity;
import com.lorvato.xfsapp.view.DriverqtlistActivity;
import com.lorvato.xfsapp.view.OrdertiplistActivity;
import com.lorvato.xfsapp.view.SolistActivity;
import com.lorvato.xfsapp.view.SotabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** Sale orders, order tips and driver questions (the WMS service), started after login as nothing routes to them. */
public class LegacyTest extends AppTestBase {

    /**
     * Logs in before starting cls, then blocks until the list's adapter is set; callers read rows
     * straight after, so an adapter being set must mean the first page is in.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        login("zhangsan", "123456");
        T a = start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
        waitFor(() -> rows(a).getAdapter() != null);
        return a;
    }

    private static LoadListView rows(Activity a) {
        return a.findViewById(R.id.main_lv_search_results);
    }

    /** Rows shown (the list's footer left out). */
    private static int count(Activity a) {
        // With 20 orders shown the adapter reports 21 items, so this returns 20.
        return rows(a).getAdapter().getCount() - 1;
    }

    private static String row(Activity a, int pos) {
        ListView lv = rows(a);
        // Builds a fresh row view from the adapter instead of reading on-screen children, so rows
        // outside the visible area can be read too.
        return screenText(lv.getAdapter().getView(pos, null, lv));
    }

    /** The user scrolls to the end of the list and stops. */
    private static void scrollToEnd(Activity a) {
        LoadListView lv = rows(a);
        // getCount() - 2 is the last data row: 20 rows plus the footer give 21 items, so position
        // 19.
        lv.setSelection(lv.getAdapter().getCount() - 2);
        // A list that was never measured and laid out has no visible children; the fixed 480 by
        // 800 size lays out the selected end of the list before the idle scroll state is reported.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // the screen asks for the next page 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The button showing this text. */
    private static View button(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches views whose text contains the given text, ignoring case, and
        // the first match in the view tree wins; with no match, get(0) throws.
        return found.get(0);
    }

    private static String toastAfter(Runnable tap) {
        // Clearing earlier toasts makes the wait below end only on a toast raised by this tap.
        ShadowToast.reset();
        tap.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static SotabActivity openBill(Activity list, int pos) {
        shadowOf(rows(list)).performItemClick(pos);
        SotabActivity bill = (SotabActivity) next(list);
        // The tabs are read only after the order has loaded, marked by SotabActivity's appsaleso
        // field being set.
        waitFor(() -> bill.appsaleso != null);
        return bill;
    }

    private static Activity tab(TabActivity host, int index) {
        host.getTabHost().setCurrentTab(index);
        // The tab's activity is created when the tab is selected, so it is read after
        // setCurrentTab.
        return host.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void saleOrdersPageSuggestAndOpenTheBillWithItsDispatchAndGoods() {
        SolistActivity list = open(SolistActivity.class);
        // The first page holds 20 orders.
        assertEquals(20, count(list));
        scrollToEnd(list);
        // 24 rows means a second page of only 4, and getLoadEnable false confirms paging stopped
        // after that short page.
        waitFor(() -> count(list) == 24);
        assertTrue(row(list, 5), row(list, 5).contains("SO2405006") && row(list, 5).contains("已作废"));
        assertFalse(rows(list).getLoadEnable());

        // suggestions: the user's own orders of the company only, shown from the second keystroke
        EditText input = list.findViewById(R.id.etSearch);
        input.requestFocus();
        // Typing goes through setText so each change acts as one keystroke.
        input.setText("SO24");
        // the first keystroke's suggestions come back unshown (the screen builds its adapter then)
        waitFor(() -> ReflectionHelpers.getField(list, "autoCompleteAdapter") != null);
        // This second change is the one whose suggestions are shown.
        input.setText("SO2406");
        ListView tips = list.findViewById(R.id.search_lv_tips);
        // The suggestion list shows 10 matches for the typed prefix, headed by the lowest order
        // number.
        waitFor(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter().getCount() == 10);
        assertEquals("SO2406001", tips.getAdapter().getItem(0));
        list.findViewById(R.id.search_btn_search).performClick();
        // Searching replaces the list with the 10 matching orders.
        waitFor(() -> count(list) == 10);

        // Row 6 of the searched list is the seventh order of that prefix, which the checks below
        // expect on the bill.
        SotabActivity bill = openBill(list, 6);
        Activity form = tab(bill, 0);
        // Each tab fills its fields asynchronously, so the bill id field is awaited before the
        // screen text is read.
        waitFor(() -> ((EditText) form.findViewById(R.id.txt_fbillid)).length() > 0);
        String screen = screenText(form.getWindow().getDecorView());
        assertTrue(screen, screen.contains("SO2406007") && screen.contains("物美大卖场") && screen.contains("2024-06-09 17:00:00")
                && screen.contains("客户要求周五前送达"));
        // The goods tab's label carries the goods count, here 2.
        assertTrue(screenText(bill.getTabHost().getTabWidget()).contains("商品(2)"));

        Activity dispatch = tab(bill, 1);
        waitFor(() -> ((EditText) dispatch.findViewById(R.id.txt_fbillid)).length() > 0);
        screen = screenText(dispatch.getWindow().getDecorView());
        // The dispatch tab shows the dispatch number, vehicle, driver and phone for the same
        // order.
        assertTrue(screen, screen.contains("PC2406007") && screen.contains("1023") && screen.contains("赵师傅") && screen.contains("13900000011"));

        ListView goods = tab(bill, 2).findViewById(R.id.listView);
        String first = screenText(goods.getAdapter().getView(0, null, goods));
        // Each goods row shows the item code and name, the missing quantity and a handling state.
        assertTrue(first, first.contains("(B01)抽纸3层120抽") && first.contains("缺货:6.0") && first.contains("未处理"));
    }

    @Test
    public void orderTipsShipWithShortagesOrCancelOnlyWhileTheOrderWaits() {
        OrdertiplistActivity tips = open(OrdertiplistActivity.class);
        // Three orders with tips are listed; the first is awaiting shipment with a shortage.
        assertEquals(3, count(tips));
        assertTrue(row(tips, 0), row(tips, 0).contains("SO2406007") && row(tips, 0).contains("待发货") && row(tips, 0).contains("缺货"));

        Activity bill = tab(openBill(tips, 0), 0);
        // Shipping with the shortage succeeds, after which the server refuses cancelling the same
        // order.
        assertEquals("缺货发货成功", toastAfter(() -> button(bill, "缺货发货").performClick()));
        assertEquals("订单缺货发货，不能操作", toastAfter(() -> button(bill, "作废").performClick()));

        Activity other = tab(openBill(tips, 1), 0);
        // Cancelling the second order succeeds, after which shipping it is refused.
        assertEquals("作废成功", toastAfter(() -> button(other, "作废").performClick()));
        assertEquals("订单已作废，不能操作", toastAfter(() -> button(other, "缺货发货").performClick()));

        OrdertiplistActivity again = start(OrdertiplistActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdertiplistActivity.class));
        waitFor(() -> rows(again).getAdapter() != null);
        // Both handled orders leave the tip list, so a fresh list keeps 3 - 2 = 1.
        assertEquals(1, count(again));
        assertTrue(row(again, 0).contains("SO2406009"));

        // an order with all its goods in stock ships normally
        SolistActivity list = start(SolistActivity.class, new Intent(RuntimeEnvironment.getApplication(), SolistActivity.class));
        waitFor(() -> rows(list).getAdapter() != null);
        type(list, R.id.etSearch, "SO2406010");
        list.findViewById(R.id.search_btn_search).performClick();
        // An exact order number narrows the list to a single row.
        waitFor(() -> count(list) == 1);
        SotabActivity full = openBill(list, 0);
        Activity fullBill = tab(full, 0);
        // Shortage shipment is refused for an order whose goods are all in stock.
        assertEquals("订单不缺货，请正常发货", toastAfter(() -> button(fullBill, "缺货发货").performClick()));
    }

    @Test
    public void driverQuestionIsAnsweredOnceAfterTheDriverSubmitsIt() {
        DriverqtlistActivity list = open(DriverqtlistActivity.class);
        // Four questions are listed: row 0 not handled, row 1 handled, row 2 not yet submitted by
        // the driver.
        assertEquals(4, count(list));
        assertTrue(row(list, 0), row(list, 0).contains("WT2406001") && row(list, 0).contains("物美大卖场")
                && row(list, 0).contains("未处理") && row(list, 0).contains("2024-06-10 15:20:00"));
        assertTrue(row(list, 1).contains("已处理") && row(list, 2).contains("未提交"));

        shadowOf(rows(list)).performItemClick(0);
        Activity item = next(list);
        waitFor(() -> ((EditText) item.findViewById(R.id.txt_fbillid)).length() > 0);
        String screen = screenText(item.getWindow().getDecorView());
        assertTrue(screen, screen.contains("物美大卖场") && screen.contains("5001") && screen.contains("13800000101") && screen.contains("4001"));
        // Saving with an empty opinion is stopped with a prompt to fill it in.
        assertEquals("请填写处理意见!", toastAfter(() -> button(item, "保存").performClick()));
        ((Spinner) item.findViewById(R.id.sp_fsaletype)).setSelection(1);
        type(item, R.id.txt_fsaleopinion, "破损两箱退回，补发两箱");
        assertEquals("处理成功", toastAfter(() -> button(item, "保存").performClick()));
        // A second save of the same question is refused once it has been handled.
        assertEquals("该问题已处理，不能重复处理", toastAfter(() -> button(item, "保存").performClick()));

        // the answer shows when the question is opened again
        Activity again = start(DriverqtitemActivity.class, item.getIntent());
        waitFor(() -> ((EditText) again.findViewById(R.id.txt_fsaleopinion)).length() > 0);
        assertEquals("破损两箱退回，补发两箱", ((EditText) again.findViewById(R.id.txt_fsaleopinion)).getText().toString());
        // The spinner position 1 chosen before saving reads back as the item "2".
        assertEquals("2", ((Spinner) again.findViewById(R.id.sp_fsaletype)).getSelectedItem());

        shadowOf(rows(list)).performItemClick(2);
        Activity unsent = next(list);
        waitFor(() -> ((EditText) unsent.findViewById(R.id.txt_fbillid)).length() > 0);
        type(unsent, R.id.txt_fsaleopinion, "改期到周五");
        // An opinion on a question the driver has not submitted is refused by the server.
        assertEquals("司机尚未提交该问题", toastAfter(() -> button(unsent, "保存").performClick()));
    }
}

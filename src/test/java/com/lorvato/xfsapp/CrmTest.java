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
import com.lorvato.xfsapp.view.MPvisititemActivity;
import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.QZvisititemActivity;
import com.lorvato.xfsapp.view.VisititemActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
        Activity list = tile(login("zhangsan", "123456"), R.id.gv_crm, 0);
        waitFor(() -> rows(list).size() == 20);
        assertTrue(rows(list).get(0).contains("天津瑞丰五金商行"));
        loadMore(list, 100);
        assertEquals(24, rows(list).size());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        typeKey(list, "建材");
        ListView tips = list.findViewById(R.id.search_lv_tips);
        assertEquals(4, tips.getAdapter().getCount());
        String picked = tips.getAdapter().getItem(0).toString();
        shadowOf(tips).performItemClick(0);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains(picked));
        search(list, "建材");
        waitFor(() -> rows(list).size() == 4);
        for (String r : rows(list)) {
            assertTrue(r.contains("建材"));
        }

        search(list, "");
        waitFor(() -> rows(list).size() == 20);
        TabActivity tab = (TabActivity) open(list, 0);
        Activity base = tabPage(tab, "基础信息");
        waitFor(() -> text(base, R.id.txt_name).equals("天津瑞丰五金商行"));
        assertEquals("13900104729", text(base, R.id.txt_contactcellphone));
        base.findViewById(R.id.btnphone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900104729", dial.getDataString());

        Activity visits = tabPage(tab, "客户回访");
        waitFor(() -> rows(visits).size() == 20);
        loadMore(visits, 5000);
        assertEquals(21, rows(visits).size());
        Activity visit = open(visits, 0);
        waitFor(() -> text(visit, R.id.txt_note).equals("催收上月货款"));
        assertEquals("来店", ((Spinner) visit.findViewById(R.id.sp_visittype)).getSelectedItem());
        assertEquals("2026-12-26", text(visit, R.id.txt_txtvisitterDate));
        assertEquals("张三", text(visit, R.id.txt_visitterName));
        assertTrue(checked(visit, R.id.cbjg) && checked(visit, R.id.cbps));
        assertFalse(checked(visit, R.id.cbzl) || checked(visit, R.id.cbqt));

        Activity sales = tabPage(tab, "销售记录");
        waitFor(() -> !text(sales, R.id.txt_fsunamt).isEmpty());
        double sum = 0;
        for (int m = 0; m < 12; m++) {
            sum += Double.parseDouble(text(sales, MONTHS[m]));
        }
        assertEquals(sum, Double.parseDouble(text(sales, R.id.txt_fsunamt)), 0.01);
        assertEquals("10.00", text(sales, R.id.txt_frole));
        assertEquals("工程", text(sales, R.id.txt_note));
    }

    private static final int[] MONTHS = {R.id.txt_f1, R.id.txt_f2, R.id.txt_f3, R.id.txt_f4, R.id.txt_f5, R.id.txt_f6,
            R.id.txt_f7, R.id.txt_f8, R.id.txt_f9, R.id.txt_f10, R.id.txt_f11, R.id.txt_f12};

    // ---- helpers ----

    /** The rows a list shows (each row's texts), as its adapter draws them. */
    static List<String> rows(Activity a) {
        ListView lv = a.findViewById(R.id.main_lv_search_results);
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(screenText(ad.getView(i, null, lv)));
        }
        return out;
    }

    /** Scrolls a list to its end and lets its load-more request (sent after delayMs) finish. */
    static void loadMore(Activity a, long delayMs) {
        LoadListView lv = a.findViewById(R.id.main_lv_search_results);
        int before = rows(a).size();
        for (int i = 0; i < 100 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
        }
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs));
        waitFor(() -> rows(a).size() > before || !lv.getLoadEnable());
    }

    /** Types a key into the search box as the user does and waits for its suggestions. */
    static void typeKey(Activity a, String key) {
        EditText et = a.findViewById(R.id.etSearch);
        et.requestFocus();
        et.setText(key);
        View tips = a.findViewById(R.id.search_lv_tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
    }

    static void search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.etSearch)).setText(key);
        a.findViewById(R.id.search_btn_search).performClick();
    }

    /** Taps a row of the list and returns the screen it opens. */
    static Activity open(Activity a, int pos) {
        shadowOf((ListView) a.findViewById(R.id.main_lv_search_results)).performItemClick(pos);
        return next(a);
    }

    static Activity tabPage(TabActivity tab, String tag) {
        tab.getTabHost().setCurrentTabByTag(tag);
        return tab.getLocalActivityManager().getActivity(tag);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }
}

/*
 * Tests the report screens reached from home grid tiles, the WebView report page and a report tree
 * screen started directly. open finds a report card in a RecyclerView by its text, taps it and
 * returns the activity it starts. page waits for the report WebView to receive HTML and returns
 * the last URL and that HTML joined by a newline, so one string covers both. Report URLs carry an
 * m_tk token that the backend records in its report_tokens table; lastToken reads the newest entry
 * to match against the URL just opened.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.WebViewActivity;
import com.lorvato.xfsapp.view.report.ReportItemActivity;
import com.lorvato.xfsapp.view.report.ReportMenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reports: the data platform menu, feedback reports, the report page and the (unreached) report tree. */
public class ReportTest extends AppTestBase {

    /** Taps the report named text in ReportListActivity's grid and returns the page it opens. */
    static Activity open(Activity list, String text) {
        // Only cards the RecyclerView has laid out as children are searched; a report not among
        // them ends in the AssertionError.
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (screenText(rv.getChildAt(i)).contains(text)) {
                tap(rv.getChildAt(i));
                // peek leaves the recorded Intent in place so next can take it afterwards.
                waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
                return next(list);
            }
        }
        throw new AssertionError("no report " + text);
    }

    /** The page shown by the report screen once loaded. */
    static String page(Activity web) {
        // The library's WebView wraps a platform WebView, which is what Robolectric's shadow can
        // inspect.
        WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getView();
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadedUrl() + "\n" + shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    static String lastToken(ReportTest t) {
        JSONArray tokens = t.backend.table("report_tokens");
        // The last row is the most recently issued token; an empty table makes index -1 and the
        // call throws.
        return tokens.getJSONObject(tokens.size() - 1).getString("m_tk");
    }

    @Test
    public void dataPlatformGroupsMenuAndOpensReportWithToken() {
        MainActivity home = login("zhangsan", "123456");
        // The TMS grid is awaited until shown before its second tile is tapped.
        waitFor(() -> home.findViewById(R.id.gv_tms).isShown());
        Activity list = tile(home, R.id.gv_tms, 1);
        String menu = screenText(list.getWindow().getDecorView());
        // menus with a URL come first in one headless group; a group without children is dropped
        assertTrue(menu, menu.indexOf("月度汇总") < menu.indexOf("财务分析"));
        // Within the customer group, children keep the order asserted on the next line.
        assertTrue(menu, menu.indexOf("销售日报") < menu.indexOf("客户分析"));
        assertTrue(menu, menu.indexOf("客户分析") < menu.indexOf("客户回款") && menu.indexOf("客户回款") < menu.indexOf("客户排名"));
        // A group without children does not appear at all.
        assertFalse(menu, menu.contains("库存分析"));

        Activity web = open(list, "客户回款");
        assertTrue(web instanceof WebViewActivity);
        assertTrue(screenText(web.getWindow().getDecorView()).contains("客户回款"));
        String page = page(web);
        // The URL ends with the report's name and the newest token.
        assertTrue(page, page.startsWith("http://report.example/finerpt/view.php?report=customer_payment&m_tk=" + lastToken(this) + "\n"));
        // The page content also names the logged-in user and group.
        assertTrue(page, page.contains("<h1>客户回款</h1>") && page.contains("张三（销售一部）"));
    }

    @Test
    public void feedbackReportsLoadTheAdviseMenu() {
        MainActivity home = login("zhangsan", "123456");
        Activity list = tile(home, R.id.gv_suggest_new, 3);
        waitFor(() -> screenText(list.getWindow().getDecorView()).contains("反馈处理情况"));
        assertTrue(screenText(list.getWindow().getDecorView()).contains("反馈报表"));
        String page = page(open(list, "反馈处理情况"));
        // The feedback report uses its own report key and again the newest token.
        assertTrue(page, page.contains("report=advise_status&m_tk=" + lastToken(this)) && page.contains("<h1>反馈处理情况</h1>"));
    }

    @Test
    public void noReportsAndNoPageWithoutToken() {
        // wangwu has no feedback reports
        MainActivity wangwu = login("wangwu", "111111");
        // With no reports for this account, the tile shows a toast instead of a list.
        tile(wangwu, R.id.gv_suggest_new, 2);
        waitFor(() -> "暂无报表".equals(ShadowToast.getTextOfLatestToast()));
        // a page opened with a token the server never issued is refused
        Intent intent = new Intent().putExtra("title", "客户回款")
                .putExtra("url", "http://report.example/finerpt/view.php?report=customer_payment&m_tk=0123");
        String page = page(start(WebViewActivity.class, intent));
        assertTrue(page, page.contains("令牌无效") && !page.contains("<h1>客户回款</h1>"));
    }

    @Test
    public void reportTreeGroupsByParentAndShowsReportInfo() {
        login("zhangsan", "123456");
        ReportMenuActivity menu = start(ReportMenuActivity.class, new Intent());
        ExpandableListView tree = menu.findViewById(R.id.expandableListView);
        // Two groups are expected: the app group and one group built from a row without a URL.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        // a synthetic "app" group holds the URL rows whose PID is "app"; each row without a URL is a group of its children
        assertEquals("客户排名", screenText(tree.getExpandableListAdapter().getChildView(0, 0, false, null, tree)).trim().split(": ")[1]);
        // The second group holds 2 reports.
        assertEquals(2, tree.getExpandableListAdapter().getChildrenCount(1));
        tree.expandGroup(1);
        waitFor(() -> tree.getChildCount() > 3);
        // With only group 1 expanded, the flat rows are group 0, group 1 and its two children, so
        // position 3 is group 1's second child.
        tree.performItemClick(tree.getChildAt(3), 3, 3);
        ReportItemActivity item = (ReportItemActivity) next(menu);
        // The report item screen fills asynchronously; its description line is awaited before the
        // title is checked.
        waitFor(() -> screenText(item.getWindow().getDecorView()).contains("按客户列出应收"));
        assertTrue(screenText(item.getWindow().getDecorView()).contains("客户回款"));
    }
}

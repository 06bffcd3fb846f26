/*
 * Exercises inquiry bills, the inquiry log, price and stock search, budget export and delivery
 * lookup. Lists here are ListViews read through their adapters: rows(...) binds each data position
 * afresh and flattens its text, leaving out footer rows. find and click locate visible TextViews
 * by exact text. An inquiry bill opens in XJTabActivity, whose local activities hold the header
 * tab and the goods tab. Tests fill the header through picker screens, add goods lines, and then
 * check which buttons are shown and what rows the backend holds.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.XJTabActivity;
import com.lorvato.xfsapp.view.XJbaseActivity;
import com.lorvato.xfsapp.view.XJlistActivity;
import com.lorvato.xfsapp.view.XJptlistActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Inquiries, inquiry log, price and stock search, budget export and deliveries (issue 6). */
public class XjTest extends AppTestBase {

    /** The texts of every row of a list as the adapter binds them, one string a row. */
    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        // getView with a null convertView binds a fresh row for each position, and subtracting the
        // footer count leaves out the loading footer.
        for (int i = 0; ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            // The multiline regex removes a leading "name: " label from each line of screenText's
            // output, and newlines become spaces, so each row reads as one line.
            out.add(screenText(ad.getView(i, null, lv)).replaceAll("(?m)^\\s*\\w+: ", "").replace('\n', ' ').trim());
        }
        return out;
    }

    static View find(View v, String text) {
        // Unlike findViewsWithText, this needs exact text and a VISIBLE view; the search is
        // depth-first and returns the first hit, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the view showing this text. */
    static void click(Activity a, String text) {
        // Throws NullPointerException when no visible view has exactly this text.
        find(a.getWindow().getDecorView(), text).performClick();
        waitFor(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.main_lv_search_results);
    }

    /** Searches on a screen with a SearchView and waits until the list shows rows that all contain what. */
    static List<String> search(Activity a, String key, String what) {
        type(a, R.id.etSearch, key);
        a.findViewById(R.id.search_btn_search).performClick();
        // An empty what is contained in every row, so searching with "" just waits for any rows at
        // all.
        waitFor(() -> !rows(list(a)).isEmpty() && rows(list(a)).stream().allMatch(r -> r.contains(what)));
        return rows(list(a));
    }

    /** Scrolls to the end of a paged list, as the user does to load the next page. */
    static void more(ListView lv) {
        // Selecting the last data row and scrolling by a full height brings the list to its end.
        lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        lv.scrollListBy(lv.getHeight());
        ((LoadListView) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // the list posts its page load 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the picker the button starts, searches it and picks the first row. */
    static void pick(Activity from, String button, String key) {
        click(from, button);
        Activity link = next(from);
        // Searches with the key as the match text too, so each row shown must contain it; the
        // first row is then picked, and picking it finishes the screen.
        search(link, key, key);
        shadowOf(list(link)).performItemClick(0);
        waitFor(link::isFinishing);
    }

    /** Opens a bill from the inquiry list by its number. */
    static XJTabActivity open(Activity list, String billid) {
        search(list, billid, billid);
        shadowOf(list(list)).performItemClick(0);
        XJTabActivity tab = (XJTabActivity) next(list);
        // Waits until the tab screen has loaded the bill, so that both tabs can be read.
        waitFor(() -> tab.xsxjbill != null);
        return tab;
    }

    static XJbaseActivity base(XJTabActivity tab) {
        // The tab screen's local activities are keyed by their tab labels.
        return (XJbaseActivity) tab.getLocalActivityManager().getActivity("基础信息");
    }

    /** Shows the goods tab. */
    static XJptlistActivity goods(XJTabActivity tab) {
        // Switches to tab 1 first so that the goods activity has been started before it is looked
        // up.
        tab.getTabHost().setCurrentTab(1);
        return (XJptlistActivity) tab.getLocalActivityManager().getActivity("商品信息");
    }

    /** The save, submit and reject buttons the bill shows. */
    static List<String> actions(XJbaseActivity base) {
        List<String> out = new ArrayList<>();
        // Checks the three buttons in a fixed order and keeps only the visible ones, so the list
        // stays comparable as a string.
        for (int id : new int[]{R.id.btnsave, R.id.btncheck, R.id.btnuncheck}) {
            if (base.findViewById(id).getVisibility() == View.VISIBLE) {
                out.add(text(base, id));
            }
        }
        return out;
    }

    static List<String> statuses(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            // Reads only the state label of each row, binding a fresh row view per position.
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_fstatename)).getText().toString());
        }
        return out;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills a new bill's header (customer 华建, unit, inquirer, contact) and saves it. */
    static void fillAndSave(XJbaseActivity base) {
        pick(base, "选择客户", "华建");
        // Picking the customer fills in the salesperson as the logged-in user.
        assertEquals("张三", text(base, R.id.txt_fempname));
        pick(base, "选择单位", "北京采购");
        pick(base, "选择询价人", "王芳");
        type(base, R.id.txt_fcontact, "王经理");
        type(base, R.id.txt_fcontactphone, "13911112222");
        click(base, "保存");
        waitFor(() -> "保存成功！".equals(toast()));
    }

    /** Adds a line (30 卷 of 电线 BV2.5) to a saved bill; a line needs its unit. */
    static void addLine(XJptlistActivity goods) {
        goods.findViewById(R.id.fab).performClick();
        Activity item = next(goods);
        type(item, R.id.txt_fname, "电线");
        type(item, R.id.txt_fmodel, "BV2.5");
        type(item, R.id.txt_fqty, "30");
        type(item, R.id.txt_fcustomertime, "2026-12-30 10:00");
        click(item, "保存");
        // The first save without a unit is refused; a unit is then picked through its search
        // screen, and the second save closes the line screen.
        assertEquals("计量单位不能为空！", toast());
        item.findViewById(R.id.btnlinkcust).performClick();
        Activity unit = next(item);
        search(unit, "卷", "卷");
        shadowOf(list(unit)).performItemClick(0);
        click(item, "保存");
        waitFor(item::isFinishing);
    }

    @Test
    public void inquiryListCreateSaveAndSubmit() {
        MainActivity home = login("zhangsan", "123456");
        Activity list = tile(home, R.id.gv_xj, 1);
        // The first page has 20 bills; one more page brings 24, with a toast saying that nothing
        // more is left.
        waitFor(() -> rows(list(list)).size() == 20);
        assertTrue(rows(list(list)).get(0).startsWith("XJ202612024 已提交 北京金隅装饰工程有限公司 北京金隅新材料公司 陈静"));
        more(list(list));
        waitFor(() -> rows(list(list)).size() == 24);
        assertEquals("没有更多数据了", toast());
        assertEquals(4, search(list, "金隅", "金隅").size());

        list.findViewById(R.id.fab).performClick();
        XJTabActivity tab = (XJTabActivity) next(list);
        XJbaseActivity base = base(tab);
        assertEquals("示例公司", text(base, R.id.txt_fcompanyname));
        fillAndSave(base);
        String billid = text(base, R.id.txt_fbillid);
        // The new number ends in 025, while the list held 24 bills.
        assertTrue(billid.matches("XJ\\d{6}025"));
        waitFor(() -> rows(list(list)).get(0).startsWith(billid + " 未提交 北京华建装饰工程有限公司"));
        // a customer with no salesperson, picked after one with 赵六, saves the user shown
        pick(base, "选择客户", "城建七");
        pick(base, "选择客户", "中铁建工");
        // A customer without a salesperson, picked after one that had one, leaves the logged-in
        // user shown, and that user is saved as employee 501.
        assertEquals("张三", text(base, R.id.txt_fempname));
        click(base, "保存");
        waitFor(() -> rows(list(list)).get(0).startsWith(billid + " 未提交 中铁建工"));
        JSONObject saved = backend.row("xsxj", "FBILLID", billid);
        assertEquals(501, saved.getIntValue("FEMPLOYEE"));
        assertEquals("张三", saved.getString("FEMPNAME"));

        XJptlistActivity goods = goods(tab);
        addLine(goods);
        // The goods tab lists the new line with quantity and unit, and its tab label counts 1
        // line.
        assertEquals("[电线BV2.5 30.0卷 未报价]", rows(goods.findViewById(R.id.listView)).toString());
        assertEquals("商品信息(1)", ((TextView) tab.getTabWidget().getChildAt(1).findViewById(R.id.textview)).getText().toString());

        tab.getTabHost().setCurrentTab(0);
        click(base, "提交审核");
        waitFor(base::isFinishing);
        assertEquals("提交成功！", toast());
        waitFor(() -> rows(list(list)).get(0).startsWith(billid + " 已提交"));
    }

    @Test
    public void inquiryLineItemsEditAndDelete() {
        MainActivity home = login("zhangsan", "123456");
        XJptlistActivity goods = goods(open(tile(home, R.id.gv_xj, 1), "XJ202611001"));
        ListView lv = goods.findViewById(R.id.listView);
        // This bill has two lines; on an unsubmitted bill the price fields are disabled.
        assertEquals("[电线BV2.5 20.0卷 未报价, PPR管dn20 300.0米 未报价]", rows(lv).toString());

        shadowOf(lv).performItemClick(1);
        Activity item = next(goods);
        assertFalse(item.findViewById(R.id.txt_fpf).isEnabled() || item.findViewById(R.id.txt_fzxjj).isEnabled());
        // A quantity of 0 is refused with the same message as a missing name, and the line screen
        // stays open.
        type(item, R.id.txt_fqty, "0");
        click(item, "保存");
        waitFor(() -> "商品名称和数量不能为空！".equals(toast()));
        assertFalse(item.isFinishing());
        type(item, R.id.txt_fqty, "350");
        click(item, "保存");
        waitFor(item::isFinishing);
        assertEquals("PPR管dn20 350.0米 未报价", rows(lv).get(1));

        // Invokes the long-click listener directly for the first row, which opens the delete
        // confirmation.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(lv).size() == 1);
        assertEquals("删除成功！", toast());

        // 新明细行号为现有最大行号加一
        goods.findViewById(R.id.fab).performClick();
        assertEquals(4, shadowOf(goods).getNextStartedActivity().getExtras().getInt("fentryid"));
        // After the delete, the backend keeps one line for bill 1, now with quantity 350.
        List<JSONObject> kept = backend.rows("xsxjentry", e -> e.getIntValue("FPARENTID") == 1);
        assertEquals(1, kept.size());
        assertEquals(350, kept.get(0).getIntValue("FQTY"));
    }

    @Test
    public void inquiryLogByNameAndModel() {
        Activity log = tile(login("zhangsan", "123456"), R.id.gv_xj, 2);
        click(log, "查询");
        // An empty query is refused; a name gives 3 rows, and adding a model narrows them to 1.
        assertEquals("请输入检索内容!", toast());
        type(log, R.id.txt_name, "电线");
        click(log, "查询");
        waitFor(() -> rows(list(log)).size() == 3);
        type(log, R.id.txt_model, "BV4");
        click(log, "查询");
        waitFor(() -> rows(list(log)).size() == 1);
        assertEquals("电线 BV4 卷 进价:397.7 含税 北京远东电缆有限公司 联系人:李明 电话:13701010101", rows(list(log)).get(0));
    }

    @Test
    public void priceSearchAndStock() {
        Activity price = tile(login("zhangsan", "123456"), R.id.gv_xj, 3);
        // Searching with an empty key lists everything: 20 rows, then 22 after one more page.
        search(price, "", "");
        waitFor(() -> rows(list(price)).size() == 20);
        more(list(price));
        waitFor(() -> rows(list(price)).size() == 22);
        List<String> found = search(price, "电线", "电线");
        assertEquals(2, found.size());
        assertEquals("电线BV2.5 卷 售价:325.0 批发价:299.0 分销批发价:286.0 含税成本:260.0 不含税成本:230.09 库存总数:441.0", found.get(0));

        search(price, "开关", "开关");
        pastFastClickGuard();
        shadowOf(list(price)).performItemClick(0);
        Activity stock = next(price);
        ListView lv = stock.findViewById(R.id.listView);
        // The stock screen lists one row per warehouse, three in all.
        waitFor(() -> rows(lv).size() == 3);
        assertEquals("[库房：北京南仓 库存：138 更新时间：2026-12-10 18:00:00, 库房：北京北仓 库存：191 更新时间：2026-12-11 18:00:00, "
                + "库房：天津仓 库存：244 更新时间：2026-12-12 18:00:00]", rows(lv).toString());
    }

    @Test
    public void projectBudgetExport() throws Exception {
        Activity price = tile(login("zhangsan", "123456"), R.id.gv_xj, 3);
        click(price, "工程预算");
        Activity budget = next(price);
        assertEquals("张三", text(budget, R.id.txt_fusername));
        type(budget, R.id.txt_fusername, "赵工");
        type(budget, R.id.txt_farea, "100");
        click(budget, "水电");
        click(budget, "消防");
        click(budget, "导出预算表");
        waitFor(() -> "成功导出根目录下".equals(toast()));
        String xls = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "示例公司工程材料预算表.xls").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(xls.startsWith("<?xml") && xls.contains("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""));
        // Each cell end becomes a space, each row end a newline, and all remaining tags are
        // stripped, which leaves plain text lines.
        String sheet = xls.replace("</Data></Cell>", " ").replace("</Row>", "\n").replaceAll("<[^>]+>", "");
        // 写字办公用量：PPR管每平方米0.6米、电线0.05卷，按北京区域批发价
        assertTrue(sheet.contains("部门 销售一部 联系人 赵工 电话 13800000001 \n材料模板 写字办公 价格类型 批发价 面积(㎡) 100.0 \n"));
        // With an area of 100: PPR pipe 0.6 × 100 = 60 m × 7.47 = 448.2, and wire 0.05 × 100 = 5
        // rolls × 299 = 1495.0.
        assertTrue(sheet.contains("水电 01.02.003 PPR管 dn20 米 60.0 7.47 448.2 \n水电 01.02.001 电线 BV2.5 卷 5.0 299.0 1495.0 \n消防 "));
        assertTrue(sheet.endsWith("合计       3709.6 \n"));
    }

    @Test
    public void deliveriesOfPickedCustomer() {
        Activity k3 = tile(login("zhangsan", "123456"), R.id.gv_tms, 0);
        Spinner centre = k3.findViewById(R.id.sp_fcenter);
        waitFor(() -> centre.getAdapter() != null);
        assertEquals("京南物流中心", centre.getSelectedItem());
        click(k3, "查询");
        assertEquals("客户代码或单据号不能为空", toast());
        click(k3, "选择客户");
        // The request intent is kept before next(k3), so that same intent can be paired with the
        // picker's result in receiveResult.
        Intent asked = shadowOf(k3).peekNextStartedActivityForResult().intent;
        Activity link = next(k3);
        assertEquals("[K3.0101 北京华建装饰工程有限公司 示例公司 张三]", search(link, "华建", "华建").toString());
        shadowOf(list(link)).performItemClick(0);
        shadowOf(k3).receiveResult(asked, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        assertEquals("(K3.0101)北京华建装饰工程有限公司", text(k3, R.id.txt_fcustomernumber));
        click(k3, "查询");
        ListView lv = list(k3);
        waitFor(() -> rows(lv).size() == 4);
        assertEquals("单据日期:2026-12-04 08:30:00 示例公司 XOUT20261202 (K3.0101)北京华建装饰工程有限公司 京A·3K521 9.6米厢式 已派车 司机:马师傅,电话：13601230001",
                rows(lv).get(1));
        // 没派车的单：司机和电话都是“无”，点了不拨号
        Dialog shown = ShadowDialog.getLatestDialog();
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_fdriverinfo).performClick();
        // A row with no assigned driver opens no dialog, so the latest dialog is still the one
        // from before the tap.
        assertSame(shown, ShadowDialog.getLatestDialog());

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_fdriverinfo).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent call = shadowOf(k3).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13601230001", call.getAction() + " " + call.getData());
    }

    @Test
    public void quotePricesAndMarkupsRecomputeEachOther() {
        Activity list = tile(login("zhangsan", "123456"), R.id.gv_xj, 1);
        XJptlistActivity goods = goods(open(list, "XJ202611002"));
        ListView lv = goods.findViewById(R.id.listView);
        // 已提交：只能填报价，成本未录入的明细不能保存
        shadowOf(lv).performItemClick(1);
        Activity nocost = next(goods);
        // On a submitted bill a line whose cost is missing cannot be saved, and quantity can no
        // longer be edited.
        assertFalse(nocost.findViewById(R.id.btnsave).isEnabled());
        shadowOf(lv).performItemClick(0);
        Activity item = next(goods);
        assertFalse(item.findViewById(R.id.txt_fqty).isEnabled());
        assertEquals("480.0", text(item, R.id.txt_fcb));
        type(item, R.id.txt_fpf, "552");
        // The cost is 480: wholesale 552 shows 552 / 480 = 1.15 as a factor, while retail 576
        // shows 576 / 480 − 1 = 0.2 as a markup.
        assertEquals("1.15", text(item, R.id.txt_fpfjj));
        type(item, R.id.txt_fzx, "576");
        assertEquals("0.2", text(item, R.id.txt_fzxjj));
        type(item, R.id.txt_fpfjj, "1.2");
        // Going the other way, factor 1.2 gives 480 × 1.2 = 576, and markup 0.25 gives 480 × 1.25
        // = 600.
        assertEquals("576.0", text(item, R.id.txt_fpf));
        type(item, R.id.txt_fzxjj, "0.25");
        assertEquals("600.0", text(item, R.id.txt_fzx));
        click(item, "保存");
        waitFor(item::isFinishing);
        assertEquals("报价已保存！", toast());
        JSONObject saved = backend.rows("xsxjentry", e -> e.getIntValue("FPARENTID") == 2).get(0);
        // The backend keeps the last values entered for all four fields.
        assertEquals("576.0 1.2 600.0 0.25", saved.get("FPF") + " " + saved.get("FPFJJ") + " " + saved.get("FZX") + " " + saved.get("FZXJJ"));
    }

    @Test
    public void billStateDecidesSaveSubmitAndReject() {
        MainActivity home = login("zhangsan", "123456");
        // 这个进程里还没开过询价列表
        XJlistActivity.xjlistActivity = null;
        // 新单：未填客户不能保存，无商品不能提交，未保存不能加明细
        XJTabActivity fresh = (XJTabActivity) tile(home, R.id.gv_xj, 0);
        XJbaseActivity base = base(fresh);
        click(base, "保存");
        assertEquals("客户不能为空！", toast());
        click(base, "提交审核");
        assertEquals("商品为空，系统不能审核！", toast());
        XJptlistActivity freshGoods = goods(fresh);
        freshGoods.findViewById(R.id.fab).performClick();
        // A goods line cannot be added before the bill is saved; the message is found by its text
        // on the tab screen.
        waitFor(() -> find(fresh.getWindow().getDecorView(), "单据未保存不能新增明细！") != null);
        // 保存、加明细后提交，新单关闭
        fillAndSave(base);
        addLine(freshGoods);
        fresh.getTabHost().setCurrentTab(0);
        click(base, "提交审核");
        waitFor(base::isFinishing);
        assertEquals("提交成功！", toast());

        Activity list = tile(home, R.id.gv_xj, 1);
        // 已报价：不能再改
        XJTabActivity quoted = open(list, "XJ202611003");
        // A quoted bill shows no save, submit or reject button, and its goods tab hides the add
        // button.
        assertEquals("[]", actions(base(quoted)).toString());
        assertEquals(View.INVISIBLE, goods(quoted).findViewById(R.id.fab).getVisibility());
        // 已提交：只能驳回，驳回后又可保存、提交
        XJbaseActivity asked = base(open(list, "XJ202612024"));
        assertEquals("[驳回修改]", actions(asked).toString());
        click(asked, "驳回修改");
        waitFor(asked::isFinishing);
        assertEquals("已驳回！", toast());
        waitFor(() -> rows(list(list)).get(0).startsWith("XJ202612024 已驳回"));
        // After a reject, reopening the bill offers save and submit again.
        assertEquals("[保存, 提交审核]", actions(base(open(list, "XJ202612024"))).toString());
    }

    @Test
    public void carStatusByLogisticsCentre() {
        Activity k3 = tile(login("zhangsan", "123456"), R.id.gv_tms, 0);
        Spinner centre = k3.findViewById(R.id.sp_fcenter);
        waitFor(() -> centre.getAdapter() != null);
        type(k3, R.id.txt_fbillid, "XOUT2026");
        String[] expect = {"已组单完成", "预派车 已派车 发车 收车 回司 已签字", "已派车 未派车"};
        for (int i = 0; i < 3; i++) {
            // Each logistics centre in the spinner, combined with the bill prefix, returns its own
            // set of state labels, which are joined in list order.
            centre.setSelection(i);
            click(k3, "查询");
            String want = expect[i];
            waitFor(() -> want.equals(String.join(" ", statuses(list(k3)))));
        }
    }
}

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
        assertTrue(listText(returnTo(list)).contains("张三(未处理);吴九(未处理)"));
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
        assertTrue(screenText(returnTo(list).getWindow().getDecorView()).contains("还没有待您处理的建议哦~"));
        JSONObject flow = backend.rows("dosug_flow", f -> f.getIntValue("fsugid") == 2).get(0);
        assertEquals(2, flow.getIntValue("ftype"));
        assertEquals("photo", backend.row("files", "fid", flow.getString("files")).getString("fpicturename"));
    }

    // ---- helpers ----

    private ActivityController<DoSuggestListActivity> listCtl;

    Activity openList() {
        listCtl = Robolectric.buildActivity(DoSuggestListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoSuggestListActivity.class)).setup();
        RecyclerView rv = listCtl.get().findViewById(R.id.mRvDoList);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return listCtl.get();
    }

    /** 从上层页面回到列表(列表在 onStart 时重新加载) */
    Activity returnTo(Activity list) {
        listCtl.pause().stop().restart().start().resume();
        waitFor(() -> true);
        return list;
    }

    static String listText(Activity list) {
        RecyclerView rv = list.findViewById(R.id.mRvDoList);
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
        row(list.findViewById(R.id.mRvDoList), text).performClick();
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

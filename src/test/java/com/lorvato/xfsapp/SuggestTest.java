package com.lorvato.xfsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorvato.xfsapp.pic.LocalImageHelper;
import com.lorvato.xfsapp.view.proposal.suggest.detail.DetailSugActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** 意见建议：写建议(附件上传)、列表与筛选、详情与取回、附件查看 */
public class SuggestTest extends AppTestBase {
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAMCAYAAABr5z2BAAAAF0lEQVR42mOwqr76nxLMMGrAqAHDwwAAt4jm0BjkmyYAAAAASUVORK5CYII=");
    static final String PENDING = "pollute_file_ids_suggest_submit";

    /** 首页“意见建议”列表格(M2用户第5格) */
    static Activity suggestList() {
        Activity list = tile(login("zhangsan", "123456"), R.id.gv_suggest_new, 4);
        waitFor(() -> count(rows(list)) > 0);
        return list;
    }

    /** 当前标签页的列表 */
    static RecyclerView rows(Activity list) {
        for (View v : all(list.findViewById(R.id.container))) {
            if (v instanceof RecyclerView && v.isShown()) {
                return (RecyclerView) v;
            }
        }
        return null;
    }

    static int count(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static void clickText(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in\n" + screenText(root));
    }

    static View item(RecyclerView rv, int pos) {
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Activity newSuggestion(Activity list) {
        clickText(list.getWindow().getDecorView(), "我要提建议");
        return next(list);
    }

    /** 问题类型页选第pos项(0办公环境…3仓储配送、4其他)，选了部门则取第一个 */
    static void chooseType(Activity suggest, int pos, boolean dept) {
        suggest.findViewById(R.id.llQuestion).performClick();
        Activity types = next(suggest);
        RecyclerView rv = types.findViewById(R.id.rvQuestion);
        waitFor(() -> count(rv) == 5);
        item(rv, pos).performClick();
        shadowOf(suggest).receiveResult(new Intent(suggest, types.getClass()), Activity.RESULT_OK, shadowOf(types).getResultIntent());
        if (dept) {
            suggest.findViewById(R.id.llAttachDepart).performClick();
            dialog().findViewById(R.id.tvConfirm).performClick();
        }
    }

    /** 附件格的添加格上选来源(tvCamera/tvGallery/tvVideo/tvFile) */
    static void add(Activity suggest, int grid, int source) {
        RecyclerView rv = suggest.findViewById(grid);
        item(rv, count(rv) - 1).performClick();
        dialog().findViewById(source).performClick();
    }

    /** 相册/视频选择：媒体库中的一项作为选择结果返回 */
    static void pickMedia(Activity suggest, String name, byte[] bytes) {
        Intent pick = shadowOf(suggest).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = suggest.getContentResolver().insert(pick.getData(), values);
        shadowOf(suggest.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(suggest).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** 拍照：相机把照片写到约定路径后返回 */
    static void takePhoto(Activity suggest) throws Exception {
        Intent capture = shadowOf(suggest).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Files.write(new File(LocalImageHelper.getInstance().getCameraImgPath()).toPath(), PNG);
        shadowOf(suggest).receiveResult(capture, Activity.RESULT_OK, null);
    }

    static String pending() {
        return PolluteManager.getInstance().getPolluteFile(PENDING);
    }

    /** 上拉到底加载下一页 */
    static void loadMore(Activity list) {
        RecyclerView rv = rows(list);
        rv.scrollToPosition(count(rv) - 1);
        waitFor(() -> !rv.canScrollVertically(1));
        View spring = (View) rv.getParent();
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
    }

    @Test
    public void writeSuggestionWithAttachments() throws Exception {
        Activity list = suggestList();
        Activity suggest = newSuggestion(list);
        chooseType(suggest, 3, true);
        assertTrue(text(suggest), text(suggest).contains("仓储配送") && text(suggest).contains("销售二部"));
        type(suggest, R.id.etStatus, "装卸区地面破损");
        type(suggest, R.id.etSuggest, "尽快修补地面");

        add(suggest, R.id.rvStatus, R.id.tvGallery);
        pickMedia(suggest, "floor.png", PNG);
        waitFor(() -> count(suggest.findViewById(R.id.rvStatus)) == 2);
        add(suggest, R.id.rvSuggest, R.id.tvVideo);
        pickMedia(suggest, "clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        File doc = new File(Environment.getExternalStorageDirectory(), "方案.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 plan".getBytes());
        waitFor(() -> count(suggest.findViewById(R.id.rvSuggest)) == 2);
        add(suggest, R.id.rvSuggest, R.id.tvFile);
        FragmentManager fm = ((FragmentActivity) suggest).getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("BaseDialogFragment") != null);
        RecyclerView files = ((DialogFragment) fm.findFragmentByTag("BaseDialogFragment")).getDialog().findViewById(R.id.mRvListFile);
        waitFor(() -> count(files) == 1);
        item(files, 0).performClick();
        waitFor(() -> count(suggest.findViewById(R.id.rvSuggest)) == 3);
        assertEquals(3, pending().split(",").length);

        suggest.findViewById(R.id.btnSubmit).performClick();
        waitFor(suggest::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("", pending());
        // 提交后切到“我的”，新建议在最前
        waitFor(() -> text(list).contains("尽快修补地面"));
        assertEquals(1, ((TabLayout) list.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        item(rows(list), 0).performClick();
        Activity detail = next(list);
        waitFor(() -> text(detail).contains("装卸区地面破损"));
        assertTrue(text(detail), text(detail).contains("仓储配送") && text(detail).contains("销售二部") && text(detail).contains("尽快修补地面"));
        ViewGroup status = detail.findViewById(R.id.nglStatus);
        ViewGroup att = detail.findViewById(R.id.nglSuggest);
        waitFor(() -> status.getChildCount() == 1 && att.getChildCount() == 3);
        assertArrayEquals(PNG, (byte[]) backend.row("files", "fid", 9).get("bytes"));
        assertEquals("pdf", backend.row("files", "fid", 11).getString("extName"));
    }
}

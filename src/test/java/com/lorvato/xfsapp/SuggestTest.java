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

    /** 抽屉动画：逐帧推进(这里不绘制，computeScroll代替绘制时的那一步) */
    static void settle(View animating, java.util.function.BooleanSupplier cond) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            animating.computeScroll();
            return cond.getAsBoolean();
        });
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
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, spring.getHeight() - 10, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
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

    @Test
    public void listFilterPagesAndReopensDraft() {
        Activity list = suggestList();
        assertEquals(10, count(rows(list)));
        loadMore(list);
        waitFor(() -> count(rows(list)) == 20);
        loadMore(list);
        waitFor(() -> count(rows(list)) == 23);
        loadMore(list);
        waitFor(() -> "没有更多了".equals(toast()));
        assertEquals(23, count(rows(list)));

        // 筛选(“我的”已打开过)：问题类型“信息系统”，两个标签都按它过滤
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitFor(() -> count(rows(list)) == 10 && text(list).contains("草稿"));
        list.findViewById(R.id.cbFilter).performClick();
        DrawerLayout drawer = list.findViewById(R.id.drawerLayout);
        View side = list.findViewById(R.id.rlSide);
        settle(drawer, () -> drawer.isDrawerOpen(side));
        clickText(side, "信息系统");
        side.findViewById(R.id.btn_confirm).performClick();
        settle(drawer, () -> count(rows(list)) == 3 && !drawer.isDrawerOpen(side));
        tabs.getTabAt(0).select();
        waitFor(() -> count(rows(list)) == 5 && text(list).contains("邮件附件大小限制为10M"));

        // 重置后“我的”最前是草稿，点开回到编辑页并带出内容
        tabs.getTabAt(1).select();
        list.findViewById(R.id.cbFilter).performClick();
        settle(drawer, () -> drawer.isDrawerOpen(side));
        side.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> count(rows(list)) == 10 && text(list).contains("草稿"));
        item(rows(list), 0).performClick();
        Activity draft = next(list);
        waitFor(() -> text(draft).contains("装卸区照明不足"));
        assertTrue(text(draft), text(draft).contains("仓储配送") && text(draft).contains("仓储物流部") && text(draft).contains("装卸区加装LED照明灯"));
        assertEquals(2, count(draft.findViewById(R.id.rvStatus)));
        draft.findViewById(R.id.btnSubmit).performClick();
        waitFor(draft::isFinishing);
        assertEquals(0, backend.row("suggestions", "fid", 24).getIntValue("fstateid"));
        assertEquals(25, backend.table("suggestions").size());
    }

    @Test
    public void detailWithRepliesAndWithdraw() {
        Activity list = suggestList();
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> count(rows(list)) == 10);
        // 第2行是处理中(状态1)的“邮件附件…”，还可取回
        item(rows(list), 1).performClick();
        Activity detail = next(list);
        waitFor(() -> text(detail).contains("邮件附件大小限制为10M"));
        assertTrue(text(detail).contains("信息部") && text(detail).contains("2026-11-27"));
        detail.findViewById(R.id.tv_cancle).performClick();
        dialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(detail::isFinishing);
        assertEquals("撤回成功", toast());
        assertEquals(-2, backend.row("suggestions", "fid", 22).getIntValue("fstateid"));
        waitFor(() -> screenText(item(rows(list), 1)).contains("草稿"));

        // 已办结、采纳的建议：回复、评审意见、奖励，不能取回
        Intent intent = new Intent(list, DetailSugActivity.class).putExtra("sugId", 1).putExtra("sugState", 3);
        Activity done = start(DetailSugActivity.class, intent);
        waitFor(() -> text(done).contains("仓库通道堆放杂物"));
        String shown = text(done);
        assertTrue(shown, shown.contains("王经理：已安排仓储部整改，通道已划线") && shown.contains("赵总监：效果明显，同意奖励")
                && shown.contains("整改完成，感谢建议") && shown.contains("奖金") && shown.contains("200") && shown.contains("2026-09-30"));
        assertFalse(done.findViewById(R.id.tv_cancle).isShown());
    }

    @Test
    public void attachmentsOpenFromDetail() throws Exception {
        login("zhangsan", "123456");
        Activity detail = start(DetailSugActivity.class, new Intent().putExtra("sugId", 1).putExtra("sugState", 3));
        ViewGroup status = detail.findViewById(R.id.nglStatus);
        ViewGroup att = detail.findViewById(R.id.nglSuggest);
        // 4个附件显示3格，第3格带“+1”
        waitFor(() -> status.getChildCount() == 4 && att.getChildCount() == 1);
        assertEquals("+1", ((TextView) status.getChildAt(3)).getText().toString());

        // 图片：查看模式从点的那张开始，可下载到相册目录
        status.getChildAt(1).performClick();
        Activity gallery = next(detail);
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(gallery.findViewById(R.id.ivDel).isShown());
        gallery.findViewById(R.id.mTvDown).performClick();
        waitFor(() -> "下载成功".equals(toast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "xfsapp").listFiles();
        assertArrayEquals(Base64.getDecoder().decode(backend.row("files", "fid", 2).getString("base64")), Files.readAllBytes(saved[0].toPath()));

        // “+1”打开附件列表，视频先下载再播放
        status.getChildAt(3).performClick();
        Activity files = next(detail);
        RecyclerView rv = files.findViewById(R.id.mRvFile);
        waitFor(() -> count(rv) == 4);
        item(rv, 3).performClick();
        Activity player = next(files);
        VideoView video = player.findViewById(R.id.videoView);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(video).getVideoPath() != null;
        });
        assertArrayEquals(Base64.getDecoder().decode(backend.row("files", "fid", 3).getString("base64")),
                Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath()));

        // 文档：下载后，X5未加载时交给WPS，未装WPS则提示
        att.getChildAt(0).performClick();
        Activity reader = next(detail);
        waitFor(reader::isFinishing);
        assertEquals("请安装wps后进行查看", toast());
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        shadowOf(detail.getPackageManager()).installPackage(wps);
        att.getChildAt(0).performClick();
        Activity reader2 = next(detail);
        waitFor(reader2::isFinishing);
        Intent view = shadowOf(reader2).getNextStartedActivity();
        assertEquals("cn.wps.moffice_eng", view.getComponent().getPackageName());
        assertTrue(toast().startsWith("文件已保存至"));
        assertTrue(new String(Files.readAllBytes(new File(toast().substring(6)).toPath())).startsWith("%PDF"));
    }
}

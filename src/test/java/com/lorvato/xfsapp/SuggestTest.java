/*
 * Drives the suggestion feature end to end under Robolectric, checking both the screens and the
 * rows the backend ends up holding. Helpers log in and open the suggestion list from a home tile,
 * then walk the new-suggestion form. They feed picked or captured media back through shadowed
 * activity results, and read list rows, dialogs and toasts. Pending uploads are counted from the
 * PolluteManager record "pollute_file_ids_suggest_submit", so the @Before step must re-initialise
 * PolluteManager for each test to start from zero. Call order matters: next(...) must follow the
 * click that starts an activity, and pickMedia or takePhoto read the intent that the preceding
 * add(...) started.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorvato.xfsapp.pic.LocalImageHelper;
import com.lorvato.xfsapp.view.proposal.suggest.SuggestListActivity;
import com.lorvato.xfsapp.view.proposal.suggest.detail.DetailSugActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

/** 意见建议：写建议、列表筛选、详情取回、附件 */
public class SuggestTest extends AppTestBase {
    /** 静态缓存随每个测试的新应用重建 */
    @Before
    public void freshApp() throws Exception {
        // Cleared so the image helper builds its static state again for this test's application
        // instead of keeping the previous one.
        LocalImageHelper.isInit = false;
        // Bound to the new application so pendingCount reads this test's record and not a leftover
        // one.
        PolluteManager.init(RuntimeEnvironment.getApplication());
        // FileProvider keeps a static map of path strategies per authority, built from the first
        // application that used it; clearing it makes the roots point at this test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** 首页“意见建议”列表格(M2用户第5格，其他用户第4格) */
    static Activity suggestList() {
        // Default account; the overload exists because the tile position of the suggestion entry
        // differs between accounts, as the second account's call with 3 shows.
        return suggestList("zhangsan", "123456", 4);
    }

    static Activity suggestList(String user, String pwd, int tile) {
        // Waits until the selected tab has at least one row, so callers can count or click rows
        // straight away.
        Activity list = tile(login(user, pwd), R.id.gv_suggest_new, tile);
        waitFor(() -> count(rows(list)) > 0);
        return list;
    }

    static RecyclerView rows(Activity list) {
        SuggestListActivity l = (SuggestListActivity) list;
        // Tab position 0 reads the all-suggestions fragment and any other position the user's own
        // one; before the fragment has a view this returns null, which count treats as zero.
        View tab = (((TabLayout) l.findViewById(R.id.tabLayout)).getSelectedTabPosition() == 0 ? l.mSugListAllFragment : l.mSugListSelfFragment).getView();
        return tab == null ? null : tab.findViewById(R.id.rvSuggests);
    }

    static int count(RecyclerView rv) {
        // Returning 0 for a missing list or adapter lets waitFor conditions poll safely while the
        // screen is still being built.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the first match in tree order is clicked; with no match get(0) throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static View item(RecyclerView rv, int pos) {
        // A view holder exists only once the RecyclerView has laid out that position, so it waits
        // before reading the holder a second time.
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** 最新弹出(且未关)的对话框里的控件，等它出现(加载框不算) */
    static <T extends View> T dialog(int id) {
        // Requiring the id in a showing dialog skips dialogs that are already closed and loading
        // dialogs that lack the control.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** 抽屉动画逐帧推进(此处不绘制，由computeScroll代替) */
    static void settle(View animating, java.util.function.BooleanSupplier cond) {
        // Each poll advances the main looper by one 16 ms frame and then calls computeScroll by
        // hand, which moves the drawer's settle animation one step because nothing draws here.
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
        // Tapping the "我要提建议" text starts the form, and next returns that started activity.
        clickText(list.getWindow().getDecorView(), "我要提建议");
        return next(list);
    }

    /** 选问题类型(3仓储配送、4其他)，dept时取第一个关联部门 */
    static void chooseType(Activity a, int pos, boolean dept) {
        // Opens the question-type picker, which must list exactly five types before a row is
        // tapped.
        a.findViewById(R.id.llQuestion).performClick();
        Activity types = next(a);
        RecyclerView rv = types.findViewById(R.id.rvQuestion);
        waitFor(() -> count(rv) == 5);
        item(rv, pos).performClick();
        // The picker's result is not delivered back on its own, so its result intent is handed to
        // the form as an OK result for an intent aimed at the picker's class.
        shadowOf(a).receiveResult(new Intent(a, types.getClass()), Activity.RESULT_OK, shadowOf(types).getResultIntent());
        if (dept) {
            // The department row opens a dialog; confirming it is taken by the tests as choosing
            // the first linked department.
            a.findViewById(R.id.llAttachDepart).performClick();
            dialog(R.id.tvConfirm).performClick();
        }
    }

    static void add(Activity a, int grid, int source) {
        RecyclerView rv = a.findViewById(grid);
        // The last cell of an attachment grid is the add cell; tapping it opens the source dialog,
        // and source picks camera, gallery, video or file.
        item(rv, count(rv) - 1).performClick();
        dialog(source).performClick();
    }

    /** 相册/视频：返回媒体库的一项 */
    static void pickMedia(Activity a, String name, byte[] bytes) {
        // Reads the pick intent that the previous add(...) started, so it must run right after it.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Inserts a row under the pick intent's data URI carrying only a display name, and
        // registers a stream so that reading that URI yields bytes; the result then hands back
        // that URI.
        Uri uri = a.getContentResolver().insert(pick.getData(), values);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static void takePhoto(Activity a, byte[] png) throws Exception {
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries no data, so the photo must already sit at the helper's camera
        // path before the OK result arrives.
        Files.write(new File(LocalImageHelper.getInstance().getCameraImgPath()).toPath(), png);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
    }

    byte[] seed(int fid) {
        // The seeded file row stores its content as base64; the decoded bytes serve both as upload
        // input and as the expected content of downloads.
        return Base64.getDecoder().decode(backend.row("files", "fid", fid).getString("base64"));
    }

    static int pendingCount() {
        // The record is a comma-separated id list, with an empty string meaning none; for example
        // "4,5,6" gives 3.
        String ids = PolluteManager.getInstance().getPolluteFile("pollute_file_ids_suggest_submit");
        return ids.isEmpty() ? 0 : ids.split(",").length;
    }

    static String title() {
        return ((TextView) dialog(R.id.tvTitle)).getText().toString();
    }

    /** 上拉到底加载下一页 */
    static void loadMore(Activity list) {
        // Scrolls to the last row and waits until the list cannot scroll further down, since the
        // pull only loads more at the bottom.
        RecyclerView rv = rows(list);
        rv.scrollToPosition(count(rv) - 1);
        waitFor(() -> !rv.canScrollVertically(1));
        // The drag goes to the list's parent pull layout, from 10 px above its bottom edge up to
        // y=10, which is an upward pull.
        View spring = (View) rv.getParent();
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, spring.getHeight() - 10, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
    }

    @Test
    public void writeSuggestionWithAttachments() throws Exception {
        Activity list = suggestList();
        Activity s = newSuggestion(list);
        chooseType(s, 3, true);
        type(s, R.id.etStatus, "装卸区地面破损");
        type(s, R.id.etSuggest, "尽快修补地面");

        // One gallery picture goes into the status grid, so that grid then holds the picture plus
        // the add cell, 2 in all.
        add(s, R.id.rvStatus, R.id.tvGallery);
        pickMedia(s, "floor.png", seed(1));
        waitFor(() -> count(s.findViewById(R.id.rvStatus)) == 2);
        add(s, R.id.rvSuggest, R.id.tvVideo);
        pickMedia(s, "clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The PDF is written to external storage before the file source opens, so the file list
        // dialog finds exactly this one file.
        Files.write(new File(Environment.getExternalStorageDirectory(), "方案.pdf").toPath(), "%PDF-1.4".getBytes());
        waitFor(() -> count(s.findViewById(R.id.rvSuggest)) == 2);
        add(s, R.id.rvSuggest, R.id.tvFile);
        RecyclerView files = dialog(R.id.mRvListFile);
        waitFor(() -> count(files) == 1);
        item(files, 0).performClick();
        waitFor(() -> count(s.findViewById(R.id.rvSuggest)) == 3);
        // Each of the three uploads, the picture, the video and the PDF, is recorded as pending
        // until the suggestion is submitted.
        assertEquals(3, pendingCount());

        s.findViewById(R.id.btnSubmit).performClick();
        waitFor(s::isFinishing);
        assertEquals("提交成功", toast());
        // A successful submit clears the pending record, so nothing is left to delete later.
        assertEquals(0, pendingCount());
        // 提交后切到“我的”，新建议在最前
        waitFor(() -> text(list).contains("尽快修补地面"));
        // After the submit, the list shows tab 1, the user's own suggestions.
        assertEquals(1, ((TabLayout) list.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        item(rows(list), 0).performClick();
        Activity detail = next(list);
        waitFor(() -> text(detail).contains("装卸区地面破损"));
        assertTrue(text(detail).contains("销售二部") && text(detail).contains("尽快修补地面"));
        // The detail shows one status picture and three suggestion attachments, matching what was
        // added.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.nglStatus)).getChildCount() == 1
                && ((ViewGroup) detail.findViewById(R.id.nglSuggest)).getChildCount() == 3);
        // The backend stored the uploaded gallery picture as file 9, with the same bytes as seeded
        // file 1.
        assertArrayEquals(seed(1), (byte[]) backend.row("files", "fid", 9).get("bytes"));
    }

    @Test
    public void listFilterPagesAndReopensDraft() {
        Activity list = suggestList();
        // Pages hold 10 rows: two pulls give 20 and then 23, and the third pull only brings the
        // "没有更多了" toast, with the count staying at 23.
        assertEquals(10, count(rows(list)));
        loadMore(list);
        waitFor(() -> count(rows(list)) == 20);
        loadMore(list);
        waitFor(() -> count(rows(list)) == 23);
        loadMore(list);
        waitFor(() -> "没有更多了".equals(toast()) && count(rows(list)) == 23);

        // 按问题类型筛选，两个标签都过滤
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // Tab 1 is the user's own list, whose rows include a draft.
        tabs.getTabAt(1).select();
        waitFor(() -> count(rows(list)) == 10 && text(list).contains("草稿"));
        list.findViewById(R.id.cbFilter).performClick();
        DrawerLayout drawer = list.findViewById(R.id.drawerLayout);
        View side = list.findViewById(R.id.rlSide);
        settle(drawer, () -> drawer.isDrawerOpen(side));
        clickText(side, "信息系统");
        side.findViewById(R.id.btn_confirm).performClick();
        // The drawer closes after confirming, and the "信息系统" filter leaves 3 of the user's rows.
        settle(drawer, () -> count(rows(list)) == 3 && !drawer.isDrawerOpen(side));
        tabs.getTabAt(0).select();
        // The same filter also applies on tab 0, which shows 5 matching rows.
        waitFor(() -> count(rows(list)) == 5 && text(list).contains("邮件附件大小限制为10M"));

        // 重置；“我的”最前的草稿回到编辑页
        tabs.getTabAt(1).select();
        list.findViewById(R.id.cbFilter).performClick();
        settle(drawer, () -> drawer.isDrawerOpen(side));
        // Reset drops the filter, so the own tab is back to its full first page of 10.
        side.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> count(rows(list)) == 10 && text(list).contains("草稿"));
        item(rows(list), 0).performClick();
        Activity draft = next(list);
        waitFor(() -> text(draft).contains("装卸区照明不足"));
        assertTrue(text(draft).contains("仓储物流部") && text(draft).contains("装卸区加装LED照明灯"));
        // The reopened draft brings its status pictures back into the grid, which shows two cells.
        assertEquals(2, count(draft.findViewById(R.id.rvStatus)));
        draft.findViewById(R.id.btnSubmit).performClick();
        waitFor(draft::isFinishing);
        // Submitting the reopened draft updates row 24 to state 0 rather than adding a row, so the
        // table stays at 25 rows.
        assertEquals(0, backend.row("suggestions", "fid", 24).getIntValue("fstateid"));
        assertEquals(25, backend.table("suggestions").size());
    }

    @Test
    public void detailWithRepliesAndWithdraw() {
        Activity list = suggestList();
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Withdrawal is tried from the user's own tab, which must first show its 10 rows.
        waitFor(() -> count(rows(list)) == 10);
        // 第2行处理中(状态1)，可取回
        item(rows(list), 1).performClick();
        Activity detail = next(list);
        waitFor(() -> text(detail).contains("邮件附件大小限制为10M"));
        // The withdraw button asks for confirmation, and confirming it sets the row to state -2,
        // which the list then shows as a draft.
        detail.findViewById(R.id.tv_cancle).performClick();
        dialog(R.id.tvConfirm).performClick();
        waitFor(detail::isFinishing);
        assertEquals("撤回成功", toast());
        assertEquals(-2, backend.row("suggestions", "fid", 22).getIntValue("fstateid"));
        waitFor(() -> screenText(item(rows(list), 1)).contains("草稿"));

        // 已办结采纳的：回复、评审、奖励，不能取回
        Activity done = start(DetailSugActivity.class, new Intent().putExtra("sugId", 1).putExtra("sugState", 3));
        waitFor(() -> text(done).contains("仓库通道堆放杂物"));
        String shown = text(done);
        assertTrue(shown, shown.contains("王经理：已安排仓储部整改，通道已划线") && shown.contains("赵总监：效果明显，同意奖励")
                && shown.contains("整改完成，感谢建议") && shown.contains("奖金") && shown.contains("200") && shown.contains("2025-09-30"));
        // A finished suggestion hides the withdraw button.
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

        // 图片：查看模式从点的那张开始，可下载
        status.getChildAt(1).performClick();
        Activity gallery = next(detail);
        // Tapping the second thumbnail opens the viewer at picture 2 of 3; in view mode the delete
        // button is hidden.
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(gallery.findViewById(R.id.ivDel).isShown());
        gallery.findViewById(R.id.mTvDown).performClick();
        waitFor(() -> "下载成功".equals(toast()));
        // Downloads land in an "xfsapp" folder under external storage; the first file there must
        // match seeded file 2.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "xfsapp").listFiles();
        assertArrayEquals(seed(2), Files.readAllBytes(saved[0].toPath()));

        // “+1”打开附件列表，视频先下载再播放
        status.getChildAt(3).performClick();
        Activity files = next(detail);
        RecyclerView rv = files.findViewById(R.id.mRvFile);
        waitFor(() -> count(rv) == 4);
        item(rv, 3).performClick();
        VideoView video = next(files).findViewById(R.id.videoView);
        // The video is downloaded before its path is set, so each poll advances the looper by 100
        // ms until the player has a path.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(video).getVideoPath() != null;
        });
        assertArrayEquals(seed(3), Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath()));

        // 文档：下载后，X5未加载时交给WPS，未装WPS则提示
        att.getChildAt(0).performClick();
        Activity reader = next(detail);
        // With no viewer package installed, the reader screen finishes at once and says so in a
        // toast.
        waitFor(reader::isFinishing);
        assertEquals("请安装wps后进行查看", toast());
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        // Registering a package with that name in the shadow package manager makes the reader hand
        // the file to that package.
        shadowOf(detail.getPackageManager()).installPackage(wps);
        att.getChildAt(0).performClick();
        Activity reader2 = next(detail);
        waitFor(reader2::isFinishing);
        Intent view = shadowOf(reader2).getNextStartedActivity();
        assertEquals("cn.wps.moffice_eng", view.getComponent().getPackageName());
        assertTrue(toast().startsWith("文件已保存至"));
        // The toast text is the six-character "文件已保存至" followed by the saved path, so substring(6)
        // gives the path itself.
        assertTrue(new String(Files.readAllBytes(new File(toast().substring(6)).toPath())).startsWith("%PDF"));
    }

    @Test
    public void submitChecksLocalDraftAndAnonymousSubmit() {
        Activity list = suggestList();
        Activity s = newSuggestion(list);
        View submit = s.findViewById(R.id.btnSubmit);
        // Validation runs in a fixed order: type, then linked department, then status text, then
        // suggestion text; each step below fills only what the previous message asked for.
        submit.performClick();
        assertEquals("请选择问题类型", toast());
        chooseType(s, 3, true);
        chooseType(s, 4, false);
        s.findViewById(R.id.llAttachDepart).performClick();
        // Type 4 has no linked departments, so the department dialog only says there are none, and
        // submitting then reports the empty department.
        assertEquals("暂无关联部门", title());
        submit.performClick();
        assertEquals("关联部门不能为空", title());
        chooseType(s, 3, true);
        submit.performClick();
        assertEquals("请输入现状描述", toast());
        type(s, R.id.etStatus, "叉车充电区没有遮雨棚");
        submit.performClick();
        assertEquals("请输入建议内容", toast());

        // “返回”存本地草稿，再写时带出；匿名提交要确认；提交后草稿清掉
        clickText(s.getWindow().getDecorView(), "返回");
        // 草稿属于写它的用户：李四看不到张三的草稿
        assertFalse(text(newSuggestion(suggestList("lisi", "654321", 3))).contains("叉车充电区"));
        // Logs the first user in again, since the last login belonged to the second user; the
        // reopened form restores the status text and department.
        list = suggestList();
        Activity s2 = newSuggestion(list);
        assertTrue(text(s2), text(s2).contains("叉车充电区没有遮雨棚") && text(s2).contains("销售二部"));
        type(s2, R.id.etSuggest, "加装遮雨棚");
        s2.findViewById(R.id.btnUnKnowSubmit).performClick();
        // Anonymous submit asks for confirmation first, and the stored row then has funknown set
        // to 1.
        assertEquals("请注意", title());
        dialog(R.id.tvConfirm).performClick();
        waitFor(s2::isFinishing);
        assertEquals(1, backend.row("suggestions", "fsuggest", "加装遮雨棚").getIntValue("funknown"));
        // Once submitted, the local draft is gone, so a new form starts empty.
        assertFalse(text(newSuggestion(list)).contains("叉车充电区"));
    }

    @Test
    public void nineAttachmentsAtMostAndPendingUploadsDeletedAtHome() throws Exception {
        Activity s = newSuggestion(suggestList());
        RecyclerView rv = s.findViewById(R.id.rvStatus);
        for (int i = 1; i <= 9; i++) {
            // Each camera photo is uploaded at once and recorded as pending, so the count grows by
            // one per shot.
            add(s, R.id.rvStatus, R.id.tvCamera);
            takePhoto(s, seed(1));
            int n = i;
            waitFor(() -> pendingCount() == n);
        }
        // With nine pictures the grid has nine cells and no add cell, and the ninth cell already
        // shows its delete icon.
        waitFor(() -> count(rv) == 9 && item(rv, 8).findViewById(R.id.ivDelete) != null);
        // 删一个：服务器删除，待清理记录去掉，添加格回来
        item(rv, 0).findViewById(R.id.ivDelete).performClick();
        dialog(R.id.tvMessage).performClick();
        // Deleting a picture removes its file on the server and its pending entry; the add cell
        // returns, so the grid still has 9 cells.
        waitFor(() -> pendingCount() == 8 && count(rv) == 9);
        assertEquals(null, backend.row("files", "fid", 9));
        // 预览里删除(编辑模式)，返回后格子里去掉
        item(rv, 0).findViewById(R.id.ivPic).performClick();
        Activity gallery = next(s);
        // The preview opens in edit mode at picture 1 of the remaining 8, where delete is
        // available.
        assertEquals("1/8", ((TextView) gallery.findViewById(R.id.tv_title)).getText().toString());
        gallery.findViewById(R.id.ivDel).performClick();
        dialog(R.id.tvMessage).performClick();
        gallery.onBackPressed();
        // The gallery's result intent is handed back to the form by hand, and the grid then drops
        // the deleted picture.
        shadowOf(s).receiveResult(new Intent(s, gallery.getClass()), Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        waitFor(() -> count(rv) == 8);
        // 没提交就离开：下次到首页时服务器上删掉这些文件
        login("zhangsan", "123456");
        waitFor(() -> pendingCount() == 0);
        assertEquals(8, backend.table("files").size());
    }

    @Test
    public void filterDatesCheckedAndWithdrawRefusedOnceHandled() {
        Activity list = suggestList("lisi", "654321", 3);
        list.findViewById(R.id.cbFilter).performClick();
        DrawerLayout drawer = list.findViewById(R.id.drawerLayout);
        View side = list.findViewById(R.id.rlSide);
        settle(drawer, () -> drawer.isDrawerOpen(side));
        TextView from = side.findViewById(R.id.tvSubSTime), to = side.findViewById(R.id.tvSubETime);
        from.setText("2025-11-01");
        // An end date earlier than the start date is refused with a toast before any query runs.
        to.setText("2025-10-31");
        side.findViewById(R.id.btn_confirm).performClick();
        assertEquals("结束时间不能小于开始时间", toast());
        // 提交时间含结束当天
        to.setText("2025-11-27");
        side.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> count(rows(list)) == 6);

        Activity detail = start(DetailSugActivity.class, new Intent().putExtra("sugId", 22).putExtra("sugState", 1));
        waitFor(() -> text(detail).contains("邮件附件大小限制为10M"));
        // The row is moved to state 2 behind the open screen, so the server refuses the withdrawal
        // and the detail stays open.
        backend.row("suggestions", "fid", 22).put("fstateid", 2);
        detail.findViewById(R.id.tv_cancle).performClick();
        dialog(R.id.tvConfirm).performClick();
        waitFor(() -> "该建议当前状态不能取回".equals(toast()));
        assertFalse(detail.isFinishing());
    }
}

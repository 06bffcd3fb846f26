/*
 * Covers topics with their replies and the points screens. Topic tests either open the topic list
 * or enter through LinkActivity with intents from link(...); they then read the reply list of
 * whichever tab the topic detail currently shows. Picture grids are driven through the attach,
 * layout and row helpers of DoSuggestTest, and the preview is started from a parcelled copy of the
 * intent. The points tests read the ranking and the own-points screens, first for a user who has
 * points and then for one who has none.
 */
package com.lorvato.xfsapp;

import static com.lorvato.xfsapp.DoSuggestTest.attach;
import static com.lorvato.xfsapp.DoSuggestTest.layout;
import static com.lorvato.xfsapp.DoSuggestTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorvato.xfsapp.view.proposal.GalleryPicActivity;
import com.lorvato.xfsapp.view.proposal.integration.IntegrationAllActivity;
import com.lorvato.xfsapp.view.proposal.subject.SubjectListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 议题(列表、详情的全部/我的回复、回复详情、带图片回复)和积分(排行、我的积分)。
 */
public class TopicPointsTest extends AppTestBase {

    @Test
    public void topicsAndTheirReplies() {
        login("zhangsan", "123456");
        Activity list = start(SubjectListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubjectListActivity.class));
        RecyclerView topics = list.findViewById(R.id.rvSubject);
        // The first page holds 10 topics, and pulling up loads the remaining 2.
        waitFor(() -> topics.getAdapter().getItemCount() == 10);
        swipeUp(list.findViewById(R.id.springView));
        waitFor(() -> topics.getAdapter().getItemCount() == 12);
        row(topics, "降本增效金点子征集").performClick();
        Activity detail = next(list);
        // The detail opens on the all-replies tab, which has 4 rows.
        waitFor(() -> shown(detail).getAdapter().getItemCount() == 4);
        String all = screenText(layoutList(detail));
        assertTrue(all, all.contains("建议集中采购办公用品，降低单价") && all.contains("车间照明改为分区控制"));
        row(shown(detail), "物流线路可以合并，减少空驶").performClick();
        Activity reply = next(detail);
        // A reply's own screen shows both its topic title and its text.
        assertTrue(screenText(reply.getWindow().getDecorView()).contains("降本增效金点子征集"));
        assertEquals("物流线路可以合并，减少空驶", ((TextView) reply.findViewById(R.id.tvReply)).getText().toString());
        // 回复后详情切到"我的"，列出自己的两条
        text(detail, "回复").performClick();
        Activity subject = next(detail);
        waitFor(() -> "降本增效金点子征集".equals(((TextView) subject.findViewById(R.id.tvSubject)).getText().toString()));
        type(subject, R.id.etReply, "仓库叉车可以共用");
        subject.findViewById(R.id.btnSubmit).performClick();
        waitFor(subject::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After replying, the detail shows the user's tab, which no longer lists another user's
        // reply.
        waitFor(() -> shown(detail).getAdapter().getItemCount() == 3);
        String mine = screenText(layoutList(detail));
        assertTrue(mine, mine.contains("仓库叉车可以共用") && !mine.contains("车间照明改为分区控制"));
    }

    @Test
    public void replyWithPhotosFromLink() throws Exception {
        login("zhangsan", "123456");
        // LinkActivity starts a second screen, which in turn starts the reply screen for topic 3,
        // hence the two hops through next.
        Activity subject = next(next(start(LinkActivity.class, link(3, 1))));
        waitFor(() -> "数字化办公意见征集".equals(((TextView) subject.findViewById(R.id.tvSubject)).getText().toString()));
        RecyclerView grid = subject.findViewById(R.id.rvSubject);
        attach(subject, grid);
        attach(subject, grid);
        attach(subject, grid);
        // 预览里删掉第3张，返回后格子里去掉
        layout(grid);
        grid.getChildAt(2).findViewById(R.id.ivPic).performClick();
        // the preview gets a copy of the pictures, as the intent crosses to it parcelled
        Parcel parcel = Parcel.obtain();
        shadowOf(subject).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent toGallery = Intent.CREATOR.createFromParcel(parcel);
        // The extras are read back with the test's class loader so that the app's parcelable
        // picture objects can be rebuilt.
        toGallery.setExtrasClassLoader(getClass().getClassLoader());
        Activity gallery = start(GalleryPicActivity.class, toGallery);
        gallery.findViewById(R.id.ivDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage).performClick();
        gallery.onBackPressed();
        // The gallery's result is relayed by hand, and the grid count then falls to 3.
        shadowOf(subject).receiveResult(new Intent(subject, gallery.getClass()), Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        layout(grid);
        // Deleting through a cell's own icon asks for confirmation and then toasts "删除成功".
        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        type(subject, R.id.etReply, "审批增加手机端入口");
        subject.findViewById(R.id.btnSubmit).performClick();
        waitFor(subject::isFinishing);
        // The saved reply's pictures column must hold the fid of the first file named "photo", of
        // which exactly two exist.
        List<JSONObject> replies = backend.rows("dosug_topic_reply", r -> r.getString("freplydesc").equals("审批增加手机端入口"));
        String kept = replies.get(0).getString("pictures");
        List<JSONObject> photos = backend.rows("files", f -> "photo".equals(f.getString("fpicturename")));
        assertEquals(2, photos.size());
        assertEquals(photos.get(0).getString("fid"), kept);
    }

    @Test
    public void topicNotStartedOrEnded() {
        login("zhangsan", "123456");
        // Topic 4 with state 0 has not started yet: only a toast appears and no further screen is
        // started.
        Activity base = next(start(LinkActivity.class, link(4, 0)));
        assertEquals("专题还未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(base).getNextStartedActivity());
        Activity subject = next(next(start(LinkActivity.class, link(2, 1))));
        waitFor(() -> "安全生产月专题讨论".equals(((TextView) subject.findViewById(R.id.tvSubject)).getText().toString()));
        // An empty reply is refused locally; a filled one reaches the server, which answers that
        // the topic has ended, and the screen stays open.
        subject.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        type(subject, R.id.etReply, "补充一条");
        subject.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "议题已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(subject.isFinishing());
    }

    @Test
    public void rankingAndOwnPoints() {
        login("lisi", "654321");
        Activity rank = start(IntegrationAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), IntegrationAllActivity.class));
        TextView score = rank.findViewById(R.id.tvScore);
        // The user's own score (6) and rank (3) appear at the top of the screen.
        waitFor(() -> score.getText().toString().equals("6"));
        assertEquals("3", ((TextView) rank.findViewById(R.id.tvIntegration)).getText().toString());
        assertEquals("积分总排行", ((TextView) rank.findViewById(R.id.tvRankName)).getText().toString());
        RecyclerView rows = rank.findViewById(R.id.rvIntegration);
        layout(rows);
        // 本人在排行里，也在上面
        assertEquals("1 王五 行政部 10 2 吴九 信息部 7 3 李四 销售二部 6 4 张三 销售一部 5 5 周八 仓储物流部 1",
                screenText(rows).replaceAll("\\w+: ", " ").trim().replaceAll("\\s+", " "));
        rank.findViewById(R.id.tvRight).performClick();
        Activity mine = next(rank);
        RecyclerView records = mine.findViewById(R.id.rvScore);
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        layout(records);
        String shown = screenText(records);
        // Point records are listed newest first.
        assertTrue(shown, shown.indexOf("2026-11-25") < shown.indexOf("2026-10-12"));
        assertEquals("6", ((TextView) mine.findViewById(R.id.tvScore)).getText().toString());
    }

    @Test
    public void noPointsYet() {
        login("sunqi", "333333");
        Activity rank = start(IntegrationAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), IntegrationAllActivity.class));
        TextView score = rank.findViewById(R.id.tvScore);
        // A user with no points sees "-" as the score, and opening the own-points screen only
        // toasts.
        waitFor(() -> score.getText().toString().equals("-"));
        rank.findViewById(R.id.tvRight).performClick();
        next(rank);
        waitFor(() -> "您还没有获得积分".equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent link(int topic, int state) {
        // Extras: type 0, fid is the topic id, state is the topic state handed to LinkActivity.
        return new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class).putExtra("type", 0).putExtra("fid", topic).putExtra("state", state);
    }

    /** 详情里显示着的标签页的回复列表 */
    static RecyclerView shown(Activity detail) {
        // The container holds one child per tab; the first visible one is the current tab, and its
        // reply list is returned.
        ViewGroup container = detail.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i).findViewById(R.id.rvReply);
            }
        }
        throw new AssertionError("no list shown");
    }

    static RecyclerView layoutList(Activity detail) {
        RecyclerView rv = shown(detail);
        // Lays the list out so its bound rows exist before screenText reads them.
        layout(rv);
        return rv;
    }

    static View text(Activity a, String text) {
        List<View> found = new java.util.ArrayList<>();
        // The cast works because the list was built as an ArrayList, which findViewsWithText
        // requires.
        a.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** 在列表底部向上拉，加载下一页 */
    static void swipeUp(View spring) {
        // Measures and lays out at a fixed 1080 by 5000 size so the pull layout has bounds before
        // any touch arrives.
        spring.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        spring.layout(0, 0, 1080, 5000);
        long t = SystemClock.uptimeMillis();
        // A drag from y=500 up to y=100 is the upward pull that asks for the next page.
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
    }
}

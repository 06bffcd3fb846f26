/*
 * Drives the home screen after a login done by the login helper, reading tiles from each module
 * grid to check count badges, titles and which sections show for accounts with different rights.
 * The badge and title helpers find a tile by grid id and child position, and badge returns an
 * empty string while the badge is hidden. Counts arrive asynchronously, so each test first waits
 * for the badges it depends on before asserting. The user-tab tests switch the tab host of the
 * base activity from AppTestBase and follow each screen it starts through next.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvato.xfsapp.view.CustomerlistActivity;
import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.UserInfoActivity;
import com.lorvato.xfsapp.view.user.ChangePwdActivity;
import com.lorvato.xfsapp.view.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home screen's grids and badges and the user tab. */
public class HomeTest extends AppTestBase {

    /**
     * Returns the badge text of the tile at position, or an empty string when the badge is not
     * VISIBLE, so a hidden badge and a missing count read the same. getChildAt only sees tiles the
     * grid has laid out; a position with no child gives a null tile and the next call throws.
     */
    private static String badge(MainActivity home, int gridId, int position) {
        View tile = ((GridView) home.findViewById(gridId)).getChildAt(position);
        TextView count = tile.findViewById(R.id.tv_choosecount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /**
     * Reads the tile's label whether or not it has a badge.
     */
    private static String title(MainActivity home, int gridId, int position) {
        View tile = ((GridView) home.findViewById(gridId)).getChildAt(position);
        return ((TextView) tile.findViewById(R.id.tv_chooseText)).getText().toString();
    }

    @Test
    public void homeShowsTheCountsOfEachModuleAndOpensItsScreens() {
        MainActivity home = login("zhangsan", "123456");
        // Only these two badges are awaited, so the assertions below assume every other grid's
        // count is already set once these two are.
        waitFor(() -> !badge(home, R.id.gv_attend, 1).isEmpty() && !badge(home, R.id.gv_suggest_new, 0).isEmpty());
        assertEquals("2", badge(home, R.id.gv_crm, 6));
        assertEquals("2", badge(home, R.id.gv_crm, 7));
        assertEquals("1", badge(home, R.id.gv_xj, 1));
        assertEquals("1", badge(home, R.id.gv_attend, 1));
        assertEquals("1", badge(home, R.id.gv_attend, 2));
        // An empty result means this tile's badge is hidden, not that it shows zero.
        assertEquals("", badge(home, R.id.gv_attend, 3));
        assertEquals("2", badge(home, R.id.gv_suggest_new, 0));
        // M2 rights: follow + approval + both complaint counts
        assertEquals("3", badge(home, R.id.gv_suggest_new, 1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_tms).getVisibility());
        assertEquals("配送查询", title(home, R.id.gv_tms, 0));
        assertEquals("数据平台", title(home, R.id.gv_tms, 1));
        // The total adds the CRM (2 + 2), inquiry (1) and attendance (1 + 1) badges to give 7; the
        // suggestion badges (2 and 3) are not counted.
        assertEquals(home.getalltipcount(), 2 + 2 + 1 + 1 + 1);
        // tile opens the first CRM tile; the result must be the customer list screen.
        assertTrue(tile(home, R.id.gv_crm, 0) instanceof CustomerlistActivity);
    }

    @Test
    public void userWithoutCrmOrInquiryRightsSeesOnlyItsModules() {
        MainActivity home = login("lisi", "654321");
        // This account's suggestion badge of 1 signals its counts are loaded before section
        // visibility is checked.
        waitFor(() -> badge(home, R.id.gv_suggest_new, 0).equals("1"));
        // The inquiry and TMS sections are hidden for this account while the CRM section stays
        // visible.
        assertEquals(View.GONE, home.findViewById(R.id.ll_xj).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_crm).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_tms).getVisibility());
        // The second suggestion tile has a different title for this account.
        assertEquals("积分排行", title(home, R.id.gv_suggest_new, 1));
    }

    @Test
    public void userTabShowsTheProfileAndChangesThePassword() {
        MainActivity home = login("zhangsan", "123456");
        // Tab index 1 is the user tab; its activity is read back from the tab host's activity
        // manager.
        base.getTabHost().setCurrentTab(1);
        Activity user = base.getLocalActivityManager().getCurrentActivity();
        // The first row of the user list opens the profile screen, which is filled from the
        // logged-in account.
        shadowOf((ListView) user.findViewById(R.id.lv_mine_user)).performItemClick(0);
        Activity info = next(user);
        assertTrue(info instanceof UserInfoActivity);
        assertEquals("zhangsan", ((EditText) info.findViewById(R.id.txt_usercode)).getText().toString());
        assertEquals("销售一部", ((EditText) info.findViewById(R.id.txt_groupname)).getText().toString());

        user.findViewById(R.id.mTvUpPwd).performClick();
        Activity change = next(user);
        assertTrue(change instanceof ChangePwdActivity);
        type(change, R.id.etOld, "123456");
        // 6 to 18 characters: a shorter one is marked when the field loses focus and locks the confirmation
        change.findViewById(R.id.etNew).requestFocus();
        type(change, R.id.etNew, "12345");
        change.findViewById(R.id.etOld).requestFocus();
        assertEquals(View.VISIBLE, change.findViewById(R.id.tvNewErr).getVisibility());
        assertFalse(change.findViewById(R.id.etConfirm).isEnabled());
        assertFalse(change.findViewById(R.id.btnConfirm).isEnabled());
        // A valid new password hides the error again (INVISIBLE, not GONE) without another focus
        // change.
        type(change, R.id.etNew, "abc123");
        assertEquals(View.INVISIBLE, change.findViewById(R.id.tvNewErr).getVisibility());
        type(change, R.id.etConfirm, "abc123");
        // The confirm button becomes enabled only once the confirmation matches the new password.
        assertTrue(change.findViewById(R.id.btnConfirm).isEnabled());
        change.findViewById(R.id.btnConfirm).performClick();
        // The change screen finishes after the server accepts; the base activity finishing and
        // login starting show that a password change logs the user out.
        waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(base.isFinishing());
        assertTrue(next(change) instanceof LoginActivity);

        // Logging in with the new password proves the change reached the backend;
        // UserDef.fusercode is set again by that login.
        login("zhangsan", "abc123");
        assertEquals("zhangsan", com.lorvato.xfsapp.data.UserDef.fusercode);
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndLogoutReturnsToLogin() {
        MainActivity home = login("zhangsan", "123456");
        // Home's attendance badge is awaited so its loading is done before the tab switch.
        waitFor(() -> "1".equals(badge(home, R.id.gv_attend, 1)));
        base.getTabHost().setCurrentTab(1);
        Activity user = base.getLocalActivityManager().getCurrentActivity();
        user.findViewById(R.id.mTvUpPwd).performClick();
        Activity change = next(user);
        type(change, R.id.etOld, "000000");
        type(change, R.id.etNew, "abc123");
        type(change, R.id.etConfirm, "abc124");
        change.findViewById(R.id.btnConfirm).performClick();
        // A confirmation that differs from the new password shows the confirmation error on click.
        assertEquals(View.VISIBLE, change.findViewById(R.id.tvConErr).getVisibility());
        type(change, R.id.etConfirm, "abc123");
        change.findViewById(R.id.btnConfirm).performClick();
        // With matching passwords, a wrong old password brings the server's refusal toast and the
        // screen stays open.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        // The second row of the about list logs out and returns to login.
        shadowOf((ListView) user.findViewById(R.id.lv_mine_about)).performItemClick(1);
        assertTrue(next(user) instanceof LoginActivity);
        // the next user has no leave filter: none of zhangsan's attendance counts show
        MainActivity other = login("lisi", "654321");
        waitFor(() -> badge(other, R.id.gv_suggest_new, 0).equals("1"));
        assertEquals("", badge(other, R.id.gv_attend, 1));
        assertEquals("", badge(other, R.id.gv_attend, 2));
    }
}

/*
 * Covers the app's entry: the launcher's login screen, when the login button is enabled, login
 * success and failure, the server version check, and how the link, base and proxy activities route
 * the user. Login state lives in UserDef's static fields, which the tests read and reset directly.
 * backend is the test server's data from AppTestBase, edited before launch to change its replies.
 * Robolectric only records started activities, so routing is checked through each activity's next
 * started Intent.
 */
package com.lorvato.xfsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.view.BaseActivity;
import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.ProxyActivity;
import com.lorvato.xfsapp.view.proposal.subject.SubjectActivity;
import com.lorvato.xfsapp.view.proposal.suggest.SuggestActivity;
import com.lorvato.xfsapp.view.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start of the app: the launcher's login screen, the version gate, login and the deep links. */
public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginScreen() {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        String screen = screenText(login.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[请输入账号]") && screen.contains("[请输入密码]") && screen.contains("登录"));
        // The version label shows the app's own version, 1.0.
        assertTrue(screen, screen.contains("版本号：1.0"));
    }

    @Test
    public void rightPasswordOpensHomeWithTheUsersModules() {
        MainActivity home = login("zhangsan", "123456");
        // A successful login stores the account's id and code in UserDef's static fields.
        assertEquals(101, UserDef.fuserid);
        assertEquals("zhangsan", UserDef.fusercode);
        // The welcome toast names the user's group and the user.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("销售一部-张三"));
        String screen = screenText(home.getWindow().getDecorView());
        assertTrue(screen, screen.contains("在档客户") && screen.contains("新增询价") && screen.contains("考勤查看"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsKeepLoginOff() {
        Activity login = launch();
        type(login, R.id.txt_username, "zhangsan");
        // The login button stays disabled while the password field is empty.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.txt_password, "999999");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        // The server's message comes back as a toast, and the screen neither finishes nor starts
        // another activity.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anotherServerVersionShowsTheUpdateNoticeAndDoesNotLogIn() {
        // Setting the app row's version to 2.0 before launch makes it differ from the app's 1.0.
        backend.table("app").getJSONObject(0).put("version", "2.0");
        Activity login = launch();
        type(login, R.id.txt_username, "zhangsan");
        type(login, R.id.txt_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The notice shows the server's version, and login stops there without starting another
        // activity.
        assertTrue(shadowOf(notice).getMessage().toString().contains("2.0"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void deepLinksGoThroughLoginAndOpenTheirScreen() {
        // An empty fusercode counts as logged out, so the link is sent to login with its fid
        // passed on as "id".
        UserDef.fusercode = "";
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("type", 0).putExtra("fid", 7).putExtra("state", 1);
        Activity router = start(LinkActivity.class, link);
        Intent toLogin = shadowOf(router).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(7, toLogin.getIntExtra("id", -1));

        login("zhangsan", "123456");
        Activity again = start(LinkActivity.class, link);
        // Once logged in, the same link goes to BaseActivity instead.
        Intent toBase = shadowOf(again).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), toBase.getComponent().getClassName());

        Activity base = start(BaseActivity.class, toBase);
        Intent subject = shadowOf(base).getNextStartedActivity();
        // BaseActivity turns type 0 into the subject screen, keeping the id 7.
        assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(7, subject.getIntExtra("id", -1));

        start(BaseActivity.class, new Intent().putExtra("type", 0).putExtra("state", 0));
        // Type 0 with state 0 does not open the subject screen; only a toast is shown.
        assertEquals("专题还未开始", ShadowToast.getTextOfLatestToast());
        Activity suggest = start(BaseActivity.class, new Intent().putExtra("type", 2).putExtra("id", 5));
        Intent blank = shadowOf(suggest).getNextStartedActivity();
        assertNotNull(blank);
        // Type 2 opens the suggestion screen.
        assertEquals(SuggestActivity.class.getName(), blank.getComponent().getClassName());

        Activity proxy = start(ProxyActivity.class, new Intent());
        // A plain Intent to ProxyActivity forwards to the home screen, but an ACTION_VIEW link
        // with this URI starts nothing.
        assertEquals(MainActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
        Activity viewLink = start(ProxyActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xfsapp://open")));
        assertNull(shadowOf(viewLink).getNextStartedActivity());
    }
}

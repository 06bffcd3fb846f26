package com.lorvato.xfsapp;

import android.app.Activity;
import android.app.TabActivity;


import org.junit.Test;

/**
 * The README's start command: starts the back-end stand-in and the app under Robolectric through its
 * launcher, and prints what the screen shows. With -Dlogin.user and -Dlogin.pwd it also logs in and
 * prints the home screen (or the login screen's reply).
 */
public class Start extends AppTestBase {
    @Test
    public void run() {
        Activity login = launch();
        System.out.println("==== " + login.getClass().getSimpleName());
        System.out.print(screenText(login.getWindow().getDecorView()));
        String user = System.getProperty("login.user");
        // Without -Dlogin.user only the login screen is printed.
        if (user == null) {
            return;
        }
        type(login, R.id.txt_username, user);
        type(login, R.id.txt_password, System.getProperty("login.pwd", ""));
        login.findViewById(R.id.btn_login).performClick();
        // waitFor fails with an AssertionError when login does not finish. It is caught so the
        // login screen's reply is printed instead.
        try {
            waitFor(() -> login.isFinishing());
        } catch (AssertionError e) {
            System.out.println("==== still on " + login.getClass().getSimpleName() + ": "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity base = next(login);
        // The home screen is the current tab's activity inside the tab host.
        Activity home = ((TabActivity) base).getLocalActivityManager().getCurrentActivity();
        waitFor(() -> true);
        System.out.println("==== " + home.getClass().getSimpleName());
        System.out.print(screenText(base.getWindow().getDecorView()));
    }
}

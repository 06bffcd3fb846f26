package com.lorvato.xfsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.view.MainActivity;
import com.lorvato.xfsapp.view.report.ReportListActivity;

import org.junit.Test;

public class ReportTest extends AppTestBase {
    @Test
    public void explore() {
        MainActivity home = login("zhangsan", "123456");
        waitFor(() -> ((android.widget.GridView) home.findViewById(R.id.gv_tms)).getChildCount() > 1);
        Activity list = tile(home, R.id.gv_tms, 1);
        System.out.println(list);
        waitFor(() -> true);
        System.out.println(screenText(list.getWindow().getDecorView()));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        View row = find(rv, "客户回款");
        tap(row);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Activity web = next(list);
        waitFor(() -> true);
        System.out.println(web + " " + screenText(web.getWindow().getDecorView()));
        android.webkit.WebView w = findWeb(web.getWindow().getDecorView());
        System.out.println("WEB " + w + " " + (w == null ? "" : shadowOf(w).getLastLoadedUrl()));
        waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        System.out.println("PAGE " + shadowOf(w).getLastLoadDataWithBaseURL().data);
    }

    static android.webkit.WebView findWeb(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = findWeb(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    static View find(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (screenText(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }
}

/*
 * Shows one month of attendance as a week grid, starting at the current month. getMonthData resets
 * the title and count, fills the grid with day cells that have no state, then requests that
 * month's records for the current attendance user. MonthCallback fills in the count and the daily
 * states when they arrive. clickPrev and clickNext move the shared year and month fields and
 * request again, and the callback checks those fields to drop stale replies.
 */
package com.lorvato.xfsapp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.CalendarAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.AttendMonthView;
import com.lorvato.xfsapp.model.AttendMonthViewItem;
import com.lorvato.xfsapp.model.DateInfo;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 考勤日历：按月显示当前考勤人员每天的考勤情况(从服务端取)，可切换上月/下月
 */
public class AttendviewActivity extends RxAppCompatActivity {
    private int year, month;                //当前显示的年、月(1-12)
    private TextView tv_title;
    private TextView tv_count;
    private CalendarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendview);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        tv_title = findViewById(R.id.tv_title);
        tv_count = findViewById(R.id.tv_count);
        GridView gridView = findViewById(R.id.gridView);
        adapter = new CalendarAdapter(this, new ArrayList<>());
        gridView.setAdapter(adapter);
        getMonthData();
    }

    /**
     * 先显示空白的月历，再向服务端取该月的考勤
     */
    private void getMonthData() {
        tv_title.setText(year + "年" + month + "月");
        tv_count.setText("");
        // The blank grid appears at once, so the previous month's states are not shown while the
        // request runs.
        adapter.setList(getDays(year, month, null));
        adapter.notifyDataSetChanged();
        // The callback captures the requested year and month so a late reply can be matched
        // against the month on screen.
        new MonthCallback(year, month).reqeust(this,
                IService.attendService().getattendancelist_bymonth(year, month, UserDef.fattuserid), TipDef.loading);
    }

    /**
     * 整周的日历格：前后补上月、下月的日子(非本月)，本月的日子带当天的考勤文字
     */
    private List<DateInfo> getDays(int year, int month, List<AttendMonthViewItem> records) {
        HashMap<String, String> states = new HashMap<>();
        // Keys have to match the zero-padded "%04d-%02d-%02d" lookup below. A later record for the
        // same day overwrites an earlier one.
        if (records != null) {
            for (AttendMonthViewItem item : records) {
                String day = DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoNoEroorJavaTime(item.getFdate()));
                states.put(day, UnitUtil.ToString(item.getFstate()));
            }
        }
        List<DateInfo> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;      //1号前空出的格数，周日在首列
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Stepping back one month from the 1st never spills over, so lastdays is the previous
        // month's length. January steps back to December of the year before.
        c.add(Calendar.MONTH, -1);
        int lastdays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Leading cells count up to the previous month's last day. If the 1st is a Wednesday,
        // first is 4 - 1 = 3, and after a 30-day month the cells 28, 29 and 30 are added.
        for (int i = first - 1; i >= 0; i--) {
            list.add(new DateInfo(lastdays - i, "", false));
        }
        for (int i = 1; i <= days; i++) {
            String state = states.get(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, i));
            list.add(new DateInfo(i, state == null ? "" : state, true));
        }
        // Pads with the next month's days until the count is a multiple of 7. For example, 3
        // leading cells plus 30 days make 33, so days 1 and 2 are added to reach 35.
        for (int i = 1; list.size() % 7 != 0; i++) {
            list.add(new DateInfo(i, "", false));
        }
        return list;
    }

    public void clickPrev(View view) {
        // The month is decremented first and then wrapped, so January moves to December of the
        // year before.
        if (--month < 1) {
            month = 12;
            year--;
        }
        getMonthData();
    }

    public void clickNext(View view) {
        if (++month > 12) {
            month = 1;
            year++;
        }
        getMonthData();
    }

    public void clickFeedBack(View view) {
        finish();
    }

    /**
     * 一次请求对应一个月；翻页后才回来的旧月份结果不再显示
     */
    private class MonthCallback extends HttpManger<AttendMonthView> {
        private final int fyear, fmonth;

        MonthCallback(int fyear, int fmonth) {
            this.fyear = fyear;
            this.fmonth = fmonth;
        }

        @Override
        public void onSuccess(AttendMonthView data) {
            // A null reply and a reply for another month are both dropped. After moving from May
            // to June, a late May reply finds month 6 on screen and is ignored.
            if (data == null || fyear != year || fmonth != month) {
                return;
            }
            tv_count.setText(UnitUtil.ToString(data.getAttendanceSum()));
            adapter.setList(getDays(fyear, fmonth, data.getRecords()));
            adapter.notifyDataSetChanged();
        }
    }
}

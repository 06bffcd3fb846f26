/*
 * Hosts two DoSuggestAllListFragment lists (types 1 and 0) under a two-tab TabLayout, switching
 * them into a container by calling FragmentPagerAdapter methods directly from the tab listener. A
 * right-hand drawer holds Filter2Fragment. The filter checkbox opens the drawer, fetching
 * AllPartDao once on first use and pushing it to registered observers. When the filter is
 * confirmed, its values and the selected tab index are posted as a Condition on RxBus for the list
 * fragments. A matching RxBus string selects the second tab.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.list;

import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.iface.BaseDrawerLayoutListener;
import com.lorvato.xfsapp.iface.BaseTabSelectedListener;
import com.lorvato.xfsapp.model.suggest.AllPartDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.filter.Condition;
import com.lorvato.xfsapp.view.filter.Filter2Fragment;
import com.lorvato.xfsapp.view.filter.Observable;
import com.lorvato.xfsapp.view.filter.Observer;
import com.lorvato.xfsapp.view.proposal.suggest.SuggestActivity;
import com.lorvato.xfsapp.view.proposal.suggest.adapter.TabSugAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoSuggestListActivity extends RxBaseActivity implements Observable {

    private FrameLayout container;
    private CheckBox cbFilter;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Filled through registObserver; notifyChanged pushes freshly fetched filter data to each
     * observer in list order.
     */
    private List<Observer> observers = new ArrayList<>();
    /**
     * Once this is non-null, later checkbox checks open the drawer without a new request.
     */
    private AllPartDao mAllPartDao;

    public void clickFeedBack(View view) {
        finish();
    }
    public void clickAdd(View view) {
        Intent intent = new Intent(this, SuggestActivity.class);
        startActivity(intent);
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_do_suggesst_list;
    }

    @Override
    public void base() {
        super.base();
        RxBus.getInstance().toObserverable(String.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(mString -> {
                    // Tab 1 shows the type-0 list. select() on a tab that is already selected does
                    // not fire onTabSelected.
                    if("RXBUS_REFRESH_DO_SUGGETS_LIST".equals(mString) && tabLayout!=null){
                        TabLayout.Tab tab  = tabLayout.getTabAt(1);
                        if(tab!=null){
                            tab.select();
                        }
                    }
                });

    }

    @Override
    public void init() {

        ((TextView) findViewById(R.id.tvTitle)).setText("建议处理");
        mQuestionCallback.setShowDia(false);

        RelativeLayout rlSide = findViewById(R.id.rlSide);
        cbFilter = findViewById(R.id.cbFilter);

        tabLayout = findViewById(R.id.tabLayout);
        container = findViewById(R.id.container);

        // Fields declared further down are initialized at construction, so the fragments and
        // callback already exist here. List order matches the tab order: position 0 is type 1,
        // position 1 is type 0.
        fragments.add(mSugListAllFragment);
        fragments.add(mSugListSelfFragment);

        pagerAdapter = new TabSugAdapter(getSupportFragmentManager(), fragments);

        drawerLayout = findViewById(R.id.drawerLayout);
        // Locking the drawer closed stops swipe gestures, but the programmatic openDrawer calls
        // from the checkbox path still open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Display display = getWindowManager().getDefaultDisplay();
        int dw = display.getWidth();
        ViewGroup.LayoutParams params = rlSide.getLayoutParams();
        // The width is divided by 12 before multiplying, e.g. 1080 / 12 = 90, and 90 × 11 = 990
        // px.
        params.width = dw / 12 * 11;
        rlSide.setLayoutParams(params);
    }


    @Override
    public void logic() {

        // Setting the checkbox here triggers its listener. That listener's open and close calls
        // are guarded by isDrawerOpen, so the two do not bounce back and forth.
        drawerLayout.addDrawerListener(new BaseDrawerLayoutListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                cbFilter.setChecked(true);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                cbFilter.setChecked(false);
            }
        });

        cbFilter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (mAllPartDao != null) {
                    openDrawer();
                    return;
                }
                // With no cached data, the drawer opens only after the request succeeds; on
                // failure the callback unchecks the box.
                mQuestionCallback.reqeust(this,
                        IService.commonService().getAllPart(), "");
            } else {
                closeDrawer();
            }
        });

        // The listener is attached before the tabs are added, so the automatic selection of the
        // first added tab also reaches it and shows fragment 0.
        tabLayout.addOnTabSelectedListener(mSelectedTab);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addTab(tabLayout.newTab().setText(tabs[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabs[1]));
        tabLayout.setTabIndicatorFullWidth(false);

        Filter2Fragment filterFragment = Filter2Fragment.newInstance(this, 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.rlSide, filterFragment).commit();

        // Values from the filter panel are forwarded unchanged to confirm.
        filterFragment.setOnFilter((closing, allow, type, depart, knowName, sTime, eTime, subSTime, subETime,keywords) -> {
            DoSuggestListActivity.this.confirm(closing, allow, type, depart, knowName, sTime, eTime, subSTime, subETime,keywords);
        });

        // The selection is posted to the main looper so it runs after this setup returns, leaving
        // the type-0 list shown at start.
        new Handler().post(() -> {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {
                tab.select();
            }
        });
    }

    /**
     * The tab labels follow the same order as the fragments list.
     */
    public final int[] tabs = {R.string.sug_all, R.string.sug_self};
    public DoSuggestAllListFragment mSugListAllFragment = DoSuggestAllListFragment.newInstance(1);
    public DoSuggestAllListFragment mSugListSelfFragment = DoSuggestAllListFragment.newInstance(0);

    private List<Fragment> fragments = new ArrayList<>();

    private QuestionTypeCallback mQuestionCallback = new QuestionTypeCallback();

    class QuestionTypeCallback extends HttpManger<AllPartDao> {
        @Override
        public void onSuccess(AllPartDao dao) {
            // On a null reply the box is unchecked so that the next check retries the request.
            if (dao == null) {
                ToastUtil.showShortToast("获取筛选数据失败，请重新获取");
                cbFilter.setChecked(false);
                return;
            }
            // The drawer is opened before caching, and observers are notified with the new data.
            drawerLayout.openDrawer(Gravity.END);
            mAllPartDao = dao;
            notifyChanged(mAllPartDao);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Unchecking calls closeDrawer, which does nothing because the drawer was never
            // opened.
            cbFilter.setChecked(false);
        }
    }

    private TabLayout.OnTabSelectedListener mSelectedTab = new BaseTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // instantiateItem adds or reattaches the fragment for this position in container,
            // setPrimaryItem marks it current, and finishUpdate commits the pending fragment
            // transaction.
            Object obj = pagerAdapter.instantiateItem(container, position);
            pagerAdapter.setPrimaryItem(container, position, obj);
            pagerAdapter.finishUpdate(container);
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void confirm(boolean closing, int allow, int type, int depart,
                         int knowName, String sTime, String eTime, String subSTime, String subETime,String keywords) {
        // A closing call returns without posting or closing the drawer.
        if (closing) {
            return;
        }
        int currentTab = tabLayout.getSelectedTabPosition();
        // The selected tab index travels with the filter values to every Condition subscriber.
        Condition condition = new Condition(currentTab, allow, type, depart, knowName, sTime, eTime, subSTime, subETime,keywords);
        RxBus.getInstance().post(condition);
        closeDrawer();
    }

    private void openDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    @Override
    public void registObserver(Observer o) {
        observers.add(o);
    }

    @Override
    public void removeObserver(Observer o) {
        int  index = observers.indexOf(o);
        if(index>0){
            observers.remove(index);
        }
        if(observers.size()>0){
            observers.clear();
        }
    }

    private void notifyChanged(AllPartDao allPartDao) {
        // Observers are called in registration order with the same instance.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).update(allPartDao);
        }
    }
}

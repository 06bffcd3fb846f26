/*
 * Hosts the two suggestion lists under tabs, plus a right-side filter drawer. Selecting a tab
 * swaps the matching fragment into the container through the pager adapter, without a ViewPager.
 * The filter checkbox and the drawer state are kept in step. Checking the box opens the drawer,
 * first fetching the department data once and handing it to registered observers. Confirming the
 * filter posts a Condition on RxBus, which both list fragments subscribe to, and closes the
 * drawer.
 */
package com.lorvato.xfsapp.view.proposal.suggest;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.suggest.AllPartDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.filter.Condition;
import com.lorvato.xfsapp.view.filter.Filter2Fragment;
import com.lorvato.xfsapp.view.filter.Observable;
import com.lorvato.xfsapp.view.filter.Observer;
import com.lorvato.xfsapp.view.proposal.suggest.adapter.TabSugAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuggestListActivity extends RxBaseActivity implements Observable {

    private CheckBox cbFilter;
    private DrawerLayout drawerLayout;
    private TabLayout tabLayout;
    private FrameLayout container;

    /**
     * String resources for the tab titles, in the same order as the fragments list: index 0 is all
     * suggestions, index 1 the user's own.
     */
    public final int[] tabs = {R.string.sug_all, R.string.sug_self};
    private List<Fragment> fragments;
    /** fragment适配器 */
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Created along with the activity instance, so init can add them to the adapter's list right
     * away.
     */
    public SugListAllFragment mSugListAllFragment = SugListAllFragment.newInstance();
    public SugListSelfFragment mSugListSelfFragment = SugListSelfFragment.newInstance();

    public SuggestListActivity() {
        fragments = new ArrayList<>();
    }

    public void clickFeedBack(View view) {
        finish();
    }

    public void clickAdd(View view) {
        startActivity(new Intent(this, SuggestActivity.class));
    }

    private TabLayout.OnTabSelectedListener mSelectedTab = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int index = tab.getPosition();
            // Drives the FragmentPagerAdapter by hand. instantiateItem attaches or creates the
            // fragment for the index in the container, setPrimaryItem marks it as current, and
            // finishUpdate commits the pending fragment transaction.
            Object item = pagerAdapter.instantiateItem(container, index);
            pagerAdapter.setPrimaryItem(container, index, item);
            pagerAdapter.finishUpdate(container);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void init() {
        getQuestions.setShowDia(false);
        RelativeLayout rlSide = findViewById(R.id.rlSide);
        cbFilter = findViewById(R.id.cbFilter);
        tabLayout = findViewById(R.id.tabLayout);
        container = findViewById(R.id.container);
        fragments.add(mSugListAllFragment);
        fragments.add(mSugListSelfFragment);
        pagerAdapter = new TabSugAdapter(getSupportFragmentManager(), fragments);
        drawerLayout = findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open. It still opens through code, from the
        // filter checkbox or a successful department fetch.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = rlSide.getLayoutParams();
        // The side panel width is eleven twelfths of the screen, with integer division first: a
        // 1080-pixel width gives 1080/12*11 = 990.
        layoutParams.width= width/12*11;
        rlSide.setLayoutParams(layoutParams);

    }

    @Override
    public void logic() {
        // After a suggestion is submitted, tab 1 (the user's own list) is selected; the self
        // fragment refreshes itself on the same event.
        RxBus.getInstance().toObserverable(String.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> {
            if ("SUBMIT_SUGGEST_SUCCESS".equals(s)){
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                if (tab == null){
                    return;
                }
                tab.select();
            }
        });


        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Keeps the checkbox in step with the drawer however it opened or closed,
                // including the back key. setChecked re-enters the checkbox listener, whose
                // openDrawer and closeDrawer do nothing when the drawer is already in that state.
                cbFilter.setChecked(true);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                cbFilter.setChecked(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        cbFilter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The department data is fetched only once; after it is cached in mAllPartDao, the
                // drawer opens directly.
                if (mAllPartDao != null) {
                    openDrawer();
                } else {
                    getQuestions.reqeust(this, IService.commonService().getAllPart(),"");
                }
            } else {
                closeDrawer();
            }
        });
        // The listener is added before the tabs because adding the first tab to an empty TabLayout
        // selects it, and that selection shows fragment 0.
        tabLayout.addOnTabSelectedListener(mSelectedTab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.addTab(tabLayout.newTab().setText(tabs[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabs[1]));

        // The filter fragment receives this activity as its Observable and is placed in the side
        // panel.
        Filter2Fragment filter2Fragment = Filter2Fragment.newInstance(this, 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.rlSide, filter2Fragment).commit();
        filter2Fragment.setOnFilter((isClose, scope, type, part, department, startDate, endDate, startSubDate, endSubDate, keywords) -> confirm(isClose, scope, type, part, department, startDate, endDate, startSubDate, endSubDate, keywords));
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_suggest_list;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer, and only leaves the screen when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void confirm(boolean isClosed, int scope, int type, int part, int department, String startDate, String endDate,String startSubDate,String endSubDate,String keywords){
        if (isClosed) {
            return;
        }
        // The selected tab index goes into the Condition along with the filter values. A closed
        // result from the filter posts nothing.
        int currentIndex = tabLayout.getSelectedTabPosition();
        Condition condition = new Condition(currentIndex,scope, type,part,startDate,endDate,startSubDate,endSubDate,keywords);
        RxBus.getInstance().post(condition);
        closeDrawer();
    }
    private void openDrawer(){
        if (!drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.openDrawer(Gravity.END);
        }
    }
    private void closeDrawer(){
        if (drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    private ArrayList<Observer> observers = new ArrayList<>();

    @Override
    public void registObserver(Observer observer) {
        //添加
        observers.add(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        //删除
        int location = observers.indexOf(observer);
        if(location > 0){
            observers.remove(location);
        }
        if(observers.size() > 0){
            observers.clear();
        }
    }

    /**
     * 通知所有的订阅者更新
     */
    private void notifyChanged(AllPartDao dao) {
        //遍历所有的订阅者 然后执行订阅者的update方法
        for (int i = 0; i < observers.size(); i++) {
            // Every registered observer receives the same department data object.
            observers.get(i).update(dao);
        }
    }

    private AllPartDao mAllPartDao;
    private QuestionTypeCallback getQuestions = new QuestionTypeCallback();
    class QuestionTypeCallback extends HttpManger<AllPartDao> {

        @Override
        public void onSuccess(AllPartDao dao) {
            // A null reply leaves the drawer closed and the cache empty, so the next check of the
            // box fetches again. Otherwise the drawer opens, and the data is cached and passed to
            // the observers.
            if(dao == null){
                return;
            }
            drawerLayout.openDrawer(Gravity.END);
            mAllPartDao = dao;
            notifyChanged(dao);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }


}

/*
 * Shows two tabs over a fragment container, plus an end-side drawer holding a SuggestFragment
 * form. Ticking the menu checkbox opens the drawer if SuggestData is already loaded; otherwise it
 * starts DataObserver's load, whose success stores the data, opens the drawer and forwards the
 * data to every SuggestItem registered through addItem. Two drawer-listener callbacks set the
 * checkbox checked or unchecked. A form submit becomes a SuggestEvent on the EventBus, and the
 * drawer then closes. bindListeners relies on the views and adapter that initView assigns.
 */
package com.lorvato.xfsapp.suggest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.o_2;

import com.google.android.material.tabs.TabLayout;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.base.BaseActivity;
import com.lorvato.xfsapp.event.bus.EventBus;
import com.lorvato.xfsapp.model.suggest.SuggestData;
import com.lorvato.xfsapp.net.BaseObserver;
import com.lorvato.xfsapp.net.session.SessionManager;
import com.lorvato.xfsapp.view.pager.fragment.adapter.SuggestPagerAdapter;
import com.lorvato.xfsapp.view.suggest.SuggestEvent;
import com.lorvato.xfsapp.view.suggest.SuggestFragment;
import com.lorvato.xfsapp.view.suggest.SuggestItem;
import com.lorvato.xfsapp.view.suggest.SuggestListener;

import java.util.ArrayList;
import java.util.List;

public class SuggestListActivity extends BaseActivity implements SuggestListener {

    /**
     * Kept in step with the drawer by the drawer listener; toggling it by hand opens or closes the
     * drawer.
     */
    private CheckBox menuCheckBox;
    /**
     * Last SuggestData from DataObserver. It stays null until the first successful load, and that
     * decides whether ticking the menu loads data or just opens the drawer.
     */
    private SuggestData currentData;
    private DrawerLayout drawerLayout;
    /**
     * SuggestPagerAdapter built in initView over fragments; the tab listener drives it against
     * container.
     */
    private m_2 pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Pending fragment first, history second, matching the order of tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private DataObserver dataObserver = new DataObserver();
    private FrameLayout container;
    /**
     * Only callback c has a body: it uses the tab's f() value as the position for the adapter's h,
     * o and c calls on container.
     */
    private TabLayout.e_2 tabSelectedListener = new TabLayout.e_2() {
        @Override
        public void a(TabLayout.h_2 tab) {
        }

        @Override
        public void b(TabLayout.h_2 tab) {

        }

        @Override
        public void c(TabLayout.h_2 tab) {
            int position = tab.f();
            Fragment fragment = (Fragment) pagerAdapter.h(container, position);
            pagerAdapter.o(container, position, fragment);
            pagerAdapter.c(container);
        }
    };

    public SuggestPendingFragment pendingFragment = SuggestPendingFragment.newInstance();
    public SuggestHistoryFragment historyFragment = SuggestHistoryFragment.newInstance();
    /**
     * Index 0 and 1 line up with the fragments list; onSuggestSubmitted looks up index 1.
     */
    public final int[] tabTitles = { R.string.pending, R.string.history };
    /**
     * SuggestItems that receive each load; addItem does not check for duplicates.
     */
    private ArrayList<SuggestItem> listeners = new ArrayList<>();

    /**
     * Guarded by C(END), so the close call runs only when that check is true.
     */
    private void closeDrawer() {
        if (drawerLayout.C(GravityCompat.END))
            drawerLayout.d(GravityCompat.END);
    }

    /**
     * Returns at once when isSubmit is true. Otherwise the event's first value is the selected tab
     * index, followed by the form fields; it is posted, and the drawer closes.
     */
    private void sendSuggestEvent(boolean isSubmit, int type, int customerId, int userId,
                                             int purchaseId, String username, String subject, String phone, String suggestInfo, String suggestStatus) {
        if(isSubmit)
            return;
        int currentPosition = tabLayout.getSelectedTabPosition();
        SuggestEvent event = new SuggestEvent(currentPosition, type, customerId, userId,
                username, subject, phone, suggestInfo, suggestStatus);
        EventBus.getInstance().post(event);
        closeDrawer();
    }

    /**
     * Reacts only to the exact string SUBMIT_SUGGEST_SUCCESS: it calls k() on tab index 1, and
     * returns quietly if v(1) gives null.
     */
    private void onSuggestSubmitted(String subEventName){
        if("SUBMIT_SUGGEST_SUCCESS".equals(subEventName)){
            TabLayout.h_2 tab = tabLayout.v(1);
            if(tab == null)
                return;
            tab.k();
        }
    }

    private void onMenuCheckedChanged(CompoundButton button, boolean isChecked){
        if(isChecked){
            if(currentData != null){
                openDrawer();
            }else {
                // With no data yet, the drawer is not opened here; DataObserver.onSuccess opens it
                // once the load for the session's user id succeeds.
                dataObserver.load(this, SessionManager.getInstance().getUserId(), "");
            }
        }else {
            closeDrawer();
        }

    }

    /**
     * Delivers in registration order; an item added twice is called twice.
     */
    private void notifyListeners(SuggestData suggestData){
        for(int i=0; i < listeners.size(); i++){
            listeners.get(i).onDataLoaded(suggestData);
        }
    }

    /**
     * Mirrors closeDrawer: J is called only when C(END) is false.
     */
    private void openDrawer(){
        if(!drawerLayout.C(GravityCompat.END))
            drawerLayout.J(GravityCompat.END);
    }

    @Override
    public void removeItem(SuggestItem listener) {
        // Only the given listener is removed; the others stay registered.
        int index = listeners.indexOf(listener);
        if(index >= 0){
            listeners.remove(index);
        }
    }

    public void clickAdd(View v){

    }

    public void clickFeedBack(View v){
        this.finish();
    }

    /**
     * No duplicate check, unlike removeItem, which drops only the first match.
     */
    @Override
    public void addItem(SuggestItem listener) {
        listeners.add(listener);
    }

    /**
     * An open drawer absorbs the first back press; only a second press reaches the superclass.
     */
    @Override
    public void onBackPressed() {
        if(drawerLayout.C(GravityCompat.END)){
            drawerLayout.d(GravityCompat.END);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        dataObserver.setShowLoading(false);

        RelativeLayout sideDrawer = findViewById(R.id.side_menu);
        menuCheckBox = findViewById(R.id.menu_check);
        tabLayout = findViewById(R.id.tab_layout);
        container = findViewById(R.id.fragment_container);

        fragments.add(pendingFragment);
        fragments.add(historyFragment);
        pagerAdapter = new SuggestPagerAdapter(getSupportFragmentManager(), fragments);
        drawerLayout = findViewById(R.id.drawer_layout);

        // LOCKED_CLOSED stops swipe gestures from opening the drawer, so it opens only through the
        // calls in this class.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = sideDrawer.getLayoutParams();
        // Integer division runs first: 1080 gives 1080/12 = 90, then 990; 1000 gives 83*11 = 913
        // rather than 916.
        params.width = windowWidth / 12 * 11;
        sideDrawer.setLayoutParams(params);

    }

    @Override
    public void bindListeners() {
        // String events on the EventBus are routed into onSuggestSubmitted.
        EventBus.getInstance().toObservable(String.class)
                .i(s(h.i.a.e.a.DESTROY))
                .t(subEventName -> onSuggestSubmitted(subEventName));

        drawerLayout.a(new DrawerLayout.d_2() {
            @Override
            public void a(int newState) {

            }

            @Override
            public void b(View drawerView, float slideOffset) {

            }

            @Override
            public void c(View drawerView) {
                menuCheckBox.setChecked(true);
            }

            @Override
            public void d(View drawerView) {
                menuCheckBox.setChecked(false);
            }
        });

        // Fires both on user taps and on the drawer listener's setChecked calls; a setChecked to
        // the current value does not fire it.
        menuCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMenuCheckedChanged(buttonView, isChecked);
        });

        tabLayout.b(tabSelectedListener);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabIndicatorFullWidth(false);
        // Tabs are added in tabTitles order, so index 1 is the history title that
        // onSuggestSubmitted looks up.
        tabLayout.c(tabLayout.w().q(tabTitles[0]));
        tabLayout.c(tabLayout.w().q(tabTitles[1]));

        // The form is created with this activity and 1 and placed into R.id.side_menu. Its submit
        // callback is routed into sendSuggestEvent.
        SuggestFragment fragment = SuggestFragment.newInstance(this, 1);
        o_2 transaction = getSupportFragmentManager().a();
        transaction.m(R.id.side_menu, fragment);
        transaction.f();
        fragment.setOnSubmitListener((isSubmit, type, customerId, userId, purchaseId, username, subject, phone, suggestInfo, suggestStatus) ->
                sendSuggestEvent(isSubmit, type, customerId, userId, purchaseId, username, subject, phone, suggestInfo, suggestStatus));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest;
    }

    /**
     * Load callback for the drawer data; a successful load runs the steps that openDrawer alone
     * would skip.
     */
    class DataObserver extends BaseObserver<SuggestData> {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onSuccess(SuggestData suggestData) {
            // A null result is ignored: the drawer stays as it is and currentData keeps its old
            // value.
            if(suggestData == null)
                return;
            // Opens the drawer without the C(END) check, then stores the data before notifying, so
            // listeners and later menu taps see the same SuggestData.
            drawerLayout.J(GravityCompat.END);
            currentData = suggestData;
            notifyListeners(suggestData);
        }
    }
}

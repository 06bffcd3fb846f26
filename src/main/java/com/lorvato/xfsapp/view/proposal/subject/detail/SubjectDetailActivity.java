/*
 * Hosts the topic detail screen: a fixed two-tab bar over a container into which
 * TabSubjectAdapter's fragments are placed by hand. The intent extras are given to each fragment
 * as its arguments whenever its tab is selected. A bus message reporting a submitted reply
 * switches to the second tab. The reply action opens SubjectActivity with the topic id.
 */
package com.lorvato.xfsapp.view.proposal.subject.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.SubjectDao;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.subject.SubjectActivity;
import com.lorvato.xfsapp.view.proposal.subject.adapter.TabSubjectAdapter;

/**
 * Describe: 议题详情首页
 */
public class SubjectDetailActivity extends RxBaseActivity {
    private TabLayout tabLayout;
    private FrameLayout container;
    private FragmentPagerAdapter pagerAdapter;
    private Bundle bundle = null;

    /**
     * String resources for the tab labels. The array length also sets the adapter's page count.
     */
    public final int[] tabs = {R.string.sug_all,R.string.sug_self};

    @Override
    public void init() {
        bundle = getIntent().getExtras();
        tabLayout = findViewById(R.id.tabLayout);
        container = findViewById(R.id.container);

        pagerAdapter = new TabSubjectAdapter(getSupportFragmentManager(),tabs);
    }

    @Override
    public void logic() {
        // Selects the own-replies tab after a submission. getTabAt returns null when that tab does
        // not exist, and the handler then does nothing.
        RxBus.getInstance().toObserverable(String.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(s -> {
            if (s.equals("SUBMIT_SUBJECT_SUCCESS")) {
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                if (tab == null) {
                    return;
                }
                tab.select();
            }
        });
        // The listener is added before the tabs, so TabLayout's automatic selection of the first
        // added tab already runs onTabSelected and places the all-replies fragment.
        tabLayout.addOnTabSelectedListener(mSelectedTab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabs[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabs[1]));
        tabLayout.setTabIndicatorFullWidth(false);
    }

    /******** 切换不同的tab ***********/
    private TabLayout.OnTabSelectedListener mSelectedTab = new TabLayout.OnTabSelectedListener() {

        private int position;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            position = tab.getPosition();
            // instantiateItem returns the fragment already in the manager for this position or
            // creates one through getItem. finishUpdate then commits the pending transaction.
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(container, position);
            if (bundle != null) {
                // Every selection passes the same extras bundle as arguments, and the fragment's
                // logic reads the subject from it.
                fragment.setArguments(bundle);
            }
            pagerAdapter.setPrimaryItem(container, position, fragment);
            pagerAdapter.finishUpdate(container);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Closes this screen when its bound view is clicked.
     */
    public void clickFeedBack(View view){
       finish();
   }


    public void reply(View view){
        Intent intent = new Intent(SubjectDetailActivity.this, SubjectActivity.class);
        // Without extras, SubjectActivity opens with no "id". With extras but no "subject" entry,
        // nothing is opened.
        if (bundle != null) {
            SubjectDao detailDao = (SubjectDao) bundle.get("subject");
            if (detailDao == null) {
                return;
            }
            intent.putExtra("id",detailDao.getFid());
        }

        startActivity(intent);
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_subject_detail;
    }
}

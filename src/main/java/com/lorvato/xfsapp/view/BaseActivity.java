/*
 * Hosts a two-tab home screen whose tabs embed MainActivity and UserActivity, and lets Rx streams
 * be bound to this activity's lifecycle. Each lifecycle callback pushes its ActivityEvent into
 * lifecycleSubject, and bindToLifecycle and bindUntilEvent turn that subject into transformers
 * that end a stream at a given event. On creation, launch extras may open a subject or suggestion
 * screen, and a bus listener finishes the activity when "updatepwd" arrives. The tabs are built on
 * the first onResume, and updateTab restyles them on each change.
 */
package com.lorvato.xfsapp.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.proposal.subject.SubjectActivity;
import com.lorvato.xfsapp.view.proposal.suggest.SuggestActivity;

import io.reactivex.subjects.BehaviorSubject;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class BaseActivity extends TabActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Being a BehaviorSubject, it hands each new subscriber the latest event, which the
     * RxLifecycle transformers need in order to know the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    private TabHost tabHost;
    private LayoutInflater layoutInflater;
    /**
     * The titles double as tab tags. mTitle, mIcon and mIconGray are indexed by tab position, so
     * each must hold one entry per tab, two here.
     */
    String[] mTitle = {"首页", "用户"};


    int[] mIcon = {R.mipmap.tab_home, R.mipmap.tab_user};
    int[] mIconGray = {R.mipmap.tab_home2, R.mipmap.tab_user2};

    /**
     * Set by initTabView so the tabs are added only on the first onResume, even though onResume
     * runs many times.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);

        // Missing keys read as -1, and a type of -1 does nothing. Type 0 opens SubjectActivity
        // with the id unless state is 0, which only shows a toast; any other type opens
        // SuggestActivity. For example, type 0 with no state key gives state -1, so
        // SubjectActivity opens.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            int type = b.getInt("type", -1);
            int id = b.getInt("id", -1);
            int state = b.getInt("state", -1);
            if (type != -1) {
                if (type == 0) {
                    if (state != 0) {
                        Intent intent = new Intent(this, SubjectActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShortToast("专题还未开始");
                    }

                } else {
                    Intent intent = new Intent(this, SuggestActivity.class);
                    startActivity(intent);
                }
            }
        }
        setContentView(R.layout.activity_base);
        // Listens for String events on the app bus until DESTROY, so the subscription ends with
        // the activity; an "updatepwd" message closes this screen.
        RxBus.getInstance().toObserverable(String.class)
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String message) {
                        if (TextUtils.equals(message, "updatepwd")) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items, so every bus message is delivered
                        // without further demand calls.
                        s.request(Long.MAX_VALUE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        if (!isLoad) {
            initTabView();
        }
    }

    public View getTabItemView(int i) {
        View view = layoutInflater.inflate(R.layout.tab_widget_item, null);
        ImageView imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(mIcon[i]);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(mTitle[i]);
        return view;
    }

    public void initTabView() {
        isLoad = true;
        tabHost = getTabHost();

        layoutInflater = LayoutInflater.from(this);

        Intent intentMine = new Intent(this, MainActivity.class);
        TabHost.TabSpec tabSpecMine = tabHost
                .newTabSpec(mTitle[0]).setIndicator(getTabItemView(0))
                .setContent(intentMine);
        tabHost.addTab(tabSpecMine);

        Intent intentFriends = new Intent(this, UserActivity.class);
        TabHost.TabSpec tabSpecFriends = tabHost
                .newTabSpec(mTitle[1]).setIndicator(getTabItemView(1))
                .setContent(intentFriends);
        tabHost.addTab(tabSpecFriends);

        // Selects and styles tab 0 before the listener is attached, so the first tab is drawn
        // selected without waiting for a callback.
        tabHost.setCurrentTab(0);
        updateTab();
        tabHost.setOnTabChangedListener(new OnTabChangedListener());
    }

    class OnTabChangedListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String tabId) {
            tabHost.setCurrentTabByTag(tabId);
            updateTab();
        }

    }

    /**
     * Walks every indicator. The current tab gets its colored icon and integration_ori text, and
     * the others get their gray icon and picker_unselected text; the background is white either
     * way.
     */
    private void updateTab() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            TextView txtTab = view.findViewById(R.id.textview);
            ImageView imgTab = view.findViewById(R.id.imageview);

            if (tabHost.getCurrentTab() == i) {
                imgTab.setImageResource(mIcon[i]);
                view.setBackgroundResource(R.color.white);
                txtTab.setTextColor(this.getResources().getColorStateList(
                        R.color.integration_ori));
            } else {
                imgTab.setImageResource(mIconGray[i]);
                view.setBackgroundResource(R.color.white);
                txtTab.setTextColor(this.getResources()
                        .getColorStateList(R.color.picker_unselected));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onPause() {
        // Teardown events are emitted before the super call and setup events after it, so bound
        // streams end before the platform tears the activity down.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();

    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Ends a stream at the event that pairs with the current one, for example STOP for a stream
     * bound after START, as RxLifecycleAndroid.bindActivity decides.
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * Ends a stream when the given event is emitted, whatever the current state; onCreate uses
     * this with DESTROY.
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

}

/*
 * Lists the entries held by the parent SotabActivity, using SotabpcbillAdapter with
 * item_sotabpclist rows. initData copies the host's appsalesoentrys into a new list. getResultData
 * then goes through onFinish, which builds a fresh adapter on that copy and makes the ListView
 * visible. Any message the Handler receives triggers the same rebuild.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.SotabpcbillAdapter;
import com.lorvato.xfsapp.model.Appsalesoentry;

import java.util.ArrayList;
import java.util.List;

public class SotabptlistActivity extends Activity  {

    private static final String TAG = SotabptlistActivity.class.getSimpleName();

    private ListView listView;
    private SotabpcbillAdapter resultAdapter;
    private SotabActivity sotabActivity;
    private List<Appsalesoentry> resultData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sotabptlist);
        initView();
        initData();
    }

    public void initView() {
        sotabActivity = (SotabActivity) this.getParent();
        listView = findViewById(R.id.listView);

    }

    public void initData() {

        List<Appsalesoentry> mResultData=new ArrayList<Appsalesoentry>();
        // Iterating a null host list would throw, so the host must fill appsalesoentrys first; an
        // empty list still yields a visible, empty ListView. The adapter keeps this copy, so items
        // added to the host list later appear only after initData runs again.
        for (Appsalesoentry item: sotabActivity.appsalesoentrys){
            mResultData.add(item);
        }
        resultData = mResultData;

        getResultData();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. Its messages are handled there, and the message content is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

           getResultData();
        }
    };

    private void getResultData() {

        onFinish();

    }


    public void onFinish() {
        // Each call creates a new adapter over resultData instead of notifying the old one.
        resultAdapter = new SotabpcbillAdapter(this,resultData,R.layout.item_sotabpclist);

        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(resultAdapter);
    }

    /**
     * 返回上一页
     */
    public void clickFeedBack(View view) {
        finish();
    }

}

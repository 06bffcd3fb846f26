/*
 * Shows a paged list of attendance leave records for one leave type, taken from the launching
 * intent, and toggles between the user's own records and records to review through isck.
 * getResultData requests a page from the attendance service through List_dataCallback. On success
 * the callback appends the rows, advances pageIndex and calls onFinish on the static instance,
 * which attaches or refreshes the adapter and turns off further loading after a short page.
 * Scrolling to the end posts a delayed handler message that loads the next page, and setEditChange
 * merges one edited or added record into the list without a reload.
 */
package com.lorvato.xfsapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.AttendLeavellistAdapter;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.AttendLeavelist;
import com.lorvato.xfsapp.net.BaseResultEntity;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.ui.LoadListView;
import com.lorvato.xfsapp.utils.FormUtil;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendLeavellistActivity extends RxAppCompatActivity {
    private static final String TAG = "AttendLeavellistActivity";
    /**
     * type is the leave type from the intent extras; pageIndex counts pages already appended, and
     * pagesize is the row count asked for per request.
     */
    private int type,pageIndex,pagesize;
    /**
     * isck is 0 for the user's own records and 1 for review mode; it is sent with every list
     * request and passed on to the item screen.
     */
    public int isck=0;
    private LoadListView lvResults;
    private List<AttendLeavelist> resultData;
    private AttendLeavellistAdapter resultAdapter;
    private TextView btntocheck;
    /**
     * Set in onCreate so that the list callback can reach onFinish.
     */
    public static AttendLeavellistActivity attendLeavellistActivity;
    /**
     * Any message continues paging from the current pageIndex without clearing the rows.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            getResultData(false);
        }
    };
    private String key;
    /**
     * Becomes false once a page returns fewer than pagesize rows; onFinish then stops further
     * loading.
     */
    private boolean havnew;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendleavelist);
        pageIndex=0;
        pagesize=20;
        key="";
        havnew=true;
        attendLeavellistActivity=this;
        // initView must run before initData because getResultData uses lvResults and resultData,
        // which initView sets up.
        initView();
        initData();
    }
    /**
     * The floating button passes 0, while a row click passes that row's FID; type and isck travel
     * with it.
     */
    private void editform(int fid){
        Intent intent=new Intent(this,AttendLeavelitemActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("fid",fid);
        bundle.putInt("type",type);
        bundle.putInt("isck",isck);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * In review mode the button offers a way back; otherwise it shows a pending count picked by
     * type, e.g. type 19823 reads att4, and an unmatched type shows 0.
     */
    private void bindbtnck(){
        if (isck==1){
            btntocheck.setText("返回个人假单");
        }else {
            int num=0;
            switch (type){
                case 19821:
                    num=MainActivity.mainActivity.att1;
                    break;
                case 19822:
                    num=MainActivity.mainActivity.att2;
                    break;
                case 19823:
                    num=MainActivity.mainActivity.att4;
                    break;
                case 19836:
                    num=MainActivity.mainActivity.att3;
                    break;
            }
            btntocheck.setText("去审核("+num+")");
        }
    }

    public void initView() {
        Bundle bundle=this.getIntent().getExtras();
        if(bundle==null){
            return;
        }
        type=bundle.getInt("type");
        ((TextView)findViewById(R.id.tv_title)).setText(AttendLeavellistAdapter.getattendtype(type));
        btntocheck=findViewById(R.id.btntocheck);
        if (StringUtil.IsNullOrEmpty(UserDef.attleave_filter)){
            btntocheck.setVisibility(View.INVISIBLE);
        }else {
            bindbtnck();
        }
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editform(0);
            }
        });

        lvResults= this.findViewById(R.id.main_lv_search_results);
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // A failed cast or a null row is swallowed, so the click is ignored.
                try {
                    AttendLeavelist model = (AttendLeavelist) lvResults.getItemAtPosition(position);
                    editform(model.getFID());
                }catch (Exception e) {}
            }
        });
        lvResults.setOnLoadListener(new LoadListView.OnLoadListener() {
            @Override
            public void loadData() {
                // After 100 ms the handler calls getResultData(false) to fetch the next page.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
        resultData=new ArrayList<>();
    }

    private void initData(){
        getResultData(true);
    }

    /**
     * With isnew true it restarts at page 0 with an empty list and re-enables loading; with false
     * it continues. Once loading is disabled, no request is sent.
     */
    private void getResultData(boolean isnew){
        if(isnew){
            pageIndex=0;
            resultData.clear();
            if (resultAdapter != null) resultAdapter.notifyDataSetChanged();
            lvResults.setLoadEnable(true);
        }
        if(!lvResults.getLoadEnable()) {
            return;
        }
        attendlistCallback.reqeust_normal(this,
                IService.attendService().list(pageIndex,pagesize,type,isck, UserDef.fattuserid), TipDef.loading);
    }
    private List_dataCallback attendlistCallback =new List_dataCallback();
    class List_dataCallback extends HttpManger<List<AttendLeavelist>>{
        public List_dataCallback(){
            super();
        }
        @Override
        public void onDownSuccess_normal(BaseResultEntity<List<AttendLeavelist>> result) {
            if(result==null){
                return;
            }
            try {
                if (result.getCode() == 0) {
                    if (result.getData() == null) {
                        resultAdapter.notifyDataSetChanged();
                        return;
                    }
                    int len=result.getData().size();
                    // With pagesize 20: 20 rows give pageIndex 1 and havnew true; 7 rows still
                    // advance pageIndex but set havnew false; 0 rows leave pageIndex unchanged and
                    // set havnew false.
                    if(len>0){
                        pageIndex++;
                        havnew = true;
                        if (len < pagesize) {
                            havnew = false;       //只有达到分页大小，才有新数据
                        }
                    }else {
                        havnew = false;           //如果返回空数据，新数据为false
                    }
                    for (AttendLeavelist item : result.getData()) {
                        // Keeps only the first 10 characters of FDATE; a shorter value throws, the
                        // catch below logs it, and the rest of the page is not appended.
                        item.setFDATE(item.getFDATE().substring(0,10));
                        resultData.add(item);
                    }
                    attendLeavellistActivity.onFinish();
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                }
            }catch (Exception ex){
                Log.d("List_dataCallback",ex.getMessage());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Only stops the load indicator; pageIndex is unchanged, so the next scroll retries
            // the same page.
            lvResults.onLoadComplete();
        }
    }
    /**
     * With isedit true it copies date, state, type name and user name onto the row with the same
     * FID, and no match leaves the list as it is; with false it inserts the entity at the top.
     */
    public void setEditChange(AttendLeavelist entity,boolean isedit) {
        if (entity == null) return;
        if(isedit){
            for (AttendLeavelist item : resultData) {
                if (item.getFID()==entity.getFID()) {
                    item.setFDATE(entity.getFDATE().substring(0,10));
                    item.setFSTATE(entity.getFSTATE());
                    item.setFTYPENAME(entity.getFTYPENAME());
                    item.setFUSERNAME(entity.getFUSERNAME());
                    break;
                }
            }
        }else {
            resultData.add(0, entity);
        }
        if (resultAdapter == null) {
            resultAdapter = new AttendLeavellistAdapter(this, resultData, R.layout.item_attendleavelist);
            lvResults.setVisibility(View.VISIBLE);
            lvResults.setAdapter(resultAdapter);
        }
        lvResults.onLoadComplete();
        resultAdapter.notifyDataSetChanged();
    }


    /**
     * The first call attaches the adapter; later calls end the load indicator and refresh it.
     * After a short page it shows the no-data toast and disables loading.
     */
    public void onFinish(){
        if (resultAdapter==null){
            resultAdapter =new AttendLeavellistAdapter(this, resultData,R.layout.item_attendleavelist);
        }
        lvResults.setVisibility(View.VISIBLE);
        if (lvResults.getAdapter() == null) {
            lvResults.setAdapter(resultAdapter);
        }else{
            lvResults.onLoadComplete();
            resultAdapter.notifyDataSetChanged();
        }
        if(havnew==false) {
            FormUtil.toast(this, TipDef.nodata);
            lvResults.setLoadEnable(false);
        }
    }

    /**
     * Flips isck between 0 and 1, relabels the button and reloads from the first page.
     */
    public void clicktoCheck(View v){
        if (isck==0){
            isck=1;
        }else {
            isck=0;
        }
        bindbtnck();
        initData();
    }

    public void clickFeedBack(View v){
        // Closes the screen.
        finish();
    }
}

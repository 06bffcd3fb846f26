/*
 * A review screen for a handled suggestion. base reads a HandleManagerDao from "INTENT_DO_OBJ" and
 * takes the suggestion id and handling id from it; init binds the form rows. logic prefills
 * attachments, the manager and general-manager responses, award and score from that object, and
 * wires a shared picker that overwrites awardType, scoreId and score. The right button runs
 * toAudit: getBody validates those fields and the review text, packs them as JSON into a
 * DoSuggestBody, and AuditPresenter submits it. On success auditSuccess posts a refresh event on
 * RxBus and closes the screen.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.audit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.DoSuggestDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.model.suggest.HandleManagerDao;
import com.lorvato.xfsapp.net.repository.body.DoSuggestBody;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.dialog.picker.DiaSelectPicker;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.suggest.CommonBtnLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailEditLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailLinearLayout;
import com.lorvato.xfsapp.widge.suggest.CommonFileDisplayLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评审
 */
public class AuditActivity extends RxBaseActivity implements AuditView {

    private AuditPresenter mPresenter;
    private HandleManagerDao mHandleDao;

    private int mSugId;
    private String mDoId;

    // bean - layout
    private CommonDetailEditLayout mLayAudit; //评审
    private CommonDetailEditLayout mLayGM;//总经理复核
    private CommonDetailEditLayout mLayManagerDo;//副总/管理处处理方式
    private CommonDetailLinearLayout mLayIsAdopt;//是否采纳
    private CommonDetailLinearLayout mLayAward;//奖励类型
    private CommonDetailLinearLayout mLayMoney; //奖励额
    private CommonDetailLinearLayout mLayScoreId;//改进率得分id
    private CommonDetailLinearLayout mLayScore;//改进率得分
    private CommonDetailLinearLayout mLayTime; //预期时间
    private CommonBtnLayout mLayBtn;

    private DiaSelectPicker mPicker;
    private List<String> awards = DoSuggestDef.getList(new String[]{"现金","奖品","无奖励"});
    /**
     * scoreStrs, scoreIds and scores are index-aligned: "B" at index 1 maps to id "27" and score
     * "3".
     */
    private List<String> scoreStrs = DoSuggestDef.getList(new String[]{"A","B","C","D","重大建议"});
    private List<String> scoreIds = DoSuggestDef.getList(new String[]{"26","27","28","29","30"});
    private List<String> scores = DoSuggestDef.getList(new String[]{"4","3","2","1","10"});
    /**
     * Tells the picker callback which list the shared picker was opened with.
     */
    private static final int FLAG_AWARD_TYPE = 1;
    private static final int FLAG_SCORE_TYPE = 2;
    private String awardType;// 1=现金，0=奖品，3=无奖励
    private String frewardamt;//奖励金额(元)
    private String scoreId;
    private String score;
    /**
     * Filled from getFlevel for the prefill; choosing from the picker replaces the displayed value
     * with a letter.
     */
    private String scoreLevel; //分数显示什么等级

    private LinearLayout mllAdopt; //不采纳
    private CommonFileDisplayLayout mLayManagerFile,mLayGMFile;// 附件

    @Override
    public void base() {
        super.base();
        // Without this extra, mSugId stays 0 and mDoId stays null.
        mHandleDao = (HandleManagerDao) getIntent().getSerializableExtra("INTENT_DO_OBJ");
        if (mHandleDao!=null){
            mSugId = mHandleDao.getFpid();
            mDoId = mHandleDao.getFid();
        }
    }

    @Override
    public void init() {
        ((TextView)findViewById(R.id.tvTitle)).setText("评审");

        mPresenter = new AuditPresenter(this);
        mPicker = new DiaSelectPicker(this);

        mLayBtn = findViewById(R.id.mLayBtn);
        mLayAward = findViewById(R.id.mLayAward);
        mLayMoney = findViewById(R.id.mLayMoney);
        mLayScoreId = findViewById(R.id.mLayScoreId);
        mLayScore = findViewById(R.id.mLayScore);

        mLayAudit = findViewById(R.id.mLayAudit);
        mLayGM = findViewById(R.id.mLayGM);
        mLayManagerDo = findViewById(R.id.mLayManagerDo);//副总/管理处处理方式

        mLayIsAdopt = findViewById(R.id.mLayIsAdopt);//是否采纳
        mLayTime = findViewById(R.id.mLayTime); //预期时间

        mllAdopt = findViewById(R.id.mllAdopt); //不采纳

        //初始化
        mLayMoney.setInputMoney();
        mLayManagerFile = findViewById(R.id.mLayManagerFile);
        mLayGMFile = findViewById(R.id.mLayGMFile);

    }

    @Override
    public void logic() {

        if (mHandleDao!=null){
            // 附件
            final List<HandleManagerDao.FileListBean> fileList = mHandleDao.getFileList();
            setDoFile(fileList);

            // 总经理复核，管理处处理方案
            mLayManagerDo.setEtText(mHandleDao.getManagerResponse());
            mLayGM.setEtText(mHandleDao.getFreplycontent());
            // 采纳
            mLayIsAdopt.setValue("采纳");
            // 预期时间
            mLayTime.setValue(UnitUtil.get10Date(mHandleDao.getFexpectdate()));

            // For example, fscoreid 28 gives index 2, so score becomes "2".
            scoreId = mHandleDao.getFscoreid()+"";
            // If the stored score id is not among 26–30, the score stays empty until one is picked.
            int scoreIndex = scoreIds.indexOf(scoreId);
            score = scoreIndex!=-1 ? scores.get(scoreIndex) : "";
            scoreLevel = mHandleDao.getFlevel()+"";
            mLayAward.setValue(UnitUtil.ToString(mHandleDao.getFrewardtypeName()));
            awardType = mHandleDao.getFrewardtype()+"";

            // Reward type codes are compared as strings; cash shows the stored amount, while the
            // other types clear and hide the amount row, so getBody reads "".
            if ("0".equals(awardType)){ // 奖品
                mLayMoney.setValue("");
                frewardamt = "";
                mLayMoney.setVisibility(View.GONE);

            }else if ("1".equals(awardType)){ // 现金
                frewardamt = UnitUtil.ToString(mHandleDao.getFrewardamt());
                mLayMoney.setVisibility(View.VISIBLE);
                mLayMoney.setValue(UnitUtil.ToString(mHandleDao.getFrewardamt()));
            }else {// 无奖励
                mLayMoney.setValue("");
                frewardamt = "";
                mLayMoney.setVisibility(View.GONE);
            }
            mLayScoreId.setValue(scoreLevel);
            mLayScore.setValue(score);
        }

        mLayBtn.setOnClickBtnListener(new CommonBtnLayout.OnBtnClickListener() {
            @Override
            public void clickLeft() {
                finish();
            }

            @Override
            public void clickRight() {
                // 评审
                toAudit();
            }

            @Override
            public String[] texts() {
                return new String[]{"取消","评审"};
            }
        });
        mLayAward.setRightClick(view -> mPicker.setData(awards, FLAG_AWARD_TYPE));
        mLayScoreId.setRightClick(view -> mPicker.setData(scoreStrs, FLAG_SCORE_TYPE));

        // flag is the value passed to setData, and select is the chosen display text.
        mPicker.setOnClickText((pickerPos, select, flag) -> {
            switch (flag){
                case FLAG_AWARD_TYPE: // 1=现金，0=奖品，3=无奖励
                    mLayAward.setValue(select);
                    // Matches the display text, which must equal the strings in awards; any other
                    // text leaves awardType unchanged. Choosing "现金" keeps whatever amount is
                    // already entered.
                    switch (select){
                        case "现金":
                            awardType = "1";
                            mLayMoney.setVisibility(View.VISIBLE);
                            break;
                        case "奖品":
                            mLayMoney.setVisibility(View.GONE);
                            mLayMoney.setValue("");
                            awardType = "0";
                            break;
                        case "无奖励":
                            mLayMoney.setVisibility(View.GONE);
                            mLayMoney.setValue("");
                            awardType = "3";
                            break;
                    }
                    break;
                case FLAG_SCORE_TYPE:
                    mLayScoreId.setValue(select);
                    // If the text is not in scoreStrs, scoreId keeps its previous value and score
                    // becomes "0".
                    int index = scoreStrs.indexOf(select);
                    if (index!=-1){
                        scoreId = scoreIds.get(index);
                        score = scores.get(index);
                    }else {
                        score = "0";
                    }
                    mLayScore.setValue(score);
                    break;
            }
        });
    }

    public void clickFeedBack(View view) {
        finish();
    }

    @Override
    public void auditSuccess() {
        // Posts the string event for any subscriber that refreshes the suggestion list.
        RxBus.getInstance().post("RXBUS_REFRESH_DO_SUGGETS_LIST");
        ToastUtil.showShortToast("评审成功");
        finish();
    }
    /**
     * 设置附件显示
     */
    private void setDoFile(List<HandleManagerDao.FileListBean> fileList){
        // File type 4 goes to the manager attachment section and type 5 to the general-manager
        // one; other types are ignored, and a section is made visible only when it has files.
        if (fileList!=null&&!fileList.isEmpty()){
            List<PictureTypeDao> filesCeo = new ArrayList<>();
            List<PictureTypeDao> filesMan = new ArrayList<>();
            for (HandleManagerDao.FileListBean bt : fileList) {
                if (bt.getFiletype()==4){ // 副总/管理处
                    filesCeo.add(new PictureTypeDao(bt.getFshowid()+"",bt.getFileid()+"",bt.getExtName(),bt.getUsername(),bt.getFpicturename()));
                }
                if (bt.getFiletype()==5){ // 总经理
                    filesMan.add(new PictureTypeDao(bt.getFshowid()+"",bt.getFileid()+"",bt.getExtName(),bt.getUsername(),bt.getFpicturename()));
                }
            }

            if (!filesCeo.isEmpty()){
                mLayManagerFile.setVisibility(View.VISIBLE);
                mLayManagerFile.setData(filesCeo);
            }
            if (!filesMan.isEmpty()){
                mLayGMFile.setVisibility(View.VISIBLE);
                mLayGMFile.setData(filesMan);
            }
        }
    }

    /**
     * 评审
     */
    private void toAudit(){

        // A null body means a check failed and a toast has already been shown.
        DoSuggestBody body = getBody();
        if (null==body) return;
        mPresenter.audit(body);
    }


    private DoSuggestBody getBody(){

        // The checks run in this order, so only the first failing one shows its toast: suggestion
        // id, award type, amount, score, review text, hid.
        if (mSugId==-1){
            ToastUtil.showShortToast("获取建议主键失败，请联系管理员");
            return null;
        }

        DoSuggestBody.Data data = new DoSuggestBody.Data();

        // 奖励
        if (UnitUtil.ToString(awardType).isEmpty()){
            ToastUtil.showShortToast("请选择奖励类型");
            return null;
        }
        data.setFrewardtype(awardType);
        // The amount is re-read from the row at submit time, and a trailing dot is trimmed, e.g.
        // "100." becomes "100".
        frewardamt = mLayMoney.getValue();
        if (!isAwardType(frewardamt)) return null;
        if (frewardamt.endsWith(".")) frewardamt = frewardamt.substring(0,frewardamt.length()-1);
        data.setFrewardamt(frewardamt);

        // 改进率
        if (UnitUtil.ToString(scoreId).isEmpty()|| UnitUtil.ToString(score).isEmpty()){
            ToastUtil.showShortToast("请选择积分评定");
            return null;
        }
        data.setFscoreid(scoreId);
        data.setScore(score);

        // 评审
        String audit = mLayAudit.getValue();
        if (audit.isEmpty()){
            ToastUtil.showShortToast("请输入评审内容");
            return null;
        }else if (audit.length()<3){
            ToastUtil.showShortToast("最少输入3个字");
            return null;
        }
        data.setFsuggest(audit);

        // set
        DoSuggestBody body = new DoSuggestBody();
        // 当前用户 fid
        body.setFid(UserDef.fattuserid);
        body.setFsugid(mSugId);
        if (mDoId.isEmpty()){
            ToastUtil.showLongToast("hid不能为空");
            return null;
        }
        body.setHid(mDoId);
        Gson gson = new Gson();
        // The Data fields are serialized by Gson into a JSON string, which the presenter sends
        // under "data".
        body.setData(gson.toJson(data));

        return body;
    }


    /**
     * 奖励类型校验
     */
    private boolean isAwardType(String money){
        // An amount is required only for the cash type "1"; the other types pass with an empty
        // amount.
        if ("1".equals(awardType)){
            if (money==null||money.isEmpty()){
                ToastUtil.showShortToast("请人输入奖励金额");
                return false;
            }
        }
        return true;
    }


    @Override
    public RxAppCompatActivity activity() {
        return this;
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_audit;
    }
}

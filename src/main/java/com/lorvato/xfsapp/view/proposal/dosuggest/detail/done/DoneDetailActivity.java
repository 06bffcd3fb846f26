/*
 * Shows the read-only handling record of a processed suggestion and lets the user take it back.
 * base reads the serialized HandleBean, the suggestion id and a can-cancel flag from the Intent,
 * and init binds the views. logic relies on both and fills in reply texts, attachment lists,
 * adoption state, department change, reward grid and expected date from that bean. It closes at
 * once with a toast when no bean was passed. The take-back button calls cancel, which sends the
 * request through DoneDetailPresenter; on success the presenter calls canceled, which posts a
 * refresh event, sets result 291 and closes the screen.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.detail.done;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.DoSuggestDetailDao;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.AwardDao;
import com.lorvato.xfsapp.view.proposal.dosuggest.CommonTvAdapter;
import com.lorvato.xfsapp.widge.suggest.CommonDetailEditLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailLinearLayout;
import com.lorvato.xfsapp.widge.suggest.CommonFileDisplayLayout;
import com.lorvato.xfsapp.widge.suggest.CustomGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 已处理详情
 */
public class DoneDetailActivity extends RxBaseActivity implements DoneDetailView {
    private CommonDetailEditLayout mLayDepartReason;//部门意见
    private CommonDetailLinearLayout mLayTime;
    private CustomGridLayout mLayGrid;//建议奖励信息集合
    private CommonDetailLinearLayout mLayDepartUp;//调整前责任部门
    private CommonDetailLinearLayout mLayDepartAf;//调整后责任部门
    //总经办回复，经理回复，审核人回复，调整意见
    private CommonDetailEditLayout mGMReply, mManagerReply, mAuditReply, mLayDistribute;
    //总经办附件，经理附件
    private CommonFileDisplayLayout mLayGMFile, mLayManagerFile;
    private CommonDetailLinearLayout mLayAdopt;//是否采纳

    /**
     * Handling record passed in by the caller; null when the extra is missing, which logic treats
     * as nothing to show.
     */
    private DoSuggestDetailDao.HandleBean mHandleBean;

    /**
     * Built at field initialisation with this activity as its view, so it exists before any button
     * can call cancel.
     */
    private DoneDetailPresenter mPresenter = new DoneDetailPresenter(this);

    /**
     * Rows for the reward grid, added by setAward in a fixed order: reward type, amount, score
     * rating, score.
     */
    private List<AwardDao> mAwardList = new ArrayList<>();
    /**
     * Holds -1 when the Intent carries no id; cancel refuses to send a request in that case.
     */
    private int mSugId;
    private LinearLayout mllAdopt;
    private Button mBtnReverse;
    private boolean isCanCancel = false;//是否显示取回按钮


    @Override
    public void base() {
        super.base();
        mHandleBean = (DoSuggestDetailDao.HandleBean) getIntent().getSerializableExtra("INTENT_SUGGEST_HANDLE");
        mSugId = getIntent().getIntExtra("INTENT_DO_SUGGEST_ID", -1);
        isCanCancel = getIntent().getBooleanExtra("INTENT_CAN_CANCEL", false);
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tvTitle)).setText("处理详情");
        mLayDepartReason = findViewById(R.id.mLayDepartReason);
        mManagerReply = findViewById(R.id.mManagerReply);
        mLayDepartUp = findViewById(R.id.mLayDepartUp);
        mLayDepartAf = findViewById(R.id.mLayDepartAf);
        mGMReply = findViewById(R.id.mGMReply);
        mLayTime = findViewById(R.id.mLayTime);
        mLayGrid = findViewById(R.id.mLayGrid);
        mAuditReply = findViewById(R.id.mAuditReply);
        mLayDistribute = findViewById(R.id.mLayDistribute);
        mBtnReverse = findViewById(R.id.mBtnReverse);

        mLayAdopt = findViewById(R.id.mLayAdopt);
        mllAdopt = findViewById(R.id.mllAdopt);
        mLayGMFile = findViewById(R.id.mLayGMFile);
        mLayManagerFile = findViewById(R.id.mLayManagerFile);
    }

    @Override
    public void logic() {
        // Every later step reads the bean, so the screen closes here; the return stops those steps
        // from running on null.
        if (mHandleBean == null) {
            ToastUtil.showShortToast("暂无处理详情");
            finish();
            return;
        }

        setGMReply();

        // The adoption flag is turned into text before comparing. For example "0" shows 采纳 and
        // reveals mllAdopt, "1" shows 未采纳 and hides it, and any other value hides both the
        // adoption row and mllAdopt.
        String adopt = UnitUtil.ToString(mHandleBean.getFisadopt());
        if ("1".equals(adopt)) {//是否采纳  0采纳，1未采纳
            mLayAdopt.setValue("未采纳");
            mllAdopt.setVisibility(View.GONE);
        } else if ("0".equals(adopt)) {
            mLayAdopt.setValue("采纳");
            mllAdopt.setVisibility(View.VISIBLE);
        } else {
            mLayAdopt.setValue("");
            mLayAdopt.setVisibility(View.GONE);
            mllAdopt.setVisibility(View.GONE);
        }

        // The button is only ever made visible here, never hidden, so a false flag leaves it as
        // the layout defines it.
        if (isCanCancel) {//可取回时显示取回按钮
            mBtnReverse.setVisibility(View.VISIBLE);
        }

        setChangeDepart();
        setManagerReply();
        setAuditReply();
        setAward();
        setDistribute();
        setReverse();

        mLayTime.setValue(UnitUtil.get10Date(mHandleBean.getFexpectdate()));
    }

    @Override
    public RxAppCompatActivity activity() {
        return this;
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_done_detail;
    }

    @Override
    public void canceled() {
        ToastUtil.showShortToast("取回成功");
        // Listeners on RxBus for this string reload the suggestion list. Result 291 is the same
        // code DistributeActivity returns after a successful assignment.
        RxBus.getInstance().post("RXBUS_REFRESH_DO_SUGGETS_LIST");//发送rxbus，用于刷新列表
        setResult(291);
        DoneDetailActivity.this.finish();
    }

    /**
     * 设置——取回
     */
    private void setReverse() {
        // Clicks go to cancel, which checks the id before the presenter is called.
        mBtnReverse.setOnClickListener(view -> cancel());
    }

    /**
     * 设置——分配详情
     */
    private void setDistribute() {
        //调整意见
        mLayDistribute.setEtText(UnitUtil.ToString(mHandleBean.getDistributeContent()));
    }

    /**
     * 设置——审核回复
     */
    private void setAuditReply() {
        String suggest = mHandleBean.getFsuggest();
        // The reply is written only when non-empty, so an empty or missing reply leaves the field
        // as laid out.
        if (!UnitUtil.ToString(suggest).isEmpty()) {//审核人回复
            mAuditReply.setEtText(suggest);
        }
    }

    /**
     * 设置——总经办回复
     */
    private void setGMReply() {
        String gmContent = mHandleBean.getFreplycontent();
        if (!UnitUtil.ToString(gmContent).isEmpty()) {//总经办回复
            mGMReply.setEtText(gmContent);
        }

        //改变附件显示
        List<DoSuggestDetailDao.FileistcurattachedBean> gmfile = mHandleBean.getGmFile();
        // The attachment panel is made visible only when there is at least one file; a null or
        // empty list leaves its visibility untouched.
        if (gmfile != null && !gmfile.isEmpty()) {
            mLayGMFile.setVisibility(View.VISIBLE);

            List<PictureTypeDao> temp = new ArrayList<>();
            for (DoSuggestDetailDao.FileistcurattachedBean ori : gmfile) {
                // Each attachment is copied into a PictureTypeDao for the display layout, with the
                // show id turned into a string by concatenation.
                temp.add(new PictureTypeDao(ori.getFshowid() + "", ori.getFile(), ori.getExtName(),
                        ori.getUsername(), ori.getFpicturename()));
            }

            mLayGMFile.setData(temp);
        }
    }

    /**
     * 设置——经理回复
     */
    private void setManagerReply() {
        String managerReply = mHandleBean.getManagerResponse();
        if (!UnitUtil.ToString(managerReply).isEmpty()) {//经理回复
            mManagerReply.setEtText(managerReply);
        }

        //改变附件显示
        List<DoSuggestDetailDao.FileistcurattachedBean> managerFile = mHandleBean.getManagerFile();
        // Same rule as the general-office files: the manager panel is shown and filled only for a
        // non-empty list.
        if (managerFile != null && !managerFile.isEmpty()) {
            mLayManagerFile.setVisibility(View.VISIBLE);

            List<PictureTypeDao> temp = new ArrayList<>();
            for (DoSuggestDetailDao.FileistcurattachedBean ori : managerFile) {
                temp.add(new PictureTypeDao(ori.getFshowid() + "", ori.getFile(), ori.getExtName(),
                        ori.getUsername(), ori.getFpicturename()));
            }

            mLayManagerFile.setData(temp);
        }
    }

    /**
     * 员工部门改变
     */
    private void setChangeDepart() {
        DoSuggestDetailDao.HandleBean.ChangeDept changedeptlist = mHandleBean.getChangedeptlist();
        // With no department change record, the reason and both department rows keep their layout
        // defaults.
        if (changedeptlist != null) {
            mLayDepartReason.setEtText(changedeptlist.getFCHANGEWHY());
            mLayDepartUp.setValue(changedeptlist.getGROUPNAMEBEFORE());
            mLayDepartAf.setValue(changedeptlist.getGROUPNAMEAFTER());
        }
    }

    /**
     * 设置建议奖励信息
     */
    private void setAward() {
        String frewardtype = mHandleBean.getFrewardtype();
        String type = "-";
        // The code maps to a label and anything else keeps "-". For example "1" becomes 现金 and "3"
        // becomes 无奖励, while "2" or an empty value stays "-".
        if (!UnitUtil.ToString(frewardtype).isEmpty()) {//建议奖励 0奖品，1现金，3无奖励
            type = "0".equals(frewardtype) ? "奖品" : type;
            type = "1".equals(frewardtype) ? "现金" : type;
            type = "3".equals(frewardtype) ? "无奖励" : type;
        }

        // The amount goes through UnitUtil.ToInt and back to text, so the grid shows the integer
        // that helper returns.
        int intMoney = UnitUtil.ToInt(mHandleBean.getFrewardamt());
        String money = String.valueOf(intMoney);//金额

        // The score id is first mapped to a rating name, and that name is then mapped to a score
        // number; both come from StringUtil.
        String frscoreid = mHandleBean.getFscoreid() + "";
        String sType = StringUtil.byIdToScoreType(frscoreid);
        int toScore = StringUtil.toScore(sType);

        mAwardList.add(new AwardDao("建议奖励：", type));
        mAwardList.add(new AwardDao("金额：", money));
        mAwardList.add(new AwardDao("积分评定：", sType));
        mAwardList.add(new AwardDao("积分：", toScore + ""));

        // The grid receives the whole list at once through a fresh CommonTvAdapter.
        mLayGrid.setGridAdapter(new CommonTvAdapter(mAwardList));
    }

    /**
     * 点击返回按钮
     */
    public void clickFeedBack(View view) {
        finish();
    }

    /**
     * 取回
     */
    private void cancel() {
        // -1 is the default from getIntExtra, meaning the caller supplied no id.
        if (mSugId == -1) {
            ToastUtil.showShortToast("获取建议id失败");
            return;
        }

        // The handling record's state id is sent as the suggestion state, together with the id and
        // the logged-in user's id.
        mPresenter.cancel(mSugId + "", UserDef.fattuserid + "", mHandleBean.getStateId());
    }
}

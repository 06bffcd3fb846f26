/*
 * Lets the user move a suggestion to another related department. The suggestion id and handling
 * record arrive in the launching intent. logic() shows the current department and wires the
 * picker, and the department list is fetched only the first time the picker is opened. Picking an
 * entry sets mDeptId, and the confirm button checks the id, the department and the reason before
 * the presenter submits. On success the screen posts a list-refresh event and closes.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.departchage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.DoSuggestDetailDao;
import com.lorvato.xfsapp.model.suggest.AllPartDao;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.dialog.picker.DiaSelectPicker;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.suggest.CommonBtnLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailEditLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门变更
 */
public class DepartChangeActivity extends RxBaseActivity implements ChangeDeptView {
    private CommonBtnLayout mLayBtn;
    private CommonDetailLinearLayout mLayDepartUp;
    private CommonDetailLinearLayout mLayDepartAf;
    private CommonDetailEditLayout mLayReason;
    /**
     * -1 is the intent default and means no suggestion id was passed; changeDept refuses to submit
     * while it stays -1.
     */
    private int mSugId = -1;
    /**
     * Stays -1 until the picker reports a selection, which changeDept treats as nothing chosen.
     */
    private int mDeptId = -1;
    private DiaSelectPicker mPicker;
    /**
     * Holds the departments other than the current one, in the same order as the picker's entries,
     * so a picker position indexes straight into this list.
     */
    private List<AllPartDao.PartBean> mPartList = new ArrayList<>();
    private DoSuggestDetailDao.HandleBean mHandleBean;
    private ChangeDeptPresenter mPresenter;

    @Override
    public void base() {
        super.base();
        mSugId = getIntent().getIntExtra("INTENT_DO_SUGGEST_ID", -1);
        mHandleBean = (DoSuggestDetailDao.HandleBean) getIntent().getSerializableExtra("INTENT_SUGGEST_HANDLE");
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_depart_change;
    }

    @Override
    public void init() {
        mPresenter = new ChangeDeptPresenter(this);
        ((TextView)findViewById(R.id.tvTitle)).setText("关联部门变更");
        mPicker = new DiaSelectPicker(this);
        mLayBtn = (CommonBtnLayout) findViewById(R.id.mLayBtn);
        mLayDepartUp = (CommonDetailLinearLayout) findViewById(R.id.mLayDepartUp);
        mLayDepartAf = (CommonDetailLinearLayout) findViewById(R.id.mLayDepartAf);
        mLayReason = (CommonDetailEditLayout) findViewById(R.id.mLayReason);
    }



    @Override
    public void logic() {
        // Falls back to an empty label when there is no handling record or change list.
        String curDept = mHandleBean != null && mHandleBean.getChangedeptlist() != null ? mHandleBean.getChangedeptlist().getGROUPNAMEBEFORE() : "";
        mLayDepartUp.setValue(curDept);
        // Relies on init() having created the views and the picker.
        mLayDepartAf.setRightClick(view -> showDeptDia());

        mPicker.setOnClickText((position, text, obj) -> {
            // This works because showDeptDia builds the picker entries from mPartList in order.
            // For example, with parts [A, B, C] and current B, mPartList is [A, C], so position 1
            // picks C's FGROUPID.
            mDeptId = mPartList.get(position).getFGROUPID();
            mLayDepartAf.setValue(text);
        });
        mLayBtn.setOnClickBtnListener(new CommonBtnLayout.OnBtnClickListener() {
            @Override
            public void clickLeft() {
                finish();
            }

            @Override
            public void clickRight() {
                changeDept();
            }

            @Override
            public String[] texts() {
                return new String[]{"取消", "部门变更"};
            }
        });
    }

    @Override
    public void changed() {
        // The refresh event is posted before finishing so the suggestion list reloads with the new
        // department.
        RxBus.getInstance().post("RXBUS_REFRESH_DO_SUGGETS_LIST");
        ToastUtil.showShortToast("变更成功");
        finish();
    }

    @Override
    public void getDepts(List<AllPartDao.PartBean> list) {
        mPartList.clear();

        // Drops the department the suggestion already belongs to, so it cannot be chosen as the
        // new one.
        for(AllPartDao.PartBean old:list) {
            if(TextUtils.equals(mHandleBean.getCurDept(),old.getFGROUPNAME()))
                continue;
            mPartList.add(old);
        }
        // Stopping here when nothing is left keeps showDeptDia from asking the presenter again,
        // which would otherwise repeat the fetch.
        if (mPartList.size() <= 0) {
            ToastUtil.showShortToast("未获取到关联部门信息，请联系管理员");
            return;
        }
        showDeptDia();
    }


    public void clickFeedBack(View v) {
        finish();
    }

    private void showDeptDia() {
        // The first open only starts the fetch; getDepts calls back into this method once the list
        // is filled.
        if (mPartList == null || mPartList.size() == 0) {
                mPresenter.getDept();
                return;
        }
        List<String> listDept = new ArrayList<>();
        for(int i=0;i<mPartList.size();i++) {
            // Repeats the current-department filter. Since getDepts already removed those entries,
            // every item is kept and the indices stay aligned with mPartList.
            if(!TextUtils.equals(mPartList.get(i).getFGROUPNAME(),mHandleBean.getCurDept()))
                listDept.add(mPartList.get(i).getFGROUPNAME());
        }
        mPicker.setData(listDept, 0);
    }

    private void changeDept() {
        // The checks run in order and stop at the first failure, each with its own toast.
        if (mSugId == -1) {
            ToastUtil.showShortToast("获取建议id失败，请联系管理员");
            return;
        }
        if (mDeptId == -1) {
            ToastUtil.showShortToast("请选择关联部门");
            return;
        }
        String reason = mLayReason.getValue();
        if (reason.isEmpty()) {
            ToastUtil.showShortToast("请输入关联部门变更原因");
            return;
        }
        // Checked after the emptiness test; for example, a two-character reason is rejected and a
        // three-character one passes.
        if(reason.length()<3) {
            ToastUtil.showShortToast("关联部门变更原因不能少于3个字");
            return;
        }
        // Both ids are sent as decimal strings.
        mPresenter.changeDept(mDeptId + "", reason, mSugId + "");
    }

    @Override
    public RxAppCompatActivity activity() {
        return this;
    }
}

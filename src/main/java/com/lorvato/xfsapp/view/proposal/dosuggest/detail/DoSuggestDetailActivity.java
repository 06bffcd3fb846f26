/*
 * Shows one suggestion's detail and offers action buttons chosen from the user's permission ids
 * and the suggestion's state. base reads the state id, suggestion id and handler list from the
 * intent, and subscribes to the bus so that a refresh event closes this screen. init binds the
 * views, and logic asks the controller for the detail. The controller answers through
 * getSuggestDetail, which fills the views, builds the handle bean that later screens receive, and
 * calls btnShow to fill the button grid. A grid click stores the button id in flag; for ids 2, 5
 * and 6 the controller fetches handle data, and getHandleManager reads flag to pick the target
 * screen.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.detail;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.DoSuggestDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.DoSuggestDetailDao;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.model.assign.ContactInfo;
import com.lorvato.xfsapp.model.suggest.HandleManagerDao;
import com.lorvato.xfsapp.model.suggest.SuggestListDao;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.BtnDoDao;
import com.lorvato.xfsapp.view.proposal.dosuggest.CommonBtnAdapter;
import com.lorvato.xfsapp.view.proposal.dosuggest.audit.AuditActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.departchage.DepartChangeActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.detail.done.DoneDetailActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.distribute.DistributeActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.dosug.DoActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.gmreply.GMReplyActivity;
import com.lorvato.xfsapp.widge.EmptyView;
import com.lorvato.xfsapp.widge.ListNineGridLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailLinearLayout;
import com.lorvato.xfsapp.widge.suggest.CustomGridLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoSuggestDetailActivity extends RxBaseActivity implements IDoSuggestDetailProvider {
    private DoSuggestDetailController mController;

    private CustomGridLayout            mGridBtn;
    private EmptyView                   mEmptyView;
    private TextView                    tvType;
    private TextView                    tvDepart;
    private TextView                    tvSubTime;
    private TextView                    tvStatus;
    private TextView                    tvSuggest;
    private LinearLayout                mllKnowName;

    private CommonDetailLinearLayout    mLayIsAnonymous;
    private CommonDetailLinearLayout    mLayMob;
    private CommonDetailLinearLayout    mLayDepart;
    private CommonDetailLinearLayout    mLayGuy;

    private ListNineGridLayout          nglStatus;
    private ListNineGridLayout          nglSuggest;

    private LinearLayout                llSuggest;
    private LinearLayout                llStatus;

    /**
     * Button models shown in the grid; each model's id is the key the click switch in logic
     * dispatches on, and it is what gets copied into flag.
     */
    private List<BtnDoDao>              mBtnTexts;

    //上一页传过来的
    private int                         mStateId;
    /**
     * Stays -1 when the intent lacks the extra; logic and the empty-view retry both check for -1
     * before requesting anything.
     */
    private int                         mSuggestId;
    /**
     * Users already assigned to the suggestion. showDoBtn reads it to test whether the current
     * user is a handler, and toDistribute reads it to preselect contacts.
     */
    private List<SuggestListDao.DistributionUserMapList> mDoFlowList;
    private DoSuggestDetailDao.HandleBean mHandleBean;

    /**
     * Set from the detail response; isCurrentDept compares it with mFirstDeptId, and most button
     * checks depend on that comparison.
     */
    private int                         mRelDeptId;
    private int                         mFirstDeptId;


    /**
     * Picture models are reused across responses and cleared before each refill, so a reload
     * replaces the pictures instead of appending to them.
     */
    private List<PictureTypeDao> currList = new ArrayList<>();
    private List<PictureTypeDao> suggList = new ArrayList<>();

    @Override
    public int resLayoutId() {
        return R.layout.activity_do_suggest_detail;
    }

    @Override
    public RxAppCompatActivity activity() {
        return this;
    }

    @Override
    public void base() {
        super.base();

        // Both ids default to -1 when the caller omits them.
        mStateId = getIntent().getIntExtra("INTENT_DO_STATE_ID",-1);
        mSuggestId = getIntent().getIntExtra("INTENT_DO_SUGGEST_ID",-1);
        mDoFlowList = (List<SuggestListDao.DistributionUserMapList>) getIntent().getSerializableExtra("INTENT_DO_FLOW");
        // The subscription is bound until DESTROY, so it ends with this activity. The log line
        // only prints whether the disposable is already disposed right after subscribing.
        LogUtil.i("d === " + RxBus.getInstance().toObserverable(String.class)
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(x -> {
                    // Only this exact string closes the screen; any other string posted on the bus
                    // is ignored.
                    if ("RXBUS_REFRESH_DO_SUGGETS_LIST".equals(x)) {
                        this.finish();
                    }
                }).isDisposed());
    }

    @Override
    public void init() {
        mController = new DoSuggestDetailController(this);
        mGridBtn = (CustomGridLayout) findViewById(R.id.mGridBtn);
        mEmptyView = (EmptyView) findViewById(R.id.mEmptyView);
        tvType = (TextView) findViewById(R.id.tvType);
        tvDepart = (TextView) findViewById(R.id.tvDepart);
        tvSubTime = (TextView) findViewById(R.id.tvSubTime);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvSuggest = (TextView) findViewById(R.id.tvSuggest);
        mLayIsAnonymous = (CommonDetailLinearLayout) findViewById(R.id.mLayIsAnonymous);
        mllKnowName = (LinearLayout) findViewById(R.id.mllKnowName);
        mLayMob = (CommonDetailLinearLayout) findViewById(R.id.mLayMob);
        mLayDepart = (CommonDetailLinearLayout) findViewById(R.id.mLayDepart);
        mLayGuy = (CommonDetailLinearLayout) findViewById(R.id.mLayGuy);
        nglStatus = (ListNineGridLayout) findViewById(R.id.nglStatus);
        nglSuggest = (ListNineGridLayout) findViewById(R.id.nglSuggest);
        llSuggest = (LinearLayout) findViewById(R.id.llSuggest);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);

        nglStatus.setIsShowAll(false);
        nglSuggest.setIsShowAll(false);


        // The list is created only once; btnShow fills it after the detail arrives.
        if (mBtnTexts == null) {
            mBtnTexts = new ArrayList<>();
        }
        // Tapping the empty view retries the detail request, unless the suggestion id is missing.
        mEmptyView.setOnClickEmpty(x -> {
            if (mSuggestId  == -1) {
                ToastUtil.showShortToast("获取建议类型有误");
            } else {
                mController.getDoDetail(mSuggestId);
            }
        });
    }

    @Override
    public void logic() {
        if (mSuggestId  == -1) {
            // State 2 is the same empty-view state that error() sets when a request fails.
            mEmptyView.setView(2);
            ToastUtil.showShortToast("获取建议类型有误");
            return;
        }
        mController.getDoDetail(mSuggestId);

        // 按钮 id 见 btnShow
        mGridBtn.setOnItemClickListener((view,position) -> {
            // flag must be set before dispatching, because for ids 2, 5 and 6 the response arrives
            // asynchronously and getHandleManager reads flag to choose the screen. For example, id
            // 5 calls toHandleManager(true, 1), which calls the controller's getHandleManager(id,
            // 1); when the result comes back, flag is still 5, so GMReplyActivity opens.
            flag = mBtnTexts.get(position).getId();
            switch (flag) {
                case 3:
                    toChangeDept();
                    break;
                case 2:
                    toHandleManager(true,0);
                    break;
                case 4:
                    toDistribute();
                    break;
                case 5:
                    toHandleManager(true,1);
                    break;
                case 6:
                    toHandleManager(false,-1);
                    break;
                case 1:
                    toDoDetail();
                    break;
                default:
                    ToastUtil.showShortToast("oh, my god! 你到底点击了什么？!");
            }
        });


    }

    public void clickFeedBack(View v) {
        finish();
    }

    @Override
    public void getSuggestDetail(DoSuggestDetailDao dao) {

        // State 0 hides the empty view so that the loaded content can show.
        mEmptyView.setView(0);

        // Top-level response fields are copied onto the handle bean, so that one object carries
        // them to the detail and department-change screens.
        DoSuggestDetailDao.HandleBean handleBean = dao.getHandle();
        handleBean.setManagerResponse(dao.getManagerResponse());
        handleBean.setDistributeContent(dao.getFoperation_content());
        handleBean.setChangedeptlist(dao.getChangeDept());
        handleBean.setCurDept(dao.getFgname());
        handleBean.setManagerFile(dao.getJingLiReplyList());
        handleBean.setGmFile(dao.getZongJianReplyList());

        // Both department ids must be stored before btnShow runs, because the button checks
        // compare them.
        mRelDeptId = dao.getFreldept();
        mFirstDeptId = dao.getFirstpart();

        mHandleBean = handleBean;
        tvType.setText(dao.getFsname());
        tvDepart.setText(dao.getFgname());
        // Only the first 10 characters are kept. For example, a 19-character "yyyy-MM-dd HH:mm:ss"
        // string keeps just its date part; shorter strings are left unchanged.
        String s = UnitUtil.ToString_(dao.getFsubtime());
        if (s.length() > 10) {
            s = s.substring(0, 10);
        }
        tvSubTime.setText(s);
        tvStatus.setText(dao.getFcurdesc());
        tvSuggest.setText(dao.getFsuggest());
        // A value of 0 means the submitter gave their name, so the name, department and mobile
        // fields are shown. Any other value hides that group and marks the suggestion anonymous.
        if (dao.getFunknown() == 0) {
            //实名
            mllKnowName.setVisibility(View.VISIBLE);
            mLayIsAnonymous.setValue("实名");
            mLayDepart.setValue(dao.getFsubdept());
            mLayGuy.setValue(dao.getFrealname());
            mLayMob.setValue(dao.getFmobile());
        } else {
            //匿名
            mllKnowName.setVisibility(View.GONE);
            mLayIsAnonymous.setValue("匿名");
        }



        // Each attachment becomes a picture model for the grid. When there are no attachments, the
        // whole section is hidden rather than shown empty.
        if (dao.getFileistcurattached() != null && dao.getFileistcurattached().size() > 0) {
            currList.clear();
            for (DoSuggestDetailDao.FileistcurattachedBean picItem : dao.getFileistcurattached()) {
                currList.add(new PictureTypeDao(picItem.getFshowid(),picItem.getFile(),picItem.getExtName(),picItem.getUsername(),picItem.getFpicturename()));
            }
            nglStatus.setPictureList(currList);
        } else {
            llStatus.setVisibility(View.GONE);
        }

        if (dao.getFileistattached() != null && dao.getFileistattached().size() > 0) {
            suggList.clear();
            for (DoSuggestDetailDao.FileistcurattachedBean picItem : dao.getFileistattached()) {
                suggList.add(new PictureTypeDao(picItem.getFshowid(),picItem.getFile(),picItem.getExtName(),picItem.getUsername(),picItem.getFpicturename()));
            }
            nglSuggest.setPictureList(suggList);
        } else {
            llSuggest.setVisibility(View.GONE);
        }

        // Buttons are built last, once mStateId, mRelDeptId and mFirstDeptId are all known.
        btnShow();
    }
    @Override
    public void error() {
        mEmptyView.setView(2);
    }

    @Override
    public void getHandleManager(HandleManagerDao dao) {
        // A null result is replaced by an empty object, so the next screen still receives the
        // suggestion id and the copied content.
        if (dao == null) {
            dao = new HandleManagerDao();
        }
        dao.setDistributeContent(mHandleBean.getDistributeContent());
        dao.setFpid(mSuggestId);
        dao.setManagerResponse(mHandleBean.getManagerResponse());

        // This is the id of the last grid button clicked. Codes other than 2, 5 and 6 show an
        // error toast and do not navigate.
        int code = flag;
        Intent intent = new Intent();
        if (code == 2) {
            intent.setClass(this, DoActivity.class);
        } else if (code == 5) {
            intent.setClass(this, GMReplyActivity.class);
        } else if (code == 6){
            intent.setClass(this, AuditActivity.class);
        } else  {
            ToastUtil.showShortToast("error，请联系管理员~！errorCode = " + code);
            return;
        }
        intent.putExtra("INTENT_DO_OBJ",dao);

        startActivity(intent);
    }

    /**
     * When isManager is true, type is sent as the request's from argument: 0 for the handle button
     * and 1 for the manager-confirm button. When it is false, the separate getHandle request is
     * used, which the audit button relies on.
     */
    private void toHandleManager(boolean isManager, int type) {
        if (isManager) {
            mController.getHandleManager(mSuggestId, type);
        } else {
            mController.getHandle(mSuggestId);
        }
    }

    /**
     * The details button is always added first. When the permission list is null or empty, it is
     * the only button. Otherwise the other buttons are appended in id order from 2 to 6, each only
     * if its check passes.
     */
    private void btnShow() {
        List<Integer> btnList = UserDef.partid;
        mBtnTexts.add(new BtnDoDao(1, "查看处理详情"));
        // With no permission ids, the grid is given only the details button before returning.
        if (btnList == null || btnList.size() <= 0) {
            mGridBtn.setGridAdapter(new CommonBtnAdapter(mBtnTexts));
            return;
        }

        if (showDo(btnList)) {
            mBtnTexts.add(new BtnDoDao(2, "处理"));
        }

        if (showChangeDept(btnList)) {
            mBtnTexts.add(new BtnDoDao(3, "关联部门变更"));
        }

        if (showDistribute(btnList)) {
            mBtnTexts.add(new BtnDoDao(4, "分配"));
        }

        if (showConfirm(btnList)) {
            mBtnTexts.add(new BtnDoDao(5, "总经理确认"));
        }

        if (showAudit(btnList)) {
            mBtnTexts.add(new BtnDoDao(6, "评审"));
        }

        mGridBtn.setGridAdapter(new CommonBtnAdapter(mBtnTexts));

    }

    /**
     * Returns true when the current user appears in the handler list with an FTYPE among the
     * values given to DoSuggestDef.getList. For example, an entry with the user's id and FTYPE 4
     * returns true at once.
     */
    private boolean showDoBtn(){
        List<Integer> intList = DoSuggestDef.getList(new Integer[]{0, 6, 4, 7});
        if (mDoFlowList.size() > 0) {
            for (int i = 0; i < mDoFlowList.size(); i++) {
                if (UserDef.fattuserid == mDoFlowList.get(i).getFUSER() && intList.indexOf(Integer.valueOf(mDoFlowList.get(i).getFTYPE())) != -1) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * State ids 2 and 3 count as not waiting; every other value, including -1, counts as waiting.
     */
    private boolean isWaitDo() {
        return !(mStateId == 2 || mStateId == 3);
    }

    /**
     * True when the related department equals the first department. The button checks and
     * isCanCancel use this to limit actions to that department.
     */
    private boolean isCurrentDept() {
        return mRelDeptId == mFirstDeptId;
    }

    /**
     * The handle button needs the user to be a listed handler, the suggestion to be waiting and in
     * the current department, and the user to hold at least one of these permission ids.
     */
    private boolean showDo(List<Integer> btnList) {
        return showDoBtn() && isWaitDo() && isCurrentDept() && (
                                                                btnList.indexOf(63) != -1
                                                                || btnList.indexOf(66) != -1
                                                                || btnList.indexOf(67) != -1
                                                                || btnList.indexOf(70) != -1
                                                                || btnList.indexOf(72) != -1
                                                                || btnList.indexOf(73) != -1
        );
    }

    /**
     * Manager confirm has no handler-list requirement; it needs the waiting state, the current
     * department and one of these permission ids.
     */
    private boolean showConfirm(List<Integer> btnList) {
        return  isWaitDo() && isCurrentDept() && (
                btnList.indexOf(68) != -1
                || btnList.indexOf(69) != -1
                || btnList.indexOf(71) != -1
        || btnList.indexOf(76) != -1);
    }

    /**
     * 分配 允许渲染按钮
     * @param btnList 权限list
     * @return 是否渲染
     */
    private boolean showDistribute(List<Integer> btnList) {
        // Like showConfirm, this skips the handler-list test, so a user holding id 63 can
        // distribute without being assigned.
        return isWaitDo() && isCurrentDept() &&
        (
                btnList.indexOf(63) != -1
                || btnList.indexOf(68) != -1
                || btnList.indexOf(69) != -1
                || btnList.indexOf(71) != -1
                || btnList.indexOf(70) != -1
                || btnList.indexOf(72) != -1
                || btnList.indexOf(76) != -1
        );
    }

    /**
     * 关联部门变更 允许渲染按钮
     * @param btnList 权限list
     * @return 是否渲染
     */
    private boolean showChangeDept(List<Integer> btnList) {
        // This uses the same permission set as showConfirm.
        return isWaitDo() && isCurrentDept() && (
                btnList.indexOf(68) != -1
                        || btnList.indexOf(69) != -1
                        || btnList.indexOf(71) != -1
                || btnList.indexOf(76) != -1
        );
    }

    private boolean showAudit(List<Integer> btnList) {
        // Audit ignores the department test; it needs state 2 and permission id 70.
        return mStateId == 2 && btnList.indexOf(70) != -1;
    }

    /**
     * Stays -1 until the first grid click.
     */
    private int flag = -1;

    private void toDoDetail() {
        if (mHandleBean == null) {
            ToastUtil.showShortToast("暂无处理详情");
            return;
        }
        Intent intent = new Intent();
        // The state id travels on the bean as a string.
        mHandleBean.setStateId(mStateId + "");
        intent.setClass(this, DoneDetailActivity.class);
        intent.putExtra("INTENT_SUGGEST_HANDLE", mHandleBean);
        intent.putExtra("INTENT_DO_SUGGEST_ID", mSuggestId);
        // The next screen receives whether cancelling is allowed, as worked out from the
        // permission rules in isCanCancel.
        intent.putExtra("INTENT_CAN_CANCEL", isCanCancel());
        startActivity(intent);
    }

    /**
     * 关联部门变更，跳页
     */
    private void toChangeDept() {
        Intent intent = new Intent();
        intent.setClass(this, DepartChangeActivity.class);
        intent.putExtra("INTENT_DO_SUGGEST_ID", mSuggestId);
        intent.putExtra("INTENT_SUGGEST_HANDLE", mHandleBean);
        startActivity(intent);
    }

    /**
     * 分配，跳页，已有处理人默认选中
     */
    private void toDistribute(){
        Intent intent = new Intent();
        intent.setClass(this, DistributeActivity.class);
        // When a handler list exists, each handler is passed as an already-checked contact so that
        // the distribute screen starts with them selected.
        if (mDoFlowList != null) {
            List<ContactInfo> list = new ArrayList<>();
            for (int i = 0; i < mDoFlowList.size(); i++) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setFrealname(mDoFlowList.get(i).getREALNAME());
                contactInfo.setFid(mDoFlowList.get(i).getFUSER());
                contactInfo.setChecked(true);
                list.add(contactInfo);
            }
            intent.putExtra("allocation_contacts_selected", (Serializable) list);
        }
        intent.putExtra("INTENT_DO_SUGGEST_ID", mSuggestId);
        startActivity(intent);
    }
    /**
     * 判断是否能进行affair-cancell操作
     * @return true 可以
     */
    private boolean isCanCancel() {
        // Example: in state 1, in the current department, a user with only id 66 who is listed as
        // a type-0 handler makes showDoBtn true, so the method returns false. The same user, not
        // listed, gets true.
        if (!isCurrentDept()) {
            //关联部门变更中的其他部门不显示按钮
            return false;
        }
        if (isWaitDo()) {
                // While waiting, any of these ids rules out cancelling, whatever the handler list
                // holds.
                if (UserDef.partid.indexOf(68) != -1
                        || UserDef.partid.indexOf(69) != -1
                        || UserDef.partid.indexOf(71) != -1
                        || UserDef.partid.indexOf(70) != -1
                        ||UserDef.partid.indexOf(76) != -1
                ) {
                    return false;
                }

                if (UserDef.partid.indexOf(63) != -1
                        || UserDef.partid.indexOf(66) != -1
                        || UserDef.partid.indexOf(67) != -1
                        || UserDef.partid.indexOf(70) != -1
                        || UserDef.partid.indexOf(72) != -1
                        || UserDef.partid.indexOf(73) != -1
                ) {
                    return  !showDoBtn();
                }
        }
        // This is reached when the suggestion is not waiting, or when the user holds none of the
        // ids above. Only state 2, together with one of these ids, allows cancelling.
        return mStateId == 2 &&
                (   UserDef.partid.indexOf(68) != -1
                ||  UserDef.partid.indexOf(69) != -1
                ||  UserDef.partid.indexOf(71) != -1
                ||  UserDef.partid.indexOf(76) != -1
                );
    }


}

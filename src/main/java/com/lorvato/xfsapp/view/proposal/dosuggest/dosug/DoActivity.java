/*
 * Shows the handling form for one suggestion, covering the reply, whether it is adopted, the
 * expected date, the award type and amount, the score grade and the attached files, and sends it
 * as a draft or as a final result. base() reads the HandleManagerDao passed in the Intent. init()
 * binds the views and builds the two pickers. logic() restores saved files and draft values and
 * wires the listeners, so it relies on both of the others having run first. Save and Do both go
 * through getBody(), which validates and packs the fields, then call DoPresenter; its success
 * callbacks clear the file area, post a refresh event and close the screen.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.dosug;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.PolluteManager;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.DoSuggestDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.model.suggest.HandleManagerDao;
import com.lorvato.xfsapp.net.repository.body.DoSuggestBody;
import com.lorvato.xfsapp.pic.ResultOperation;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.dialog.picker.DiaSelectPicker;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.datapicker.CustomDatePicker;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.suggest.file.FileDialogFragment;
import com.lorvato.xfsapp.widge.suggest.CommonDetailEditLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailLinearLayout;
import com.lorvato.xfsapp.widge.suggest.UploadFileLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 处理回复
 */
public class DoActivity extends RxBaseActivity implements DoView,
        FileDialogFragment.OnSelectFileListener {
    private CommonDetailEditLayout mLayReply;
    private CustomDatePicker mDatePicker;
    private CommonDetailLinearLayout mLayAdopt;
    private CommonDetailLinearLayout mLayAward;
    private Button mBtnSave;
    private Button mBtnDo;
    private ResultOperation operation;
    /**
     * Built with this activity as its DoView, so presenter results come back through doSuccess,
     * saveSuccess and upload.
     */
    private DoPresenter mPresenter = new DoPresenter(this);
    private UploadFileLayout mLayFile;
    /**
     * Key for this screen's uploaded files in mLayFile and PolluteManager; doEvent removes every
     * file under it after a successful save or submit.
     */
    private static final String FILE_AREA = "pollute_file_ids_manager_do";
    private DiaSelectPicker mPicker;
    // 0. 采纳  1. 未采纳
    private static final int FLAG_IS_ADOPT = 0;
    // 0. 奖品    1. 现金    3. 无奖励
    private static final int FLAG_AWARD_TYPE = 1;
    //A： 26 4分  B： 27 3分  C： 28  2分    D： 29  1分    重大建议 30   10分
    private static final int FLAG_SCORE_TYPE = 2;
    /**
     * Holds "0" (adopted) or "1" (not adopted) from the picker index or the draft; getBody refuses
     * to submit while it is null or empty.
     */
    private String isAdopt = null;
    /**
     * -1 means no suggestion id was received; getBody blocks both save and submit in that case.
     */
    private int mSugId = -1;
    private List<String> adopts = DoSuggestDef.getList(new String[]{"采纳", "未采纳"});
    private List<String> awards = DoSuggestDef.getList(new String[]{"现金", "奖品", "无奖励"});
    /**
     * The next three lists are parallel: index i of scoreIds matches scoreIdList and scoreList,
     * e.g. "B" at index 1 pairs with id "27" and score "3"; setDraft relies on this to map a
     * stored id back to a label.
     */
    private List<String> scoreIds = DoSuggestDef.getList(new String[]{"A", "B", "C", "D", "重大建议"});
    private List<String> scoreIdList = DoSuggestDef.getList(new String[]{"26", "27", "28", "29", "30"});
    private List<String> scoreList = DoSuggestDef.getList(new String[]{"4", "3", "2", "1", "10"});
    private CommonDetailLinearLayout mLayScoreId;
    private CommonDetailLinearLayout mLayScore;
    private HandleManagerDao mHandleDao;
    /**
     * The next fields cache the values copied into the request in getBody; reset() clears them
     * when the suggestion is marked not adopted.
     */
    private String fexpectdate;
    private String frewardamt;
    private String mDoId;
    private String awardType;
    private String scoreId;
    private String score;
    private CommonDetailLinearLayout mLayExpect;
    /**
     * Current time formatted by init's pattern; used as the date picker's start bound and initial
     * selection.
     */
    private String now;

    @Override
    public void init() {
        operation = new ResultOperation(this);
        ((TextView) findViewById(R.id.tvTitle)).setText("处理");
        mllAdopt = findViewById(R.id.mllAdopt);
        mLayReply = findViewById(R.id.mLayReply);
        mLayAdopt = findViewById(R.id.mLayAdopt);
        mLayAward = findViewById(R.id.mLayAward);
        mLayScoreId = findViewById(R.id.mLayScoreId);
        mLayScore = findViewById(R.id.mLayScore);
        mLayExpect = findViewById(R.id.mLayExpect);
        mLayDistribute = findViewById(R.id.mLayDistribute);
        mLayMoney = findViewById(R.id.mLayMoney);
        //设置Money布局控制数字输入
        mLayMoney.setInputMoney();
        mLayFile = findViewById(R.id.mLayFile);
        mBtnSave = findViewById(R.id.mBtnSave);
        mBtnDo = findViewById(R.id.mBtnDo);
        // The pattern includes hour and minute, but the picker callback keeps only the first ten
        // characters, which is the yyyy-MM-dd part.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.CHINA);
        now = date.format(new java.util.Date());
        mPicker = new DiaSelectPicker(this);
        // The upper bound is now plus two years in ms; 365L forces long arithmetic so
        // 365*1000*60*60*24*2 = 63,072,000,000 does not overflow int.
        mDatePicker = new CustomDatePicker(this,
                date1 -> mLayExpect.setValue(date1.substring(0, 10)),
                now, date.format(new java.util.Date(System.currentTimeMillis() + 365L * 1000 * 60 * 60 * 24 * 2)));
        //不允许滚动
        mDatePicker.setIsLoop(false);
        mDatePicker.showSpecificTime(false);
    }

    /**
     * 有些bundle传递过来的参数
     */
    @Override
    public void base() {
        super.base();
        // If the extra is missing, mHandleDao stays null and mSugId stays -1, so getBody will
        // reject every save.
        mHandleDao = (HandleManagerDao) getIntent().getSerializableExtra("INTENT_DO_OBJ");
        if (mHandleDao != null) {
            mSugId = mHandleDao.getFpid();
            mDoId = mHandleDao.getFid();
        }
    }

    @Override
    public void logic() {
        if (mHandleDao != null) {
            List<HandleManagerDao.FileListBean> fileList = mHandleDao.getFileList();
            if (fileList != null && !fileList.isEmpty()) {
                for (HandleManagerDao.FileListBean bean : fileList) {
                    // Restores only files of type 4 uploaded under the current user's real name; 4
                    // is the same type value sent with new uploads in loadimage.
                    if (TextUtils.equals(bean.getUsername(), UserDef.fattrealname)
                            && bean.getFiletype() == 4) {
                        UploadDao uploadDao = new UploadDao(bean.getFileid(),
                                bean.getFshowid(), bean.getExtName());
                        // Restored files are added under an empty area key, while new uploads in
                        // upload() use FILE_AREA.
                        mLayFile.addFile(uploadDao, "");
                    }
                }
            }
        }

        // Draft values are applied before the listeners are attached, so restoring them triggers
        // no picker callbacks.
        setDraft();
        mBtnSave.setOnClickListener(v -> save());
        mBtnDo.setOnClickListener(v -> done());
        // All three choice fields share one DiaSelectPicker; the flag passed here comes back in
        // setOnClickText to tell which field was chosen.
        mLayAdopt.setRightClick(v -> mPicker.setData(adopts, FLAG_IS_ADOPT));
        mLayAward.setRightClick(v -> mPicker.setData(awards, FLAG_AWARD_TYPE));
        mLayScoreId.setRightClick(v -> mPicker.setData(scoreIds, FLAG_SCORE_TYPE));
        mLayExpect.setRightClick(v -> mDatePicker.show(now));
        operation.setOnLoadImage(new ResultOperation.OnLoadImage() {
            @Override
            public void loadimage(String picPath) {
                // Each picked file is uploaded with fixed "0" and type "4" parts, plus the user
                // id, real name and suggestion id; the result arrives in upload().
                mPresenter.upload(operation.getPart(operation.getFile()),
                        operation.getBody("0"), operation.getBody(UserDef.fuserid),
                        operation.getBody("4"),
                        operation.getBody(UserDef.fattrealname),
                        operation.getBody(mSugId));
            }

            @Override
            public void loadImageFail() {
            }

            @Override
            public void loadVideo(String videoPath) {
            }
        });
        mPicker.setOnClickText((index1, text, flag) -> {
            switch (flag) {
                case FLAG_IS_ADOPT:
                    mLayAdopt.setValue(text);
                    // The picker index becomes the adopt code: index 0 gives "0". Choosing not
                    // adopted clears the cached award and score values and hides their block.
                    isAdopt = index1 + "";
                    if ("0".equals(isAdopt)) {
                        mllAdopt.setVisibility(View.VISIBLE);
                    } else {
                        reset();
                        mllAdopt.setVisibility(View.GONE);
                    }
                    break;
                case FLAG_AWARD_TYPE:
                    mLayAward.setValue(text);
                    // Matches on the label, not the index, so cash maps to "1", prize to "0" and
                    // none to "3" whatever the list order; non-cash choices blank the amount.
                    switch (text) {
                        case "现金":
                            mLayMoney.setVisibility(View.VISIBLE);
                            awardType = "1";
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
                    mLayScoreId.setValue(text);
                    switch (text) {
                        case "A":
                            scoreId = "26";
                            score = "4";
                            break;
                        case "B":
                            scoreId = "27";
                            score = "3";
                            break;
                        case "C":
                            scoreId = "28";
                            score = "2";
                            break;
                        case "D":
                            scoreId = "29";
                            score = "1";
                            break;
                        // Catches the remaining label, the major-suggestion option, which gives id
                        // "30" and score "10".
                        default:
                            scoreId = "30";
                            score = "10";
                            break;
                    }
                    mLayScore.setValue(score);
                    break;
            }
        });

        mLayFile.setAdapterListener(new UploadFileLayout
                .BaseOnAddListener(this, this, mLayFile, FILE_AREA));
    }

    @Override
    public void upload(UploadDao dao) {
        // Called by DoPresenter after an upload succeeds; it adds the returned file under
        // FILE_AREA so fileIds() includes it in the request.
        mLayFile.addFile(dao, FILE_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so ResultOperation can handle its own picker results and start the
        // upload through loadimage.
        operation.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1004:
                // A null Intent (e.g. a cancelled screen) leaves the file list unchanged.
                if (data == null) {
                    return;
                }
                // "deletes" carries the Integer list that removeFileList drops from this screen's
                // area.
                ArrayList<Integer> mss = data.getIntegerArrayListExtra("deletes");
                mLayFile.removeFileList(mss, FILE_AREA);
                break;
        }
    }

    @Override
    public void doSuccess() {
        ToastUtil.showShortToast("处理成功");
        doEvent();
    }

    @Override
    public void saveSuccess() {
        ToastUtil.showShortToast("暂存成功");
        doEvent();
    }

    @Override
    public void selectDocFile(String path) {
        Intent intent = new Intent();
        intent.putExtra("filePath", path);
        // Passes the chosen document path to ResultOperation's result handling, through a built
        // Intent with "filePath", so it follows the same route as a picked image.
        operation.onActivityResult(1010, Activity.RESULT_OK, intent);
    }

    /**
     * Fills the form from mHandleDao. Adopt codes other than "0" and "1" leave the adopt label
     * unset, while isAdopt still takes the raw value.
     */
    private void setDraft() {
        mLayDistribute.setEtText(UnitUtil.ToString(mHandleDao.getDistributeContent()));
        mLayReply.setEtText(UnitUtil.ToString(mHandleDao.getFreplycontent()));

        String fisadopt = mHandleDao.getFisadopt();
        isAdopt = fisadopt;

        if ("0".equals(fisadopt)) {
            mLayAdopt.setValue("采纳");
            mllAdopt.setVisibility(View.VISIBLE);
        } else if ("1".equals(fisadopt)) {
            mLayAdopt.setValue("未采纳");
            reset();
            mllAdopt.setVisibility(View.GONE);
        }

        mLayExpect.setValue(UnitUtil.ToString(mHandleDao.getFexpectdate()));
        int frewardtype = mHandleDao.getFrewardtype();
        // Reward types 1, 0 and 3 restore cash, prize and none; any other value sets awardType to
        // "" so getBody asks for a type again.
        awardType = UnitUtil.ToString(frewardtype);
        if (1 == frewardtype) {
            mLayAward.setValue("现金");
            mLayMoney.setVisibility(View.VISIBLE);
            frewardamt = UnitUtil.ToString(mHandleDao.getFrewardamt());
        } else if (0 == frewardtype) {
            mLayAward.setValue("奖品");
            mLayMoney.setVisibility(View.GONE);
            frewardamt = "";
        } else if (3 == frewardtype) {
            mLayAward.setValue("无奖励");
            mLayMoney.setVisibility(View.GONE);
            frewardamt = "";
        } else {
            mLayMoney.setVisibility(View.GONE);
            awardType = "";
            frewardamt = "";
        }

        // Writes the stored amount into the money field whatever reward type was restored.
        mLayMoney.setValue(mHandleDao.getFrewardamt() + "");

        // Maps the stored score id back through the parallel lists, e.g. "28" is index 2, giving
        // score "2" and label "C"; an id not in scoreIdList leaves score and the label unchanged.
        scoreId = UnitUtil.ToString(mHandleDao.getFscoreid() + "");
        if (!scoreId.isEmpty()) {
            int score = scoreIdList.indexOf(scoreId);
            if (score != -1) {
                // The local int is the list index and shadows the field, so this.score is needed
                // to set the String field shown in the next step.
                this.score = scoreList.get(score);
                mLayScoreId.setValue(scoreIds.get(score));
            }
        }

        mLayScore.setValue(score);
    }

    /**
     * Clears only the cached fields that getBody copies for an adopted suggestion; the visible
     * field labels are left as they are.
     */
    private void reset() {
        fexpectdate = null;
        awardType = null;
        frewardamt = null;
        scoreId = null;
        score = null;
    }

    private CommonDetailEditLayout mLayDistribute;
    private LinearLayout mllAdopt;
    private CommonDetailLinearLayout mLayMoney;

    public void clickFeedBack(View view) {
        // Closes the screen without saving or clearing the uploaded files.
        finish();
    }

    private void save() {
        // Save and Do share validation through getBody and differ only in which presenter call
        // (and so which endpoint) receives the body.
        DoSuggestBody build = getBody();
        if (build == null) {
            return;
        }
        mPresenter.save(build);
    }

    private void done() {
        DoSuggestBody build = getBody();
        if (build == null) {
            return;
        }
        mPresenter.done(build);
    }

    /**
     * 事件处理
     */
    private void doEvent() {
        // Runs after either kind of success: drops this screen's files, posts the refresh string,
        // returns result code 291 to the caller and closes.
        PolluteManager.getInstance().removeAllFiles(FILE_AREA);
        //刷新备管理界面处理建议界面
        RxBus.getInstance().post("RXBUS_REFRESH_DO_SUGGETS_LIST");
        setResult(291);
        finish();
    }

    /**
     * 建议相关信息校验
     *
     * @return 封装信息
     */
    private DoSuggestBody getBody() {
        // Checks run in a fixed order and the first failure shows a toast and returns null:
        // suggestion id, reply, adopt choice, then, only if adopted, date, award type, amount for
        // cash, and score.
        if (mSugId == -1) {
            ToastUtil.showShortToast("获取建议主键失败，请联系管理员");
            return null;
        }
        DoSuggestBody.Data data = new DoSuggestBody.Data();
        String replay = mLayReply.getValue();
        if (replay.isEmpty()) {
            ToastUtil.showShortToast("请输入回复内容");
            return null;
        }
        data.setFreplycontent(replay);
        if (isAdopt == null || isAdopt.equals("")) {
            ToastUtil.showShortToast("请选择是否采纳");
            return null;
        } else {
            data.setFisadopt("" + isAdopt);
            // Not-adopted submissions send only the reply and the adopt code; the date, award and
            // score are not put into the data.
            if ("0".equals(isAdopt)) {
                //采纳
                fexpectdate = mLayExpect.getValue();
                if (fexpectdate.isEmpty()) {
                    ToastUtil.showShortToast("请选择预计解决时间");
                    return null;
                }
                data.setFexpectdate(this.fexpectdate);

                if (UnitUtil.ToString(awardType).isEmpty()) {
                    ToastUtil.showShortToast("请选择奖励类型");
                    return null;
                }

                data.setFrewardtype(awardType);
                // The amount is read for every award type; prize and none choices have already
                // blanked the money field.
                frewardamt = mLayMoney.getValue();
                if (!isAwardType(frewardamt)) {
                    return null;
                } else {
                    //小数点结尾
                    if (frewardamt.endsWith(".")) {
                        frewardamt = frewardamt.substring(0, frewardamt.length() - 1);
                    }
                    data.setFrewardamt(frewardamt);
                }

                if (UnitUtil.ToString(scoreId).isEmpty() || UnitUtil.ToString(score).isEmpty()) {
                    ToastUtil.showShortToast("请选择积分评定");
                    return null;
                }

                data.setFscoreid(scoreId);
                data.setScore(score);
            }
            // The inner data is serialized to a JSON string with Gson; fid is the current user's
            // id, hid is the handling record id from the Intent, and fileMap comes from the upload
            // layout.
            DoSuggestBody build = new DoSuggestBody();
            build.setFid(UserDef.fattuserid);
            build.setFsugid(mSugId);
            build.setHid(mDoId);
            build.setFileMap(mLayFile.fileIds());
            build.setData(new Gson().toJson(data));
            return build;
        }
    }

    /**
     * 判断奖励类型
     */
    private boolean isAwardType(String frewardamt) {
        //请输入奖励金额
        if ("1".equals(awardType)) {
            if (frewardamt == null || frewardamt.isEmpty()) {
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
        return R.layout.activity_do;
    }


}

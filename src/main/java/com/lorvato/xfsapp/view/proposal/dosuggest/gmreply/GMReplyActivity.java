/*
 * Lets the general manager confirm a suggestion's handling: enter a reply, choose adopt or not,
 * and when adopting fill in an expected date, reward type, amount and score grade, plus
 * attachments. base takes the handling record from the intent, init finds the views and builds the
 * pickers, and logic fills the form from the record's draft through setDraft and wires the pickers
 * and buttons. Both buttons run getBody, which validates the form and serialises it; the presenter
 * then saves a draft or confirms. Either success clears the upload area, posts a list refresh and
 * finishes with result 291.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.gmreply;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.PolluteManager;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.DoSuggestDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.PictureTypeDao;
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
import com.lorvato.xfsapp.widge.suggest.CommonBtnLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailEditLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailLinearLayout;
import com.lorvato.xfsapp.widge.suggest.CommonFileDisplayLayout;
import com.lorvato.xfsapp.widge.suggest.UploadFileLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 总经理回复
 */
public class GMReplyActivity extends RxBaseActivity implements GMReplyView,
        FileDialogFragment.OnSelectFileListener {

    /**
     * This is the key under which the upload layout and PolluteManager track this screen's
     * uploaded files; both success callbacks clear it.
     */
    private static final String FILE_AREA = "pollute_file_ids_gm_reply";

    private HandleManagerDao mHandleDao;
    /**
     * 总经理文件上传布局
     */
    private UploadFileLayout mLayGMFile;
    /**
     * 总经理楼层
     */
    private CommonFileDisplayLayout mManagerFile;

    private LinearLayout mllAdopt;
    /**
     * 按钮布局
     */
    private CommonBtnLayout mLayBtn;
    private CustomDatePicker mDatePicker;
    private DiaSelectPicker mPicker;
    private GMReplyPresenter mPresenter;
    private ResultOperation operation;
    /**
     * -1 means no handling record arrived; getBody refuses to build a request while it stays -1.
     */
    private int mSugId = -1;//建议id
    private String mDoId;//处理记录id

    private static final int FLAG_IS_ADOPT = 0;
    private static final int FLAG_AWARD_TYPE = 1;
    private static final int FLAG_SCORE_TYPE = 2;

    private CommonDetailEditLayout mLayManagerDo;
    /**
     * 回复意见
     */
    private CommonDetailEditLayout mLayReply;
    /**
     * 是否采纳
     */
    private CommonDetailLinearLayout mLayAdopt;
    /**
     * 预计解决时间
     */
    private CommonDetailLinearLayout mLayExpect;
    /**
     * 奖励类型
     */
    private CommonDetailLinearLayout mLayAward;
    private CommonDetailLinearLayout mLayScoreId;
    /**
     * 奖励金额
     */
    private CommonDetailLinearLayout mLayMoney;
    /**
     * 积分内容
     */
    private CommonDetailLinearLayout mLayScore;

    /**
     * Null until chosen in the picker or restored from the draft; getBody rejects a null choice.
     */
    private String isAdopt = null;
    /**
     * The picker position doubles as the adopt code: "采纳" at position 0 gives isAdopt "0", and
     * "未采纳" at position 1 gives "1".
     */
    private List<String> adopts = DoSuggestDef.getList(new String[]{"采纳", "未采纳"});

    private List<String> awards = DoSuggestDef.getList(new String[]{"现金", "奖品", "无奖励"});
    /**
     * 积分种类标准
     */
    private List<String> scoreStrs = DoSuggestDef.getList(new String[]{"A", "B", "C", "D", "重大建议"});
    /**
     * scoreStrs, scoreIds and scores are parallel lists matched by index: grade "A" maps to id
     * "26" and score "4", and "重大建议" maps to id "30" and score "10".
     */
    private List<String> scoreIds = DoSuggestDef.getList(new String[]{"26", "27", "28", "29", "30"});

    private List<String> scores = DoSuggestDef.getList(new String[]{"4", "3", "2", "1", "10"});

    private String fexpectdate;
    private String frewardamt, awardType;
    private String now;
    private String scoreId, score;

    /**
     * 重置选项
     */
    private void reset() {
        // Called when the suggestion is not adopted, so the adoption-only values do not linger;
        // getBody reads them only on the adopt path.
        fexpectdate = null;
        awardType = null;
        frewardamt = null;
        scoreId = null;
        score = null;
    }

    @Override
    public void base() {
        super.base();
        // The suggestion id and record id are taken only when the record is present; otherwise
        // mSugId stays -1.
        mHandleDao = (HandleManagerDao) getIntent().getSerializableExtra("INTENT_DO_OBJ");
        if (mHandleDao != null) {
            mSugId = mHandleDao.getFpid();
            mDoId = mHandleDao.getFid();
        }
    }

    @Override
    public void init() {
        mPresenter = new GMReplyPresenter(this);
        operation = new ResultOperation(this);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("总经理确认");

        mManagerFile = findViewById(R.id.mManagerFile);
        mLayGMFile = findViewById(R.id.mLayGMFile);
        mllAdopt = findViewById(R.id.mllAdopt);

        //按钮布局
        mLayBtn = findViewById(R.id.mLayBtn);

        //总经办楼层
        mLayManagerDo = findViewById(R.id.mLayManagerDo);
        //回复意见
        mLayReply = findViewById(R.id.mLayReply);
        //是否采纳
        mLayAdopt = findViewById(R.id.mLayAdopt);
        //奖励类型
        mLayAward = findViewById(R.id.mLayAward);
        //积分选择
        mLayScoreId = findViewById(R.id.mLayScoreId);
        //积分内容
        mLayScore = findViewById(R.id.mLayScore);
        //预计解决时间
        mLayExpect = findViewById(R.id.mLayExpect);
        //奖励金额
        mLayMoney = findViewById(R.id.mLayMoney);
        mLayMoney.setInputMoney();

        // now is both the date picker's lower bound and its initial selection.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.CHINA);
        now = sdf.format(new Date(System.currentTimeMillis()));
        mPicker = new DiaSelectPicker(this);
        // The picker spans from now to two years ahead, since 1000 × 3600 × 24 × 365 × 2 ms is 730
        // days. The chosen text is cut to its first 10 characters, the yyyy-MM-dd part.
        mDatePicker = new CustomDatePicker(this, date -> mLayExpect.setValue(date.substring(0, 10)),
                now,
                sdf.format(new Date(System.currentTimeMillis() + 1000L * 3600 * 24 * 365 * 2)));
        mDatePicker.setIsLoop(false);
        mDatePicker.showSpecificTime(false);
    }

    @Override
    public void logic() {
        String managerDo = UnitUtil.ToString(mHandleDao.getManagerResponse());
        // The handling block is hidden when the record carries no text for it.
        if (managerDo.isEmpty()) {
            mLayManagerDo.setVisibility(View.GONE);
        } else {
            mLayManagerDo.setVisibility(View.VISIBLE);
            mLayManagerDo.setEtText(managerDo);
        }

        // Runs after the views exist, so saved values are written into them before any listener is
        // attached.
        setDraft();

        mLayAdopt.setRightClick(v -> mPicker.setData(adopts, FLAG_IS_ADOPT));
        mLayAward.setRightClick(v -> mPicker.setData(awards, FLAG_AWARD_TYPE));
        mLayScoreId.setRightClick(v -> mPicker.setData(scoreStrs, FLAG_SCORE_TYPE));
        mLayExpect.setRightClick(v -> {
            mDatePicker.show(now);
        });

        mLayBtn.setOnClickBtnListener(new CommonBtnLayout.OnBtnClickListener() {
            @Override
            public String[] texts() {
                return new String[]{"暂存", "总经理确认"};
            }

            @Override
            public void clickLeft() {
                save();
            }

            @Override
            public void clickRight() {
                confirm();
            }
        });

        // One callback serves all three list pickers; the flag given to setData says which field
        // was chosen.
        mPicker.setOnClickText((pos, text, flag) -> {
            switch (flag) {
                case FLAG_SCORE_TYPE:
                    mLayScoreId.setValue(text);
                    int indexOf = scoreStrs.indexOf(text);
                    // An unknown grade sets score to "0" and leaves scoreId as it was.
                    if (indexOf != -1) {
                        scoreId = scoreIds.get(indexOf);
                        score = scores.get(indexOf);
                    } else {
                        score = "0";
                    }
                    mLayScore.setValue(score);
                    break;
                case FLAG_AWARD_TYPE:
                    mLayAward.setValue(text);
                    // Award codes work as follows: cash "1" shows the amount field, while prize
                    // "0" and none "3" hide it and clear its value, so no stale amount reaches
                    // getBody.
                    switch (text) {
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
                        default:
                            break;
                    }
                    break;
                case FLAG_IS_ADOPT:
                    mLayAdopt.setValue(text);
                    isAdopt = pos + "";
                    // Choosing adopt opens the adoption block; choosing not adopt clears the
                    // adoption values and hides the block.
                    if ("0".equals(isAdopt)) {
                        mllAdopt.setVisibility(View.VISIBLE);
                    } else {
                        reset();
                        mllAdopt.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        });

        operation.setOnLoadImage(new ResultOperation.OnLoadImage() {
            @Override
            public void loadimage(String cover) {
                // Fires when the operation reports a loaded image: the selected file is sent
                // through the presenter together with the user id, real name and suggestion id.
                mPresenter.upload(operation.getPart(operation.getFile()),
                        operation.getBody("0"),
                        operation.getBody(UserDef.fuserid),
                        operation.getBody("4"),
                        operation.getBody(UserDef.fattrealname),
                        operation.getBody(mSugId)
                );
            }

            @Override
            public void loadImageFail() {
            }

            @Override
            public void loadVideo(String cover) {
            }
        });

        // The upload layout's add action is handled with this activity as both context and file
        // listener, under FILE_AREA.
        mLayGMFile.setAdapterListener(new UploadFileLayout.BaseOnAddListener(this, this, mLayGMFile, FILE_AREA));

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the operation first so that its picking flow keeps working; only
        // request code 1004 is handled here.
        operation.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1004) {
            if (data == null) {
                return;
            }
            // The returned integer list under "deletes" tells the layout which files to drop from
            // FILE_AREA.
            ArrayList<Integer> deletes = data.getIntegerArrayListExtra("deletes");
            mLayGMFile.removeFileList(deletes, FILE_AREA);
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }

    /**
     * 暂存
     */
    private void save() {
        // Both buttons share getBody's validation; a null body means a toast has already been
        // shown.
        DoSuggestBody body = getBody();
        if (body == null) {
            return;
        }
        mPresenter.save(body);
    }

    private void confirm() {
        DoSuggestBody body = getBody();
        if (body == null) {
            return;
        }
        mPresenter.confirm(body);
    }

    @Override
    public void saveSuccess() {
        ToastUtil.showShortToast("暂存成功");
        // Clears the files tracked under FILE_AREA, posts the list-refresh event and returns
        // result 291 to the caller, the same steps as doSuccess.
        PolluteManager.getInstance().removeAllFiles(FILE_AREA);
        RxBus.getInstance().post("RXBUS_REFRESH_DO_SUGGETS_LIST");
        setResult(291);
        finish();
    }

    @Override
    public void doSuccess() {
        ToastUtil.showShortToast("确认成功");
        PolluteManager.getInstance().removeAllFiles(FILE_AREA);
        RxBus.getInstance().post("RXBUS_REFRESH_DO_SUGGETS_LIST");
        setResult(291);
        finish();
    }

    @Override
    public void upload(UploadDao uploadDao) {
        // Adds a finished upload to the manager upload area, so its id is included by fileIds() in
        // the next request.
        mLayGMFile.addFile(uploadDao, FILE_AREA);
    }

    @Override
    public void selectDocFile(String filePath) {
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        // A document picked in the dialog is pushed through the operation's result handling as
        // request code 1010 with RESULT_OK, the same path a returned activity result takes.
        operation.onActivityResult(1010, Activity.RESULT_OK, intent);
    }

    /**
     * 拼接参数
     */
    private DoSuggestBody getBody() {
        //获取建议id
        if (mSugId == -1) {
            ToastUtil.showShortToast("获取建议主键失败，请联系管理员");
            return null;
        }
        // Checks run in form order and stop at the first missing field with a toast: reply, adopt
        // choice, and then, on adopt, the date, award type, amount and score grade.
        DoSuggestBody.Data data = new DoSuggestBody.Data();

        //回复意见
        String replycontent = mLayReply.getValue();
        if (replycontent.isEmpty()) {
            ToastUtil.showShortToast("请输入回复内容");
            return null;
        } else {
            data.setFreplycontent(replycontent);
        }

        //是否采纳
        if (isAdopt == null) {
            ToastUtil.showShortToast("请选择是否采纳");
            return null;
        } else {
            data.setFisadopt(isAdopt + "");
            if ("0".equals(isAdopt)) {//采纳
                //预计解决时间
                fexpectdate = mLayExpect.getValue();
                if (fexpectdate.isEmpty()) {
                    ToastUtil.showShortToast("请选择预计解决时间");
                    return null;
                }
                data.setFexpectdate(fexpectdate);
                //奖励类型 1现金 0奖品
                if (UnitUtil.ToString(awardType).isEmpty()) {
                    ToastUtil.showShortToast("请选择奖励类型");
                    return null;
                } else {
                    data.setFrewardtype(awardType);
                }
                //奖励金额
                frewardamt = mLayMoney.getValue();
                // An amount is required only for cash ("1"); for prize or none, the emptied field
                // passes as an empty string.
                boolean isSuccess = isAwardType(frewardamt);
                if (!isSuccess) return null;
                // A trailing decimal point is dropped; for example, "12." becomes "12".
                if (frewardamt.endsWith(".")) {
                    frewardamt = frewardamt.substring(0, frewardamt.length() - 1);
                }
                data.setFrewardamt(frewardamt);
                //积分评定
                if (UnitUtil.ToString(scoreId).isEmpty() || UnitUtil.ToString(score).isEmpty()) {
                    ToastUtil.showShortToast("请选择积分评定");
                    return null;
                } else {
                    data.setFscoreid(scoreId);//积分评定id
                    data.setScore(score);//积分评定内容
                }
            }
        }

        //开始拼接
        DoSuggestBody body = new DoSuggestBody();
        body.setFid(UserDef.fattuserid);//当前处理人主键
        body.setFsugid(mSugId);//建议主键
        body.setHid(mDoId);
        // File ids come from the upload layout, including the type 5 files restored from the
        // draft.
        body.setFileMap(mLayGMFile.fileIds());//附件集合

        Gson gson = new Gson();
        // The form fields travel as one JSON string in the data field, while the ids stay as
        // top-level fields of the body.
        String dataString = gson.toJson(data);
        body.setData(dataString);
        return body;
    }

    /**
     * 判断奖励金额
     */
    private boolean isAwardType(String frewardamt) {
        // Returns false, with a toast, only when the award is cash and the amount is empty.
        if ("1".equals(awardType)) {//如果是现金奖励，金额必须填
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
        return R.layout.activity_gmreply;
    }

    // 附件类型 4总经理附件，5采纳附件
    private void setDraft() {
        // Splits the record's files by type: type 4 goes to the manager display block, and type 5
        // goes into the upload area so it is sent again with the reply.
        List<HandleManagerDao.FileListBean> fileList = mHandleDao.getFileList();
        if (fileList != null && !fileList.isEmpty()) {
            mManagerFile.setVisibility(View.VISIBLE);
            List<PictureTypeDao> img = new ArrayList<>();
            for (HandleManagerDao.FileListBean item : fileList) {//4是总经理附件
                if (item.getFiletype() == 4) {
                    // The display record takes fshowid as its file type and fileid as its file,
                    // the two fields the adapter and file list read.
                    img.add(new PictureTypeDao(item.getFshowid() + "", item.getFileid() + "", item.getExtName(), item.getUsername(), item.getFpicturename()));
                }
                if (item.getFiletype() == 5) {//采纳图片。5是总经理采纳图片
                    UploadDao dao = new UploadDao(item.getFileid(), item.getFshowid(), item.getExtName());
                    mLayGMFile.addFile(dao, "");
                }
            }
            mManagerFile.setData(img);
        }

        String freplycontent = UnitUtil.ToString(mHandleDao.getFreplycontent());
        mLayReply.setEtText(freplycontent);
        // The stored adopt code restores the form: "0" refills the adoption block and "1" clears
        // it. Any other value leaves isAdopt as read, with no choice shown.
        isAdopt = mHandleDao.getFisadopt();
        if ("0".equals(isAdopt)) {
            mllAdopt.setVisibility(View.VISIBLE);
            //是否采纳
            mLayAdopt.setValue("采纳");
            //预计解决时间
            mLayExpect.setValue(UnitUtil.get10Date(mHandleDao.getFexpectdate()));
            //奖励类型
            int frewardtype = mHandleDao.getFrewardtype();//奖励类型
            // The reward type is kept as text so getBody sends it unchanged; an unknown code
            // empties it, which forces a new choice before submitting.
            awardType = UnitUtil.ToString(frewardtype);
            if (frewardtype == 1) {
                mLayAward.setValue("现金");
                mLayMoney.setVisibility(View.VISIBLE);
                frewardamt = UnitUtil.ToString(mHandleDao.getFrewardamt());
                mLayMoney.setValue(frewardamt);
            } else if (frewardtype == 0) {
                mLayAward.setValue("奖品");
                mLayMoney.setVisibility(View.GONE);
                frewardamt = "";
            } else if (frewardtype == 3) {
                mLayAward.setValue("无奖励");
                mLayMoney.setVisibility(View.GONE);
                frewardamt = "";
            } else {
                mLayMoney.setVisibility(View.GONE);
                awardType = "";
                frewardamt = "";
            }
            //积分标准id
            scoreId = UnitUtil.ToString(mHandleDao.getFscoreid() + "");
            if (!scoreId.isEmpty()) {
                // The stored id is looked up in scoreIds; for example, "28" is index 2, which
                // gives score "2" and label "C".
                int index = scoreIds.indexOf(scoreId);
                if (index != -1) {
                    score = scores.get(index);
                    String showText = scoreStrs.get(index);
                    mLayScoreId.setValue(showText);
                }
            }
            mLayScore.setValue(score);
        } else if ("1".equals(isAdopt)) {
            reset();
            mllAdopt.setVisibility(View.GONE);
            mLayAdopt.setValue("未采纳");
        }
    }
}

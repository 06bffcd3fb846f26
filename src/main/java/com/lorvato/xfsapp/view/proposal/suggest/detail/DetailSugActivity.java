/*
 * Shows one suggestion's full record and lets the user take it back while it is still in an early
 * state. init reads the sugId and sugState extras and binds views, logic fires the detail request,
 * and SugDetail.onSuccess fills every section from the returned SugDetailDao. The take-back path
 * runs from the confirm dialog in cancel to the afterBack request, whose CancelSuggest.onSuccess
 * closes the screen and posts an RxBus event. Both request handlers are field instances created
 * with the activity, and they write into views that init must already have bound.
 */
package com.lorvato.xfsapp.view.proposal.suggest.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.model.SugDetailDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.ui.dialog.SystemDialog;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.ListNineGridLayout;
import com.lorvato.xfsapp.widge.suggest.CommonFileDisplayLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailSugActivity extends RxBaseActivity {

    private RelativeLayout rlSelf;
    private TextView tvResolveTime;
    private TextView tvReward;
    private TextView tvLimit;
    private TextView tvAssess;
    private TextView tvScore;
    private TextView tvType;
    private TextView tvDepart;
    private TextView tvStatus;
    private TextView tvSuggest;
    private TextView tvSubTime;

    private TextView tvManagerReply;
    private TextView tvReply;
    private TextView tvAudit;

    private ListNineGridLayout nglStatus;
    private ListNineGridLayout nglSuggest;

    private LinearLayout llStatus;
    private LinearLayout llSuggest;
    private LinearLayout llReward;

    private LinearLayout llManagerReply;
    private LinearLayout llReply;
    private LinearLayout llAudit;

    /**
     * Id sent to both the detail and the afterBack requests; -1 when the intent carries no sugId
     * extra.
     */
    private int sugId;

    private CommonFileDisplayLayout mLayManagerFile;
    private CommonFileDisplayLayout mLayGMFile;

    @Override
    public void init() {
        // Both extras default to -1, which hides the take-back button and requests detail for id
        // -1.
        sugId = getIntent().getIntExtra("sugId", -1);
        int sugState = getIntent().getIntExtra("sugState", -1);
        llStatus = findViewById(R.id.llStatus);
        llSuggest = findViewById(R.id.llSuggest);
        llReward = findViewById(R.id.llReward);

        llManagerReply = findViewById(R.id.llManagerReply);
        llReply = findViewById(R.id.llReply);
        llAudit = findViewById(R.id.llAudit);

        rlSelf = findViewById(R.id.rlSelf);
        TextView tvCan = findViewById(R.id.tv_cancle);
        tvResolveTime = findViewById(R.id.tvResolveTime);
        tvReward = findViewById(R.id.tvReward);
        tvLimit = findViewById(R.id.tvLimit);
        tvAssess = findViewById(R.id.tvAssess);
        tvScore = findViewById(R.id.tvScore);
        tvType = findViewById(R.id.tvType);
        tvDepart = findViewById(R.id.tvDepart);
        tvStatus = findViewById(R.id.tvStatus);
        tvSuggest = findViewById(R.id.tvSuggest);
        tvSubTime = findViewById(R.id.tvSubTime);
        tvManagerReply = findViewById(R.id.tvManagerReply);
        tvReply = findViewById(R.id.tvReply);
        tvAudit = findViewById(R.id.tvAudit);

        mLayManagerFile = findViewById(R.id.mLayManagerFile);
        mLayGMFile = findViewById(R.id.mLayGMFile);
        nglStatus = findViewById(R.id.nglStatus);
        nglSuggest = findViewById(R.id.nglSuggest);
        nglStatus.setIsShowAll(false);
        nglSuggest.setIsShowAll(false);
        // Take-back is offered only for states 0 and 1; for example state 2 or the default -1
        // hides tv_cancle.
        if (sugState >= 0 && sugState < 2) {
            tvCan.setVisibility(View.VISIBLE);
        } else {
            tvCan.setVisibility(View.GONE);
        }
        tvCan.setOnClickListener(v -> {
            cancel();
        });

    }

    @Override
    public void logic() {
        netWork();
    }

    private void netWork() {
        sugDetail.reqeust(this, IService.suggestService().sugDetail(sugId), "加载中...");
    }

    /**
     * Closes the screen without sending any request.
     */
    public void clickFeedBack(View view) {
        finish();
    }


    /**
     * Nothing is sent unless the user confirms; the cancel button is given no handler.
     */
    private void cancel() {
        new SystemDialog.Builder(this)
                .setMessage("确定取回吗")
                .setCancelBtn("取消", null)
                .setConfirmBtn("确定", v -> {
                    cancelSuggest.reqeust(this, IService.suggestService().afterBack(sugId), "加载中...");
                })
                .build()
                .show();
    }

    /**
     * Created with the activity, so netWork can use it as soon as logic runs; its onSuccess relies
     * on the views bound in init.
     */
    private SugDetail sugDetail = new SugDetail();

    class SugDetail extends HttpManger<SugDetailDao> {
        @Override
        public void onSuccess(SugDetailDao list) {
            // A null body leaves every view at its layout default.
            if (list == null) return;
            String fsubtime = list.getFsubtime();
            tvSubTime.setText(UnitUtil.get10Date(fsubtime));
            // The three reply rows need Handle: the manager response comes from the top-level
            // record but is shown only when Handle exists, and each row is hidden when its text is
            // empty.
            if (list.getHandle() != null) {
                String managerResponse = UnitUtil.ToString(list.getManagerResponse());
                if (!TextUtils.isEmpty(managerResponse)) {
                    tvManagerReply.setText(managerResponse);
                    llManagerReply.setVisibility(View.VISIBLE);
                } else {
                    llManagerReply.setVisibility(View.GONE);
                }
                String freplycontent = UnitUtil.ToString(list.getHandle().getFreplycontent());
                String fmanagername = UnitUtil.ToString(list.getHandle().getFmanagername());//获取回复人
                if (!TextUtils.isEmpty(freplycontent)) {
                    // Joins name and text with a full-width colon, so name A and text B give A：B;
                    // an empty name string makes the line start with the colon.
                    String content = String.format("%1$s：%2$s", fmanagername, freplycontent);
                    tvReply.setText(content);
                    llReply.setVisibility(View.VISIBLE);
                } else {
                    llReply.setVisibility(View.GONE);
                }

                String fsuggest = UnitUtil.ToString(list.getHandle().getFsuggest());//流程意见
                String freviewername = UnitUtil.ToString(list.getHandle().getFreviewername());//获取名字
                if (!TextUtils.isEmpty(fsuggest)) {
                    String content = String.format("%1$s：%2$s", freviewername, fsuggest);
                    tvAudit.setText(content);
                    llAudit.setVisibility(View.VISIBLE);
                } else {
                    llAudit.setVisibility(View.GONE);
                }

            } else {
                llManagerReply.setVisibility(View.GONE);
                llReply.setVisibility(View.GONE);
                llAudit.setVisibility(View.GONE);
            }


            // rlSelf is hidden when there is no Handle or Fisadopt is not 0; this branch never
            // sets it visible, so otherwise it keeps its layout visibility.
            if (list.getHandle() == null || list.getFisadopt() != 0) {
                rlSelf.setVisibility(View.GONE);
            } else {
                String submitusercode = UnitUtil.ToString(list.getFsubmitusercode());
                // llReward shows only when the submitter code equals UserDef.fusercode, Fstateid
                // is 2 or 3, and Funknown is not 1; for example own record, state 3, Funknown 0
                // shows it, while state 4 or another submitter hides it.
                if (!submitusercode.equals(UserDef.fusercode)) {
                    llReward.setVisibility(View.GONE);
                } else {
                    if (list.getFstateid() != 2 && list.getFstateid() != 3) {
                        llReward.setVisibility(View.GONE);
                    } else {
                        if (list.getFunknown() == 1) {
                            llReward.setVisibility(View.GONE);
                        } else {
                            llReward.setVisibility(View.VISIBLE);
                        }
                    }
                }
                tvResolveTime.setText(UnitUtil.get10Date(list.getHandle().getFexpectdate()));
                int frewardtype = list.getHandle().getFrewardtype();
                // 奖金 is the default label: Frewardtype 0 gives 奖品, 3 gives 无奖励, and any other
                // value such as 1 or 2 keeps 奖金.
                String rewardtext = "奖金";
                switch (frewardtype) {
                    case 0:
                        rewardtext = "奖品";
                        break;
                    case 3:
                        rewardtext = "无奖励";
                        break;
                }
                tvReward.setText(rewardtext);//奖励类型
                // The amount passes through UnitUtil.ToInt before being turned into display text.
                tvLimit.setText(String.valueOf(UnitUtil.ToInt(list.getHandle().getFrewardamt())));//奖励金额或点数
                tvAssess.setText(UnitUtil.ToString_(list.getHandle().getFscoretype()));//测评类型
                tvScore.setText(UnitUtil.ToString_(list.getHandle().getFscoreid()));//测评积分
            }
            tvType.setText(UnitUtil.ToString(list.getFsname()));
            tvDepart.setText(UnitUtil.ToString(list.getFgname()));//建议部门
            tvStatus.setText(UnitUtil.ToString(list.getFcurdesc()));
            tvSuggest.setText(UnitUtil.ToString(list.getFsuggest()));

            // Current-status attachments feed nglStatus and suggestion attachments feed
            // nglSuggest; a null list hides its section, while an empty one leaves it visible with
            // no pictures.
            List<SugDetailDao.FileList> fileistcurattached = list.getFileistcurattached();
            List<SugDetailDao.FileList> fileistattached = list.getFileistattached();
            if (fileistcurattached != null) {
                List<PictureTypeDao> mPictures = new ArrayList<>();
                for (SugDetailDao.FileList file : fileistcurattached) {
                    // Show id and file id become strings by concatenation; these two grids pass an
                    // empty user name, unlike the reply lists below.
                    mPictures.add(new PictureTypeDao(file.getFshowid() + "", file.getFileid() + "", file.getExtName(), "", file.getFpicturename()));
                }
                nglStatus.setPictureList(mPictures);
            } else {
                llStatus.setVisibility(View.GONE);
            }
            if (fileistattached != null) {
                List<PictureTypeDao> mPictures = new ArrayList<>();
                for (SugDetailDao.FileList file : fileistattached) {
                    mPictures.add(new PictureTypeDao(file.getFshowid() + "", file.getFileid() + "", file.getExtName(), "", file.getFpicturename()));
                }
                nglSuggest.setPictureList(mPictures);
            } else {
                llSuggest.setVisibility(View.GONE);
            }

            List<SugDetailDao.FileList> jingLiReplyList = list.getJingLiReplyList();


            // Manager and GM reply files are shown only for non-empty lists; otherwise these
            // layouts are not touched here and keep their layout visibility.
            if (jingLiReplyList != null && !jingLiReplyList.isEmpty()) {
                mLayManagerFile.setVisibility(View.VISIBLE);
                List<PictureTypeDao> mPictures = new ArrayList<>();
                for (SugDetailDao.FileList file : jingLiReplyList) {
                    mPictures.add(new PictureTypeDao(file.getFshowid() + "", file.getFileid() + "", file.getExtName(), file.getUsername(), file.getFpicturename()));
                }
                mLayManagerFile.setData(mPictures);
            }
            List<SugDetailDao.FileList> zongJianReplyList = list.getZongJianReplyList();
            if (zongJianReplyList != null && !zongJianReplyList.isEmpty()) {
                mLayGMFile.setVisibility(View.VISIBLE);
                List<PictureTypeDao> mPictures = new ArrayList<>();
                for (SugDetailDao.FileList file : zongJianReplyList) {
                    mPictures.add(new PictureTypeDao(file.getFshowid() + "", file.getFileid() + "", file.getExtName(), file.getUsername(), file.getFpicturename()));
                }
                mLayGMFile.setData(mPictures);
            }
        }
    }

    private CancelSuggest cancelSuggest = new CancelSuggest();

    class CancelSuggest extends HttpManger<NullObjDao> {
        @Override
        public void onSuccess(NullObjDao list) {
            // After the toast, the screen is closed and then the plain string
            // SUGGEST_AFTER_BACK_SUCCESS is posted on the shared RxBus instance.
            ToastUtil.showShortToast("撤回成功");
            finish();
            RxBus.getInstance().post("SUGGEST_AFTER_BACK_SUCCESS");
        }
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_detail_sug;
    }
}

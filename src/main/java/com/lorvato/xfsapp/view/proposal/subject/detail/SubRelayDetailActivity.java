/*
 * Shows one reply in full under the details of its topic. All content comes from the launching
 * intent's extras: the SubjectDao under "subject" fills the topic fields, and the "reply" and
 * "image" strings give the reply text and its pictures. Picture ids become download addresses for
 * a grid set to show every picture. The whole image block is hidden when there are no ids.
 */
package com.lorvato.xfsapp.view.proposal.subject.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.SubjectDao;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.ListNineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 议题回复详情
 */
public class SubRelayDetailActivity extends RxBaseActivity {

    private LinearLayout llImg;
    private ListNineGridLayout nglImg;
    private TextView tvSubject;
    private TextView tvEndTime;
    private TextView tvDepart;
    private TextView tvRealName;
    private TextView tvPost;
    private TextView tvMob;
    private TextView tvDesc;
    private TextView tvReply;

    private Bundle bundle;
    private int fpid;

   /**
    * Closes this screen when the view it is bound to is clicked.
    */
   public void clickFeedBack(View view){
       finish();
   }

    @Override
    public void init() {
        llImg = findViewById(R.id.llImg);
        nglImg = findViewById(R.id.nglImg);
        tvSubject = findViewById(R.id.tvSubject);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvDepart = findViewById(R.id.tvDepart);
        tvRealName = findViewById(R.id.tvRealName);
        tvPost = findViewById(R.id.tvPost);
        tvMob = findViewById(R.id.tvMob);
        tvDesc = findViewById(R.id.tvDesc);
        tvReply = findViewById(R.id.tvReply);
    }

    @Override
    public void logic() {
        // Unlike the list rows, which turn show-all off, this grid shows all pictures, with a
        // maximum count of 9.
        nglImg.setIsShowAll(true);
        nglImg.setMaxCount(9);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras must hold a SubjectDao under "subject", and its end time must be
            // non-null, because both are used without checks.
            SubjectDao detailDao = (SubjectDao) bundle.get("subject");
            fpid = detailDao.getFid();
            tvSubject.setText(detailDao.getFtopicname());
            String endTime = detailDao.getFendtime();
            int length = endTime.length();

            // Same ten-character cut as the reply times, so a 19-character end time shows its
            // first 10 characters.
            tvEndTime.setText(length >10?endTime.substring(0,10):endTime);
            tvDepart.setText(detailDao.getFgroupname());
            tvRealName.setText(detailDao.getFusername());
            tvPost.setText(detailDao.getFjobname());
            tvMob.setText(detailDao.getFphonenumber());
            tvDesc.setText(detailDao.getFtopicdesc());

            String reply = bundle.getString("reply");
            String image = bundle.getString("image");
            // reply is null when the extra is missing, and it passes through UnitUtil.ToString
            // before display.
            tvReply.setText(UnitUtil.ToString(reply));

            List<String> urlList = new ArrayList<>();
            // Null or empty image hides the whole llImg block, not only the grid. "5,8" gives two
            // addresses ending in fid=5 and fid=8.
            if (!TextUtils.isEmpty(image)){
                for (String s : image.split(",")) {
                    urlList.add("http://files.example/suggestpicture/download?fid="+s);
                }
                nglImg.setUrlList(urlList);
            }else {
                llImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_sub_relay_detail;
    }
}

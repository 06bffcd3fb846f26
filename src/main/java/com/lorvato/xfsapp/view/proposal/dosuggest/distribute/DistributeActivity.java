/*
 * Lets the user assign a suggestion to one or more people with written guidance. Contacts chosen
 * earlier arrive in the Intent and are drawn as removable tags in a FlowLayout, followed by an add
 * icon. The icon opens SelectAllocationActivity with request code 100, and a reply with result
 * 1000 replaces the list and redraws it. The right button checks the list and guidance, joins the
 * contact ids with commas and hands them to DistributePresenter. On success it posts a list
 * refresh on RxBus, sets result 291 and closes.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.assign.ContactInfo;
import com.lorvato.xfsapp.rx.bus.RxBus;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.utils.UIUtils;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign.SelectAllocationActivity;
import com.lorvato.xfsapp.widge.suggest.CommonBtnLayout;
import com.lorvato.xfsapp.widge.suggest.CommonDetailEditLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分配
 */
public class DistributeActivity extends RxBaseActivity implements DistributeView {
    private CommonBtnLayout mLayBtn;
    private FlowLayout mFlowLayout;
    private CommonDetailEditLayout mLaySuggest;

    private DistributePresenter mPresenter;
    private int mSugId;
    /**
     * Shared by tag drawing, the picker launch and distribute; it may be null until setData swaps
     * in an empty list.
     */
    private List<ContactInfo> selectedContacts;//已选择的分配人员

    @Override
    public void base() {
        super.base();
        mSugId = getIntent().getIntExtra("INTENT_DO_SUGGEST_ID", -1);

        //上次选择的人员，用于传递给选择界面
        selectedContacts = (List<ContactInfo>) getIntent().getSerializableExtra("allocation_contacts_selected");
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tvTitle)).setText("分配");

        mLayBtn = findViewById(R.id.mLayBtn);
        mFlowLayout = findViewById(R.id.flowLayout);
        mLaySuggest = findViewById(R.id.mLaySuggest);
    }

    @Override
    public void logic() {
        // The presenter is created here rather than at field level, before any button listener can
        // reach it.
        mPresenter = new DistributePresenter(this);

        mLayBtn.setOnClickBtnListener(new CommonBtnLayout.OnBtnClickListener() {
            @Override
            public String[] texts() {
                return new String[]{"取消", "分配"};
            }

            @Override
            public void clickLeft() {
                DistributeActivity.this.finish();
            }

            @Override
            public void clickRight() {
                distribute();
            }
        });

        setData();
    }

    @Override
    public RxAppCompatActivity activity() {
        return this;
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_distribute;
    }

    @Override
    public void distributeSuccess() {
        ToastUtil.showShortToast("分配成功");
        RxBus.getInstance().post("RXBUS_REFRESH_DO_SUGGETS_LIST");//发送rxbus，用于刷新列表
        setResult(291);
        DistributeActivity.this.finish();
    }

    /**
     * 点击返回按钮
     */
    public void clickFeedBack(View view) {
        finish();
    }

    /**
     * 设置选择人员返回结果
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker replies to request 100 that return 1000 replace the selection; any other
        // result keeps the current tags.
        if (requestCode == 100 && resultCode == 1000) {
            if (data == null) return;

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                selectedContacts = (List<ContactInfo>)bundle.getSerializable("allocation_contacts_selected");
                if (selectedContacts != null) {
                    setData();
                }
            }
        }
    }

    /**
     * 动态设置已选人员标签
     */
    private void setData() {
        // Guarantees a non-null list for the loop, for later removals and for distribute.
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }

        // Clearing first makes each call a full rebuild, including the trailing add icon, instead
        // of appending duplicates.
        mFlowLayout.removeAllViews();

        for (int i = 0; i < selectedContacts.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextColor(UIUtils.getResources().getColor(R.color.text_color_middle));
            textView.setPadding(0, 0, UIUtils.dip2px(4), 0);
            textView.setText(selectedContacts.get(i).getFrealname());

            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.input_delete2);

            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(UIUtils.dip2px(6), UIUtils.dip2px(2), UIUtils.dip2px(6), UIUtils.dip2px(2));

            ll.setLayoutParams(layoutParams);
            ll.setPadding(UIUtils.dip2px(4), UIUtils.dip2px(2), UIUtils.dip2px(4), UIUtils.dip2px(2));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.addView(textView);
            ll.addView(iv);

            ll.setBackgroundResource(R.drawable.shape_radius_color_square_gray3);

            // Removing by a captured index works because setData rebuilds every tag right after.
            // For example, removing index 1 from [A,B,C] redraws A and C with indices 0 and 1.
            final int z = i;
            iv.setOnClickListener(v -> {
                selectedContacts.remove(z);
                setData();
            });

            mFlowLayout.addView(ll);
        }

        //添加一个添加图标
        ImageView iv = new ImageView(this);
        iv.setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectAllocationActivity.class);
            intent.putExtra("suggest_feedback_fid", mSugId + "");

            // The current selection is passed to the picker only when non-empty, so it can start
            // from those people.
            if (selectedContacts != null && selectedContacts.size() > 0) {
                intent.putExtra("allocation_contacts_selected", (Serializable) selectedContacts);
            }

            // Request code 100 matches the check in onActivityResult.
            startActivityForResult(intent, 100);
        });

        iv.setImageResource(R.drawable.bg_add_distract);
        mFlowLayout.addView(iv);
    }

    /**
     * 分配
     */
    private void distribute() {
        // A null or empty selection stops before any text is read.
        if (selectedContacts == null || selectedContacts.size() <= 0) {
            ToastUtil.showShortToast("请选择分配人员");
            return;
        }

        String advice = mLaySuggest.getValue();
        if (advice.isEmpty()) {
            ToastUtil.showShortToast("请输入指导意见");
            return;
        }
        // Guidance needs at least three characters: "ok" is rejected and "ok!" passes.
        if (advice.length() < 3) {
            ToastUtil.showShortToast("指导意见不能少于3个字");
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Ids are joined with commas and no trailing separator; for example ids 5, 8 and 9 become
        // "5,8,9".
        for (int i = 0; i < selectedContacts.size(); i++) {
            if (i == selectedContacts.size() - 1) {
                sb.append(selectedContacts.get(i).getFid());
            } else {
                sb.append(selectedContacts.get(i).getFid());
                sb.append(",");
            }
        }

        mPresenter.distribute(sb.toString(), advice, mSugId + "");
    }
}

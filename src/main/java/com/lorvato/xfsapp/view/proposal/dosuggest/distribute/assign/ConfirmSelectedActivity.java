/*
 * Shows the contacts passed in under "allocation_contacts_selected" as a vertical list with
 * dividers. When the right title text is tapped, it hands that same list back to the caller with
 * result code 1000 under the same key. init reads the extra and builds the views and adapter, and
 * logic then attaches click handling to views that init looked up, so it depends on init having
 * run first. The back image closes the screen without setting a result.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.assign.ConfirmSelectedAdapter;
import com.lorvato.xfsapp.model.assign.ContactInfo;
import com.lorvato.xfsapp.utils.StatusBarUtils;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.suspension.DividerItemDecoration;

import java.util.ArrayList;

public class ConfirmSelectedActivity extends RxBaseActivity implements View.OnClickListener {
    private TextView tvTitle, tvRightTitle;//标题，右上角文字
    private ImageView ivLeft;
    private RecyclerView recyclerView;//展示确认的数据
    private ConfirmSelectedAdapter confirmAdapter;//展示选择的数据列表
    private LinearLayoutManager linearLayoutManager;
    /**
     * The list from the intent is given to the adapter, and this class puts the same reference
     * back into the result bundle on confirm without changing it itself.
     */
    private ArrayList<ContactInfo> selectedContacts;//选择的人
    private LinearLayout ll_confirm_content;

    @Override
    public void init() {
        // When the extra is absent this is null, and that null is passed to the adapter as is.
        selectedContacts = (ArrayList<ContactInfo>) getIntent().getSerializableExtra("allocation_contacts_selected");

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.please_select));
        ivLeft = findViewById(R.id.ivLeft);
        tvRightTitle = findViewById(R.id.tvRightTitle);
        tvRightTitle.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        ll_confirm_content = findViewById(R.id.ll_confirm_content);

        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, ll_confirm_content);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        confirmAdapter = new ConfirmSelectedAdapter(this, R.layout.item_selected_confirm, selectedContacts);
        recyclerView.setAdapter(confirmAdapter);
    }

    @Override
    public void logic() {
        ivLeft.setOnClickListener(this);
        tvRightTitle.setOnClickListener(this);
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_confirm_selected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                // Back calls finish without setResult, so the caller gets its default result and
                // no list.
                finish();
                break;
            case R.id.tvRightTitle:
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("allocation_contacts_selected", selectedContacts);
                mIntent.putExtras(bundle);
                // The caller must check for code 1000 and read the same key it sent, which lets
                // the selection pass between this screen and SearchAllocationActivity, since both
                // use this code and key.
                setResult(1000, mIntent);
                finish();
                break;
        }
    }
}

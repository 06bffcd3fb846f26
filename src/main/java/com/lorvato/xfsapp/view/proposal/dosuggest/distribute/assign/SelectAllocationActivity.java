/*
 * Lets the user pick one or more people for the suggestion identified by the incoming fid, then
 * returns the picked list to the caller. init reads the fid and any already-picked list from the
 * launching intent, binds the RecyclerView, header decoration and side index bar to one shared
 * contactInfos list, and requests the candidate list. GetUserList fills that list on success and
 * re-marks entries already in selectedContacts. Taps move entries in and out of selectedContacts,
 * the search and confirm-selected screens can send back a new selection with result code 1000, and
 * the confirm button returns selectedContacts with that same code.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.assign.AllocationAdapter;
import com.lorvato.xfsapp.adapter.base.OnItemClickListener;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.assign.ContactInfo;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.StatusBarUtils;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.EmptyView;
import com.lorvato.xfsapp.widge.sidebar.SideBar;
import com.lorvato.xfsapp.widge.suspension.DividerItemDecoration;
import com.lorvato.xfsapp.widge.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectAllocationActivity extends RxBaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivLeft;
    private TextView etSearch;
    private RecyclerView recyclerView;
    private Button btnConfirm;
    private TextView tvShowSelected;
    private SideBar sideBar;
    private TextView tvSideBarHint;
    private LinearLayout ll_selected_content;
    private EmptyView emptyView;

    /**
     * All candidates from the server; it is cleared and refilled in place rather than replaced, so
     * the adapter and decoration built around this instance see the new rows.
     */
    private ArrayList<ContactInfo> contactInfos;
    /**
     * Matching against contactInfos goes through contains, remove and equals, so it depends on
     * ContactInfo.equals and not on object identity.
     */
    private ArrayList<ContactInfo> selectedContacts; //选中的人员信息
    private AllocationAdapter allocationAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SuspensionDecoration mDecoration;

    private Intent intent;
    private Bundle bundle;

    private GetUserList getUserList;
    private String fid;//区别建议建议编号

    @Override
    public int resLayoutId() {
        return R.layout.activity_select_allocation;
    }

    @Override
    public void init() {
        //获取当前建议的编号
        fid = getIntent().getStringExtra("suggest_feedback_fid");
        // Null when the caller passed no selection; the next line swaps in an empty list so later
        // size(), add and remove calls need no null checks.
        selectedContacts = (ArrayList<ContactInfo>) getIntent().getSerializableExtra("allocation_contacts_selected");
        if (selectedContacts == null) selectedContacts = new ArrayList<>();
        getUserList = new GetUserList();
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.please_select));
        ivLeft = findViewById(R.id.ivLeft);
        etSearch = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.recyclerView);
        btnConfirm = findViewById(R.id.btnConfirm);
        tvShowSelected = findViewById(R.id.tvShowSelected);
        sideBar = findViewById(R.id.sideBar);
        tvSideBarHint = findViewById(R.id.tvSideBarHint);
        ll_selected_content = findViewById(R.id.ll_selected_content);
        emptyView = findViewById(R.id.emptyView);

        //沉浸式状态
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, ll_selected_content);

        contactInfos = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        allocationAdapter = new AllocationAdapter(this, R.layout.item_assign, contactInfos);
        recyclerView.setAdapter(allocationAdapter);
        mDecoration = new SuspensionDecoration(this, contactInfos);
        // Header height of 37dp and font size of 13sp are converted to pixels with the screen
        // metrics, e.g. at a density of 3.0 the header is 111 px tall.
        mDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xfff4f4f4)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(R.color.title_light_color));
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        sideBar
                .setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置是否需要真实的索引
                .setmLayoutManager(linearLayoutManager);//设置RecyclerView的LayoutManager


        // The request goes out after the adapter, decoration and side bar all hold contactInfos,
        // so the success callback only has to refresh them.
        initDatas();


    }


    private void initDatas() {
        getData();
    }

    @Override
    public void logic() {

        ivLeft.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvShowSelected.setOnClickListener(this);

        allocationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The position indexes contactInfos directly, which holds because the adapter was
                // built on that same list.
                ContactInfo contactInfo1 = contactInfos.get(position);
                if (contactInfo1.isChecked()) {
                    // Unchecking and checking always go together with removing from and adding to
                    // selectedContacts, keeping the row flag and the selection list in step.
                    contactInfo1.setChecked(false);
                    selectedContacts.remove(contactInfo1);
                } else {
                    contactInfo1.setChecked(true);
                    selectedContacts.add(contactInfo1);
                }
                allocationAdapter.notifyItemChanged(position);
                // Label shows the current count, e.g. after checking two people it reads 2.
                tvShowSelected.setText(String.format("已选中： %d 人", selectedContacts.size()));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        // Tapping the empty view sends the same request again, after an empty result or an error.
        emptyView.setOnClickEmpty(v -> getData());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //确定分配
            case R.id.btnConfirm:
                // With nothing picked, a toast is shown and no result is set, so the screen stays
                // open.
                if (selectedContacts.size() == 0) {
                    ToastUtil.showShortToast("请选择分配人员");
                    return;
                }
                setResult();

                break;
            case R.id.etSearch:
                //搜索
                intent = new Intent(SelectAllocationActivity.this, SearchAllocationActivity.class);
                bundle = new Bundle();
                // Search receives the full list and the current picks; its answer comes back
                // through onActivityResult.
                bundle.putSerializable("allocation_contacts_info", contactInfos);
                bundle.putSerializable("allocation_contacts_selected", selectedContacts);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            case R.id.ivLeft:
                //返回
                finish();
                break;
            case R.id.tvShowSelected:
                //显示选中项
                if (selectedContacts.size() == 0) {
                    ToastUtil.showShortToast("请选择分配人员");
                    return;
                }
                intent = new Intent(SelectAllocationActivity.this, ConfirmSelectedActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("allocation_contacts_selected", selectedContacts);
                intent.putExtras(bundle);
                // Both child screens use request code 100; onActivityResult ignores the request
                // code and reacts to result code 1000.
                startActivityForResult(intent, 100);
                break;
        }
    }

    //回调接收选中项
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data leaves the current selection untouched.
        if (data == null) return;
        if (resultCode == 1000) {
            //返回选中项
            selectedContacts = (ArrayList<ContactInfo>) data.getSerializableExtra("allocation_contacts_selected");
            // Every row is reset before being rechecked by contains, so people removed on the
            // other screen become unchecked here too.
            for (int i = 0; i < contactInfos.size(); i++) {
                contactInfos.get(i).setChecked(false);
                if (selectedContacts.contains(contactInfos.get(i))) {
                    contactInfos.get(i).setChecked(true);
                }
            }
            allocationAdapter.notifyDataSetChanged();
            tvShowSelected.setText(String.format("已选中： %d 人", selectedContacts.size()));
        }
    }

    //设置返回结果
    private void setResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("allocation_contacts_selected", selectedContacts);
        intent.putExtras(bundle);
        // 1000 is the same result code this screen expects back from its own child screens.
        setResult(1000, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*****-------------------------------------Network---------------------------------------------------*******/


    class GetUserList extends HttpManger<List<ContactInfo>> {

        @Override
        public void onSuccess(List<ContactInfo> list) {
            // Null and empty responses both show empty state 1 and leave the previous contactInfos
            // unchanged.
            if (list == null) {
                emptyView.setView(1);
                return;
            }
            if (list.size() == 0) {
                emptyView.setView(1);
                return;
            }
            emptyView.setView(0);
            contactInfos.clear();
            contactInfos.addAll(list);
            //整理数据
            sideBar.setmSourceDatas(contactInfos).invalidate();
            //判断是否以选择好的数据列表
            if (selectedContacts.size() > 0) {
                for (int i = 0; i < contactInfos.size(); i++) {
                    contactInfos.get(i).setChecked(false);
                    for (int j = 0; j < selectedContacts.size(); j++) {
                        if (selectedContacts.get(j).equals(contactInfos.get(i))) {
                            contactInfos.get(i).setChecked(true);
                            //设置选中项的部门名称
                            selectedContacts.get(j).setFgroupname(contactInfos.get(i).getFgroupname());
                        }
                    }
                }
                //设置选中项的文本显示
                tvShowSelected.setText(String.format("已选中： %d 人", selectedContacts.size()));
            }

            // Adapter and decoration receive the list again after its contents change, so they
            // redraw with the new rows.
            allocationAdapter.setDatas(contactInfos);
            mDecoration.setmDatas(contactInfos);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Empty view goes to state 3 on failure; tapping it retries through the listener set
            // in logic.
            emptyView.setView(3);
        }
    }

    private void getData() {
        //获取建议潜在可分配人员列表
        getUserList.post(this,
                IService.doSuggestService().selectUsers(fid, UserDef.fattuserid + ""),
                TipDef.loading);
    }

}
